package com.vk.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/** One animation of superApp.getAnimations: its light and dark files and the [action] that plays it ("shake", "open"). */
data class SuperAppAnimationDto(
    @SerializedName("url")
    val url: String,
    @SerializedName("url_dark")
    val urlDark: String? = null,
    @SerializedName("action")
    val action: String? = null
)
