/*
 * Lists row states; the adapter shows the loader only for Loading.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

enum class CheckedItemStatus {
    None, Failed, Success, Loading
}
