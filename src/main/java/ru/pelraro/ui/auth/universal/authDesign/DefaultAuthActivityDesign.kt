/*
 * Standard auth screen that shows the network background picture and the plain login fragment. Its
 * toolbar is see-through, and the toolbar and fragment container get margins that follow the
 * window insets. Theme changes have no effect on this design.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.UniversalLoginScreenFragment
import ru.pelraro.ui.welcome.WelcomeDesignDelegate
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.utils.Insets
import ru.pelraro.utils.setMarginInsetsListener

class DefaultAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {
    /**
     * Title text and toolbar background become transparent, leaving only the navigation icon,
     * tinted with the inverse text color; a toolbar without a navigation icon skips the tint.
     */
    private fun styleToolbar(toolbar: Toolbar) {
        val color = ContextCompat.getColor(activity, R.color.text_inverse)
        toolbar.navigationIcon?.setTint(color)
        toolbar.setTitleTextColor(Color.TRANSPARENT)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    override val layout: Int
        get() = R.layout.login_activity

    override fun initialize() {
        // Needs the login_activity layout already set on the activity; before that the lookup
        // returns null and the cast throws.
        BackgroundFromNetworkSetter.create(
            activity,
            activity.findViewById<View>(R.id.picture_background) as ImageView,
            R.color.bg_placeholder
        ).apply()
        WelcomeDesignDelegate.setupDesign(activity)
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
        styleToolbar(toolbar)
        // The toolbar's margin tracks the top inset and the fragment container's margin tracks the
        // bottom inset.
        toolbar.setMarginInsetsListener(Insets.TOP)
        val fragmentContainer = activity.findViewById<ViewGroup>(R.id.login_fragment)
        fragmentContainer.setMarginInsetsListener(Insets.BOTTOM)
    }

    /**
     * No-op: this design has nothing that follows a background theme.
     */
    override fun applyTheme(theme: BackgroundTheme) {}

    override fun createFragment(): Fragment = UniversalLoginScreenFragment()
}
