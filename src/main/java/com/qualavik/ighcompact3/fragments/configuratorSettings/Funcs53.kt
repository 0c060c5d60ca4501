/*
 * Rebuilds a value as child.second times 100 plus a low part recomputed from the last two digits
 * of sourceVal, so the hundreds of sourceVal are replaced rather than kept.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs53 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val inputAipID = sourceVal % 100
        val inputAipComponent = if (inputAipID >= 7) 2 else (sourceVal + 1) % 2
        val inputAipComponentValue = when (inputAipID) {
            3 -> 1
            4 -> 1
            5 -> 2
            6 -> 2
            8 -> 1
            9 -> 2
            else -> 0
        }

        // IDs 7 and up take this branch, so ID 8 gives 1+7=8; sourceVal 105 instead gives ID 5,
        // component 0, value 2, low part 0+5=5, and child (x,1) yields 105.
        return if (inputAipComponent == 2) {
            val inputComponent = inputAipComponentValue + 7
            child.second * 100 + inputComponent
        } else {
            val inputComponent = inputAipComponent + (inputAipComponentValue * 2 + 1)
            child.second * 100 + inputComponent
        }
    }
}
