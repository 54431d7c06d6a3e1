package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of account.getProfileNavigationInfo: the profile, the pay and combo entries of the passport dashboard
 * and the account's security status (a SecurityInfo name in lower case).
 */
data class AccountGetProfileNavigationInfoResponseDto(
    @SerializedName("profile")
    val profile: AccountGetProfileShortInfoResponseDto,
    @SerializedName("vk_pay")
    val vkPay: AccountNavigationVkPayDto? = null,
    @SerializedName("vk_combo")
    val vkCombo: AccountNavigationVkComboDto? = null,
    @SerializedName("security_status")
    val securityStatus: String? = null
)
