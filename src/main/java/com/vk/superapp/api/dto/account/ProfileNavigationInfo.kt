package com.vk.superapp.api.dto.account

/**
 * What the passport dashboard shows besides the profile: the VK Pay entry, the Combo subscription
 * entry and the account's security state.
 */
data class ProfileNavigationInfo(
    val profileShortInfo: ProfileShortInfo,
    val vkPayNavigationInfo: VkPayNavigationInfo,
    val vkComboNavigationInfo: VkComboNavigationInfo,
    val securityInfo: SecurityInfo
) {

    /** How the VK Pay entry is shown: an open button, or the digits of the bound card. */
    enum class Type { OPEN, DIGITS }

    /** The account's security state, from no status known to all good. */
    enum class SecurityInfo { NO_STATUS, NO_PHONE, HAS_WARNINGS, ALL_GOOD }

    /** [cardDigits] is the bound card's mask; it is empty when no card is bound. */
    data class VkPayNavigationInfo(
        val type: Type?,
        val isEnabled: Boolean,
        val cardDigits: String
    )

    data class VkComboNavigationInfo(
        val isShow: Boolean,
        val isEnabled: Boolean
    )
}
