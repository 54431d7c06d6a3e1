package com.vk.auth.passport

import com.vk.superapp.bridges.superappApi

/**
 * Every read of profileShortInfo sends a new request. The second data field is always null.
 */
internal class SimpleProfileShortInfoProvider : VkPassportContract.ProfileProvider {

    override val profileShortInfo
        get() = superappApi.account
            .sendGetProfileShortInfo()
            .map { VkPassportContract.ProfileProviderData(it, null) }

}
