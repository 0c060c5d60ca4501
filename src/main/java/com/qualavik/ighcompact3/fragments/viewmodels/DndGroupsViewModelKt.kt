/*
 * Holds the Gson type token used to decode the B103 reply as a list of DndGroupResponse.
 */
@file:JvmName("DndGroupsViewModelKt")

package com.qualavik.ighcompact3.fragments.viewmodels

import com.google.gson.reflect.TypeToken

internal val listType = object : TypeToken<List<DndGroupResponse>>() {}.type
