/*
 * Carries four strings across an Android Parcel. writeToParcel and the Parcel constructor read and
 * write fields by position, so both must keep the same order: username, dns, password, ip. A null
 * read from the parcel becomes an empty string. CREATOR is the companion the platform uses to
 * rebuild instances.
 */
package com.qualavik.ighcompact3.diy

import android.os.Parcel
import android.os.Parcelable

data class FlowActivityResponse(
    var username: String,
    var dns: String,
    var password: String,
    var ip: String
) : Parcelable {

    /**
     * Starts every field as an empty string.
     */
    constructor() : this("", "", "", "")

    // -- Parcelable --

    constructor(parcel: Parcel) : this(
        username = parcel.readString() ?: "",
        dns = parcel.readString() ?: "",
        password = parcel.readString() ?: "",
        ip = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(dns)
        parcel.writeString(password)
        parcel.writeString(ip)
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlowActivityResponse> {
        override fun createFromParcel(parcel: Parcel): FlowActivityResponse {
            return FlowActivityResponse(parcel)
        }

        override fun newArray(size: Int): Array<FlowActivityResponse?> {
            return arrayOfNulls(size)
        }
    }
}
