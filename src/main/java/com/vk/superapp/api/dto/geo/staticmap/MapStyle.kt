/*
 * Lists the two static map styles, each paired with its string value.
 */
package com.vk.superapp.api.dto.geo.staticmap

internal enum class MapStyle(val value: String) {
    MAPSME("mapsme"), LIGHT("light")
}
