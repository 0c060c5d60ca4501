/*
 * Shows the ModBus event list and opens the edit screen for a tapped event or a new one. The view
 * model is scoped to the activity, so the list survives this fragment and any fragment taking it
 * from the same activity sees the same edit state. The edit target must be set on the view model
 * before the edit fragment is loaded. Destroying the fragment marks the list stale, and the next
 * resume reloads it from the device.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment

class ModBusHandlerFragment : BaseFragment() {

    /**
     * Lazy because mainActivity is only usable once the fragment is attached; the activity scope
     * keeps the instance and its edit state alive across fragment recreation.
     */
    private val viewModel: ModBusHandlerViewModel by lazy {
        ViewModelProvider(mainActivity).get(ModBusHandlerViewModel::class.java)
    }

    /**
     * Marks the tapped event as the existing one to edit before navigating, so the edit screen
     * finds it already set.
     */
    private val adapter = ModBusHandlerAdapter {
        viewModel.editEvent(it)
        mainActivity.loadFragment(ModBusHandlerEditFragment(), "modbus_edit", true)
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(R.string.thermostatNotifications)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.modbus_handler)
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    /**
     * Builds a fresh event with a unique serial before the edit screen opens.
     */
    override fun rightButtonClicked(v: View) {
        viewModel.createNew()
        mainActivity.loadFragment(ModBusHandlerEditFragment(), "modbus_edit", true)
    }

    override fun initialLogic(view: View) {
    }

    /**
     * The first resume after the view model is created does not fetch again, because its init
     * already fetched and left the flag false.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fragmentResumed()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.fragmentDestroyed()
    }

    /**
     * Uses requireView, so this must run only after the view exists.
     */
    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.lstEvents).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.lstEvents).layoutManager = LinearLayoutManager(mainActivity)
    }

    /**
     * Subscribing here runs after the view is created, so viewLifecycleOwner is available.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    private fun subscribe() {
        // Observes with the view as owner, so updates stop once the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
