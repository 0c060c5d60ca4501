/*
 * Pairs an operation's kind and its Time with a free-form info string.
 */
package com.qualavik.ighcompact3.fragments.advTimers

data class Operation(val type: Type, val time: Time, val info: String)
