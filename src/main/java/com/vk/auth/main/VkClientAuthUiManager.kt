/*
 * Adjusts the default auth screens: the toolbar picture comes from VkConnectToolbarUtils, the
 * landing logo is hidden, and the country field is hidden on phone entry. A phone selector is
 * created only when enablePhoneSelector is true; otherwise null means none is used.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.utils.VkConnectToolbarUtils
import com.vk.core.extensions.setGone

open class VkClientAuthUiManager(
    val uiInfo: VkClientUiInfo,
    private val enablePhoneSelector: Boolean
) : DefaultAuthUiManager() {

    override fun getToolbarPicture(context: Context): Drawable? =
        VkConnectToolbarUtils.getToolbarPicture(context)

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.setGone()
    }

    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? {
        return if (enablePhoneSelector) {
            VkGooglePhoneSelectorManager(fragment)
        } else {
            null
        }
    }

    override fun hideCountryFieldOnEnterPhone() = true
}
