/*
 * Lists four progress states: none, loading, failed and success.
 */
package com.qualavik.ighcompact3.views

enum class SuccessState {
    None,
    Loading,
    Failed,
    Success
}
