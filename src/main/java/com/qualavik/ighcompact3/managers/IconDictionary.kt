/*
 * Keeps a fixed catalogue of icons, grouped into categories, and turns a numeric icon sn plus a
 * status into a drawable resource id. On first access the object fills categories through
 * createCategories, then indexes every icon of every category by sn into a private map, so
 * getDrawable and getRoomIcon each need only one map read. snConverter is separate from the map:
 * it turns numbers below 1000 into sns through a fixed table and strips the 1000 offset from
 * larger ones, giving values of the kind getDrawable takes.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.R

/**
 * As a Kotlin object it is built once, on first access, and its tables then live for the rest of
 * the process.
 */
object IconDictionary {
    /**
     * Filled only by the init block; a lookup that misses here falls back to the default the
     * caller supplies.
     */
    private val icons = mutableMapOf<Int, Icon>()
    /**
     * Public and mutable, but icons is indexed from it once in init, so anything added to this
     * list later is never found by getDrawable.
     */
    val categories = mutableListOf<IconCategory>()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below both declarations; placed above them it would run before icons and categories exist.
     */
    init {
        createCategories()
        // Each assignment overwrites, so if two icons ever shared an sn, the one from the later
        // category, or later in the same list, would win.
        categories.forEach { category ->
            category.icons.forEach { icon -> icons[icon.sn] = icon }
        }
    }

    /**
     * Status is fixed at 0, so a room always gets the off drawable; an unknown sn gives pic11,
     * which is also the drawable listed under sn 168.
     */
    fun getRoomIcon(sn: Int) =
        getDrawable(sn, 0, R.drawable.pic11)

    /**
     * Any nonzero status, negative values included, counts as on; zero picks the off drawable. An
     * sn missing from icons returns default whatever the status, e.g. getDrawable(500, 1, d)
     * returns d, because no entry uses 500.
     */
    fun getDrawable(sn: Int, status: Int, default: Int) =
        icons[sn]?.let { icon ->
            if (status != 0)
                // An icon with no on drawable shows its off drawable even when on, so callers
                // never get null for a known sn.
                icon.drawableIdOn ?: icon.drawableIdOff
            else
                icon.drawableIdOff
        } ?: default

