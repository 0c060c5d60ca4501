/*
 * Singleton holding a Gson-backed Retrofit implementation of CloudApi, built when the object is
 * first accessed.
 */
package com.qualavik.ighcompact3.diy.data

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DiyRepository {
    val cloudApi = Retrofit.Builder()
        .baseUrl("https://api.example")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CloudApi::class.java)
}
