/*
 * Enum of four states: success, failed, processing and none.
 */
package com.qualavik.ighcompact3.views

enum class MultiStatus {
    success,
    failed,
    processing,
    none
}