    /**
     * Called once from init; a second call would append every category again. Categories keep this
     * insertion order, and icons inside each list are not sorted by sn, e.g. sn 7 sits near the
     * end of the lights list.
     */
    private fun createCategories() {
        // This list holds sn 0, which snConverter returns only for the input 1000.
        categories.add(
            IconCategory(
                R.string.lights,
                listOf(
                    Icon(R.drawable.chandalier, 10),
                    Icon(R.drawable.ceiling, 9),
                    Icon(R.drawable.curtains, 14),
                    Icon(R.drawable.dining, 15),
                    Icon(R.drawable.light2, 19),
                    Icon(R.drawable.lamp, 24),
                    Icon(R.drawable.unit37, 37),
                    Icon(R.drawable.unit38, 38),
                    Icon(R.drawable.unit42, 42),
                    Icon(R.drawable.unit43, 43),
                    Icon(R.drawable.unit45, 45),
                    Icon(R.drawable.unit46, 46),
                    Icon(R.drawable.light_9, 65),
                    Icon(R.drawable.light_4, 66),
                    Icon(R.drawable.light_1, 67),
                    Icon(R.drawable.bath, 7),
                    Icon(R.drawable.kitchen_light, 122),
                    Icon(R.drawable.lamp_2, 123),
                    Icon(R.drawable.light_bulb, 125),
                    Icon(R.drawable.main_light, 126),
                    Icon(R.drawable.proj_1, 127),
                    Icon(R.drawable.projector_3, 128),
                    Icon(R.drawable.spot_2, 129),
                    Icon(R.drawable.tools_light, 130),
                    Icon(R.drawable.light_off, 0, R.drawable.light_on)
                )
            )
        )

        // sn values need not be consecutive inside a category; this one uses 11 to 31 and 68 to
        // 73, among others.
        categories.add(
            IconCategory(
                R.string.kitchen,
                listOf(
                    Icon(R.drawable.toaster, 31),
                    Icon(R.drawable.microwave, 25),
                    Icon(R.drawable.coffee, 11),
                    Icon(R.drawable.oven, 12),
                    Icon(R.drawable.dishwasher, 16),
                    Icon(R.drawable.fridge, 20),
                    Icon(R.drawable.kitchen_14, 68),
                    Icon(R.drawable.kitchen_13, 69),
                    Icon(R.drawable.kitchen_10, 70),
                    Icon(R.drawable.kitchen_11, 71),
                    Icon(R.drawable.kitchen_8, 72),
                    Icon(R.drawable.kitchen_12, 73),
                    Icon(R.drawable.cooker, 13),
                    Icon(R.drawable.kattle_1, 115),
                    Icon(R.drawable.kattle_2, 116),
                    Icon(R.drawable.kitchen_1, 117),
                    Icon(R.drawable.kitchen_2, 118),
                    Icon(R.drawable.kitchen_3, 119),
                    Icon(R.drawable.kitchen_4, 120),
                    Icon(R.drawable.kitchen_venta, 121)
                )
            )
        )

        categories.add(
            IconCategory(
                R.string.bathroomToilet,
                listOf(
                    Icon(R.drawable.mirror_3, 153),
                    Icon(R.drawable.shower_1, 154),
                    Icon(R.drawable.shower_bath, 155),
                    Icon(R.drawable.toilet_1, 156),
                    Icon(R.drawable.toilet_2, 157),
                    Icon(R.drawable.towel_heat, 158),
                    Icon(R.drawable.pic16, 163),
                    Icon(R.drawable.pic21, 164)
                )
            )
        )

        // The bedroom list includes sn 91, the target of old numbers 1, 20 and 24 in snConverter.
        categories.add(
            IconCategory(
                R.string.bedroom,
                listOf(
                    Icon(R.drawable.unit36, 36),
                    Icon(R.drawable.bed_baby, 90),
                    Icon(R.drawable.bed_big, 91),
                    Icon(R.drawable.bed_small, 92),
                    Icon(R.drawable.closet_1, 93),
                    Icon(R.drawable.closet_2, 94),
                    Icon(R.drawable.closet_3, 95),
                    Icon(R.drawable.pic8, 159),
                    Icon(R.drawable.pic9, 160)
                )
            )
        )

        categories.add(
            IconCategory(
                R.string.livingRoom,
                listOf(
                    Icon(R.drawable.tv2, 32),
                    Icon(R.drawable.couch_2, 74),
                    Icon(R.drawable.couch_3, 75),
                    Icon(R.drawable.fire_place, 76),
                    Icon(R.drawable.tv_old, 77),
                    Icon(R.drawable.window, 78),
                    Icon(R.drawable.stairs, 79),
                    Icon(R.drawable.couch_1, 96),
                    Icon(R.drawable.pic12, 161),
                    Icon(R.drawable.pic30, 170),
                    Icon(R.drawable.pic4, 177)
                )
            )
        )

        // sn 168 here maps to pic11, the same drawable used as getRoomIcon's fallback and the sn
        // that snConverter returns for unlisted numbers.
        categories.add(
            IconCategory(
                R.string.work,
                listOf(
                    Icon(R.drawable.pool_4, 59),
                    Icon(R.drawable.pipe, 29),
                    Icon(R.drawable.pipes_3, 62),
                    Icon(R.drawable.pipes_2, 63),
                    Icon(R.drawable.pipes_1, 64),
                    Icon(R.drawable.pool_2, 61),
                    Icon(R.drawable.pool_6, 57),
                    Icon(R.drawable.compressor, 84),
                    Icon(R.drawable.internet, 134),
                    Icon(R.drawable.power, 135),
                    Icon(R.drawable.tools_1, 136),
                    Icon(R.drawable.tools_2, 137),
                    Icon(R.drawable.vacuum_cleaner, 138),
                    Icon(R.drawable.pic26, 166),
                    Icon(R.drawable.pic11, 168)
                )
            )
        )

        categories.add(
            IconCategory(
                R.string.entrance,
                listOf(
                    Icon(R.drawable.frongateclosed, 21, R.drawable.frontgateopen),
                    Icon(R.drawable.warehouse, 33),
                    Icon(R.drawable.garage_closed, 97, R.drawable.garage_open),
                    Icon(R.drawable.door_1, 98, R.drawable.door_1_open),
                    Icon(R.drawable.house_1, 131),
                    Icon(R.drawable.house_2, 132),
                    Icon(R.drawable.house_3, 133),
                    Icon(R.drawable.pic13, 162),
                    Icon(R.drawable.pic22, 165),
                    Icon(R.drawable.pic36, 172)
                )
            )
        )

        categories.add(
            IconCategory(
                R.string.outdoor,
                listOf(
                    Icon(R.drawable.pavilion, 28),
                    Icon(R.drawable.unit44, 44),
                    Icon(R.drawable.pool_7, 56),
                    Icon(R.drawable.pool_5, 58),
                    Icon(R.drawable.pool_3, 60),
                    Icon(R.drawable.unit40, 40),
                    Icon(R.drawable.bench, 99),
                    Icon(R.drawable.fence, 100),
                    Icon(R.drawable.fountain_1, 101),
                    Icon(R.drawable.garden, 102),
                    Icon(R.drawable.grass, 103),
                    Icon(R.drawable.grill_1, 104),
                    Icon(R.drawable.leaf, 105),
                    Icon(R.drawable.pic6, 178),
                    Icon(R.drawable.outdoor_games, 106),
                    Icon(R.drawable.pool_1, 108),
                    Icon(R.drawable.pot, 109),
                    Icon(R.drawable.tree_1, 110),
                    Icon(R.drawable.tree_2, 111),
                    Icon(R.drawable.tree_house, 112),
                    Icon(R.drawable.water_2, 113),
                    Icon(R.drawable.pic29, 169)
                )
            )
        )

        // The camera drawable appears here under sn 5 and again under sn 141 in the last category;
        // the map is keyed by sn, so both numbers resolve to it.
        categories.add(
            IconCategory(
                R.string.appliances,
                listOf(
                    Icon(R.drawable.coldoff, 1),
                    Icon(R.drawable.acgroup, 179),
                    Icon(R.drawable.multimediaoff, 2),
                    Icon(R.drawable.heating, 22),
                    Icon(R.drawable.icy, 23),
                    Icon(R.drawable.subwoofer, 30),
                    Icon(R.drawable.appliances, 34),
                    Icon(R.drawable.water, 35),
                    Icon(R.drawable.unit39, 39),
                    Icon(R.drawable.unit41, 41),
                    Icon(R.drawable.unit47, 47),
                    Icon(R.drawable.room_1, 55),
                    Icon(R.drawable.ac2, 80),
                    Icon(R.drawable.ac3, 81),
                    Icon(R.drawable.boiler_1, 82),
                    Icon(R.drawable.cigaratte, 83),
                    Icon(R.drawable.floor_heat, 85),
                    Icon(R.drawable.heater, 86),
                    Icon(R.drawable.scenario_1, 87),
                    Icon(R.drawable.touch, 88),
                    Icon(R.drawable.wall_socket, 89),
                    Icon(R.drawable.camera, 5),
                    Icon(R.drawable.pic27, 167),
                    Icon(R.drawable.pic34, 171)
                )
            )
        )

        // Being the last list added, this category would win in the icons map over any earlier
        // duplicate sn.
        categories.add(
            IconCategory(
                R.string.other,
                listOf(
                    Icon(R.drawable.ted, 54),
                    Icon(R.drawable.pet_1, 107),
                    Icon(R.drawable.bottle, 8),
                    Icon(R.drawable.door, 17),
                    Icon(R.drawable.doorhandle, 18),
                    Icon(R.drawable.mirror2, 26),
                    Icon(R.drawable.movie, 27),
                    Icon(R.drawable.baby, 139),
                    Icon(R.drawable.bugs, 140),
                    Icon(R.drawable.camera, 141),
                    Icon(R.drawable.day, 142),
                    Icon(R.drawable.night, 143),
                    Icon(R.drawable.disco, 144),
                    Icon(R.drawable.game_2, 145),
                    Icon(R.drawable.games_1, 146),
                    Icon(R.drawable.gym_1, 147),
                    Icon(R.drawable.pic44, 176),
                    Icon(R.drawable.gym_2, 148),
                    Icon(R.drawable.gym_3, 149),
                    Icon(R.drawable.gym_4, 150),
                    Icon(R.drawable.pic40, 173),
                    Icon(R.drawable.pic41, 174),
                    Icon(R.drawable.pic43, 175),
                    Icon(R.drawable.maid, 151),
                    Icon(R.drawable.parking, 152),
                    Icon(R.drawable.sceneoff, 3, R.drawable.sceneon),
                    Icon(R.drawable.sensor, 4),
                    Icon(R.drawable.remoteoff, 48),
                    Icon(R.drawable.musicnote, 49),
                    Icon(R.drawable.ighbutton, 50),
                    Icon(R.drawable.keypad, 51),
                    Icon(R.drawable.wifi, 6)
                )
            )
        )
    }

