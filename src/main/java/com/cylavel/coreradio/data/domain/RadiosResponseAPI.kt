/*
 * Holds the radios parsed from a response together with its update time.
 */
package com.cylavel.coreradio.data.domain

import com.cylavel.coreradio.data.json.domain.JSONRadio

data class RadiosResponseAPI(
    val updateTime: Long,
    val radios: List<JSONRadio>
)
