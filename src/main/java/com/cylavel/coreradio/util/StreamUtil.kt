/*
 * Turns a Base64 string back into text by XOR against a key from the native "radio" library, which
 * is loaded when the object is first used. decode returns null for an empty payload and for any
 * failure in the key or XOR step, and it logs that failure.
 */
package com.cylavel.coreradio.util

import android.util.Base64
import android.util.Log

object StreamUtil {

    private val TAG = StreamUtil::class.java.simpleName

    init {
        System.loadLibrary("radio")
    }

    private external fun getDecodeKey(): String?

    // XOR-decodes the Base64 payload with the key supplied by the native library
    fun decode(url: String): String? {
        val bytes = Base64.decode(url, Base64.DEFAULT)
        var stringCoded = String(bytes)
        if (stringCoded.isEmpty()) {
            return null
        }

        try {
            // A null key makes this cast throw, and an empty key makes the modulo below divide by
            // zero; both cases land in the catch and return null.
            val secretKey = (getDecodeKey() as String).toCharArray()
            val urlCharArray = stringCoded.toCharArray()
            val m = urlCharArray.size
            val keySize = secretKey.size
            val normalString = CharArray(m)
            for (x in 0 until m) {
                // The key repeats: character x uses key index x % keySize, so with a 4-character
                // key the fifth character reuses index 0.
                val char: Char = (urlCharArray[x].toInt() xor secretKey[x % keySize].toInt()).toChar()
                normalString[x] = char
            }
            return String(normalString)
        } catch (e: Exception) {
            Log.e(TAG, "Error decoding $url, ${e.message}")
        }
        return null
    }
}
