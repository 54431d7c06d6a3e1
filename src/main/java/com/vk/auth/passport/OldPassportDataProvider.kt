/*
 * Loads passport data by asking the swappable profileProvider for short profile info and wrapping
 * each emitted result as an OldPassport that carries the profile together with its superapp token.
 */
package com.vk.auth.passport

import io.reactivex.rxjava3.core.Single

internal open class OldPassportDataProvider : VkPassportContract.DataProvider {

    override var profileProvider: VkPassportContract.ProfileProvider = SimpleProfileShortInfoProvider()

    override fun loadData(): Single<out VkPassportContract.PassportData> =
        profileProvider.getProfileShortInfo().map(::wrapProfileData)

    override fun wrapProfileData(profileProviderData: VkPassportContract.ProfileProviderData): VkPassportContract.PassportData =
        VkPassportContract.PassportData.OldPassport(profileProviderData.profileData, profileProviderData.superappToken)
}
