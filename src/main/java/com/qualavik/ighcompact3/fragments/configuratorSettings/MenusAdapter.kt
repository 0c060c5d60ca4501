/*
 * Shows configuration menus as list rows, each with a name label, an optional row of segment
 * buttons and a picker area that opens only for the selected row. Binding goes through updateRow,
 * which turns the menu's current value (or its default) into picker positions with valueToPicker
 * and uses them to fill the labels, buttons and wheels. Accept and segment clicks turn picker
 * positions back into a value with pickerToValue and pass it to changeListener, while a label tap
 * reports the menu and its position to listener. setSelectedRow changes the shared selectedRow
 * field, which decides which row's picker updateRow shows.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.Styling
import kotlin.math.floor

/**
 * The second argument of changeListener is not a row: it receives the value built by
 * pickerToValue, or 0 on cancel. dali is passed negated to gpToString when building the label.
 */
class MenusAdapter(
    private val dali: Boolean,
    private val listener: (menu: Menu?, row: Int) -> Unit,
    private val changeListener: (menu: Menu?, row: Int) -> Unit,
) : ListAdapter<Menu, MenusAdapter.MenuViewHolder>(object : DiffUtil.ItemCallback<Menu>() {
    override fun areItemsTheSame(oldItem: Menu, newItem: Menu): Boolean {
        // Rows are matched by sn, so a new Menu object with the same sn is treated as an update of
        // the existing row rather than a removal and an insert.
        return oldItem.sn == newItem.sn
    }

    override fun areContentsTheSame(oldItem: Menu, newItem: Menu): Boolean {
        // Contents are compared by reference, so any new Menu instance is redrawn. A reused
        // instance is never redrawn by the diff, even if its state differs, so such rows need
        // notifyItemChanged, for example through setSelectedRow.
        return oldItem === newItem
    }
}) {
    // -1 means no row is expanded; updateRow compares this with each row's position to decide
    // whether to show its picker.
    private var selectedRow = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.menu_layout, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // The position argument is not used; updateRow looks the menu up itself through
        // bindingAdapterPosition.
        holder.updateRow()
    }

    inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private val lblName: TextView = view.findViewById(R.id.lblMenuName)

        private val pickerView: View = view.findViewById(R.id.viewPicker)
        private val picker1: WheelView = view.findViewById(R.id.picker1)
        private val picker2: WheelView = view.findViewById(R.id.picker2)
        private val lblPicker1: TextView = view.findViewById(R.id.picker1Title)
        private val lblPicker2: TextView = view.findViewById(R.id.picker2Title)

        private val segGroup: View = view.findViewById(R.id.segGroup)
        /**
         * The array order gives the default tags 0, 1, 2, and updateRow indexes into it by segment
         * value.
         */
        private val segRadios: Array<RadioButton> = arrayOf(
            view.findViewById(R.id.seg1),
            view.findViewById(R.id.seg2),
            view.findViewById(R.id.seg3)
        )

        init {
            view.findViewById<View>(R.id.btnAccept).setOnClickListener(this)
            view.findViewById<View>(R.id.btnCancel).setOnClickListener(this)
            // Each tag starts as its array index; updateRow later sets the third button's tag to 2
            // or 1, depending on the segment count.
            for (seg in segRadios.indices) {
                segRadios[seg].tag = seg
                segRadios[seg].setOnClickListener(this)
            }

            lblName.setOnClickListener {
                val menu = getItem(bindingAdapterPosition)
                listener(menu, bindingAdapterPosition)
            }

            picker1.isCyclic = false
            // The two columns get opposite horizontal offsets, so their text is shifted in
            // opposite directions.
            picker1.textXOffset = -40
            picker1.typeface = Styling.getOswaldFace(IGHApplication.instance)

            picker2.isCyclic = false
            picker2.textXOffset = 40
            picker2.typeface = Styling.getOswaldFace(IGHApplication.instance)
        }

        override fun onClick(clickedView: View) {
            when (clickedView.id) {
                R.id.btnAccept -> {
                    val menu = getItem(bindingAdapterPosition)
                    val pickerToValue = menu.funcs.pickerToValue
                    // If the menu has no current value, its default is used, so pickerToValue
                    // always gets a base value to combine with the picker positions.
                    val currentValue = menu.currentValue ?: menu.defaultValue
                    val picker1Row = picker1.currentItem
                    val picker2Row = picker2.currentItem
                    // The pair holds the first and second wheel indices, and pickerToValue turns
                    // them into the value reported with the menu.
                    changeListener(menu, pickerToValue(currentValue, Pair(picker1Row, picker2Row)))
                }

                // A null menu with 0 signals cancel to changeListener.
                R.id.btnCancel -> changeListener(null, 0)
                else -> {
                    // Segment buttons carry the selected value index in their tag
                    val menu = getItem(bindingAdapterPosition)
                    val pickerToValue = menu.funcs.pickerToValue
                    val currentValue = menu.currentValue ?: menu.defaultValue
                    // With three segments the tag is 0, 1 or 2. With two segments the third button
                    // carries 1, so tapping it sends Pair(0, 1).
                    val selectedValue = clickedView.tag as Int
                    changeListener(menu, pickerToValue(currentValue, Pair(0, selectedValue)))
                }
            }
        }

        fun updateRow() {
            val menu = getItem(bindingAdapterPosition)

            val valueToPicker = menu.funcs.valueToPicker
            val currentValue = menu.currentValue ?: menu.defaultValue
            // The result's first part may be null; its second part is used both as a segment index
            // and as the second wheel's index.
            val pickerValues = valueToPicker(currentValue)

            // A description is added only when the menu has its own current value, so a menu still
            // on its default shows just its name. The cast assumes descCreator has this exact
            // signature.
            val desc: String = if (menu.currentValue != null && menu.funcs.descCreator != null) {
                val desc = menu.funcs.descCreator as (Int?, Int) -> String
                desc(pickerValues.first, pickerValues.second)
            } else {
                ""
            }

            lblName.text = menu.gpToString(!dali) + " " + desc
            // Red marks a menu whose changed flag is true; black covers both false and null.
            val color = when (menu.changed) {
                true -> Color.RED
                else -> Color.BLACK
            }
            lblName.setTextColor(color)

            segGroup.visibility =
                if (menu.segs == null) View.GONE
                else {
                    // With two segments the middle button is hidden and the third one stands for value 1
                    segRadios[1].visibility =
                        if (menu.segs.size == 3) {
                            for (segText in menu.segs.withIndex())
                                segRadios[segText.index].text = segText.value

                            segRadios[2].tag = 2

                            // The range check keeps the index inside the three buttons; any other
                            // value leaves all buttons unchecked.
                            if (menu.currentValue != null && pickerValues.second >= 0 && pickerValues.second < 3) {
                                segRadios[pickerValues.second].isChecked = true
                            } else {
                                for (seg in segRadios)
                                    seg.isChecked = false
                            }

                            View.VISIBLE
                        } else {
                            segRadios[0].text = menu.segs[0]
                            segRadios[2].text = menu.segs[1]

                            segRadios[2].tag = 1

                            if (menu.currentValue != null && pickerValues.second >= 0 && pickerValues.second < 2) {
                                // Two-segment values map to buttons 0 and 2: value 1 checks the
                                // third button, because the middle one is hidden.
                                segRadios[pickerValues.second * 2].isChecked = true
                            } else {
                                for (seg in segRadios)
                                    seg.isChecked = false
                            }
                            View.GONE
                        }
                    // The group is visible whenever segs is non-null, whatever the segment count.
                    View.VISIBLE
                }

            pickerView.visibility =
                when {
                    // Only the selected row opens its picker; every other row hides it, whatever
                    // its select type.
                    bindingAdapterPosition != selectedRow -> View.GONE
                    menu.selectType == SelectType.Seg -> View.GONE
                    menu.selectType == SelectType.Normal -> {
                        // Normal menus use only the second wheel, filled from
                        // ConfigSettingsHelper.getPickerValues, and the second picker position
                        // indexes into that list.
                        lblPicker1.visibility = View.GONE
                        picker1.visibility = View.GONE
                        lblPicker2.text = menu.pickerTitle

                        picker2.adapter = ArrayWheelAdapter(
                            ConfigSettingsHelper.getPickerValues(menu).toMutableList()
                        )

                        picker2.currentItem = pickerValues.second
                        View.VISIBLE
                    }
                    else -> {
                        picker1.visibility = View.VISIBLE
                        lblPicker1.visibility = View.VISIBLE

                        // Any funcs other than TimerMinSec, FadeSpeed and ActivatingTime get hour
                        // and minute labels.
                        when (menu.funcs) {
                            Funcs.TimerMinSec -> {
                                lblPicker1.text = "Mins"
                                lblPicker2.text = "Seconds"
                            }

                            Funcs.FadeSpeed, Funcs.ActivatingTime -> {
                                lblPicker1.text = "Seconds"
                                lblPicker2.text = "\u2152 Second"
                            }

                            else -> {
                                lblPicker1.text = "Hrs"
                                lblPicker2.text = "Mins"
                            }
                        }

                        when (menu.funcs) {
                            // FadeSpeed offers 0 to 5 whole seconds and 0 to 9 tenths, matching
                            // its labels.
                            Funcs.FadeSpeed -> {
                                picker1.adapter = ArrayWheelAdapter(
                                    (0..5).map { "$it" }.toMutableList()
                                )
                                picker2.adapter = ArrayWheelAdapter(
                                    (0..9).map { "$it" }.toMutableList()
                                )
                            }

                            Funcs.ActivatingTime -> {
                                picker1.adapter = ArrayWheelAdapter(
                                    (0..24).map { "$it" }.toMutableList()
                                )
                                picker2.adapter = ArrayWheelAdapter(
                                    (0..9).map { "$it" }.toMutableList()
                                )
                            }

                            else -> {
                                // For large maxima the first wheel runs from 0 up to whole hours:
                                // maxValue 600 gives floor(600 / 60.0) = 10, so 11 entries (0 to
                                // 10). Otherwise the first wheel is fixed at 0 to 3.
                                if (menu.maxValue > 254) {
                                    picker1.adapter = ArrayWheelAdapter(
                                        (0..floor(menu.maxValue / 60.0).toInt()).map { "$it" }
                                            .toMutableList()
                                    )
                                    picker2.adapter = ArrayWheelAdapter(
                                        (0..59).map { "$it" }.toMutableList()
                                    )
                                } else {
                                    picker1.adapter = ArrayWheelAdapter(
                                        (0..3).map { "$it" }.toMutableList()
                                    )
                                    picker2.adapter = ArrayWheelAdapter(
                                        (0..59).map { "$it" }.toMutableList()
                                    )
                                }
                            }
                        }

                        // A null first picker value selects the first entry.
                        picker1.currentItem = pickerValues.first?:0
                        picker2.currentItem = pickerValues.second
                        View.VISIBLE
                    }
                }
        }
    }

    /**
     * Force the selected item to be this one. When [reload] is set, both the new and the
     * previously selected rows are redrawn.
     */
    fun setSelectedRow(selectedRow: Int, reload: Boolean) {
        // Selecting the row that is already selected does nothing and triggers no redraw.
        if (selectedRow != this.selectedRow) {
            val old = this.selectedRow
            this.selectedRow = selectedRow
            if (reload) {
                // Both the new and the old rows are rebound, so the new one opens its picker and
                // the old one closes it. -1 is skipped because it is not a position.
                if (selectedRow != -1) notifyItemChanged(selectedRow)
                if (old != -1) notifyItemChanged(old)
            }
        }
    }
}
