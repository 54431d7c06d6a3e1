/*
 * Fetches short profile info from the superapp account API and wraps each result with a null
 * second field.
 */
package com.vk.auth.passport

import com.vk.superapp.bridges.superappApi

internal class SimpleProfileShortInfoProvider : VkPassportContract.ProfileProvider {

    override fun getProfileShortInfo() = superappApi.account
            .sendGetProfileShortInfo()
            .map { VkPassportContract.ProfileProviderData(it, null) }

}
