/*
 * Holds one city record as parsed from bundled JSON, with value equality and hashing over its id,
 * name and state.
 */
package com.cylavel.coreradio.data.json.domain

class JSONCity {
    var id = 0L
    var name: String? = null
    var state: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact same class, so a subclass instance never equals a plain JSONCity even
        // with equal fields.
        if (o == null || javaClass != o.javaClass) return false

        val jsonCity = o as JSONCity
        if (id != jsonCity.id) return false
        if (name != jsonCity.name) return false
        return if (state != jsonCity.state) false else true

    }

    /**
     * Hashes the same three fields that equals compares, keeping equal cities in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JSONCity{" +
                "id=" + id +
                ", name=" + name +
                ", state=" + state +
                "}'"
    }
}
