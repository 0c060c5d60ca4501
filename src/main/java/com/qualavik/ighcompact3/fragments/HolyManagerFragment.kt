/*
 * Shows a holiday-management screen: it passes user actions to HolyManagerViewModel and mirrors
 * that view model's LiveData back onto the views. findViews wires the list, the add button, the
 * holy-mode switch and the Friday/Saturday checkbox. subscribe, called from onActivityCreated,
 * observes the loading flag, both mode flags and the planned holiday list. Adding a holiday chains
 * a name dialog into a date-range picker before calling addHoliday, while deleting goes through a
 * confirmation dialog raised from the adapter's callback.
 */
package com.qualavik.ighcompact3.fragments

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.HolyManagerAdapter
import com.qualavik.ighcompact3.fragments.viewmodels.HolyManagerViewModel
import com.qualavik.ighcompact3.views.DateRangePickerDialog
import com.qualavik.ighcompact3.views.GPLoading
import com.qualavik.ighcompact3.views.TextInputDialog

class HolyManagerFragment : BaseFragment() {

    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProvider(this), so
     * it outlives configuration changes together with the fragment.
     */
    private val viewModel: HolyManagerViewModel by lazy {
        ViewModelProvider(this).get(HolyManagerViewModel::class.java)
    }

    private val adapter: HolyManagerAdapter by lazy {
        // The callback receives an item and asks for confirmation. deleteHoliday runs only from
        // the positive button, and the neutral cancel button just closes the dialog.
        HolyManagerAdapter { item ->
            AlertDialog.Builder(mainActivity)
                .setTitle(R.string.deleteHoliday)
                .setMessage(R.string.areYouSureDeleteHoliday)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { _, _ ->
                    viewModel.deleteHoliday(item)
                }
                .create().apply {
                    // The colour is set in the show listener because the dialog's buttons exist
                    // only once it is shown, so getButton would find no button before show().
                    setOnShowListener { dialog ->
                        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).let {
                            it.setTextColor(Color.RED)
                        }
                    }
                }.show()
        }
    }

    override fun getCorrectTitle(): String = getString2(R.string.holyManager)

    override fun showBottomNavigation(): Boolean = false

    override fun isValid(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, R.layout.fragment_holy_manager)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // subscribe relies on viewLifecycleOwner and requireView, so it has to run after the view
        // has been created.
        subscribe()
    }

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.lstHolyManager).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(mainActivity)
        }

        requireView().findViewById<ImageView>(R.id.btnAdd).setOnClickListener {
            TextInputDialog(mainActivity) { text ->
                if (text.isNotEmpty()) {
                    DateRangePickerDialog { from, to ->
                        viewModel.addHoliday(text, from, to)
                    }.show(mainActivity.supportFragmentManager, "tag")
                }
            }.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT)
                .setTitle(getString2(R.string.holidayName))
                .setHint(getString2(R.string.name))
                .show()
        }

        // Holy mode on/off is sent as operation 1/0
        requireView().findViewById<Switch>(R.id.switchHolyMode).setOnClickListener {
            // The click has already toggled the switch, so isChecked holds the new state. For
            // example, turning the switch on sends 1.
            val operation =
                if (requireView().findViewById<Switch>(R.id.switchHolyMode).isChecked) 1 else 0
            viewModel.sendOperation(operation)
        }

        // Automatic Friday/Saturday on/off is sent as operation 3/2
        requireView().findViewById<CheckBox>(R.id.checkAutoFriSat).setOnClickListener {
            val operation = if (requireView().findViewById<CheckBox>(R.id.checkAutoFriSat).isChecked)
                3 else 2
            viewModel.sendOperation(operation)
        }
    }

    override fun initialLogic(view: View) {

    }

    private fun subscribe() {
        // While loading, the loader is visible and the main content is hidden, and the reverse
        // otherwise, so exactly one of the two is shown.
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<GPLoading>(R.id.holyLoader).visibility =
                if (it) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.viewHolyMain).visibility =
                if (it) View.GONE else View.VISIBLE
        }

        viewModel.holyMode.observe(viewLifecycleOwner) {
            // Setting isChecked from code does not fire the click listener, so updates observed
            // here are not sent back as operations.
            requireView().findViewById<Switch>(R.id.switchHolyMode).isChecked = it
        }

        viewModel.autoFriSat.observe(viewLifecycleOwner) {
            requireView().findViewById<CheckBox>(R.id.checkAutoFriSat).isChecked = it
        }

        viewModel.plannedHolidays.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
}
