/*
 * An immutable operation row; list diffing compares all of its fields for equality.
 */
package com.qualavik.ighcompact3.views

data class MultiTransmitOperation(val name: String, val transmitProps: String,
                                  val menuNumber: Int, val value: Int, val ighcName: String,
                                  val selected: Boolean, val status: MultiStatus)
