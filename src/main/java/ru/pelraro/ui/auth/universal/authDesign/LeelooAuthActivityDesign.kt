/*
 * Two-step auth login screen: the Leeloo layout and LeelooLogin style, with a gradient drawable on
 * picture_background that follows the theme passed to applyTheme.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {
    /**
     * Shared by initialize and applyTheme, so theme updates reach the same object that built the
     * background.
     */
    private val gradientBackground = GradientBackground(activity)

    override val layout: Int
        get() = R.layout.login_activity_leeloo

    override fun initialize() {
        val view = activity.findViewById<View>(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        BackgroundFromNetworkSetter.applyScreenBackground(activity)
        // The gradient is assigned after applyScreenBackground, so the gradient is what the view
        // ends up showing.
        view.background = gradientBackground.buildBackground()
    }

    override fun applyTheme(theme: BackgroundTheme) {
        gradientBackground.setTheme(theme)
    }

    override fun createFragment(): Fragment = LeelooUniversalLoginScreenFragment()
}
