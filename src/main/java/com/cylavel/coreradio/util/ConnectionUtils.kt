package com.cylavel.coreradio.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.cylavel.coreradio.R.drawable as DrawableRes
import com.cylavel.coreradio.StringResourceIds
import java.io.InputStream
import java.nio.charset.Charset

object ConnectionUtils {

    /**
     * Only 3 or 1 is ever returned: a stored quality of 3 forces 3, 1 forces 1, and any other
     * value gives 3 only on wifi.
     */
    fun getConnectionType(context:Context):Int {
        val quality = AlarmPreferences.getStreamQuality(context)
        // quality 3 always uses high quality, 1 never does, any other value only on wifi
        return if (quality == 3 || (quality != 1 && isWifiConnected(context))) 3 else 1
    }

    fun isConnected(context: Context): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
            return it.isConnected
        }
        return false
    }

    /**
     * Runs function only when activity and item are both set; without a connection the
     * no-internet message is shown instead and nothing runs.
     */
    fun <T> checkConnectionAndRun(activity: FragmentActivity?, item: T?, function: (FragmentActivity, T) -> Unit) {
        safeLet(activity, item) { fragmentActivity, value ->
            if (isConnected(fragmentActivity)) {
                function(fragmentActivity, value)
            } else {
                Toast.makeText(fragmentActivity, fragmentActivity.getString(StringResourceIds.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun isWifiConnected(context: Context): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
            // Returns false when there is no active network, or when it is connected but not over
            // wifi.
            return it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
        }
        return false
    }

    /**
     * use() closes the reader, and with it the stream, even if reading fails.
     */
    fun readStream(stream: InputStream, charset: Charset = Charsets.UTF_8): String = stream.bufferedReader(charset).use { it.readText() }

    /**
     * An empty string throws, because the first character is read without a check.
     */
    fun formatDayName(day: String): String = day[0].uppercaseChar() + day.substring(1)

    fun createItemDecoration(context: Context): DividerItemDecoration {
        val divider = ContextCompat.getDrawable(context, DrawableRes.bg_generic_line_divider)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        if (divider != null) dividerItemDecoration.setDrawable(divider)
        return dividerItemDecoration
    }


    fun fitBitmapToBackground(bitmap:Bitmap, background:Int, width:Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Create a canvas to draw into.
        val canvas = Canvas(result)

        // fill background
        canvas.drawColor(background)

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Scaling is based on width alone, so a tall image can overflow the square. For example,
        // 300x200 into 150x150 gives ratio 0.5, a scaled height of 100 and a top offset of 25.
        val ratio = (width / bitmapWidth.toFloat())
        val max = (bitmapHeight * ratio)

        val matrix = Matrix().apply {
            // postTranslate runs after preScale, so the offset is in scaled pixels.
            postTranslate(0f, (height - max) / 2)
            preScale(ratio, ratio)
        }

        val paint = Paint().apply {
            isFilterBitmap = true
        }
        canvas.drawBitmap(bitmap, matrix, paint)
        return result
    }

    // some kind of let which allows to call let on two null values that both have to be filled in case
    fun <T1,T2, R>safeLet(element1:T1?, element2:T2?, function:(T1, T2) -> R):R? {
        // A null result also comes back when function itself returns null, so callers cannot tell
        // the two cases apart.
        return if (element1 != null && element2 != null) {
            function(element1, element2)
        } else {
            null
        }
    }
}
