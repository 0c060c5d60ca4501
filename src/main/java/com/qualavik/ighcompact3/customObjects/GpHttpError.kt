package com.qualavik.ighcompact3.customObjects

import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The error a cloud call answered with: an HTTP error whose body is a JSON object. data is that
 * object's "data" value (an Int for an integer), or null when it has none.
 */
class GpHttpError(val data: Any?) {

    companion object {
        /**
         * Returns null for anything but an HTTP error with a JSON object body, such as a network
         * failure.
         */
        fun decode(e: Exception): GpHttpError? {
            if (e !is HttpException) return null
            val body = e.response()?.errorBody()?.string() ?: return null
            return try {
                val json = JSONObject(body)
                GpHttpError(if (json.isNull("data")) null else json.get("data"))
            } catch (ex: JSONException) {
                null
            }
        }
    }
}
