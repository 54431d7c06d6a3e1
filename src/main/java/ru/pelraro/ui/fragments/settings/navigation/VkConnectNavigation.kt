package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import com.my.mail.R
import com.vk.superapp.browser.ui.VkBrowserActivity
import ru.pelraro.march.internal.navigation.Navigation

/**
 * The VK connect row of the personal data settings: opens the VK ID account page, where the
 * linked VK profile is managed, in the in-app browser.
 */
class VkConnectNavigation(private val activity: Activity) : Navigation {

    override fun navigate() {
        VkBrowserActivity.startWithVkUi(activity, activity.getString(R.string.vk_connect_account_url))
    }
}
