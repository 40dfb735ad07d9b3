/*
 * Builds the signed GET request that fetches the radio list for this app's code on Android.
 * buildRequest takes one timestamp and a random UUID and formats them with the request path into a
 * payload, using patterns and a format string from the native library. sign computes a Mac over
 * that payload with the algorithm and key the native library returns. The UUID and signature go
 * into the Authentication header, next to the formatted date and the stored update time.
 */
package com.cylavel.coreradio.work

import android.content.Context
import android.util.Base64
import com.cylavel.coreradio.R
import com.cylavel.coreradio.util.AppVersionStore
import okhttp3.Headers
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class APIRequestBuilder(private val context: Context) {
    companion object {
        // Native library that supplies the payload formats and signing parameters
        init {
            System.loadLibrary("radio")
        }
    }

    fun buildRequest(): Request {
        val apiHost = context.getString(R.string.api_base_url)
        val requestPath = "/api/v3/radios/${context.getString(R.string.api_app_code)}/ANDROID"
        val apiURL = "$apiHost$requestPath"
        // One Date feeds both formatters, so the Date header and the signed payload describe the
        // same instant.
        val requestDate = Date()
        // Both formatters use the US locale, so the header date and the signed date come out in
        // English names and ASCII digits whatever the device's locale.
        val dateFormatRequest = SimpleDateFormat(getPayloadPatternRequest(), Locale.US)
        val dateFormatPayload = SimpleDateFormat(getPayloadPatternPayload(), Locale.US)
        val contentDate = dateFormatRequest.format(requestDate)
        val payloadDate = dateFormatPayload.format(requestDate)
        // A new UUID is made for each request, and the same value appears in the signed text and
        // before the colon in the Authentication header.
        val authName = UUID.randomUUID().toString()
        val payloadFormat = getPayloadFormat()
        // The native format string receives the path, the payload date and the UUID as its three
        // arguments.
        val payloadFormatted = String.format(payloadFormat, requestPath, payloadDate, authName)
        val signedPayload = sign(payloadFormatted)
        // APISyncWorker stores this value after each saved response, so the header carries the
        // last update time received.
        val updateTime = AppVersionStore.getUpdateTime(context)
        val requestHeaders = Headers.Builder()
            .add("Authentication", "$authName:$signedPayload")
            .add("Content-Type", "application/json")
            .add("Date", contentDate)
            .add("Location", "live")
            .add("Update-Time", updateTime.toString())
            .build()
        return Request.Builder()
            .url(apiURL)
            .headers(requestHeaders)
            .get()
            .build()
    }

    // Signs the data with the native key and returns the result Base64-encoded
    private fun sign(data: String): String {
        val hmacSHA256 = getSignAlgorithm()
        val signKey = getSignKey()
        // The key string becomes bytes in the platform default charset, and it is tagged with the
        // same algorithm name that Mac.getInstance uses.
        val signingKey = SecretKeySpec(signKey.toByteArray(), hmacSHA256)
        val mac = Mac.getInstance(hmacSHA256)
        mac.init(signingKey)
        val signature = mac.doFinal(data.toByteArray())
        // NO_WRAP keeps line breaks out of the output; OkHttp rejects a header value that contains
        // a newline.
        return Base64.encodeToString(signature, Base64.NO_WRAP)
    }

    /**
     * These are implemented in the native library loaded above, and a call throws
     * UnsatisfiedLinkError if the library lacks the symbol.
     */
    private external fun getPayloadPatternPayload(): String
    private external fun getPayloadPatternRequest(): String
    private external fun getPayloadFormat(): String
    private external fun getSignAlgorithm(): String
    private external fun getSignKey(): String
}
