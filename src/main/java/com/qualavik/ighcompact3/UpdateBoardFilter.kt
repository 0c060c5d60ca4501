/*
 * Callback for IGHRepository: filter decides whether a message applies, and execute handles it.
 */
package com.qualavik.ighcompact3

interface UpdateBoardFilter {
	val id: String
	fun filter(message: String): Boolean
	fun execute(message: String)
}
