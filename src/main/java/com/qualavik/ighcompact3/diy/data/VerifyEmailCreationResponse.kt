/*
 * Result of verifyUser, carrying a dns and password pair.
 */
package com.qualavik.ighcompact3.diy.data

data class VerifyEmailCreationResponse(
    val dns: String,
    val password: String
)
