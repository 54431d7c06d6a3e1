package com.vk.api.generated.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of auth.validateEmail: the sid the code check goes on with.
 */
data class AuthValidateEmailResponseDto(
    @SerializedName("sid")
    val sid: String
)
