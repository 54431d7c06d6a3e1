/*
 * On-premise build login screen: its own layout, but the same LeelooLogin style and gradient
 * background as the two-step design. The gradient never changes with a theme.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.OnPremiseUniversalLoginScreenFragment
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.uikit.drawable.GradientBackground

class OnPremiseAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {
    private val gradientBackground = GradientBackground(activity)

    override val layout: Int
        get() = R.layout.login_activity_onpremise

    override fun initialize() {
        val view = activity.findViewById<View>(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        BackgroundFromNetworkSetter.applyScreenBackground(activity)
        view.background = gradientBackground.buildBackground()
    }

    /**
     * Empty, so the gradient keeps the theme GradientBackground starts with.
     */
    override fun applyTheme(theme: BackgroundTheme) {}

    override fun createFragment(): Fragment = OnPremiseUniversalLoginScreenFragment()
}
