/*
 * Checks under Robolectric that LeelooScreenBackground.setup makes the status bar transparent and
 * colors the navigation bar from the app's resource color.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.app.Application
import android.graphics.Color
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeelooScreenBackgroundTest {

    @Test
    fun setupDrawsBehindATransparentStatusBarOverTheLeelooNavigationBar() {
        // A plain Activity, made and resumed, to call setup on.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        LeelooScreenBackground.setup(activity)

        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertEquals(activity.getColor(R.color.leeloo_navigation_bar_marshmallow), activity.window.navigationBarColor)
    }
}
