package com.vk.api.generated.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of auth.validateAccount: whether the login is a phone, the sid and the flow the sign-in goes on with.
 */
data class AuthValidateAccountResponseDto(
    @SerializedName("is_phone")
    val isPhone: Boolean? = null,
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("flow_name")
    val flowName: String? = null
)
