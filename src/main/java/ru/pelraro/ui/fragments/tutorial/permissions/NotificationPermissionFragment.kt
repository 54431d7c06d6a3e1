/*
 * Full-screen step that asks for the notification permission and reports the outcome both to
 * analytics and through the notify callbacks. onCreateView wires the next, skip and close controls
 * and picks a dark or light look for the status bar and illustration. onRequestPermissionsResult
 * then separates granted, no longer requestable and plainly denied. Hilt injects the repository
 * and analytics before the view is created.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.material.color.MaterialColors
import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.ui.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils

@AndroidEntryPoint
class NotificationPermissionFragment : Hilt_NotificationPermissionFragment() {

    @Inject
    lateinit var configRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    /**
     * Each function forwards to the fragment, so it behaves the same as the matching listener set
     * in onCreateView.
     */
    companion object {
        // The button clicks under the names that the listener classes call.
        @JvmStatic
        fun onNextClickListener(fragment: NotificationPermissionFragment, view: View) =
            fragment.requestAppPermissions(listOf(Permission.POST_NOTIFICATIONS),
                RequestCode.GET_POST_NOTIFICATIONS_PERMISSION)

        @JvmStatic
        fun onCloseClickListener(fragment: NotificationPermissionFragment, view: View) = fragment.trackDenied("Close_button")

        @JvmStatic
        fun onSkipClickListener(fragment: NotificationPermissionFragment, view: View) = fragment.trackDenied("Skip_button")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tutorialConfig = configRepository.configuration
        return (inflater.inflate(R.layout.push_permission_fragment, container, false) as ViewGroup).apply {
            findViewById<FontButton>(R.id.next_button).setOnClickListener {
                requestAppPermissions(listOf(Permission.POST_NOTIFICATIONS),
                        RequestCode.GET_POST_NOTIFICATIONS_PERMISSION)
            }
            // Skip and close are made visible and clickable only when their configuration flags
            // are on. Otherwise they keep the visibility the layout gives them.
            findViewById<FontTextView>(R.id.skip_text).apply {
                if (tutorialConfig.permissionViewConfig.isSkipButtonEnabled) {
                    visibility = View.VISIBLE
                    setOnClickListener { trackDenied("Skip_button") }
                }
            }
            findViewById<ImageView>(R.id.close_button).apply {
                if (tutorialConfig.permissionViewConfig.isCloseButtonEnabled) {
                    visibility = View.VISIBLE
                    setOnClickListener { trackDenied("Close_button") }
                }
            }
            val context = requireContext()
            // An explicit DARK or LIGHT setting wins, and any other setting falls back to the
            // system dark mode check. The result drives the status bar style, the animation file
            // and the tinting below.
            val darkThemeDrawable = when {
                DarkThemeUtils(context).getSetting() == DarkThemeUtils.DarkThemeSetting.DARK -> true
                DarkThemeUtils(context).getSetting() == DarkThemeUtils.DarkThemeSetting.LIGHT -> false
                else -> DarkThemeUtils.isDarkMode(context)
            }
            StatusBarUtils.applyStatusBarStyle(requireActivity(), Color.TRANSPARENT, darkThemeDrawable)
            // The primary build variant shows a Lottie animation chosen by theme and rendered in
            // hardware mode. Other variants show a static image instead.
            if (BuildVariantHelper.isPrimaryVariant()) {
                val animationName = when {
                    darkThemeDrawable -> "notification_permission_image_dark.json"
                    else -> "notification_permission_image.json"
                }
                findViewById<LottieAnimationView>(R.id.animation_view).apply {
                    visibility = View.VISIBLE
                    setRenderMode(RenderMode.HARDWARE)
                    setAnimation(animationName)
                }
            } else {
                findViewById<View>(R.id.container_view).apply {
                    // In light theme the container's background is cleared and the image is tinted
                    // with the accent icon colour. In dark theme both keep their layout defaults.
                    // The cast requires container_view to be a ConstraintLayout.
                    if (!darkThemeDrawable) {
                        (this as ConstraintLayout).background = null
                    }
                }
                findViewById<ImageView>(R.id.push_image).apply {
                    visibility = View.VISIBLE
                    if (!darkThemeDrawable) {
                        imageTintList = ColorStateList.valueOf(MaterialColors.getColor(this, R.attr.vkuiColorIconAccent))
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result for exactly one permission, POST_NOTIFICATIONS, is handled. The outcome
        // comes from the permission's current state, not from grantResults.
        if (permissions.size == 1) {
            val currentPermission = Permission.POST_NOTIFICATIONS
            if (currentPermission.getName() == permissions[0]) {
                when {
                    // Granted is checked first. Next comes the case where the permission can no
                    // longer be requested, which shows the denied screen rather than only
                    // reporting a denial.
                    currentPermission.isGranted(activity) -> {
                        notifyPermissionGranted()
                        analytics.onPushPermissionGranted()
                    }

                    currentPermission.cannotBeRequested(activity) -> showPermissionDenied(currentPermission)
                    else -> notifyPermissionDenied()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.onShowPushPermissionView()
    }

    /**
     * Used by skip and close. It records which button ended the step, then reports a denial just
     * as a refused request would.
     */
    fun trackDenied(fromButton: String) {
        analytics.onPushPermissionDenied(fromButton)
        notifyPermissionDenied()
    }
}
