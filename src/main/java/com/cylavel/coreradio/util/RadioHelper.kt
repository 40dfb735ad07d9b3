/*
 * Turns radio records of three shapes into a drawable resource id, a short city-and-frequency
 * description and a colour for a letter. Each public getter pulls the id, image name, city and
 * frequency from its input and hands them to a shared private builder. Resource ids and
 * descriptions are cached in process memory by radio id, and letter colours are kept in a private
 * preferences file. The two caches are plain LongSparseArrays with no synchronization.
 */
package com.cylavel.coreradio.util

import android.content.Context
import android.util.LongSparseArray
import com.cylavel.coreradio.ArrayIds
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayer
import java.util.Random

object RadioHelper {

    /**
     * Keyed by radio id only, so a cached entry wins over whatever image name a later call passes
     * for the same id.
     */
    private val imageResCache = LongSparseArray<Int>()
    private val descriptionCache = LongSparseArray<String>()


    fun getImageResIdFromEntity(context: Context, entity: RadioCompleteExtended): Int {
        return loadImageResId(context, entity.radio.id, entity.radio.image)
    }

    fun getImageResIdFromItem(context: Context, item: RadioExtended): Int {
        return loadImageResId(context, item.radio.id, item.radio.image)
    }

    fun getImageResIdFromPlayer(context: Context, player: RadioPlayer): Int {
        return loadImageResId(context, player.id, player.image ?: "")
    }

    private fun loadImageResId(context: Context, radioId: Long, imageUrl: String): Int {
        // An empty image name returns 0 without touching the cache, and a null player image
        // arrives here as empty.
        if (imageUrl.isEmpty()) {
            return 0
        }
        var resId = imageResCache.get(radioId)
        // getIdentifier returns 0 for an unknown name; 0 is cached but treated as a miss, so a
        // failed lookup is retried on every call.
        if (resId == null || resId == 0) {
            // For "studio.png" this yields "drawable/studio", which getIdentifier resolves in the
            // app's own package.
            var imageName = imageUrl.replace(".png", "")
                .replace(".jpg", "")
                .replace(".webp", "")
            imageName = String.format("drawable/%s", imageName)
            resId = context.resources.getIdentifier(imageName, null, context.packageName)
            imageResCache.put(radioId, resId)
        }
        return resId
    }

    fun getDescriptionFromEntity(entity: RadioCompleteExtended): String {
        val stream = entity.radioCityExtended.firstOrNull()
        val cityName = stream?.city?.name ?: ""
        val cityFreq = stream?.radioCityEntity?.frequency ?: ""
        return buildDescription(entity.radio.id, cityName, cityFreq)
    }

    fun getDescriptionFromItem(item: RadioExtended): String {
        val stream = item.radioCityExtended.firstOrNull()
        val cityName = stream?.city?.name ?: ""
        val cityFreq = stream?.radioCityEntity?.frequency ?: ""
        return buildDescription(item.radio.id, cityName, cityFreq)
    }

    fun getPlayerDescription(player: RadioPlayer): String {
        val cityName = player.cityName ?: ""
        val freq = player.cityFrequency ?: ""
        return buildDescription(player.id, cityName, freq)
    }

    private fun buildDescription(radioId: Long, cityName: String, freq: String): String {
        var description = descriptionCache.get(radioId)
        // Only non-empty descriptions are cached, so a radio with neither city nor frequency is
        // rebuilt on every call, and once a description is cached, later city or frequency values
        // for the same id are ignored.
        if (description.isNullOrEmpty()) {
            val builder = StringBuilder()
            builder.append(cityName)
            // The separator appears only when both parts exist: "Lyon" and "98.5" give "Lyon ·
            // 98.5", while an empty city gives just "98.5".
            if (builder.isNotEmpty() && freq.isNotEmpty()) {
                builder.append(" · ")
            }
            builder.append(freq)
            description = builder.toString()
            descriptionCache.put(radioId, description)
        }
        return description
    }

    // Picks a color for the letter once and keeps it in the preferences
    fun getLetterColor(context: Context, letter: Char): Int {
        val prefs = context.getSharedPreferences("COLOR_LETTER_KEY", Context.MODE_PRIVATE)
        val colors = context.resources.getIntArray(ArrayIds.image_text_colors)
        val letters = String.format("LETTER-%c", letter)
        var stored = prefs.getInt(letters, -1)
        // -1 marks a letter key such as "LETTER-A" that has no entry yet; a random index into
        // image_text_colors picks the colour, and apply writes it in the background.
        if (stored == -1) {
            val random = Random()
            val position = random.nextInt(colors.size)
            stored = colors[position]
            prefs.edit()
                .putInt(letters, stored)
                .apply()
        }
        return stored
    }
}
