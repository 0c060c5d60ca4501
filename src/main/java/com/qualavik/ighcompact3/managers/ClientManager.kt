/*
 * Keeps the app's client settings in memory and persists them between sessions as one JSON file in
 * private app storage. The single ClientManagerSettings is loaded once, when the object is first
 * used. Most mutators only set the unsaved flag, and the bulk operations write at once.
 * saveFile(false) persists pending changes. Generic preferences live in settings.data under
 * lowercased keys through the put and get helpers. The DNS list is kept most-recently-connected
 * first, and getJsonString and importSettings move username, password, mac and DNS names in and
 * out as a JSON string.
 */
package com.qualavik.ighcompact3.managers

import android.content.Context
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.customObjects.DNS
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.SavedRoomProps
import com.qualavik.ighcompact3.home.SavedUnitData
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

//Class to keep track of various variables/preferences/data between sessions
object ClientManager {
    /**
     * Written by saveFile and read back by openFile when the object is initialised.
     */
    private const val FILENAME: String                = "CLIENT_SETTINGS.json"
    /**
     * Set by changes that are not written straight away; saveFile clears it only after a
     * successful write.
     */
    var unsaved:               Boolean                = false
    /**
     * Never null: openFile falls back to empty settings when the file is missing or cannot be
     * read.
     */
    private var settings:          ClientManagerSettings = openFile()
    var prefChanged:           Boolean                = true

    val advanced: Boolean
        get() {
            return getItem("advancedMode", false)
        }

    val configurator: Boolean
        get() {
            // Requires both the advancedMode and tech flags to be set.
            return getItem("advancedMode", false) && getItem("tech", false)
        }

    val alternateLayout: Boolean
        get() {
            // Treated as true until a value is stored.
            return getItem("layout", true)
        }

    /**
     * Creates and stores an empty entry on first request so callers can change the returned object
     * in place; this does not set unsaved.
     */
    fun getRoomProps(props: String): SavedRoomProps {
        var pr: SavedRoomProps? = settings.savedRoomProps.get(props)
        if (pr == null) {
            pr = SavedRoomProps()
            settings.savedRoomProps.put(props, pr)
        }
        return pr
    }

    /**
     * Replaces all settings from a JSON string and writes the file at once; when parsing yields
     * null, nothing changes.
     */
    fun fromJson(json: String) {
        val cms: ClientManagerSettings? = GPHelper.fromJson(json, ClientManagerSettings::class.java)
        if (cms != null) {
            settings.copyFrom(cms)
            saveFile(true)
        }
    }


    /**
     * Case-insensitive match on name; the first hit wins.
     */
    fun getDns(dns: String): DNS? {
        settings.dnsList.forEach() {
            if (it.name.equals(dns, true)) return it
        }
        return null
    }



    fun getIpForDns(dns: String, ssid: String, forcedRemeber: Int): String {
        if (dns.contains(".")) return dns

        settings.dnsList.forEach() {
            if (it.name.equals(dns, true)) {
                val local = it.localIp
                // An entry without a dotted local IP is never used locally, whatever the mode.
                if (local.contains(".") == false) return dns

                if (forcedRemeber == 0) {
                    if (it.ssids.remove(ssid)) unsaved = true
                    return dns
                }
                else if (forcedRemeber == 1) {
                    if (it.ssids.contains(ssid) == false) {
                        it.ssids.add(ssid)
                        unsaved = true
                    }
                    return it.localIp
                }
                else {
                    it.ssids.forEach() { s ->
                        if (s.equals(ssid))
                            return it.localIp
                    }
                    return dns
                }
            }
        }
        return dns
    }

    /**
     * Unlike getDns, the match is case-sensitive; only the first match is removed, and the file is
     * written at once.
     */
    fun deleteDns(dns: String) {
        val idx: Int = settings.dnsList.indexOfFirst() {
            it.name == dns
        }

        if (idx >= 0) {
            settings.dnsList.removeAt(idx)
            saveFile(true)
        }
    }

