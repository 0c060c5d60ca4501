/*
 * One list row; props identifies the unit to adapter and callbacks.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

data class SourcePickingModel (
    val props: String,
    val name: String,
    val selected: Boolean,
    val activeFrom: Boolean,
    val status: Boolean
)
