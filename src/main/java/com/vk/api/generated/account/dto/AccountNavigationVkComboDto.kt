package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * The combo subscription entry of the passport dashboard.
 */
data class AccountNavigationVkComboDto(
    @SerializedName("is_show")
    val isShow: Boolean? = null,
    @SerializedName("is_enabled")
    val isEnabled: Boolean? = null
)
