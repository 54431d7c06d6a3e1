/*
 * Drives a passport view in the old passport style. setupView copies a customization onto the
 * view, and showData passes the profile to a user-information helper that shares the same view and
 * avatar controller. Dashboard option changes only refresh the view. The presenter is ignored, and
 * the shimmer keeps the shared defaults but uses a different base colour.
 */
package com.vk.auth.passport

import android.content.Context
import android.view.View
import com.vk.auth.common.R
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.ui.shimmer.Shimmer

internal class OldPassportDelegate(
    private val view: VkBasePassportView,
    avatarController: VKImageController<out View>
) : PassportDelegate<VkPassportContract.PassportData.OldPassport> {

    /**
     * The presenter is dropped because nothing in this delegate calls back into it.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun setPresenter(presenter: VkPassportContract.Presenter) = Unit

    override fun setupView(passportCustomization: VkBasePassportView.PassportCustomization) {
        with (view) {
            // Font families and the action background are applied only when they are set, so a
            // null value keeps what the view already has. Sizes, colours, margins and the end icon
            // are always overwritten.
            passportCustomization.titleFontFamily?.let { this.titleFontFamily = it }
            passportCustomization.subtitleFontFamily?.let { this.subtitleFontFamily = it }
            passportCustomization.actionFontFamily?.let { this.actionFontFamily = it }
            titleFontSize = passportCustomization.titleFontSize
            subtitleFontSize = passportCustomization.subtitleFontSize
            actionFontSize = passportCustomization.actionFontSize
            titleTextColor = passportCustomization.titleTextColor
            subtitleTextColor = passportCustomization.subtitleTextColor
            actionTextColor = passportCustomization.actionTextColor
            avatarSize = passportCustomization.avatarSize
            avatarMarginEnd = passportCustomization.avatarMarginEnd
            subtitleMarginTop = passportCustomization.subtitleMarginTop
            actionMarginTop = passportCustomization.actionMarginTop
            containerMarginSide = passportCustomization.containerMarginSide
            containerMarginTopBottom = passportCustomization.containerMarginTopBottom
            actionBgPadding = passportCustomization.actionBgPadding
            passportCustomization.actionBg?.also { actionBackground = it }
            subtitleLoadingMarginTop = passportCustomization.subtitleLoadingMarginTop
            actionLoadingMarginTop = passportCustomization.actionLoadingMarginTop
            endIcon = passportCustomization.endIcon
            // A zero endIconColor is skipped, which leaves the view's current tint in place.
            if (passportCustomization.endIconColor != 0) {
                endIconColor = passportCustomization.endIconColor
            }
        }
    }

    override fun createShimmer(context: Context): Shimmer.ColorHighlightBuilder =
        super.createShimmer(context).setBaseColor(context.resolveColor(R.attr.vk_content_tint_background))

    /**
     * Both arguments are ignored, and every call makes the same view.update(false, false) call.
     */
    override fun changeDashboardOptions(dashboardOptions: Int, passportCustomization: VkBasePassportView.PassportCustomization) = view.update(false, false)

    /**
     * Built once per delegate on the same view and avatar controller, so showData only forwards
     * the profile.
     */
    private val userInfoDelegate = PassportUserInformationDelegate(view, avatarController)

    override fun showData(data: VkPassportContract.PassportData.OldPassport) {
        userInfoDelegate.showData(data.profile)
    }
}
