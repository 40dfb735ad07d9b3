/*
 * Read models that Room fills from relations: each class embeds one row's columns and, for every
 * @Relation, loads the rows whose entityColumn equals the parent's parentColumn. Radios resolve to
 * their radio_city rows and each of those to its city. Among these classes, only the complete
 * variant adds streams. Cities reach radios through radio_city rows, and genres reach radios
 * through RadioGenreEntity rows. The nesting loops back, so loading a city also loads every other
 * city its radios are linked to.
 */
package com.cylavel.coreradio.data.database.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.cylavel.coreradio.data.database.entity.CityEntity
import com.cylavel.coreradio.data.database.entity.GenreEntity
import com.cylavel.coreradio.data.database.entity.RadioActionEntity
import com.cylavel.coreradio.data.database.entity.RadioCityEntity
import com.cylavel.coreradio.data.database.entity.RadioEntity
import com.cylavel.coreradio.data.database.entity.RadioGenreEntity
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity

/**
 * Radio with each radio_city row resolved to its city, so a radio linked to two cities yields two
 * RadioCityExtended entries; actions is a single nullable row matched on radio_id rather than a
 * list.
 */
data class RadioExtended(@Embedded val radio: RadioEntity,
                         @Relation(
                                 entity = RadioCityEntity::class,
                         parentColumn = "id",
                         entityColumn = "radio_id")
                               val radioCityExtended: List<RadioCityExtended>,
                         @Relation(
                                 entity = RadioActionEntity::class,
                                 parentColumn = "id",
                                 entityColumn = "radio_id"
                         )
                         val actions: RadioActionEntity?) {

}


/**
 * Same as RadioExtended plus every radio_stream row whose radio_id equals the radio id.
 */
data class RadioCompleteExtended(@Embedded val radio: RadioEntity,
                                 @Relation(
                                         entity = RadioCityEntity::class,
                                         parentColumn = "id",
                                         entityColumn = "radio_id"
                                 )
                                 val radioCityExtended: List<RadioCityExtended>,
                                 @Relation(
                                         entity = RadioStreamEntity::class,
                                         parentColumn = "id",
                                         entityColumn = "radio_id"
                                 )
                                 val radioStreams: List<RadioStreamEntity>,
                                 @Relation(
                                         entity = RadioActionEntity::class,
                                         parentColumn = "id",
                                         entityColumn = "radio_id"
                                 )
                                 val actions: RadioActionEntity?
) {

}

/**
 * City with each radio_city row pointing at it, each carrying its full RadioExtended.
 */
data class CityExtended(@Embedded val cityEntity: CityEntity,
                        @Relation(entity = RadioCityEntity::class,
                                parentColumn = "id",
                                entityColumn = "city_id")
                        val cityRadioExtended: List<CityRadioExtended>) {

}

/**
 * Many-to-many: genre id matches the junction's genre_id, that row's radio_id selects the radio,
 * and each radio is then expanded with its cities and actions.
 */
data class GenreExtended(@Embedded val genreEntity: GenreEntity,
                         @Relation(
                                 entity = RadioEntity::class,
                                 parentColumn = "id",
                                 entityColumn = "id",
                                 associateBy = Junction(RadioGenreEntity::class,
                                         parentColumn = "genre_id",
                                         entityColumn = "radio_id")
                         )
                         val radios: List<RadioExtended>) {

}

/**
 * Link row plus the radio its radio_id points to.
 */
data class CityRadioExtended(@Embedded val radioCityEntity: RadioCityEntity?,
                             @Relation(
                                     entity = RadioEntity::class,
                                     parentColumn = "radio_id",
                                     entityColumn = "id")
                             val radio: RadioExtended?) {

}

/**
 * Link row plus the city its city_id points to, used inside RadioExtended.
 */
data class RadioCityExtended(@Embedded val radioCityEntity: RadioCityEntity?,
                             @Relation(
                                     entity = CityEntity::class,
                                     parentColumn = "city_id",
                                     entityColumn = "id")
                             val city: CityEntity?) {
}
