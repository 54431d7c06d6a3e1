package com.vk.auth.ui.subapp

import androidx.fragment.app.FragmentManager
import com.vk.auth.ui.consent.ConsentScreenInfo
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment

/**
 * Shows what a sub app's sign-in with the user's account gives it: the consent of the sub app
 * ([consentInfo]), or the client's own consent when the profile is the VK app's.
 */
internal class VKSubAppConsentDelegate(
    private val fragmentManager: FragmentManager,
    private val consentInfo: ConsentScreenInfo,
    private val avatarUrl: String?
) {

    fun showConsentData(isVkAppProfile: Boolean) {
        val sheet = if (isVkAppProfile) {
            VkConsentScreenBottomSheetFragment.newInstance(avatarUrl)
        } else {
            VkConsentScreenBottomSheetFragment.newInstance(consentInfo, avatarUrl)
        }
        sheet.show(fragmentManager, TAG_CONSENT)
    }

    private companion object {
        const val TAG_CONSENT = "sub_app_consent"
    }
}
