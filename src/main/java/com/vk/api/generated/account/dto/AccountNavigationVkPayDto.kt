package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * The pay entry of the passport dashboard: its [type] ("open" or "digits"), whether it is on, the card's last digits.
 */
data class AccountNavigationVkPayDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("is_enabled")
    val isEnabled: Boolean? = null,
    @SerializedName("card_digits")
    val cardDigits: String? = null
)
