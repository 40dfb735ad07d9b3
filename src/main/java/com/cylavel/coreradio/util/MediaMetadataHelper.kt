/*
 * Builds the media session metadata for a radio station: its title from the station name, its
 * artist from the station description, and 150 by 150 artwork. The artwork is the station's own
 * image when RadioHelper finds a resource for it. Otherwise it is a generic radio icon placed on a
 * background colour chosen from the first letter of the station name.
 */
package com.cylavel.coreradio.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.cylavel.coreradio.R.drawable as DrawableRes
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended

object MediaMetadataHelper {

    private fun loadArtwork(context: Context, radioExtended: RadioCompleteExtended): Bitmap? {
        var imageBitmap: Bitmap? = null
        val stationName = radioExtended.radio.name

        val artwork = RadioHelper.getImageResIdFromEntity(context, radioExtended)
        // A resource id of 0 is taken to mean that no image exists for this station.
        if (artwork != 0) {
            val bitmap = BitmapFactory.decodeResource(context.resources, artwork)
            // fitBitmapToBackground scales the image to the full width and centres it vertically.
            // For example, a 300 by 200 image gets a ratio of 0.5, becomes 150 by 100, and sits 25
            // pixels from the top.
            imageBitmap = ConnectionUtils.fitBitmapToBackground(bitmap, Color.WHITE, 150, 150)
        } else {
            // no station image: draw the generic radio icon tinted by the station's first letter
            var vectorDrawable: Drawable? = ContextCompat.getDrawable(context, DrawableRes.ic_generic_radio)
            if (vectorDrawable != null) {
                // vector drawables are wrapped before drawing them on older platforms
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    vectorDrawable = DrawableCompat.wrap(vectorDrawable).mutate()
                }
                // The icon is first rendered at its intrinsic size, then scaled the same way as a
                // decoded image.
                val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val bitmapCanvas = Canvas(bitmap)
                vectorDrawable.setBounds(0, 0, bitmapCanvas.width, bitmapCanvas.height)
                vectorDrawable.draw(bitmapCanvas)
                val generatedColorFilter = RadioHelper.getLetterColor(context, stationName[0])
                imageBitmap = ConnectionUtils.fitBitmapToBackground(bitmap, generatedColorFilter, 150, 150)
            }
        }
        return imageBitmap
    }

    fun buildMetadata(context: Context, radioExtended: RadioCompleteExtended): MediaMetadataCompat {
        val stationName = radioExtended.radio.name
        val stationDesc = RadioHelper.getDescriptionFromEntity(radioExtended)
        val artwork = loadArtwork(context, radioExtended)
        return MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, stationName)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, stationDesc)
            // The same bitmap fills both art keys. If the icon drawable could not be loaded, both
            // keys get null.
            putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork)
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
        }.build()
    }

}
