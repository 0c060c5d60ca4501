/*
 * Pairs a file name with an integer status that can be changed later.
 */
package com.qualavik.ighcompact3.views

data class FileTransferObject(val fileName: String, var status:Int)
