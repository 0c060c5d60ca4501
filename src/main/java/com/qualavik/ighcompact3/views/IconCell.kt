/*
 * Pairs an icon with whether it is currently selected, for one grid cell.
 */
package com.qualavik.ighcompact3.views

import com.qualavik.ighcompact3.managers.Icon
import com.saber.stickyheader.stickyData.StickyMainData

class IconCell(val icon: Icon, val selected: Boolean) : StickyMainData
