/*
 * Parcelable record holding type, name, number, value and offset, which are written and read back
 * in one fixed field order.
 */
package com.qualavik.ighcompact3.views

import android.os.Parcel
import android.os.Parcelable

data class MenuChange(val type: Int, val name: String, val number: Int, val value: Int, val offset: Int): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the read order in the Parcel constructor; swapping any two ints
        // would silently mix up fields.
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeInt(number)
        parcel.writeInt(value)
        parcel.writeInt(offset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuChange> {
        override fun createFromParcel(parcel: Parcel): MenuChange {
            return MenuChange(parcel)
        }

        override fun newArray(size: Int): Array<MenuChange?> {
            return arrayOfNulls(size)
        }
    }
}
