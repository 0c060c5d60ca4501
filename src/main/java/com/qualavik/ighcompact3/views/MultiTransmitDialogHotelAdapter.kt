/*
 * Binds hotel transmit items to checkbox rows, each labelled with its room and menu name and
 * coloured by its SuccessState. DiffUtil treats rows with the same room and menu number as one row
 * and redraws them only when state changes. Ticking a box stores the new value on the item itself
 * and reports it through the listener as one combined number.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.CheckboxRowBinding

class MultiTransmitDialogHotelAdapter(private val listener: (Int, Boolean) -> Unit) : ListAdapter<MultiTransmitHotelItem, MultiTransmitDialogHotelAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<MultiTransmitHotelItem>() {
        override fun areItemsTheSame(
            oldItem: MultiTransmitHotelItem,
            newItem: MultiTransmitHotelItem
        ): Boolean {
            return oldItem.room == newItem.room && oldItem.menu.number == newItem.menu.number
        }

        override fun areContentsTheSame(
            oldItem: MultiTransmitHotelItem,
            newItem: MultiTransmitHotelItem
        ): Boolean {
            // Checked is left out, so a toggle alone never rebinds; the checkbox already shows the
            // user's click.
            return oldItem.state == newItem.state
        }

    }
) {
    companion object {
        @ColorInt
        val greenColor = Color.rgb(0x4C, 0xAF, 0x50)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CheckboxRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class ViewHolder(private val binding: CheckboxRowBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            binding.checkbox.setOnClickListener {
                val p = bindingAdapterPosition
                // Ignores clicks on a row that is being removed or not yet laid out.
                if(p == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(p)
                item?.let {
                    // The flag is kept on the item so updateRow restores it when the view is
                    // recycled. The id is room * 10000 + menu number, e.g. room 12, menu 3 gives
                    // 120003; it stays distinct per pair only while menu numbers lie in 0..9999.
                    item.checked = binding.checkbox.isChecked
                    // Room and menu number combined into one id
                    listener(item.room * 10000 + item.menu.number, binding.checkbox.isChecked)
                }
            }
        }

        fun updateRow(item: MultiTransmitHotelItem) {
            // The when has no else, so it must cover every SuccessState; Loading shows cyan and
            // Success the shared green.
            binding.checkbox.setTextColor(when(item.state) {
                SuccessState.None -> Color.BLACK
                SuccessState.Loading -> Color.CYAN
                SuccessState.Failed -> Color.RED
                SuccessState.Success -> greenColor
            })

            binding.checkbox.text = IGHApplication.instance.getString(R.string.roomMenuItem, item.room, item.menu.name)

            binding.checkbox.isChecked = item.checked
        }
    }
}
