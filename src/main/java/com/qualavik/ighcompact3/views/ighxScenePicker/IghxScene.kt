/*
 * Holds a mutable scene name and line, decoding the name for display and joining both with pipes.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

import com.qualavik.ighcompact3.managers.hexToString

data class IghxScene (
        var name: String,
        var line: String
) {

    // The name is hex-encoded, optionally behind a one-character "_" or ";" prefix
    val displayName: String
        get() = if(name.startsWith("_") || name.startsWith(";"))
            name.substring(1).hexToString()
        else
            name.hexToString()

    /**
     * Uses the raw name rather than displayName, so name "41" and line "x" give "41|x|".
     */
    override fun toString(): String {
        return "$name|$line|"
    }

    companion object {

        /**
         * Returns null only when both strings are empty; a single empty field still yields a
         * scene.
         */
        fun constructNullable(name: String, line: String) =
            if(name.isEmpty() && line.isEmpty()) null else IghxScene(name, line)

    }

}