    /**
     * Returns the live list, so changes by the caller change the stored settings.
     */
    fun getDnsList(): ArrayList<DNS> {
        return settings.dnsList
    }

    /**
     * Moves the entry to the front, or adds a new one there. Example: [a,b,c] with "C" gives
     * [c,a,b]. The front check is case-sensitive while the search is not.
     */
    fun connectedWithDns(dns: String) {
        if (settings.dnsList.firstOrNull()?.name == dns) return

        var idx: Int = settings.dnsList.indexOfFirst {
            it.name.equals(dns, true)
        }
        if (idx != -1) {
            val dns: DNS = settings.dnsList[idx]
            settings.dnsList.removeAt(idx)
            settings.dnsList.add(0, dns)
        }
        else {
            settings.dnsList.add(0, DNS(dns))
        }
        unsaved = true
    }

    /**
     * Ratings decay once per distinct day value, so a repeated call with the same day does
     * nothing.
     */
    fun reduceRatings(day: Int) {
        if (settings.lastDay != day) {
            settings.savedProps.entries.forEach() {
                it.value.reduceRating()
            }
            settings.lastDay = day
            saveFile(true)
        }
    }

    fun getSpecificUnitData(unitProps: String): SavedUnitData? {
        return settings.savedProps.get(unitProps)
    }

    fun getSavedUnitData(unitProps: String): SavedUnitData {
        return getSavedUnitData(unitProps, true)
    }

    /**
     * A new entry always marks unsaved; an existing one does so only with forceSave, since the
     * caller may change it.
     */
    fun getSavedUnitData(unitProps: String, forceSave: Boolean): SavedUnitData {
        val unitDat = settings.savedProps.get(unitProps)
        if (unitDat == null) {
            val sdp = SavedUnitData()
            settings.savedProps.put(unitProps, sdp)
            unsaved = true
            return sdp
        }
        else {
            if (forceSave) unsaved = true
            return unitDat
        }
    }

   fun setPassword(password: String) {
       settings.data.put("password", password)
   }

    /**
     * Generated on first use as the first 20 of a UUID string's 36 characters, and persisted on
     * the next save.
     */
    fun getPassword(): String {
        val password: Any? = settings.data.get("password")
        if (password == null) {
            var pass:String = UUID.randomUUID().toString()
            if (pass.length > 20) pass = pass.substring(0 ,20)
            settings.data.put("password", pass)
            unsaved = true
            return pass
        }
        else {
            return password as String
        }
    }

    /**
     * The slice 0..20 is inclusive, so a list longer than 20 exports 21 names.
     */
    fun getJsonString(base64: Boolean = true) : String? {
        val dns = getDnsList()
        val dnsString: List<Map<String,String>> =
            (if (dns.size > 20) dns.slice(0..20) else dns).map { mapOf("name" to it.name) }

        var str = GPHelper.toJson(mapOf<String,Any>(
            "username" to getItem("username", ""),
            "password" to getPassword(),
            "mac" to getItem("mac", ""),
            "dnsList" to dnsString
        ))

        if (base64)
            str = str.toBase64()
        return str
    }


    /**
     * A null or short serialisation (10 characters or fewer) leaves the file and the unsaved flag
     * untouched.
     */
    fun saveFile(forceSave: Boolean) {
        if (forceSave || unsaved) {
            val json = GPHelper.toJson(settings)
            if (json != null && json.length > 10) {
                val fos = IGHApplication.instance.openFileOutput(FILENAME, Context.MODE_PRIVATE)
                OutputStreamWriter(fos).use {
                    it.write(json)
                }
                unsaved = false
            }
        }
    }

