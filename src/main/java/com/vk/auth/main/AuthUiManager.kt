package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** How the client dresses the sign-in screens: toolbar picture, landing logo, phone selector. */
interface AuthUiManager {

    /** The picture in the toolbar of the sign-in screens; null shows none. */
    fun getToolbarPicture(context: Context): Drawable?

    fun updateLandingLogo(logoView: ImageView)

    /** The picker of the device's phone numbers for the phone entry, or null for none. */
    fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager?

    fun hideCountryFieldOnEnterPhone(): Boolean

    fun hideLoginPasswordToolbarPicture(context: Context): Boolean
}
