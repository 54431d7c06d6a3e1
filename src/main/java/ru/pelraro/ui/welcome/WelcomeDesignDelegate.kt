package ru.pelraro.ui.welcome

import android.app.Activity
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.my.mail.R

/**
 * The design of the welcome and sign-in screens: the screen's picture background reaches under
 * the status and navigation bars, which are transparent over it (the screens keep their toolbar
 * and content clear of the bars with insets).
 */
class WelcomeDesignDelegate private constructor(private val activity: Activity) {

    /** Sets the welcome screen's layout (picture background, steps, create-account button, toolbar) in this design. */
    fun apply() {
        activity.setContentView(R.layout.welcome_activity)
        (activity as? AppCompatActivity)?.setSupportActionBar(activity.findViewById(R.id.toolbar))
        setupDesign(activity)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity): WelcomeDesignDelegate = WelcomeDesignDelegate(activity)

        @JvmStatic
        fun setupDesign(activity: Activity) {
            val window = activity.window
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
    }
}
