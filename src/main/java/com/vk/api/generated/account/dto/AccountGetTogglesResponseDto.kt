package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of account.getToggles.
 */
data class AccountGetTogglesResponseDto(
    @SerializedName("toggles")
    val toggles: List<AccountToggleDto>? = null
)
