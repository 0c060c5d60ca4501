/*
 * Bundles the autoFriSat and inHoly flags with a set of Holiday entries.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import com.qualavik.ighcompact3.customObjects.Holiday
import java.util.HashSet

internal data class ResponseBody(
    val autoFriSat: Boolean,
    val inHoly: Boolean,
    val holidays: HashSet<Holiday>
)
