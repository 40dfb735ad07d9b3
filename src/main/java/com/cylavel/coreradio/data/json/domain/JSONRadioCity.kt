/*
 * Links a radio to a city by id and carries the frequency string used there, compared and hashed
 * by value.
 */
package com.cylavel.coreradio.data.json.domain

class JSONRadioCity {
    var id: Long = 0
    var frequency: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false

        val that = o as JSONRadioCity

        // Ids must match, then frequencies must be both null or equal strings.
        return if (id != that.id) false else !(if (frequency != null) frequency != that.frequency else that.frequency != null)

    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (frequency?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JSONRadioCity(id=$id, frequency=$frequency)"
    }

}
