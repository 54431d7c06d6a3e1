package com.vk.superapp.api.dto.auth

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId

/**
 * What the saved-accounts list keeps of a signed-in user: the name, photo and [exchangeToken] of the
 * account, its [profileType], and the user's other accounts ([additionalDataItems]) the same way.
 * [INVALID] stands for an exchange that failed: nothing is saved.
 */
data class VkAuthExchangeLoginData(
    val name: String?,
    val avatar: String?,
    val exchangeToken: String,
    val profileType: AccountProfileType,
    val additionalDataItems: List<AdditionalDataItem>
) {
    /** Another account of the same user. */
    data class AdditionalDataItem(
        val userId: UserId,
        val name: String?,
        val avatar: String?,
        val exchangeToken: String,
        val profileType: AccountProfileType
    )

    companion object {
        val INVALID = VkAuthExchangeLoginData(null, null, "", AccountProfileType.NORMAL, emptyList())
    }
}
