/*
 * Holds one checkbox row: its label, checked flag, command and status.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

data class CheckedItem<T>(
    val text: String,
    var checked: Boolean,
    val command: T,
    var status: CheckedItemStatus
)
