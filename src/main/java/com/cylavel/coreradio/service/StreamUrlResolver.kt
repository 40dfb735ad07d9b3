/*
 * Turns a station URL into a list of stream URLs to try, picking a parser from text found in the
 * URL. For playlist formats it downloads the playlist with the injected OkHttp client. Each parser
 * returns what it has collected so far on a non-success status or missing body, logs and swallows
 * exceptions, and closes the response in finally. ASX entries come from href attributes, while PLS
 * and M3U entries come from lines containing "http". Any other URL is returned unchanged as a
 * one-element list.
 */
package com.cylavel.coreradio.service

import android.util.Log
import com.cylavel.coreradio.util.ConnectionUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StreamUrlResolver @Inject constructor(
    private val okHttpClient: OkHttpClient
) {

    private suspend fun parseAsx(url: String): List<String> {
        val result: ArrayList<String> = ArrayList()
        val request = Request.Builder()
            .url(url)
            .build()
        var response: Response? = null
        try {
            // execute() is synchronous, so the calling thread waits here until the response
            // arrives.
            response = okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(TAG, "Something went wrong stream url data! Status code " + response.code)
                return result
            }
            val inputStream = response.body?.byteStream() ?: return result
            val streamContent = ConnectionUtils.readStream(inputStream)
            // The non-greedy group captures each quoted value separately, so href="a" href="b"
            // yields a and b rather than one span running from a to b.
            val patt = Pattern.compile("href\\s*=\\s*\"(.+?)\"")
            val m = patt.matcher(streamContent)
            while (m.find()) {
                m.group(1)?.let { result.add(it) }
            }
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "Error handling ASX stream, message " + ex.message)
        } finally {
            response?.close()
        }
        return result
    }

    private suspend fun parseM3u(url: String): List<String> {
        val result: ArrayList<String> = ArrayList()
        // The playlist URL itself goes first, so the result is never empty and its first entry is
        // the playlist address, followed by any extracted lines.
        result.add(url)
        val request = Request.Builder()
            .url(url)
            .build()
        var response: Response? = null
        try {
            response = okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(TAG, "Something went wrong stream url data! Status code " + response.code)
                return result
            }
            val inputStream = response.body?.byteStream() ?: return result
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = ""
            // line starts as "" so the loop is entered, and readLine() returning null at end of
            // stream ends it.
            while (null != line) {
                line = reader.readLine()
                if (line?.trim { it <= ' ' }?.contains("http") == true) {
                    result.add(line.trim { it <= ' ' })
                }
            }
            reader.close()
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "Error handling M3U stream, message " + ex.message)
        } finally {
            response?.close()
        }
        return result
    }

    private suspend fun parsePls(url: String): List<String> {
        val result: ArrayList<String> = ArrayList()
        val request = Request.Builder()
            .url(url)
            .build()
        var response: Response? = null
        try {
            response = okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(TAG, "Something went wrong stream url data! Status code " + response.code)
                return result
            }
            val inputStream = response.body?.byteStream() ?: return result
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = ""
            while (null != line) {
                line = reader.readLine()
                if (line?.trim { it <= ' ' }?.contains("http") == true) {
                    val start = line.trim { it <= ' ' }.indexOf("http")
                    result.add(line.trim { it <= ' ' }.substring(start))
                }
            }
            reader.close()
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "Error handling PLS stream, message " + ex.message)
        } finally {
            response?.close()
        }
        return result
    }

    /**
     * The checks use contains, not a suffix test, so they can match anywhere in the URL, including
     * a query string, and they are tried in order: ".asx", then ".pls", then ".m3u". Any URL
     * containing ".m3u8" already contains ".m3u".
     */
    suspend fun resolveStreamUrls(url: String): List<String> = when {
        url.contains(".asx") -> parseAsx(url)
        url.contains(".pls") -> parsePls(url)
        url.contains(".m3u") || url.contains(".m3u8") -> parseM3u(url)
        else -> listOf(url)
    }

    companion object {
        /**
         * Used as the log tag for every error logged in this class.
         */
        private val TAG: String = StreamUrlResolver::class.java.simpleName
    }
}
