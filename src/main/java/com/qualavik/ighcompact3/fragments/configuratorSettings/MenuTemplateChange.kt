/*
 * Describes one template change by its name, type, number and offset flag.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

data class MenuTemplateChange(
    val name: String,
    val type: Int,
    val number: Int,
    val isOffset: Boolean
)
