/*
 * Holds one version list row; props serves as its diff identity.
 */
package com.qualavik.ighcompact3.adapters

data class VersionRow(
    val props: String,
    val name: String,
    val icon: Int,
    val version: Int?
) : GpDiffable {
    override val idField: String
        get() = props
}
