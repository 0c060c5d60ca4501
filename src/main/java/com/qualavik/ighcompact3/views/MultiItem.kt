/*
 * Contract for items that expose an identifier and display text.
 */
package com.qualavik.ighcompact3.views

interface MultiItem {
    val identifier: String
    val text: String
}
