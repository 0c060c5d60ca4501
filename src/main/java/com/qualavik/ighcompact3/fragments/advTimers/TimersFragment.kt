/*
 * Screen that lists timers. The base fragment inflates timers_fragment, findViews attaches the
 * adapter and a vertical LinearLayoutManager to lstTimers, and subscribe feeds the ViewModel's
 * LiveData into them. The adapter is created lazily with the activity's recordingScene value at
 * first use and is kept in step afterwards through updateAdapter.
 */
package com.qualavik.ighcompact3.fragments.advTimers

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
import com.qualavik.ighcompact3.views.GPLoading

class TimersFragment : BaseFragment() {
    override fun getCorrectTitle(): String = IGHApplication.instance.getString(R.string.timers)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.timers_fragment)
    }

    override fun updateAdapter() {
        // Pushes the activity's current recording state into the adapter, which rebinds all rows
        // so the cancel buttons appear or disappear.
        adapter.setRecording(mainActivity.recordingScene)
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same TimersViewModel across
     * configuration changes, so init does not run again.
     */
    private val viewModel: TimersViewModel by lazy {
        ViewModelProvider(this).get(TimersViewModel::class.java)
    }

    override fun showBottomNavigation(): Boolean = false

    private val adapter: TimersAdapter by lazy {
        TimersAdapter(mainActivity.recordingScene)
    }

    override fun isValid(): Boolean = true

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.lstTimers).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.lstTimers).layoutManager =
            LinearLayoutManager(mainActivity)
    }

    override fun initialLogic(view: View) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribing here, after onCreateView has produced the view, means viewLifecycleOwner is
        // available; asking for it with no view throws.
        subscribe()
    }

    /**
     * Observers are tied to the fragment's view lifecycle and stop once the view is destroyed.
     */
    private fun subscribe() {
        viewModel.timers.observe(viewLifecycleOwner) { data ->
            adapter.submitList(data)
        }

        // The emitted value is ignored: any emission, including false, hides the loader and
        // reveals the list.
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<GPLoading>(R.id.loader).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.lstTimers).visibility = View.VISIBLE
        }
    }
}
