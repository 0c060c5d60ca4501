/*
 * Turns adapter callbacks into actions on the home fragment, picking the action from an integer
 * code where 0 is a plain click and 1 to 7 are room actions. The adapter's selectedRow holds the
 * only shared state, with -1 meaning no row is selected. Code 3 sets or clears that selection, and
 * the next plain click then moves the selected row to the clicked position. The other codes open
 * dialogs or call view-model methods, and each of them ignores items that are not a Room.
 */
package com.qualavik.ighcompact3.fragments

import android.text.InputType

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.Displayable
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.views.IconChangeDialogV2
import com.qualavik.ighcompact3.views.TextInputDialog

/**
 * Handles clicks on room items in the RecyclerView.
 */
internal class AdapterItemClickHandler(private val fragment: HomeFragmentV2) : Function3<Displayable, Int, Int, Unit> {
    override fun invoke(item: Displayable, resource: Int, position: Int) {
        when (resource) {
            0 // Click
                -> {
                // While a row is selected, a click marks the destination of a move rather than
                // selecting the item.
                if (fragment.adapter.selectedRow != -1) {

                    //Move to position "position"
                    val roomToMove = fragment.adapter.selectedRow
                    // The selection is cleared so the click after this move is handled as an
                    // ordinary item click again.
                    fragment.adapter.selectedRow = -1
                    fragment.viewModel.moveItem(roomToMove, position)
                } else {
                    fragment.viewModel.itemClicked(item)
                }
            }

            // The chosen icon value is offset by 1000 before changeIcon receives it.
            1 -> {
                val room = item as? Room ?: return
                // Change Icon
                IconChangeDialogV2(fragment.mainActivity, room.pic) { newIconResId ->
                    fragment.viewModel.changeIcon(
                        room, newIconResId + 1000, fragment
                    )
                }.show()
            }

            2 -> {
                val room = item as? Room ?: return
                // Change Name
                val nameDialog =
                    TextInputDialog(fragment.mainActivity) { newName ->
                        fragment.viewModel.changeName(room, newName, fragment)
                    }.setInputType(
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    ).setTitle(fragment.getString(R.string.newRoomName))
                // The text is set only after the dialog is shown, and it starts out as the room's
                // current name.
                nameDialog.show()
                nameDialog.setText(room.name)
            }

            3 -> {
                // Tapping the already selected row deselects it. For example, with selectedRow 3,
                // position 3 gives -1, while position 5 gives 5.
                if (item !is Room) return
                // Reorder
                fragment.adapter.selectedRow =
                    if (fragment.adapter.selectedRow == position) -1 else position
            }

            4 -> {
                val deleteRoom = item as? Room ?: return
                // Delete
                fragment.viewModel.deleteRoom(deleteRoom)
            }

            5, 6, 7 -> {
                val modeRoom = item as? Room ?: return
                // Codes 5, 6 and 7 map to room modes 0, 1 and 2.
                fragment.viewModel.changeRoomMode(modeRoom, resource - 5)
            }

            else -> {}
        }
    }
}
