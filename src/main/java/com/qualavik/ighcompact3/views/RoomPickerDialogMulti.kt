/*
 * Shows the home's rooms in a dialog where several can be checked, and on OK passes every checked
 * Room to listener in list order. Each room is wrapped in a TextImageAdapterItem that starts
 * unchecked, and the adapter's items hold the selection state read back on OK. Cancel dismisses
 * without calling listener.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.TextImageAdapterItem
import com.qualavik.ighcompact3.adapters.TextImageAdapterMulti
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.HomeManager

class RoomPickerDialogMulti(private val listener : (List<Room>)->Unit = {}) : DialogFragment() {

    private val adapter : TextImageAdapterMulti by lazy {
        TextImageAdapterMulti(HomeManager.home.rooms.map { TextImageAdapterItem(it, false) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.room_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            // With nothing checked, listener still runs and receives an empty list.
            listener(adapter.items.filter { it.selected }.map { it.room })
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.lstRooms).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lstRooms).adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // The !! throws if the fragment has no dialog or window at this point.
        val window = dialog!!.window!!
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // The dialog takes 90% of the width and 75% of the height, so a 720x1280 display gives
        // 648x960.
        val width = (size.x*0.9)
        val height = (size.y*0.75)
        window.setLayout(width.toInt(), height.toInt())
        window.setGravity(Gravity.CENTER)
    }
}
