/*
 * VK build login screen: a background and status bar in the bg color. An intent extra chooses
 * between the main and the external VK login fragment.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.VkExternalLoginScreenFragment
import ru.pelraro.ui.auth.universal.VkMainLoginScreenFragment
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.drawable.BackgroundTheme

class VkAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {

    /**
     * True only for the two listed values of the extra. No extras (null), a missing key (the ""
     * default), a blank value or any other text all give false.
     */
    private fun shouldShowExternalVkLogin(): Boolean {
        val argumentVkValue = activity.intent.extras?.getString(
            "extra_from_show_external_vk_login", ""
        )

        return when {
            argumentVkValue.isNullOrBlank() -> false
            argumentVkValue == "value_need_show_external_vk_login_from_add" -> true
            argumentVkValue == "value_need_show_external_vk_login_from_login" -> true
            else -> false
        }
    }

    override val layout: Int
        get() = R.layout.login_activity_vk

    override fun initialize() {
        val view = activity.findViewById<View>(R.id.picture_background)
        BackgroundFromNetworkSetter.applyScreenBackground(activity)
        val color = ContextCompat.getColor(activity, R.color.bg)
        // Tints the view's current background with bg, and the status bar gets the same color so
        // the two match.
        view.backgroundTintList = ColorStateList.valueOf(color)
        StatusBarUtils.setStatusBarColor(activity, color)
    }

    override fun applyTheme(theme: BackgroundTheme) {}

    /**
     * The intent is read on each call, so the choice follows whatever intent the activity holds at
     * that moment.
     */
    override fun createFragment(): Fragment = if (!shouldShowExternalVkLogin()) {
        VkMainLoginScreenFragment()
    } else {
        VkExternalLoginScreenFragment()
    }
}
