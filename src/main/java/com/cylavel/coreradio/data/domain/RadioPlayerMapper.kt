/*
 * Turns a radio loaded with its related city and action records into a RadioPlayer. The two
 * overloads do the same work for the two relation types. Only the first city link is used, and a
 * missing actions record means the radio is not a favorite.
 */
package com.cylavel.coreradio.data.domain

import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended
import com.cylavel.coreradio.data.database.relation.RadioExtended

object RadioPlayerMapper {

    fun convertToRadioPlayer(radioExtended: RadioExtended): RadioPlayer {
        val radioId = radioExtended.radio.id
        val radioName = radioExtended.radio.name
        val image = radioExtended.radio.image
        var cityName: String? = null
        var cityFrequency: String? = null
        // Any further cities are dropped. If the first link lacks its city or its radio-city
        // entity, only that field stays null.
        radioExtended.radioCityExtended.firstOrNull()?.let { first ->
            cityName = first.city?.name
            cityFrequency = first.radioCityEntity?.frequency
        }
        // A radio with no actions record is shown as not favorite.
        val isFavorite = radioExtended.actions?.isFavorite ?: false
        return RadioPlayer(radioId, radioName, image, cityName, cityFrequency, isFavorite)
    }

    /**
     * Reads only the same fields as the overload above; nothing else in the complete relation is
     * used.
     */
    fun convertToRadioPlayer(radioCompleteExtended: RadioCompleteExtended): RadioPlayer {
        val radioId = radioCompleteExtended.radio.id
        val radioName = radioCompleteExtended.radio.name
        val image = radioCompleteExtended.radio.image
        var cityName: String? = null
        var cityFrequency: String? = null
        // Same as the RadioExtended version; an empty city list leaves both null.
        radioCompleteExtended.radioCityExtended.firstOrNull()?.let { first ->
            cityName = first.city?.name
            cityFrequency = first.radioCityEntity?.frequency
        }
        val isFavorite = radioCompleteExtended.actions?.isFavorite ?: false
        return RadioPlayer(radioId, radioName, image, cityName, cityFrequency, isFavorite)
    }

}
