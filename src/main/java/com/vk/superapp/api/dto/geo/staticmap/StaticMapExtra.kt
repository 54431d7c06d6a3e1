package com.vk.superapp.api.dto.geo.staticmap

import androidx.annotation.IntRange

/**
 * Доп. данные для запроса статической карты
 *
 * @param [width] ширина изображения
 * @param [height] высота изображения
 * @param [zoom] зум
 * @param [pins] точка(-и) на карте
 * @param [style] стиль карты
 */
internal data class StaticMapExtra(
    @IntRange val zoom: Int = 0,
    @IntRange val width: Int = 512,
    @IntRange val height: Int = 512,
    val pins: List<Pin> = emptyList(),
    val style: MapStyle = MapStyle.MAPSME
)
