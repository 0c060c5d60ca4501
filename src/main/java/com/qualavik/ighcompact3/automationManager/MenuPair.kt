/*
 * Pairs a display text with its int value.
 */
package com.qualavik.ighcompact3.automationManager

class MenuPair(val text: String, val value: Int)
