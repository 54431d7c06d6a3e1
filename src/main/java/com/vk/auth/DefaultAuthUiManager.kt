package com.vk.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.VkPhoneSelectorManager

/**
 * The sign-in screens as the library draws them: the client's icons from its ui info (the small
 * one in the toolbar, the medium one as the landing logo), no phone selector, the country field
 * and the toolbar picture shown.
 */
open class DefaultAuthUiManager : AuthUiManager {

    override fun getToolbarPicture(context: Context): Drawable? = AuthLibBridge.getClientInfo()?.icon48

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.setImageDrawable(AuthLibBridge.getClientInfo()?.icon56)
    }

    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? = null

    override fun hideCountryFieldOnEnterPhone(): Boolean = false

    override fun hideLoginPasswordToolbarPicture(context: Context): Boolean = false
}
