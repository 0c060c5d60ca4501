/*
 * The shared shape of user list rows; implementers must declare their own equality.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

interface UserRow {
    val name: String
    val description: String
    val hexString: String
    override fun equals(other: Any?): Boolean
}
