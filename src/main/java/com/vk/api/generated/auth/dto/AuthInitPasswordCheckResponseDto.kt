package com.vk.api.generated.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of auth.initPasswordCheck: how the check goes on ("password" or "sms_code").
 */
data class AuthInitPasswordCheckResponseDto(
    @SerializedName("flow_name")
    val flowName: String? = null
)
