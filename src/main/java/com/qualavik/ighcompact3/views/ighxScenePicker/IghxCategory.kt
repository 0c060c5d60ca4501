/*
 * Defines three category constants, Default, Scenario and Exchange, in ordinal order.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

enum class IghxCategory {
    Default,
    Scenario,
    Exchange
}
