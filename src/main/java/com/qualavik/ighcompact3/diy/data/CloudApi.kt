/*
 * Retrofit interface for a two-step sign-up: createUser posts the user's details, then verifyUser
 * confirms them.
 */
package com.qualavik.ighcompact3.diy.data

import retrofit2.http.Body
import retrofit2.http.POST

interface CloudApi {

    @POST("diy/create")
    suspend fun createUser(@Body request: CreateUserRequest): CreateUserResponse

    /**
     * Takes the requestId returned by createUser, together with an OTP.
     */
    @POST("diy/verify")
    suspend fun verifyUser(@Body verifyRequest: VerifyEmailRequest): VerifyEmailCreationResponse
}
