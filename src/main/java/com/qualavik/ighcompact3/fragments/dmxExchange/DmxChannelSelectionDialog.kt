/*
 * Shows DMX channels in a list, sends every value change to the controller at once through
 * TcpClient and remembers the last value per channel address. The RGB button opens a color picker
 * that writes red, green and blue into the matching channels, sets the type 4 channel to zero and
 * sends all of them in one command. Update passes the remembered pairs to the listener and closes;
 * Close only closes, and values already sent stay applied. onResume sizes the window to a share of
 * the display.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.DmxAdapter
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.dmx.DMXChannel
import com.qualavik.ighcompact3.managers.TcpClient

class DmxChannelSelectionDialog(
    private val channels: ArrayList<DMXChannel>,
    private val listener: (List<Pair<Int, Int>>) -> Unit
) : DialogFragment() {

    /**
     * Keyed by address, so repeated edits keep only the last value, and the listener gets pairs in
     * the order addresses were first changed.
     */
    private var selections: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Each edit is sent right away, e.g. address 12 set to 200 sends "AG|12,200;||".
     */
    private val adapter = DmxAdapter(
        channels,
        { _, position, value, _ ->
            selections[channels[position].address] = value
            val command = "AG|" + channels[position].address + "," + value + ";||"
            TcpClient.getInstance().IGHCWrite(command)
        },
        true
    )

    // Channels of type 0, 1 and 2 (red, green, blue) plus the optional type 4 channel
    private val rgb by lazy {
        // Absent types stay as null entries, so every type keeps its own index.
        listOf(
            channels.firstOrNull { it.type == 0 },
            channels.firstOrNull { it.type == 1 },
            channels.firstOrNull { it.type == 2 },
            channels.firstOrNull { it.type == 4 }
        )
    }

    /**
     * Views are read through requireView(), which works only once onCreateView has returned a
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GPHelper.fixRecyclerView(
            LinearLayoutManager(requireContext()),
            requireView().findViewById(R.id.list),
            adapter
        )

        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            listener(selections.toList())
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnPercent).setOnClickListener {
            // Only the display mode of the rows changes; selections and sent values stay as they
            // are.
            adapter.isShowPercents = !adapter.isShowPercents
            adapter.notifyDataSetChanged()
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnRgb).setOnClickListener {
            // A missing red, green or blue channel starts at 0 in the picker.
            ColorPickerDialogBuilder.with(requireContext())
                .setTitle(R.string.color)
                .initialColor(
                    Color.rgb(
                        rgb[0]?.value ?: 0,
                        rgb[1]?.value ?: 0,
                        rgb[2]?.value ?: 0
                    )
                )
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener {
                    // The DMXChannel objects are shared with the adapter, so changing them here
                    // also changes the rows, hence the redraw below.
                    rgb[0]?.value = Color.red(it)
                    rgb[1]?.value = Color.green(it)
                    rgb[2]?.value = Color.blue(it)
                    // Sets the type 4 channel, when there is one, to 0.
                    rgb.getOrNull(3)?.value = 0

                    rgb.filterNotNull().forEach { channel ->
                        selections[channel.address] = channel.value
                    }

                    // One command covers every present channel, e.g. red at 1, green at 2, blue at
                    // 3 and pure red sends "AG|1,255;2,0;3,0;||".
                    val command = "AG|" + rgb.filterNotNull().joinToString("") { channel ->
                        "${channel.address},${channel.value};"
                    } + "||"

                    adapter.notifyDataSetChanged()
                    TcpClient.getInstance().IGHCWrite(command)
                }
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, selectedColor: Int, allColors: Array<Int?>? ->
                }
                .build()
                .show()
        }

        // Red, green and blue must all be present; otherwise the picker is hidden.
        requireView().findViewById<AppCompatImageView>(R.id.btnRgb).visibility =
            if (rgb.take(3).contains(null)) View.GONE else View.VISIBLE

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.channel_selection_dialog, container)
    }

    override fun onResume() {
        super.onResume()
        // A resumed, shown dialog has a window; the !! throws if either is missing.
        val window: Window = dialog!!.window!!
        val point = Point()

        window.windowManager.defaultDisplay.getSize(point)
        // For example a 1080 by 1920 display gives a 972 by 1440 window.
        val width = (point.x * 0.9).toInt()
        val height = (point.y * 0.75).toInt()

        window.setLayout(width, height)

        window.setGravity(Gravity.CENTER)
    }
}
