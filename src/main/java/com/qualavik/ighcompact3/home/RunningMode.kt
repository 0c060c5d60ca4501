/*
 * The states of a scenario clone: Loading is set while a command is sent.
 */
package com.qualavik.ighcompact3.home

enum class RunningMode {
    Running,
    Stopped,
    Loading
}
