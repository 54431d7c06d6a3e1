package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * One feature toggle of account.getToggles: its name ([id]) and whether it is on.
 */
data class AccountToggleDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("enabled")
    val enabled: Boolean? = null
)
