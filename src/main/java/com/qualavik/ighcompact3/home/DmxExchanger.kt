/*
 * A switch whose primary tap, index 0, opens a DmxExchangeFragment for itself; all other table
 * actions are left to IGHSwitch.
 */
package com.qualavik.ighcompact3.home

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.dmxExchange.DmxExchangeFragment

class DmxExchanger : IGHSwitch {
    constructor() : super() {}

    constructor(line: String) : super(line) {}

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>?, fragment: BaseFragment?, vararg other: Any) {
        if (index == 0) {
            // Passes this unit into the new fragment, which is loaded under the tag "tag".
            mainActivity.loadFragment(DmxExchangeFragment(this), "tag", true)
        } else {
            // Spreads the varargs so that the parent receives the same extra arguments.
            super.tableClicked(mainActivity, index, pos, adapter, fragment, *other)
        }
    }
}
