/*
 * Wraps a profile provider so SAT validation and passport data loading share it: init hands the
 * same provider to the data provider, and validateSAT forwards straight to it.
 */
package com.vk.auth.passport

import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import io.reactivex.rxjava3.core.Single

open class VkPassportModel(
    private val profileProvider: VkPassportContract.ProfileProvider = ProfileShortInfoWithSATProvider(),
    dataProvider: VkPassportContract.DataProvider = OldPassportDataProvider()
) : VkBasePassportModel(dataProvider) {

    init {
        dataProvider.profileProvider = profileProvider
    }

    fun validateSAT(data: VkPassportContract.ProfileProviderData): Single<Pair<VkAuthValidateSuperappTokenResponse, VkPassportContract.ProfileProviderData>> {
        return profileProvider.validateSAT(data)
    }

}
