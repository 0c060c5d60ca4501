package com.qualavik.ighcompact3.views

import com.saber.stickyheader.stickyData.HeaderData

/**
 * Header row of the icon grid: one icon category, shown by its display name.
 */
class CategoryHeader(val categoryName: String) : HeaderData
