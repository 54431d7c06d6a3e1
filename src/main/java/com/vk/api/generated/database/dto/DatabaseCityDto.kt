package com.vk.api.generated.database.dto

import com.google.gson.annotations.SerializedName

/**
 * A city of database.getCities.
 */
data class DatabaseCityDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("area")
    val area: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("important")
    val important: Int? = null
)
