/*
 * Registration look for two-step auth: Leeloo variants of each step layout, the LeelooReg style,
 * and a gradient drawable on picture_background.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooRegistrationDesign(activity: Activity) : RegistrationDesign {

    private val activity = activity
    /**
     * Built once per design, so repeated applyBackground calls reuse the same gradient source.
     */
    private val gradientBackground = GradientBackground(activity)

    override val createAccountLayout: Int
        get() = R.layout.leeloo_reg_create_account_fragment

    override val confirmQuestionLayout: Int
        get() = R.layout.leeloo_reg_confirm_question

    override val libverifyLayout: Int
        get() = R.layout.leeloo_registration_libverify

    override val confirmPhoneLayout: Int
        get() = R.layout.leeloo_reg_confirm_phone

    override val switcherLayout: Int
        get() = R.layout.leeloo_reg_switcher

    /**
     * Activity.setTheme only affects views inflated afterwards, so this must run before the step
     * layouts are inflated.
     */
    override fun setupTheme() {
        activity.setTheme(R.style.LeelooReg)
    }

    override fun applyBackground() {
        val view = activity.findViewById<View>(R.id.picture_background)
        BackgroundFromNetworkSetter.applyScreenBackground(activity)
        // Set after the screen-level background call, so the gradient is what picture_background
        // shows.
        view.background = gradientBackground.buildBackground()
    }
}
