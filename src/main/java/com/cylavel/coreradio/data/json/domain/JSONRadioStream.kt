/*
 * Describes one stream of a radio, with its id, URL and integer quality, compared and hashed over
 * all three fields.
 */
package com.cylavel.coreradio.data.json.domain

class JSONRadioStream {
    var id: Long = 0
    var url: String? = null
    var quality: Int = 0

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false

        val stream = o as JSONRadioStream

        if (id != stream.id) return false
        if (url != stream.url) return false
        return if (quality != stream.quality) false else true

    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        // quality is already an Int, so it is added directly rather than through hashCode().
        result = 31 * result + quality
        return result
    }

    override fun toString(): String {
        return "JSONRadioStream(id=$id, url=$url, quality=$quality)"
    }
}
