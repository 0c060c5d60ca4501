/*
 * Defines six button constants: Left, Right, and B1 through B4.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

enum class IghxButton {
    Left,
    Right,
    B1,
    B2,
    B3,
    B4
}
