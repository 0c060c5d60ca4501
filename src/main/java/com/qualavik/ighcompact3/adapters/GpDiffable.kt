/*
 * Items that expose an idField for identity and explicitly declare equals.
 */
package com.qualavik.ighcompact3.adapters

interface GpDiffable {
    val idField: Any
    override fun equals(other: Any?): Boolean
}
