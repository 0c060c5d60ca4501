/*
 * Wraps the shared TcpClient singleton in coroutine helpers that send text messages on
 * Dispatchers.IO and poll for replies. The fire-and-forget senders launch in GlobalScope and
 * return their Job. The suspend variants retry single-attempt exchanges and stop at the first
 * acceptable reply. Room-controller maps become JSON inside pipe-separated frames: B98 gets no
 * reply, and B99 carries a random index that the reply must echo back.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.helpers.GPHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import org.json.JSONObject

object TcpClientV2 {
    fun ighcConfirmMessage(message: String, prefix: String, maxTimeout: Int, waitTime: Int = 50): Job {
        return GlobalScope.launch {
            // reuse the generic read-with-reply implementation
            IGHCWriteWithReply(message, prefix, maxTimeout, waitTime)
        }
    }

    suspend fun IGHCWrite(message: String) {
        withContext(Dispatchers.IO) {
            TcpClient.getInstance().IGHCWrite(message)
        }
    }

    fun roomControllerWrite(message: Map<String, Any?>, ighcName: String): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val messJson = JSONObject(message)
            val messString = "B98|$ighcName|$messJson|"
            IGHCWrite(messString)
        }
    }

    suspend fun roomCtrlWriteWithReply(message: Map<String, Any?>, ighcName: String, waitTime: Int = 50): JSONObject? {
        return try {
            // Random.nextInt(999999) gives a value from 0 to 999998. A reply counts only if its
            // responseIndex equals this value, so replies to other requests are ignored.
            val responseIndex = Random.nextInt(999999)
            val messJson = JSONObject(message)
            val messString = "B99|$ighcName|${responseIndex}|$messJson|"

            val tries = 2
            for (i in 1..tries) {
                coroutineContext.ensureActive()

                // Each try is one exchange (maxTimeout 1), so at most two messages are sent. A
                // reply with a different index still uses up a try.
                val respStr = IGHCWriteWithReply(messString, "B99", 1, waitTime)
                if (respStr.startsWith("B99")) {
                    val now = respStr.toProps()
                    val jsonString = now.getOrNull(1)
                    val responseObj = jsonString?.let { it.toJsonObject() }
                    val respIdx = responseObj?.optInt("responseIndex", -1) ?: -1
                    if (respIdx == responseIndex) return responseObj
                }
            }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception gives null, the same result as no matching reply.
            null
        }
    }

    /**
     * Tries the blocking client once per loop, up to maxTimeout times, and treats an empty string
     * as no reply. For example, maxTimeout 3 with three empty replies returns "", and maxTimeout 0
     * returns "" without sending.
     */
    suspend fun IGHCWriteWithReply(message: String, prefix: String, maxTimeout: Int, waitTime: Int = 50): String = withContext(Dispatchers.IO) {
        var timeout = 0
        while (timeout < maxTimeout) {
            timeout++
            ensureActive()

            val resp = TcpClient.getInstance().IGHCWriteWithReply(message, prefix, 1, waitTime)
            if (resp.isNotEmpty()) return@withContext resp
        }
        return@withContext ""
    }

    suspend fun ighcWriteWithReplyContains(
        message: String,
        pairs: Iterable<Pair<String, Int>>,
        maxTimeout: Int,
        waitTime: Int = 50
    ): String? {
        // A non-positive limit returns null before anything is sent.
        if (maxTimeout <= 0) return null

        var timeout = 1
        coroutineContext.ensureActive()
        var resp = IGHCWriteWithReply(message, "", 1, waitTime)

        while (true) {
            println("timeout = $timeout resp = $resp message = $message pairs = $pairs")
            // With empty pairs, all() is true, so the first response is returned even if it is "".
            val matches = pairs.all { (key, value) -> GPHelper.getIntValueForKey(resp, key, -1) == value }
            if (matches) return resp

            // timeout counts the exchanges already made. For example, maxTimeout 2 sends twice and
            // then returns null.
            if (timeout >= maxTimeout) return null
            timeout++
            coroutineContext.ensureActive()
            resp = IGHCWriteWithReply(message, "", 1, waitTime)
        }
    }
}
