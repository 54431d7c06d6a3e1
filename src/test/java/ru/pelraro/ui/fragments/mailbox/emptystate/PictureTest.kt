/*
 * Binds the default picture from PictureResolverImpl to a bare LottieAnimationView and checks the
 * layout set on it. The width and bottom margin must equal the pixel sizes of the two dimension
 * resources, and a drawable must be present.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Application
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PictureTest {

    @Test
    fun defaultPictureIsSizedAndKeepsItsMarginFromTheText() {
        val context = RuntimeEnvironment.getApplication()
        val view = LottieAnimationView(context)

        PictureResolverImpl().defaultPicture().bindAnimation(view)

        // The cast expects the binding to install LinearLayout.LayoutParams; any other params type
        // throws ClassCastException here.
        val params = view.layoutParams as LinearLayout.LayoutParams
        val resources = context.resources
        assertEquals(resources.getDimensionPixelSize(R.dimen.empty_folder_icon_width), params.width)
        assertEquals(resources.getDimensionPixelSize(R.dimen.empty_folder_with_news_margin_from_text), params.bottomMargin)
        assertNotNull(view.drawable)
    }
}
