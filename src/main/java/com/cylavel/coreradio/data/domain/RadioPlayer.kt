/*
 * Immutable radio summary (name, image, first city and frequency, favorite flag) that can be
 * passed in a Parcel. It is written as one long, four strings that may be null, and one byte, in
 * that order.
 */
package com.cylavel.coreradio.data.domain

import android.os.Parcel
import android.os.Parcelable

data class RadioPlayer(
    val id: Long,
    val name: String?,
    val image: String?,
    val cityName: String?,
    val cityFrequency: String?,
    val isFavorite: Boolean
) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes; a null string written to the Parcel reads
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(cityName)
        parcel.writeString(cityFrequency)
        parcel.writeByte(if (isFavorite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes it the static CREATOR field that Android uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RadioPlayer> {
        override fun createFromParcel(parcel: Parcel): RadioPlayer {
            return RadioPlayer(parcel)
        }

        override fun newArray(size: Int): Array<RadioPlayer?> {
            return arrayOfNulls(size)
        }
    }

}
