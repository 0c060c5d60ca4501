/*
 * Kinds an Operation can be: a notification or a scenario.
 */
package com.qualavik.ighcompact3.fragments.advTimers

enum class Type {
    Notification,
    Scenario
}
