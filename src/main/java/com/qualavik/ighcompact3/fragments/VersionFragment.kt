/*
 * Shows switch units with their version numbers, lets the user set, reuse or clear each one, and
 * saves them through VersionViewModel. Row taps go to the view model, whose versions LiveData is
 * observed once the activity exists and is fed back into the adapter. Back presses with unsaved
 * edits are caught by a confirm dialog, and the save button leaves the screen only after a
 * successful save.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.VersionsAdapter
import com.qualavik.ighcompact3.views.TextInputDialog

class VersionFragment: BaseFragment() {

    //region Variables
    private val viewModel by lazy {
        ViewModelProvider(this).get(VersionViewModel::class.java)
    }
    //endregion

    //region Overrides
    override fun getCorrectTitle() = IGHApplication.instance.getString(R.string.versionManager)

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.lstVersions).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.lstVersions).layoutManager = LinearLayoutManager(mainActivity)
    }

    override fun initialLogic(view: View) {}

    override fun isValid() = true

    override fun showBottomNavigation() = false

    override fun getRightButtonId() = R.drawable.save_white_24dp

    override fun rightButtonClicked() {
        // Leaves only when save reports success; on failure the user stays with the edits.
        viewModel.save { if (it) mainActivity.superBackPressed() }
    }

    override fun backPressed(): Boolean {
        // Returning true consumes the back press, and the dialog then decides whether to save,
        // stay or discard and leave.
        if (viewModel.shouldSave)
        {
            val dialog = AlertDialog.Builder(mainActivity)
                .setTitle(R.string.versionManager)
                .setMessage(R.string.youHaveUnsavedChanges)
                .setPositiveButton(R.string.save) { _, _ ->
                    viewModel.save { if (it) mainActivity.superBackPressed() }
                }
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.goBack) {_, _ ->
                    mainActivity.superBackPressed()
                }.create()
            // The neutral button can only be fetched once the dialog is shown, so its red colour
            // is set from the show listener.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED)
            }
            dialog.show()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_versions)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops list updates once the view is destroyed.
        subscribe()
    }
    //endregion

    //region Adapter
    private val adapter = VersionsAdapter { row, i ->
        when {
            // i picks the action: 2 clears the version. If the row's icon has a remembered
            // version, a tap with i other than 1, or any tap on a row without a version, applies
            // it; e.g. i=0 with lastVersions[icon]=5 sets 5. Otherwise a numeric dialog asks for a
            // value.
            i == 2 -> viewModel.delete(row)
            viewModel.lastVersions[row.icon] != null &&
                    (i != 1 || row.version == null) -> viewModel.reassign(row)
            else -> {
                TextInputDialog(mainActivity) {
                    if (it.isNotEmpty())
                        // Empty or non-numeric input is ignored.
                        it.toIntOrNull()?.let { version ->
                            viewModel.change(row, version)
                        }
                }.setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setHint(getString2(R.string.unitVersion)).show()
            }
        }
    }
    //endregion

    //region Subscribe
    private fun subscribe() {
        viewModel.versions.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
    //endregion
}
