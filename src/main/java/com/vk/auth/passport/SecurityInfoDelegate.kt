/*
 * Shows or hides the account-security warning on a passport view: a subtext line, a start icon and
 * an action icon. `show` first checks whether a warning applies at all. If the feature is
 * unavailable, both dashboard options 16 and 32 are set, or `securityInfo` reports no warnings, it
 * hides all three and clears the flow type field. Otherwise option 16 hides the subtext and start
 * icon, and option 32 hides the action icon and action text. Severity picks the icon tint and the
 * flow type value. The three views are looked up once, when the delegate is built.
 */
package com.vk.auth.passport

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.vk.auth.common.R
import com.vk.auth.passport.VkPassportContract.VkSecurityInfo
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisibleOrGone

internal class SecurityInfoDelegate(
    private val view: VkBasePassportView,
    private val dashboardOptionsController: DashboardOptionsController
) {

    /**
     * These lookups run at construction, so the view must already hold these ids when the delegate
     * is created.
     */
    private val actionSubtextView = view.findViewById<TextView>(R.id.vk_passport_action_subtext)
    private val startIconView = view.findViewById<ImageView>(R.id.vk_passport_start_icon)
    private val actionIconView = view.findViewById<ImageView>(R.id.vk_passport_action_icon)

    /**
     * Loaded on the first shown warning, then reused for both the start and the action icon.
     */
    private val errorIcon by lazy { context.getDrawableCompat(R.drawable.vk_icon_error_circle_24) }

    fun show(securityInfo: VkSecurityInfo) {
        val showVkChecker = dashboardOptionsController.hasOption(16) && dashboardOptionsController.hasOption(32)

        // Early exit clears the flow type field as well as the views, so no stale warning level
        // stays after warnings go away.
        if (!view.isSecurityInfoFeatureAvailable() || showVkChecker || securityInfo.noWarnings()) {
            view.setFlowTypeField(null)
            actionSubtextView.setGone()
            startIconView.setGone()
            actionIconView.setGone()
            return
        }

        // Example: with only option 16 set, the subtext and start icon are hidden while the action
        // icon stays visible.
        actionSubtextView.setVisibleOrGone(!dashboardOptionsController.hasOption(16))

        startIconView.setVisibleOrGone(!dashboardOptionsController.hasOption(16))

        actionIconView.setVisibleOrGone(!dashboardOptionsController.hasOption(32))

        val warningText = R.string.vk_security_protect_account_text
        actionSubtextView.setText(warningText)
        view.setStartIcon(errorIcon)
        view.setActionIcon(errorIcon)

        // Critical maps to red and normal to orange, and both icons share the same tint.
        val iconsTint = when (securityInfo) {
            VkSecurityInfo.CRITICAL_WARNING -> context.getColorCompat(R.color.vk_red_nice)
            VkSecurityInfo.NORMAL_WARNING -> context.getColorCompat(R.color.vk_orange)
            VkSecurityInfo.NO_WARNING -> android.R.color.transparent
        }

        view.setStartIconColor(iconsTint)
        view.setActionIconColor(iconsTint)

        // Records the warning level on the view: level 1 for critical, level 2 for normal.
        when (securityInfo) {
            VkSecurityInfo.CRITICAL_WARNING -> view.setFlowTypeField("warning_level_1")
            VkSecurityInfo.NORMAL_WARNING -> view.setFlowTypeField("warning_level_2")
            VkSecurityInfo.NO_WARNING -> view.setFlowTypeField(null)
        }

        val showEndWarningIcon = !dashboardOptionsController.hasOption(16) || !dashboardOptionsController.hasOption(32)

        // Resolved through a theme attribute rather than a fixed color; both warning levels use
        // the accent attribute.
        @AttrRes val endIconTintAttr = when (securityInfo) {
            VkSecurityInfo.CRITICAL_WARNING -> R.attr.vk_accent
            VkSecurityInfo.NORMAL_WARNING -> R.attr.vk_accent
            VkSecurityInfo.NO_WARNING -> R.attr.vk_icon_secondary
        }

        val endIconTint = context.resolveColor(endIconTintAttr)
        if (showEndWarningIcon) {
            view.setEndIconColor(endIconTint)
        }

        if (!dashboardOptionsController.hasOption(32)) {
            // Guarded by the same option 32 check that hides the action icon, so the text appears
            // only alongside that icon.
            view.setActionText(view.context.getString(warningText))
        }
    }

    /**
     * Reads `view.context` on every access instead of storing it.
     */
    private val context
        get() = view.context

}
