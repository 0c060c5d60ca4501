/*
 * Holds one menu entry: its bounds, step and optional segment labels, plus an editable current
 * value and a changed flag. sn defaults to menuNumber and defaultValue defaults to minValue.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import com.qualavik.ighcompact3.helpers.GPHelper

data class Menu (
    val menuNumber: Int,
    val name: String,
    val funcs: Funcs,
    val sn: Int = menuNumber,
    val minValue: Int = 0,
    val maxValue: Int = 254,
    val jumps: Int = 1,
    val segs: List<String>? = null,
    var currentValue: Int? = null,
    var changed: Boolean = false,
    val selectType: SelectType = SelectType.Normal,
    val defaultValue: Int = minValue,
    val pickerTitle: String = ""
) {
    /**
     * When withValue is false it returns the name plus ": ", and otherwise it returns the toString
     * form.
     */
    fun gpToString(withValue: Boolean): String {
        return if (!withValue) "$name: " else this.toString()
    }

    /**
     * A null currentValue shows only the name; otherwise GPHelper.threeLetters text is appended in
     * parentheses.
     */
    override fun toString(): String {
        return if (currentValue == null) name else "$name (${GPHelper.threeLetters(currentValue!!)})"
    }
}
