/*
 * Three picker kinds: an item list, a time of day and a timer.
 */
package com.qualavik.ighcompact3.automationManager

enum class PickType {
    Items, TimeInDay, Timer
}
