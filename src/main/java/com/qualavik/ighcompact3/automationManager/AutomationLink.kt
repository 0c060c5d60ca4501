/*
 * Holds a chain link's start and end times, colour and operation.
 */
package com.qualavik.ighcompact3.automationManager

data class AutomationLink(
    var startTime : Int = 0,
    var endTime : Int = 0,
    var color : Int = 0,
    var operation : Int = 0
)
