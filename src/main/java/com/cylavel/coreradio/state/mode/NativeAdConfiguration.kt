/*
 * Holds a native ad's type and ad unit id, either of which may be null.
 */
package com.cylavel.coreradio.state.mode

data class NativeAdConfiguration(
        val nativeAdType: NativeAdType?,
        val adUnit: String?
)
