/*
 * A user list row whose description is always empty.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

data class User(override val name: String, override val hexString: String) : UserRow {
    override val description: String
        get() = ""
}
