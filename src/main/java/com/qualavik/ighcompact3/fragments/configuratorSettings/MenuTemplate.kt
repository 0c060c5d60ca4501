/*
 * Pairs a template name with a mutable list of changes, each paired with an Int.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

data class MenuTemplate(
    val name: String,
    val changes: MutableList<Pair<MenuTemplateChange, Int>>
)
