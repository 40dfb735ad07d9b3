/*
 * Mutable description of an alarm that plays a radio at a time of day, optionally on chosen week
 * days, and that can be carried in a Parcel. It is filled either by the no-arg constructor and the
 * setters or by the build factory. Equality and hash cover all five fields. writeToParcel and the
 * private Parcel constructor must keep the same field order.
 */
package com.cylavel.coreradio.data.domain

import android.os.Parcel
import android.os.Parcelable

class AlarmRadio() : Parcelable {

    var radioId: Long = 0
    var hourOfDay: Int = 0
    var minute: Int = 0
    var isRepeat: Boolean = false
    /**
     * build assigns the caller's list here, so the alarm shares that reference rather than holding
     * its own copy.
     */
    var weekDays: List<Int> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlarmRadio) return false
        if (hourOfDay != other.hourOfDay) return false
        if (minute != other.minute) return false
        if (isRepeat != other.isRepeat) return false
        if (radioId != other.radioId) return false
        // List equality compares elements in order, so [1, 3] and [3, 1] are not equal.
        return weekDays == other.weekDays
    }

    override fun hashCode(): Int {
        // Only the low 32 bits of radioId feed the hash; equals still compares the full value. For
        // example, radio 5 at 7:30, not repeating, with no week days gives 143383123.
        var result = radioId.toInt() * 31
        result = 31 * result + hourOfDay
        result = 31 * result + minute
        result = 31 * result + if (isRepeat) 1 else 0
        result = 31 * result + weekDays.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlarmRadio{" +
                "radioId=" + radioId +
                ", hourOfDay=" + hourOfDay +
                ", minute=" + minute +
                ", repeat=" + isRepeat +
                ", weekDays=" + weekDays +
                '}'
    }

    //Parcelable implementation
    private constructor(source: Parcel) : this() {
        radioId = source.readLong()
        hourOfDay = source.readInt()
        minute = source.readInt()
        // Any nonzero byte means true, which matches the 1 or 0 written below.
        isRepeat = source.readByte().toInt() != 0
        // Appends into the empty list made by the field initializer, which has already run before
        // this body.
        source.readList(weekDays, null)
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in the private constructor, or fields would be
     * read into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(radioId)
        writeInt(hourOfDay)
        writeInt(minute)
        writeByte((if (isRepeat) 1 else 0).toByte())
        writeList(weekDays)
    }

    companion object {

        /**
         * Values are stored as given; hour, minute and week days are not checked against any
         * range.
         */
        fun build(radioId: Long, hourOfDay: Int, minute: Int, repeat: Boolean, weekDays: List<Int>): AlarmRadio {
            val alarmRadio = AlarmRadio()
            alarmRadio.radioId = radioId
            alarmRadio.hourOfDay = hourOfDay
            alarmRadio.minute = minute
            alarmRadio.isRepeat = repeat
            alarmRadio.weekDays = weekDays
            return alarmRadio
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AlarmRadio> = object : Parcelable.Creator<AlarmRadio> {
            override fun createFromParcel(source: Parcel): AlarmRadio = AlarmRadio(source)
            override fun newArray(size: Int): Array<AlarmRadio?> = arrayOfNulls(size)
        }
    }

}
