/*
 * CloudApi that makes no network calls: each method prints its request to stdout, suspends for the
 * constructor's delay in milliseconds, then returns canned data.
 */
package com.qualavik.ighcompact3.diy.data

import java.util.UUID
import kotlinx.coroutines.delay

class FakeCloudApi(private val delay: Long) : CloudApi {
    private suspend fun delayIt() = delay(delay)

    override suspend fun createUser(request: CreateUserRequest): CreateUserResponse {
        println("Create user $request")
        delayIt()
        // A random UUID gives each createUser call a distinct requestId.
        return CreateUserResponse(UUID.randomUUID().toString())
    }

    override suspend fun verifyUser(verifyRequest: VerifyEmailRequest): VerifyEmailCreationResponse {
        println("verify user $verifyRequest")
        delayIt()
        // Returns the same fixed pair whatever requestId or OTP is sent.
        return VerifyEmailCreationResponse(dns = "demo#1337", password = "1234")
    }
}
