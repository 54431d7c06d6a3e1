/*
 * Plain registration look: the non-Leeloo layout for each registration step and the network
 * background picture, with no theme change on the activity.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter

class DefaultRegistrationDesign(activity: Activity) : RegistrationDesign {

    private val activity = activity

    override val createAccountLayout: Int
        get() = R.layout.reg_create_account_fragment

    override val confirmQuestionLayout: Int
        get() = R.layout.reg_confirm_question

    override val libverifyLayout: Int
        get() = R.layout.registration_libverify

    override val confirmPhoneLayout: Int
        get() = R.layout.reg_confirm_phone

    override val switcherLayout: Int
        get() = R.layout.reg_switcher

    /**
     * Left empty, so the activity keeps its current theme.
     */
    override fun setupTheme() {
    }

    /**
     * Call only after a layout containing picture_background as an ImageView is set, otherwise the
     * lookup or the cast fails.
     */
    override fun applyBackground() {
        BackgroundFromNetworkSetter.create(
            activity,
            activity.findViewById<View>(R.id.picture_background) as ImageView,
            R.color.bg_placeholder
        ).apply()
    }
}
