/*
 * Defines four fixed constants, in declaration order Misc, Timers, SpecUnit, Tech.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

enum class Category {
    Misc,
    Timers,
    SpecUnit,
    Tech
}
