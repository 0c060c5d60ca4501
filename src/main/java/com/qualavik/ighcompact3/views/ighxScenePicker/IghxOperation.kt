package com.qualavik.ighcompact3.views.ighxScenePicker

import com.qualavik.ighcompact3.managers.hexToString

data class IghxOperation (
    val icon: Int,
    val name: String,
    val operation: String
) {
    // The name is hex-encoded, optionally behind a one-character "_" or ";" prefix
    val displayName: String
        get() = if(name.startsWith("_") || name.startsWith(";"))
            /**
             * Only the first character is dropped, so a doubled prefix leaves one prefix character
             * in the hex input.
             */
            name.substring(1).hexToString()
        else
            name.hexToString()

}
