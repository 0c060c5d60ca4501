/*
 * Body for verifyUser, pairing createUser's requestId with an OTP.
 */
package com.qualavik.ighcompact3.diy.data

data class VerifyEmailRequest(
    val requestId: String,
    val otp: String
)
