package com.vk.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/** Answer of superApp.getBirthday, parsed by Gson in SuperAppService: whether today is the user's birthday. */
data class SuperAppGetBirthdayResponseDto(
    @SerializedName("is_birthday")
    val isBirthday: Boolean? = null
)
