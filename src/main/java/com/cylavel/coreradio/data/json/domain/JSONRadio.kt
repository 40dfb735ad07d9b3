/*
 * Holds one radio entry parsed from bundled JSON: its id, name, image, position, the ids of its
 * genres, and nested city and stream records. Equality and hashing cover all seven fields. The
 * lists are compared element by element, so results depend on JSONRadioCity and JSONRadioStream
 * defining their own value equality.
 */
package com.cylavel.coreradio.data.json.domain

import java.util.ArrayList

class JSONRadio {
    var id : Long = 0
    var name: String? = null
    var image: String? = null
    var position : Long = 0
    var genres: List<Long> = ArrayList()
    var cities: List<JSONRadioCity> = ArrayList()
    var streams: List<JSONRadioStream> = ArrayList()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // A null o gives a null class, which never matches, so equals(null) returns false.
        if (javaClass != o?.javaClass) return false

        val jsonRadio = o as JSONRadio

        if (id != jsonRadio.id) return false
        if (name != jsonRadio.name) return false
        if (image != jsonRadio.image) return false
        if (position != jsonRadio.position) return false
        if (genres != jsonRadio.genres) return false
        if (cities != jsonRadio.cities) return false
        return if (streams != jsonRadio.streams) false else true

    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        // A list's hashCode folds in each element's hash in order, so the same genre ids in a
        // different order give a different result.
        result = 31 * result + genres.hashCode()
        result = 31 * result + cities.hashCode()
        result = 31 * result + streams.hashCode()
        return result
    }

    override fun toString(): String {
        return "JSONRadio(id=$id, name=$name, imageUrl=$image, position=$position, genres=$genres, cities=$cities, streams=$streams)"
    }


}
