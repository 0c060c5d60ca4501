/*
 * A titleless dialog that lists every icon in a three-column grid grouped under category headers,
 * with the icon whose sn equals selectedPic marked as selected. Tapping an icon passes its sn to
 * the caller's listener and then closes the dialog. All setup happens in onCreate: the window
 * feature, the layout, the adapter with its span rules, and then the data, one header and its
 * cells per category.
 */
package com.qualavik.ighcompact3.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.interfaces.GPClickListener
import com.qualavik.ighcompact3.managers.Icon
import com.qualavik.ighcompact3.managers.IconCategory
import com.qualavik.ighcompact3.managers.IconDictionary

class IconChangeDialogV2(context: Context, private val selectedPic: Int, private val listener: GPClickListener): Dialog(context) {

    /**
     * Listener written as an anonymous class from Java: the chosen icon's sn arrives in
     * iconSelected.
     */
    abstract class IconDelegate2 : GPClickListener {
        abstract fun iconSelected(tag: Int)

        override fun onClick(value: Int) = iconSelected(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.icon_dialog)

        findViewById<TextView>(R.id.lblTitle).text = context.getString(R.string.newUnitIcon)

        // Wraps the caller's listener so that a single tap both reports the sn and dismisses the
        // dialog, in that order.
        val callback = GPClickListener { value ->
            listener.onClick(value)
            this.dismiss()
        }

        val adapter = IconAdapter(callback)

        // With 3 spans per row, a header takes all 3 and fills the row, while each icon takes 1,
        // so three icons share a row.
        val layout = GridLayoutManager(context, 3).also {
            it.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // headers (view type 2) span the full row
                    return if (adapter.getItemViewType(position) == 2) 3 else 1
                }
            }
        }
        findViewById<RecyclerView>(R.id.lstIconChanger).layoutManager = layout
        findViewById<RecyclerView>(R.id.lstIconChanger).adapter = adapter

        // Categories go to the adapter in the order of IconDictionary.categories, each as one
        // header with its cells; selected is true only where icon.sn matches selectedPic.
        IconDictionary.categories.forEach { category: IconCategory ->
            val cells = category.icons.map { icon: Icon ->
                IconCell(icon, icon.sn == selectedPic)
            }
            val name = IGHApplication.instance.getString(category.name)
            adapter.setHeaderAndData(cells, CategoryHeader(name))
        }
    }
}
