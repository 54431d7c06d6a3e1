/*
 * When invoked, asks the consent delegate to show consent data for the given profile.
 */
package com.vk.auth.ui.subapp

import com.vk.auth.passport.VkPassportContract

private class ShowConsentDataAction(
    private val delegate: VKSubAppConsentDelegate,
    private val profileData: VkPassportContract.ProfileProviderData?
) : Function0<Unit> {

    override operator fun invoke() {
        // True when profileData is null or its superappToken is null or empty.
        val isVkAppProfile = profileData?.superappToken.isNullOrEmpty()
        delegate.showConsentData(isVkAppProfile)
    }
}
