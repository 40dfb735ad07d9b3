/*
 * Reads the app's bundled raw JSON resources for cities, genres and radios, and parses each into a
 * list of the matching domain type with Gson. Each load method opens its resource, wraps it in a
 * buffered reader, and lets use close the reader after parsing, even if parsing throws. The
 * private TypeToken subclasses supply the full generic list type Gson needs, because a plain List
 * class loses its element type at runtime.
 */
package com.cylavel.coreradio.data.json.loader

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylavel.coreradio.R
import com.cylavel.coreradio.data.json.domain.JSONCity
import com.cylavel.coreradio.data.json.domain.JSONGenre
import com.cylavel.coreradio.data.json.domain.JSONRadio
import java.io.BufferedReader
import java.io.InputStreamReader

class RawJsonLoader(private val context: Context, private val gson: Gson) {

    fun loadCities(): List<JSONCity> {
        val inputStream = context.resources
            .openRawResource(R.raw.city)
        // No charset is given, so the platform default applies; on Android that is UTF-8.
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        return bufferedReader.use { gson.fromJson<List<JSONCity>>(it, CityListType().type) }
    }

    fun loadGenres(): List<JSONGenre> {
        val inputStream = context.resources.openRawResource(R.raw.genre)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        return bufferedReader.use { gson.fromJson<List<JSONGenre>>(it, GenreListType().type) }
    }

    fun loadRadios(): List<JSONRadio> {
        val inputStream = context.resources.openRawResource(R.raw.data)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        return bufferedReader.use { gson.fromJson<List<JSONRadio>>(it, RadioListType().type) }
    }

    /**
     * Subclassing TypeToken records List<JSONCity> in the superclass signature, and .type reads it
     * back for Gson.
     */
    private class CityListType : TypeToken<List<JSONCity>>()

    private class GenreListType : TypeToken<List<JSONGenre>>()

    private class RadioListType : TypeToken<List<JSONRadio>>()

}
