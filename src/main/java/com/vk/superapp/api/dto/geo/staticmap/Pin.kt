/*
 * Pairs a map position with an icon and serializes both as one comma-separated pin string.
 */
package com.vk.superapp.api.dto.geo.staticmap

import com.vk.superapp.api.dto.geo.Position

/**
 * POI на карте
 */
internal data class Pin(
    val position: Position,
    val icon: PinIcon
) {

    /**
     * Формат: [lat],[lon],[pin_color]_[pin_image]
     */
    override fun toString(): String {
        return "${position.latitude},${position.longitude},$icon"
    }

}
