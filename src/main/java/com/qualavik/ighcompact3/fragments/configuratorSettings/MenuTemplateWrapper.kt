/*
 * Root object holding the template list for MenuTemplateManager's JSON file.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

class MenuTemplateWrapper(
    val data: MutableList<MenuTemplate>
)
