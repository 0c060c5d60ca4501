/*
 * Points in a timer's run that an Operation can be tied to: start, end or re-arm.
 */
package com.qualavik.ighcompact3.fragments.advTimers

enum class Time {
    OnStart,
    OnEnd,
    OnReArm
}
