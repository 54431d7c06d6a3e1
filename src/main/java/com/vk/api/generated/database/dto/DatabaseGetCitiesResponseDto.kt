package com.vk.api.generated.database.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of database.getCities.
 */
data class DatabaseGetCitiesResponseDto(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<DatabaseCityDto>
)
