/*
 * Splits a text line on "|;|" into a WifiSsid, returning null when fewer than three fields are
 * present.
 */
package com.qualavik.ighcompact3.diy.viewmodels

data class WifiSsid(val bssid: String, val ssid: String, val strength: Int, val algs: List<String>) {
    companion object {
        fun fromBtLine(line: String): WifiSsid? {
            val ssidInfo = line.split("|;|")

            if (ssidInfo.size < 3) {
                return null
            }

            // A non-numeric strength becomes 0, so "a|;|b|;|x" yields strength 0 and no algs.
            val strength = ssidInfo[2].toIntOrNull() ?: 0
            val algs = ssidInfo.getOrNull(3)?.split(";") ?: listOf()

            return WifiSsid(bssid = ssidInfo[0], ssid = ssidInfo[1], strength = strength, algs = algs)
        }
    }
}
