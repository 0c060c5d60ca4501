/*
 * Distinguishes creating a new item from editing an existing one.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

enum class EditMode { New, Existing }