    /**
     * Empty fields keep their current values, and the DNS list is replaced only when at least one
     * named entry is found. Any exception returns false, but values set before it stay in memory.
     */
    fun importSettings(settingString: String): Boolean {
        try {
            val objson = JSONObject(settingString)

            val username: String = objson.optString("username")
            if (username.length > 0) putString("username", username)

            val password: String = objson.optString("password")
            if (password.length > 0) putString("password", password)

            val mac: String = objson.optString("mac")
            if (mac.length > 0) putString("mac", mac)

            val dnsArr: JSONArray? = objson.optJSONArray("dnsList")
            if (dnsArr != null && dnsArr.length() > 0) {
                // Entries with empty names are dropped; a non-object element throws and ends the
                // import with false.
                val dnsList: List<DNS> = (0..(dnsArr.length() -1)).map {
                    val dobj: JSONObject? = dnsArr.getJSONObject(it)
                    if (dobj != null) {
                        val name: String = dobj.optString("name")
                        if (name.length > 0) DNS(name) else null
                    }
                    else {
                        null
                    }
                }.filterNotNull()

                if (dnsList.isNotEmpty()) {
                        settings.dnsList = ArrayList<DNS>(dnsList)
                }
            }
            saveFile(true)
        } catch(e:Exception) {
            return false
        }
        return true
    }


    private fun openFile(): ClientManagerSettings {
        try {
            val fis = IGHApplication.instance.openFileInput(FILENAME)
            val logs  = fis.bufferedReader().use { it.readText() }
            return GPHelper.fromJson(logs, ClientManagerSettings::class.java) ?: ClientManagerSettings()
        }
        catch (e: Exception) {
            return ClientManagerSettings()
        }
    }

    /**
     * Keys are lowercased with Locale.ENGLISH so lookups ignore case on any device locale. A value
     * of another type counts as different and is overwritten.
     */
    fun putString(key:String, string: String) {
        val mrk = settings.data.get(key.lowercase(Locale.ENGLISH))
        if ((mrk as? String) != string) {
            settings.data.put(key.lowercase(Locale.ENGLISH), string)
            unsaved = true
        }
    }

    fun putBoolean(key:String, bool: Boolean)  {
        val mrk = settings.data.get(key.lowercase(Locale.ENGLISH))
        if ((mrk as? Boolean) !=  bool) {
            settings.data.put(key.lowercase(Locale.ENGLISH), bool)
            unsaved = true
        }
    }

    fun putInt(key:String, integer: Int)  {
        val mrk = settings.data.get(key.lowercase(Locale.ENGLISH))
        if ((mrk as? Int) !=  integer) {
            settings.data.put(key.lowercase(Locale.ENGLISH), integer)
            unsaved = true
        }
    }

    /**
     * Always marks unsaved, without comparing with the stored value.
     */
    fun putObject(key:String, obj: Any) {
        settings.data.put(key.lowercase(Locale.ENGLISH), obj)
        unsaved = true
    }

    /**
     * The cast is unchecked, so a stored value of the wrong type fails where the caller uses it,
     * not here.
     */
    fun <T> getItem(key: String, default: T): T {
        val item = settings.data.get(key.lowercase(Locale.ENGLISH))
        if (item != null)
            return item as T
        else
            return default
    }

    /**
     * Goes through Number so a stored value of any numeric type, such as a Double, truncates to
     * Int.
     */
    fun getInt(key: String, default: Int): Int {
        val int = getItem(key, default)  as Number
        return int.toInt()
    }

    val username : String?
        get() {
            return getItem<String?>("username", null)
        }

    /**
     * Null when no mac is stored; otherwise "NC|" followed by the hex username, hex password and
     * mac, each ending with "|".
     */
    fun getLoginString(): String? {
        val username = username
        val password = getPassword()
        val mac: String?= getItem("mac", null)

        if (mac == null) return null
        return "NC|${GPHelper.stringToHex(username)}|${GPHelper.stringToHex(password)}|${mac}|"

    }

    fun flipWattsPrice() {
        // Because the default is true, the first flip stores false.
        putBoolean("showPrice", !getItem("showPrice", true))
    }
}
