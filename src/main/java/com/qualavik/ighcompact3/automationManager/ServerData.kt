/*
 * Groups maps and sets keyed by string. The empty constructor starts every collection empty, and
 * only failedUnits cannot be reassigned.
 */
package com.qualavik.ighcompact3.automationManager

import java.util.HashMap
import java.util.HashSet

class ServerData(
        var data: HashMap<String, HashMap<Int, Int>>,
        var sunsetUnits: HashSet<String>,
        var removeSunsets: HashSet<String>,
        var links: HashMap<String, AutomationLink>,
        val failedUnits: HashSet<String>
) {
    constructor() : this(HashMap(), HashSet(), HashSet(), HashMap(), HashSet())
}