    // Maps an old icon number to an icon sn; numbers from 1000 on carry the sn offset by 1000.
    fun snConverter(sn: Int): Int {
        // The boundary is inclusive: 1000 gives 0 and 1163 gives 163. The result is not checked
        // against icons, so 1999 gives 999, which misses and falls through to the caller's default
        // in getDrawable.
        if (sn >= 1000) {
            return sn - 1000
        } else {
            // Every number below 1000 lands here, including 0 and negatives, and each of them
            // leaves with some sn.
            return when (sn) {
                // Several old numbers can share one target; 1, 20 and 24 all become 91.
                1, 20, 24 -> 91
                2 -> 96
                3 -> 155
                4 -> 177
                5 -> 100
                6 -> 178
                7 -> 119
                8 -> 159
                // Here too two old numbers, 9 and 17, both become 160.
                9, 17-> 160
                12 -> 161
                13 -> 162
                14 -> 34
                15 -> 154
                16 -> 163
                18 -> 77
                19 -> 139
                // 21 and 25 both become 164, an sn registered in the bathroom list.
                21, 25 -> 164
                22 -> 165
                23 -> 98
                26 -> 166
                27 -> 167
                29 -> 169
                30 -> 170
                31 -> 79
                32 -> 108
                33 -> 156
                34 -> 171
                // 35 becomes 36 and 38 becomes 39, so these results lie in the same range as the
                // inputs, unlike most entries in this table.
                35 -> 36
                36 -> 172
                37 -> 150
                38 -> 39
                39 -> 149
                40 -> 173
                41 -> 174
                42 -> 111
                43 -> 175
                44 -> 176
                // Any number below 1000 not listed, such as 0, 10 or 28, becomes 168, whose
                // drawable is pic11.
                45 -> 147
                else -> 168


            }
        }
    }

}
