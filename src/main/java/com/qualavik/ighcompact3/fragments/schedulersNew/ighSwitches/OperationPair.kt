/*
 * Pairs an Operation with its time value.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

data class OperationPair(var time:Int, var operation: Operation)
