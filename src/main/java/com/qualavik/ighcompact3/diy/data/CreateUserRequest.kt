/*
 * Request body for createUser, which Gson serializes using each property's name.
 */
package com.qualavik.ighcompact3.diy.data

data class CreateUserRequest(
    val dns: String,
    val email: String,
    val phoneNumber: String,
    val country: String,
    val address: String
)
