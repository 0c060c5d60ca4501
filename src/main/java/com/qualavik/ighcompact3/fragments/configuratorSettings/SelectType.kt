package com.qualavik.ighcompact3.fragments.configuratorSettings

/**
 * Any type other than Normal and Seg gets the two-wheel picker.
 */
enum class SelectType {
    /**
     * Normal behaviour
     */
    Normal,

    /**
     * Timer style
     */
    Timer,

    /**
     * No picker, but simply a row of segment buttons to select a value.
     */
    Seg,
}
