package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.database.dto.DatabaseGetCitiesResponseDto
import com.vk.superapp.api.dto.identity.WebCity

/** Maps the places directory's answers. */
internal class DatabaseMapper {

    /** A city is important when the server marks it 1. */
    fun mapCities(dto: DatabaseGetCitiesResponseDto): List<WebCity> = dto.items.map {
        WebCity(it.id, it.title, it.area, it.region, it.important == 1)
    }
}
