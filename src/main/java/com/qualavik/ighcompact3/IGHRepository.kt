/*
 * Passes each incoming message to every registered filter whose filter check accepts it, which
 * then has execute called, in registration order. With no filters registered, messages are
 * dropped.
 */
package com.qualavik.ighcompact3

object IGHRepository {

	private val filters: MutableList<UpdateBoardFilter>

	init {
		filters = ArrayList()
	}

	fun messageReceived(message: String) {
		if (filters.isEmpty()) {
			return
		}
		for (filter in filters) {
			if (filter.filter(message))
				filter.execute(message)
		}
	}

	fun registerFilter(filter: UpdateBoardFilter) {
		filters.add(filter)
	}

	/**
	 * Matches on id rather than identity and removes only the first match; other filters sharing
	 * that id stay registered.
	 */
	fun clearFilter(filter: UpdateBoardFilter) {
		val id = filter.id
		val iterator = filters.iterator()
		while (iterator.hasNext()) {
			val updateBoardFilter = iterator.next()
			if (updateBoardFilter.id == id) {
				iterator.remove()
				break
			}
		}
	}
}
