package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

/**
 * Mode a scheduler applies: auto, eco, manual, sleep, or no change.
 *
 */
enum class Mode {
    Auto, Manual, Eco, Sleep, NoChange;

    companion object {
        /**
         * Wire codes differ from declaration order: 1 is Eco and 2 is Manual; any other value
         * gives NoChange.
         */
        fun fromInt(modeInt: Int): Mode {
            return when (modeInt) {
                0 -> Auto
                1 -> Eco
                2 -> Manual
                3 -> Sleep
                else -> NoChange
            }
        }
    }
}
