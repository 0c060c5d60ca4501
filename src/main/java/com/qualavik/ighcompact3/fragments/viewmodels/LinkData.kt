/*
 * Holds one link's settings as read through Gson, where the JSON key "name" fills linkName, and
 * shows it as a UserRow. The row name is the link name, or the scenario name run through
 * hexToString, followed by an expiry note. The description gives the last use time.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import com.google.gson.annotations.SerializedName
import com.qualavik.ighcompact3.managers.hexToString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class LinkData(
    val linkId: String,
    @SerializedName("name")
    val linkName: String?,
    val createdBy: String?,
    val serverName: String,
    val activeFrom: Date,
    val activeUntil: Date,
    val daysActive: List<Boolean>,
    val startTime: Int,
    val endTime: Int,
    val scenarioName: String,
    val maximumDailyActivations: Int?,
    val lastUsed: Date?
) : UserRow {

    override val name: String
        get() = createName()

    override val hexString: String
        get() = linkId

    override val description: String
        get() = createDescription()

    private fun createName(): String {
        val sb = StringBuilder()
        // A null or empty linkName falls back to the converted scenarioName.
        sb.append(linkName?.takeIf(String::isNotEmpty) ?: scenarioName.hexToString())
        when {
            // When activeUntil is before activeFrom, the link is treated as having no end. This
            // check runs first, so such a link is never shown as expired.
            activeUntil.before(activeFrom) -> sb.append(" (never expires)")
            activeUntil.before(Date()) -> sb.append(" (expired)")
            else -> {
                sb.append(" expires ")
                sb.append(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(activeUntil))
            }
        }
        return sb.toString()
    }

    private fun createDescription(): String {
        val sb = StringBuilder()
        // If lastUsed is null, the description is an empty string.
        if (lastUsed != null) {
            sb.append("Last used: ")
            sb.append(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(lastUsed))
        }
        return sb.toString()
    }

    /**
     * Unlike name, this has no expiry note and skips a blank linkName. With linkName "Guest" and a
     * readable scenario name "Evening", it returns "Guest - Evening". If linkName equals
     * "Evening", it returns only "Evening".
     */
    fun getFullName(): String {
        val scenarioNameReadable = scenarioName.hexToString()
        val sb = StringBuilder()
        // If linkName is not null, not blank and not the same as the scenario name it's added
        if (!linkName.isNullOrBlank() && linkName != scenarioNameReadable ) {
            sb.append(linkName).append(" - ")
        }
        sb.append(scenarioNameReadable)
        return sb.toString()
    }
}
