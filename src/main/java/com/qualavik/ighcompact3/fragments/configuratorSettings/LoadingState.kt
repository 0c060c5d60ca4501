/*
 * Names four states, Normal, Loading, Success and Failure, which carry no data.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

enum class LoadingState {
    Normal,
    Loading,
    Success,
    Failure
}
