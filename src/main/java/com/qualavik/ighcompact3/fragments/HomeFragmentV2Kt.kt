/*
 * Holds a single file-private integer constant, 12000, and declares nothing else.
 */
package com.qualavik.ighcompact3.fragments

private const val MAX_KW_ROOM = 12000
