/*
 * Holds one genre record, an id and an optional name, compared and hashed by value on both fields.
 */
package com.cylavel.coreradio.data.json.domain

class JSONGenre {
    var id: Long = 0
    var name: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as JSONGenre

        // Ids must match, then names must be both null or equal: id 3 with a null name equals id 3
        // with a null name, but not id 3 named "Rock".
        return if (id != that.id) false else !if (name != null) name != that.name else that.name != null

    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JSONGenre{" +
                "id=" + id +
                ", name=" + name +
                "}'"
    }
}
