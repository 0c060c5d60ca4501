/*
 * Callback that receives a chosen KeypadS and whether editing continues.
 */
package com.qualavik.ighcompact3.views

import com.qualavik.ighcompact3.home.KeypadS

interface KeypadSInputListener {
    fun clicked(keypadS: KeypadS, continueEditing: Boolean)
}
