/*
 * Result of createUser; its requestId is later passed in VerifyEmailRequest.
 */
package com.qualavik.ighcompact3.diy.data

data class CreateUserResponse(
    val requestId: String
)
