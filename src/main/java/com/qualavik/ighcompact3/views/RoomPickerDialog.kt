/*
 * Shows the home's rooms in a dialog as a single-choice list and passes the chosen Room to
 * listener when OK is tapped. The adapter is built lazily from HomeManager.home.rooms, so its row
 * positions match that list's indices, and selectedRow is mapped back through the same list on OK.
 * onResume sizes the window once the dialog exists.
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
import com.qualavik.ighcompact3.adapters.TextImageAdapter
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.HomeManager

class RoomPickerDialog(private val room : Room? = null, private val listener : (Room)->Unit = {}) : DialogFragment() {

    private val adapter : TextImageAdapter by lazy {
        TextImageAdapter(HomeManager.home.rooms.map { Pair(it.picId, it.name) }).apply {
            // If room is null or not in the list, indexOfFirst gives -1.
            selectedRow = HomeManager.home.rooms.indexOfFirst { it == room }
        }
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
            // getOrNull yields null for -1 or any out-of-range row, so OK with nothing selected
            // just dismisses without calling listener.
            HomeManager.home.rooms.getOrNull(adapter.selectedRow)?.let{
                listener(it)
            }
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.lstRooms).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lstRooms).adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        val window = dialog!!.window!!
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // Example: a 1080x1920 display gives a 972x1440 dialog.
        val width = (size.x*0.9)
        val height = (size.y*0.75)
        window.setLayout(width.toInt(), height.toInt())
        window.setGravity(Gravity.CENTER)
    }
}
