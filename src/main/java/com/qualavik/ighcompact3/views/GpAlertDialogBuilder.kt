/*
 * Wraps an AlertDialog.Builder with chainable setters and records which of the three buttons were
 * set, so that show() restyles only those. Each setter returns the same instance through apply.
 * The button setters turn a Kotlin no-argument lambda into the builder's click listener. show()
 * builds a dialog and, once it is displayed, turns off all-caps on the buttons that were set and
 * applies the optional positive text color.
 */
package com.qualavik.ighcompact3.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import androidx.appcompat.app.AlertDialog

class GpAlertDialogBuilder(context: Context) {

    /**
     * Public, so callers can set builder options that this class has no setter for, as long as
     * they do it before show().
     */
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    /**
     * Either overload of the matching button setter sets this to true, and nothing resets it;
     * show() reads these flags to pick which buttons to restyle.
     */
    private var hasPositive: Boolean = false
    private var hasNeutral: Boolean = false
    private var hasNegative: Boolean = false

    fun setTitle(res: Int): GpAlertDialogBuilder = apply { builder.setTitle(res) }
    fun setTitle(text: CharSequence): GpAlertDialogBuilder = apply { builder.setTitle(text) }
    fun setMessage(res: Int): GpAlertDialogBuilder = apply { builder.setMessage(res) }
    fun setMessage(text: CharSequence): GpAlertDialogBuilder = apply { builder.setMessage(text) }

    /**
     * A null listener passes null to the builder, so the button only closes the dialog; otherwise
     * the DialogInterface and button index are dropped and listener() is called with no arguments.
     */
    fun setPositiveButton(text: String, listener: (() -> Unit)?): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setPositiveButton(text, null)
        } else {
            builder.setPositiveButton(text) { _, _ -> listener() }
        }
        hasPositive = true
    }
    fun setNeutralButton(text: String, listener: (() -> Unit)?): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setNeutralButton(text, null)
        } else {
            builder.setNeutralButton(text) { _, _ -> listener() }
        }
        hasNeutral = true
    }
    fun setNegativeButton(text: String, listener: (() -> Unit)?): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setNegativeButton(text, null)
        } else {
            builder.setNegativeButton(text) { _, _ -> listener() }
        }
        hasNegative = true
    }

    /**
     * Works like the String overload but takes a string resource; here the listener defaults to
     * null, as for the neutral resource overload but not the negative one.
     */
    fun setPositiveButton(res: Int, listener: (() -> Unit)? = null): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setPositiveButton(res, null)
        } else {
            builder.setPositiveButton(res) { _, _ -> listener() }
        }
        hasPositive = true
    }
    fun setNeutralButton(res: Int, listener: (() -> Unit)? = null): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setNeutralButton(res, null)
        } else {
            builder.setNeutralButton(res) { _, _ -> listener() }
        }
        hasNeutral = true
    }
    fun setNegativeButton(res: Int, listener: (() -> Unit)?): GpAlertDialogBuilder = apply {
        if (listener == null) {
            builder.setNegativeButton(res, null)
        } else {
            builder.setNegativeButton(res) { _, _ -> listener() }
        }
        hasNegative = true
    }

    private var positiveColor: Int? = null
    /**
     * Called with no argument, this picks red; if it is never called, positiveColor stays null and
     * show() leaves the theme's color.
     */
    fun setPositiveColor(color: Int = Color.RED): GpAlertDialogBuilder = apply { this.positiveColor = color }

    /**
     * Each call creates a new dialog from the same builder, so everything set before the first
     * call is still in place on later calls.
     */
    fun show() {
        val dialog = builder.create()
        // Buttons only exist once the dialog is shown, so style them here
        dialog.setOnShowListener {
            if (hasPositive) {
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                button.isAllCaps = false
                positiveColor?.let { button.setTextColor(it) }
            }
            if (hasNegative) {
                val button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                button.isAllCaps = false
            }
            if (hasNeutral) {
                val button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                button.isAllCaps = false
            }
        }
        dialog.show()
    }

}
