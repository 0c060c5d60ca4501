/*
 * Gathers the channels of the DMX units listed in sns into named buckets, so that one value can be
 * sent to many addresses at once. The line-parsing constructor fills sns and rgb, and
 * updateChildren then rebuilds groupChannels from them. It sorts channels by colour type when rgb
 * is set and by channel position otherwise. getChannels derives one representative channel per
 * bucket and caches it, while getCommand and getCommands send a single value to every address in a
 * bucket.
 */
package com.qualavik.ighcompact3.home.dmx

import android.graphics.Color
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.HomeManager

class DMXGroup() : DMXUnit() {

    val sns  = mutableListOf<Int>()
    var rgb : Boolean = false

    /**
     * Cache for getChannels, cleared by updateChildren; because it is rebuilt whenever it is
     * empty, a group with no buckets recomputes it on every call.
     */
    private var groupChannelList : ArrayList<DMXChannel>? = null

    /**
     * Insertion order decides the order of the representative channels in getChannels.
     */
    val groupChannels = LinkedHashMap<String, MutableList<DMXChannel>>()


    /**
     * Example: bucket "Red" holding addresses 10 and 20 with value 255 gives "AG|10,255;20,255||";
     * an unknown key gives an empty string.
     */
    fun getCommand(channel: String, value: Int): String {
        val lightValue = value
        println(groupChannels[channel]?.map { it.name })
        return groupChannels[channel]?.let {
            "AG|${it.joinToString(";") { "${it.address},${lightValue}" }}||"
        } ?: ""
    }


    override fun isRgb(): Boolean {
        return rgb
    }

    fun getAddressesForType(type: String): List<Int> {
        return groupChannels[type]?.map { it.address } ?: listOf()
    }

    override fun getChannels(): ArrayList<DMXChannel> {
            if (groupChannelList.isNullOrEmpty()){
                groupChannelList =ArrayList(groupChannels.mapNotNull { (key, channels) ->
                    val channel = channels.firstOrNull() ?: return@mapNotNull null
                    // The representative takes the bucket key as its name and copies address, min,
                    // max and type from the bucket's first member.
                    DMXChannel(key, channel.address, channel.min, channel.max, 0, channel.type, )
                })
            }
            return groupChannelList!!
        }

    /**
     * Only the first bucket whose first channel has the requested type is used, so in position
     * mode later buckets of the same type are not addressed.
     */
    override fun getCommands(type: Int, value: Int): Map<Int, Int> {
        return groupChannels.entries.firstOrNull { entry ->
            entry.value.firstOrNull()?.type == type
        }?.value?.map { channel ->
            channel.address to value
        }?.toMap() ?: emptyMap()
    }


    fun updateChildren() {
        groupChannels.clear()
        groupChannelList = null
        println("rgb $rgb")
        if (rgb) {
            // Channel types: 0 red, 1 green, 2 blue, 4 white
            sns.forEach { id ->
                HomeManager.findDmxUnit(id)?.apply {
                    channels?.apply {

                        // Channels of any type other than 0, 1, 2 or 4 are not placed in a bucket.
                        filter { it.type == 0 }
                            .forEach { groupChannels.getOrPut("Red") { mutableListOf() }.add(it) }
                        filter { it.type == 1 }
                            .forEach {
                                groupChannels.getOrPut("Green") { mutableListOf() }.add(it) }

                        filter { it.type == 2 }
                            .forEach { groupChannels.getOrPut("Blue") { mutableListOf() }.add(it) }
                        filter { it.type == 4 }
                            .forEach { groupChannels.getOrPut("White") { mutableListOf() }.add(it) }
                    }
                }
            }
        } else {
            // Initial group by index and channel
            sns.forEach { id ->
                HomeManager.findDmxUnit(id)?.channels?.forEachIndexed { index, channel ->
                    groupChannels.getOrPut("${index + 1}") { mutableListOf() }.add(channel)
                }
            }

            // Process and rename group keys for non-RGB channels
            groupChannels.keys.toList().forEach { key ->
                val channelName = groupChannels[key]!!.map { it.name }.groupingBy { it }.eachCount().toList().sortedBy { it.second }.reversed().joinToString("/") { it.first }
                // Names are ordered by how often they occur, most frequent first; for example, key
                // "1" holding Dim, Dim and Red becomes "1 - Dim/Red".
                val newKey = "$key - $channelName"
                // The loop walks a copy of the keys, so adding and removing entries here is safe;
                // each renamed key goes to the end, which keeps the original order.
                groupChannels[newKey] = groupChannels[key]!!
                groupChannels.remove(key)
            }
        }
    }

    /**
     * Fields are read by position; name is hex-decoded, and member ids that do not parse as
     * integers are skipped.
     */
    constructor(line : String) : this() {
        name = GPHelper.hexToString(GPHelper.getProps(line, 2))
        h1h2=GPHelper.convertToInt(GPHelper.getProps(line, 3),0)
        level=GPHelper.convertToInt(GPHelper.getProps(line, 4), 0)
        room=GPHelper.convertToInt(GPHelper.getProps(line, 5), 0)
        id=GPHelper.convertToInt(GPHelper.getProps(line, 6), 0)
        type = 7
        freq = 0
        group = 0
        sns.addAll(GPHelper.getProps(line, 10).split(",").mapNotNull { it.toIntOrNull() })
        rgb = GPHelper.getProps(line, 11).equals("true", ignoreCase = true)

        baseAddress = -1
        if (line.contains("sIcon")) {
            val iconSection = line.substring(line.indexOf("sIcon"))
            // The icon number is the text between "sIcon" and the next "e" after it.
            val iconRes = iconSection.substring(5, iconSection.indexOf("e"))
            iconName = GPHelper.convertToInt(iconRes, 0)
        }

    }

    override fun getTintColor(): Int {
        return Color.BLACK
    }
}
