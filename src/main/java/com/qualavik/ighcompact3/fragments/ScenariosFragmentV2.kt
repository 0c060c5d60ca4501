/*
 * Shows the scenario list and, while a scenario is being recorded, an editor for that recording's
 * lines. ScenariosViewModel holds the scenario list, the hidden and sorted flags and an editMode
 * flag. subscribe() observes editMode and swaps lstScenarios between the grid sceneAdapter and the
 * line-based editAdapter. Edits change mainActivity.tmpScenario.lines, a list of fixed-position
 * strings, in place, and each change is followed by a matching adapter notify call so the
 * RecyclerView stays in step. The record strip appends other scenarios as lines, delays and
 * numeric fields are entered through TextInputDialog, and the right toolbar button starts a new
 * recording.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.RecordScenarioAdapter
import com.qualavik.ighcompact3.adapters.ScenarioEditAdapter
import com.qualavik.ighcompact3.adapters.UnitAdapterV2
import com.qualavik.ighcompact3.fragments.viewmodels.ScenariosViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.interfaces.ScenarioInterface
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.pxToDp
import com.qualavik.ighcompact3.misc.GridLayoutSpanAdjuster
import com.qualavik.ighcompact3.views.TextInputDialog
import java.util.Locale

class ScenariosFragmentV2 : BaseFragment(), ScenarioInterface {
    /**
     * Tapping a scenario in the horizontal record strip appends a reference line to the recording.
     * The new line's index is the old list size, so with three lines it lands at index 3, and both
     * the insert notification and the scroll use that index.
     */
    private val recordAdapter by lazy {
        RecordScenarioAdapter { scenario ->
            val scenePosition = mainActivity.tmpScenario.lines.size
            mainActivity.tmpScenario.lines.add("aa" + scenario.md5String)
            editAdapter.notifyItemInserted(scenePosition)
            requireView().findViewById<RecyclerView>(R.id.lstScenarios).smoothScrollToPosition(scenePosition)
            Toast.makeText(mainActivity, scenario.name, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The ViewModel is scoped to this fragment, so the sorted, hidden and edit-mode state survives
     * configuration changes for as long as the fragment lives.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ScenariosViewModel::class.java] }

    /**
     * Handles taps on the scenario grid. Type 10 marks a row as the source of a move, and a later
     * type 100 drops it at the tapped position through the ViewModel. Any other type goes to the
     * unit's own tableClicked. After type 5, edit mode is recomputed and the edit adapter is
     * rebound to tmpScenario, since that tap may have started recording.
     */
    internal val sceneAdapter: UnitAdapterV2 by lazy {
        UnitAdapterV2(
            { unit, position, type, _ ->
                if (moving != -1 && type == 100) {
                    sceneAdapter.selectedRow = -1
                    // The selection is cleared before the move, so the redraw of the target row
                    // that runs in the move callback no longer shows it highlighted.
                    viewModel.move(moving, position) {
                        sceneAdapter.notifyItemChanged(position)
                    }
                    moving = -1
                } else if (type == 10) {
                    // Select the row to be moved
                    val oldSelect = sceneAdapter.selectedRow
                    // Both the previous and the new selected rows are redrawn so that only one
                    // highlight remains.
                    sceneAdapter.selectedRow = position
                    if (oldSelect != -1) {
                        sceneAdapter.notifyItemChanged(oldSelect)
                    }
                    if (position != -1) {
                        sceneAdapter.notifyItemChanged(position)
                    }
                    moving = position
                } else {
                    unit?.tableClicked(mainActivity, type, position, sceneAdapter, this)
                    
                    if (type == 5) {
                        setCorrectTable()
                        editAdapter.setScenario(mainActivity.tmpScenario)
                    }
                }
            },
            false,
            false,
            null,
            mainActivity.recordingScene
        )
    }

    /**
     * The pending move source in the scene grid. -1 means no move is pending. Type 10 sets it and
     * a completed type 100 move resets it.
     */
    private var moving: Int = -1

    /**
     * The raw text of the last valid delay entry. It is the default for new delay dialogs, so
     * repeated inserts offer the same value.
     */
    private var lastDelayString = "1.0"

    /**
     * Handles taps on the recording's lines. Type 0 deletes a line, 4 selects a line, 5 moves the
     * selected line to the tapped one, 1, 2 and 3 insert or edit a delay, and 7 edits a
     * three-character numeric field inside the line.
     */
    internal val editAdapter: ScenarioEditAdapter by lazy {
        ScenarioEditAdapter(
            { unit, position, type, _ ->
                if (type == 0) {
                    // The bounds check keeps a stale position from a late tap out of removeAt.
                    if (mainActivity.tmpScenario.lines.size > position && position >= 0) {
                        mainActivity.tmpScenario.lines.removeAt(position)
                        editAdapter.notifyItemRemoved(position)
                        // Statuses are cleared and then rebuilt from the remaining lines, so the
                        // deleted line no longer affects them.
                        HomeManager.clearStatus(false)
                        HomeManager.updateUnitTemporaryStatuses(mainActivity.tmpScenario.lines)
                    }
                } else if (type == 5) {
                    // Move from one to another
                    if (editAdapter.selectedRow != -1) {
                        val oldPosition = editAdapter.selectedRow
                        
                        // Remove-then-insert example: with lines [A, B, C], selected 0 and a tap
                        // on 2, removing A gives [B, C], and inserting at 2 gives [B, C, A].
                        if (oldPosition != position && mainActivity.tmpScenario.lines.size > oldPosition) {
                            val item = mainActivity.tmpScenario.lines[oldPosition]
                            mainActivity.tmpScenario.lines.removeAt(oldPosition)
                            mainActivity.tmpScenario.lines.add(position, item)
                            
                            // The selection is cleared before the redraw, so the moved row shows
                            // as unselected.
                            editAdapter.selectedRow = -1
                            editAdapter.notifyItemMoved(oldPosition, position)
                            editAdapter.notifyItemChanged(position)
                        }
                    }
                } else if (type == 4) {
                    editAdapter.selectedRow = position
                    editAdapter.notifyItemChanged(position)
                } else if (type == 1 || type == 2 || type == 3) {
                    // Inserts start from the last value entered. Only type 3 replaces the default
                    // with the line's current value.
                    var existingDelay = lastDelayString
                    
                    if (type == 3) {
                        // Stored delay is in tenths of a second
                        val delayString = mainActivity.tmpScenario.lines[position].substring(4, 10)
                        val ms = delayString.toDoubleOrNull() ?: return@ScenarioEditAdapter
                        val seconds = ms / 10
                        existingDelay = String.format(Locale.ENGLISH, "%.1f", seconds)
                        if (existingDelay.endsWith(".0")) {
                            existingDelay = existingDelay.substring(0, existingDelay.indexOf("."))
                        }
                    }
                    
                    // The entry is stored in tenths and truncated. "2.5" becomes 25 and "0.25"
                    // becomes 2. Text that is not a number leaves the lines untouched and shows an
                    // invalid-number alert.
                    val dialog = TextInputDialog(mainActivity) { duration ->
                        val ms = duration.toDoubleOrNull()?.times(10)?.toInt()
                        
                        if (ms != null) {
                            val newDelay = createDelayString(ms)
                            when (type) {
                                1 -> {
                                    // Insert before the current line
                                    mainActivity.tmpScenario.lines.add(position, newDelay)
                                    editAdapter.notifyItemInserted(position)
                                }
                                2 -> {
                                    // Insert after the current line
                                    val lines = mainActivity.tmpScenario.lines
                                    // The new delay goes one slot after the tapped line. A tap on
                                    // the last line appends it at the end.
                                    val nextPosition = position + 1
                                    lines.add(nextPosition, newDelay)
                                    editAdapter.notifyItemInserted(nextPosition)
                                }
                                3 -> {
                                    // Update existing line
                                    mainActivity.tmpScenario.lines[position] = newDelay
                                    editAdapter.notifyItemChanged(position)
                                }
                            }
                            // The raw typed text is kept rather than the stored tenths, so "2.50"
                            // is offered back as typed.
                            lastDelayString = duration
                        } else {
                            AlertDialog.Builder(mainActivity)
                                .setTitle(R.string.invalidNumber)
                                .setPositiveButton(R.string.ok, null).show()
                        }
                    }
                    
                    // The keyboard is limited to digits and a decimal point. The default is the
                    // existing delay or the last value entered.
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setTitle(mainActivity.getString(R.string.delayDuration))
                        .setHint("1.0")
                        .setDefault(existingDelay).show()
                } else if (type == 7) {
                    // The line's prefix decides which three-character field is editable. Each
                    // branch rebuilds the line from the text before the field, the new value from
                    // GPHelper.threeLetters, and the text after it.
                    val scene = mainActivity.tmpScenario.lines[position]
                    println(scene)
                    // For this prefix the field is characters 10 to 12, and values from 0 to 255
                    // are accepted.
                    if (scene.startsWith("7999")) {
                        val dialog = TextInputDialog(mainActivity) { newText ->
                            val zones = newText.toIntOrNull() ?: return@TextInputDialog
                            if (zones >= 0 && zones < 256) {
                                mainActivity.tmpScenario.lines[position] = scene.substring(0, 10) + GPHelper.threeLetters(zones) + scene.substring(13)
                                editAdapter.notifyItemChanged(position)
                            } else {
                                AlertDialog.Builder(mainActivity)
                                    .setTitle(R.string.invalidNumber)
                                    .setPositiveButton(R.string.ok, null).show()
                            }
                        }
                        // The current field seeds the dialog, falling back to 0 if it does not
                        // parse.
                        val zonesText = scene.substring(10, 13).toIntOrNull() ?: 0
                        dialog.setDefault(zonesText.toString()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(mainActivity.getString(R.string.changeValue)).show()
                    } else if (scene.startsWith("9111")) {
                        // For this prefix the field is characters 20 to 22, with the same range of
                        // 0 to 255.
                        val dialog = TextInputDialog(mainActivity) { newText ->
                            val zones = newText.toIntOrNull() ?: return@TextInputDialog
                            if (zones >= 0 && zones < 256) {
                                mainActivity.tmpScenario.lines[position] = scene.substring(0, 20) + GPHelper.threeLetters(zones) + scene.substring(23)
                                editAdapter.notifyItemChanged(position)
                            } else {
                                AlertDialog.Builder(mainActivity)
                                    .setTitle(R.string.invalidNumber)
                                    .setPositiveButton(R.string.ok, null).show()
                            }
                        }
                        val timeText = scene.substring(20, 23).toIntOrNull() ?: 0
                        dialog.setDefault(timeText.toString()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(mainActivity.getString(R.string.changeValue)).show()
                    } else if (scene.startsWith("9799")) {
                        // For this prefix the field is characters 16 to 18, with the same range of
                        // 0 to 255.
                        val dialog = TextInputDialog(mainActivity) { newText ->
                            val zones = newText.toIntOrNull() ?: return@TextInputDialog
                            if (zones >= 0 && zones < 256) {
                                mainActivity.tmpScenario.lines[position] = scene.substring(0, 16) + GPHelper.threeLetters(zones) + scene.substring(19)
                                editAdapter.notifyItemChanged(position)
                            } else {
                                AlertDialog.Builder(mainActivity)
                                    .setTitle(R.string.invalidNumber)
                                    .setPositiveButton(R.string.ok, null).show()
                            }
                        }
                        val timeText = scene.substring(16, 19).toIntOrNull() ?: 0
                        dialog.setDefault(timeText.toString()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(mainActivity.getString(R.string.changeValue)).show()
                    } else {
                        // Any other line is editable only when characters 19 and 20 are "80". Its
                        // field is characters 21 to 23. A line without that marker ignores the
                        // tap.
                        val testValue = scene.substring(19, 21)
                        if (testValue == "80") {
                            val dialog = TextInputDialog(mainActivity) { newText ->
                                val zones = newText.toIntOrNull() ?: return@TextInputDialog
                                // Accepted values are 0 to 254, 300, 301 and 700 to 954. For
                                // example 255 and 500 are rejected, while 700 is accepted. A
                                // rejection shows an extra message.
                                if ((zones >= 0 && zones < 255) || zones == 300 || (zones in 700..954) || zones == 301) {
                                    mainActivity.tmpScenario.lines[position] = scene.substring(0, 21) + GPHelper.threeLetters(zones) + scene.substring(24)
                                    editAdapter.notifyItemChanged(position)
                                } else {
                                    AlertDialog.Builder(mainActivity)
                                        .setTitle(R.string.invalidNumber)
                                        .setMessage(R.string.invalidZeroHundred)
                                        .setPositiveButton(R.string.ok, null).show()
                                }
                            }
                            val zonesText = scene.substring(21, 24).toIntOrNull() ?: 0
                            dialog.setDefault(zonesText.toString()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(mainActivity.getString(R.string.changeValue)).show()
                        }
                    }
                }
            },
            mainActivity.tmpScenario
        )
    }

    override fun showBottomNavigation(): Boolean = true

    override fun isValid(): Boolean {
        return true
    }

    override fun initialLogic(view: View) {
    }

    override fun getRightButtonId(): Int = R.drawable.add_white_24dp

    /**
     * The icon reflects the ViewModel's showHidden flag, so it must be read again after each
     * toggle.
     */
    override fun getLeftButtonId(): Int =
        if (viewModel.showHidden) R.drawable.show_white else R.drawable.hide_white

    /**
     * After flipping the flag, the toolbar is rebuilt so the left icon matches the new state.
     */
    override fun leftButtonClicked() {
        viewModel.showHidden = !viewModel.showHidden

        mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this)
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(R.string.scenarios)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_scenarios_v2)
    }

    /**
     * Wires the timing shortcut, the record-strip expander and the sort toggle, sets up the
     * horizontal record strip, and then pushes the current recording state into editMode.
     */
    override fun findViews(view: View) {
        requireView().findViewById<LinearLayout>(R.id.btnSpecificTiming).setOnClickListener {
            mainActivity.loadFragment(ServerSchedulersTimingFragment(), "FRAG_SERVER_SCHEDS", true)
        }

        // Toggles the record strip and rotates the arrow between 0 and 180 degrees around its
        // centre. fillAfter keeps the final angle after the 200 ms animation ends.
        requireView().findViewById<LinearLayout>(R.id.viewExpand).setOnClickListener {
            val visible = requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).isVisible
            val start = if (visible) 180.0f else 0.0f
            val end = if (visible) 0.0f else 180.0f

            requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).setVisibility(if (visible) View.GONE else View.VISIBLE)

            val tmp = editAdapter.itemCount

            // When the strip has just opened and the recording has lines, the edit list scrolls to
            // its last line so the appended entries stay in view.
            if (requireView().findViewById<RecyclerView>(R.id.lstRecordScenario) != null && requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).isVisible && tmp != 0) {
                requireView().findViewById<RecyclerView>(R.id.lstScenarios).smoothScrollToPosition(editAdapter.itemCount - 1)
            }

            val rotate = RotateAnimation(start, end, requireView().findViewById<ImageView>(R.id.btnExpand).width / 2f, requireView().findViewById<ImageView>(R.id.btnExpand).height / 2f)
            rotate.duration = 200
            rotate.fillAfter = true
            requireView().findViewById<ImageView>(R.id.btnExpand).startAnimation(rotate)
        }

        requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).layoutManager = LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).adapter = recordAdapter

        // The sort icon is tinted with BaseUnit.tintColor while sorting is on and white while it
        // is off. The click handler below toggles the flag and reapplies the tint.
        GPHelper.setImageTint(requireView().findViewById(R.id.imgSort), if (viewModel.sorted) BaseUnit.tintColor else Color.WHITE)

        // Setting editMode triggers the observer in subscribe(), which chooses the list's adapter
        // and layout.
        setCorrectTable()

        requireView().findViewById<ImageView>(R.id.imgSort).isVisible = true
        requireView().findViewById<ImageView>(R.id.imgSort).setOnClickListener {
            viewModel.sorted = !viewModel.sorted
            GPHelper.setImageTint(requireView().findViewById(R.id.imgSort), if (viewModel.sorted) BaseUnit.tintColor else Color.WHITE)
        }

        updateAdapter(true)
    }

    override fun updateAdapter(big: Boolean) {
        super.updateAdapter(big)

        // The spinner shows only while "rxScenarios" is still loading and no scenarios have
        // arrived yet. Once one scenario exists it hides even if loading continues.
        requireView().findViewById<ProgressBar>(R.id.loadingScenarios).visibility = if (HomeManager.isLoading("rxScenarios") && HomeManager.scenarios.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * Only big updates do anything. A non-empty specificProps refreshes just that unit's rows, and
     * anything else redraws the whole grid.
     */
    override fun updateAdapter(big: Boolean, specificProps: String?) {
        if (big) {
            if (specificProps != null && specificProps.isNotEmpty()) {
                sceneAdapter.updateForUnit(specificProps)
            } else {
                sceneAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun updateAdapterDelete() {
        viewModel.updateScenarios()
    }

    /**
     * Edit mode simply mirrors whether the activity is recording.
     */
    override fun setCorrectTable() {
        viewModel.editMode.value = mainActivity.recordingScene
    }

    /**
     * Asks for a name and starts a new recording with it, passing -1.
     */
    override fun rightButtonClicked() {
        val dialog = TextInputDialog(mainActivity) { name ->
            mainActivity.startRecording(name, -1)
        }
        var scenarioNumber = 0
        var scenarioAlreadyExists: Boolean
        var newName: String

        // Find the first free default name
        do {
            scenarioNumber += 1
            newName = getString2(R.string.scenario) + " " + scenarioNumber

            scenarioAlreadyExists = HomeManager.scenarios.any { it.unit.name == newName }
        } while (scenarioAlreadyExists)

        dialog.show()
        dialog.setText(newName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        subscribe()
    }

    /**
     * Binds the ViewModel's LiveData to views through viewLifecycleOwner, so the observers stop
     * when the view is destroyed.
     */
    private fun subscribe() {
        viewModel.editMode.observe(viewLifecycleOwner) { editing ->
            if (editing) {
                requireView().findViewById<RecyclerView>(R.id.lstScenarios).setAdapter(editAdapter)
                requireView().findViewById<RecyclerView>(R.id.lstScenarios).layoutManager = LinearLayoutManager(IGHApplication.instance)
                requireView().findViewById<LinearLayout>(R.id.viewExpand).visibility = View.VISIBLE
                // The strip lists every scenario except the one being recorded. The list is taken
                // only when edit mode turns on and is not refreshed later.
                viewModel.scenarios.value?.let { list ->
                    recordAdapter.scenes = list.filter { it.hexName != mainActivity.tmpScenario?.hexName }
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.lstScenarios).setAdapter(sceneAdapter)
                // The layout manager is chosen after layout, because the list's width is 0 until
                // it is measured. If the width is still 0, a fixed three-column grid is used.
                // Otherwise the measured width in dp goes to GridLayoutSpanAdjuster.
                requireView().findViewById<RecyclerView>(R.id.lstScenarios).post {
                    requireView().findViewById<RecyclerView>(R.id.lstScenarios)?.let { sceneList ->
                        val widthDp = sceneList.width.takeUnless { it == 0 }?.pxToDp()
                        sceneList.layoutManager = if (widthDp == null) {
                            GridLayoutManager(mainActivity, 3)
                        } else {
                            GridLayoutSpanAdjuster(mainActivity, 220, widthDp, 3)
                        }
                    }
                }
                // Leaving edit mode hides the expander and strip and resets the arrow, so the next
                // recording starts collapsed.
                requireView().findViewById<LinearLayout>(R.id.viewExpand).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.lstRecordScenario).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btnExpand).clearAnimation()
                requireView().findViewById<ImageView>(R.id.btnExpand).rotation = 0f
            }
        }
        viewModel.scenarios.observe(viewLifecycleOwner) { scenes ->
            sceneAdapter.submitList(scenes)
        }
        viewModel.showingHidden.observe(viewLifecycleOwner) { showing ->
            sceneAdapter.showHidden = showing
        }
    }

    /**
     * Adds update mode 1 to the modes the base class sets up.
     */
    override fun setUpdateModes() {
        super.setUpdateModes()

        updateModes.add(1)
    }

    /**
     * Builds a delay line with "8999", the tenths as a six-character field at characters 4 to 9,
     * which is where type 3 reads it back, and a fixed tail.
     */
    private fun createDelayString(ms: Int?): String {
        return "8999" + GPHelper.xLetters(ms!!, 6) + "99999999999999999"
    }
}
