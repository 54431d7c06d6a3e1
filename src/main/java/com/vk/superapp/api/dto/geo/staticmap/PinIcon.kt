package com.vk.superapp.api.dto.geo.staticmap

/**
 * Создание подложки для иконки
 */
internal data class PinIcon(
    val color: String,
    val image: String
) {

    /**
     * Формат: [pin_color]_[pin_image]
     */
    override fun toString(): String {
        // Braces stop "color_" being parsed as one name; red and star give "red_star".
        return "${color}_$image"
    }
}
