package com.vk.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of superApp.getAnimations, parsed by Gson in SuperAppService: the menu's animations and
 * how long (seconds) the app may keep them.
 */
data class SuperAppGetAnimationsResponseDto(
    @SerializedName("items")
    val items: List<SuperAppAnimationDto>? = null,
    @SerializedName("ttl")
    val ttl: Int? = null
)
