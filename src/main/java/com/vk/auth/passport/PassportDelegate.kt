/*
 * Defines the contract each passport style implements, typed by its own passport data. It covers a
 * presenter hook, view customization, dashboard option changes and data display, plus a shared
 * default shimmer.
 */
package com.vk.auth.passport

import android.content.Context
import com.vk.auth.common.R
import com.vk.core.extensions.resolveColor
import com.vk.core.interpolators.CubicBezierInterpolator
import com.vk.superapp.ui.shimmer.Shimmer

internal interface PassportDelegate<T : VkPassportContract.PassportData> {

    fun setPresenter(presenter: VkPassportContract.Presenter)

    fun setupView(passportCustomization: VkBasePassportView.PassportCustomization)

    /**
     * Default shimmer: it is not auto-started and is untilted, with a highlight at 0.08 alpha over
     * an opaque base, sweeping for 800 ms and then pausing 1200 ms.
     */
    fun createShimmer(context: Context): Shimmer.ColorHighlightBuilder = Shimmer.ColorHighlightBuilder()
        .setAutoStart(false)
        .setTilt(0f)
        .setHighlightColor(context.resolveColor(R.attr.vk_background_highlighted))
        .setHighlightAlfa(0.08f)
        .setBaseAlpha(1f)
        .setRepeatDelay(1200)
        .setDuration(800)
        .setInterpolator(interpolator)

    fun changeDashboardOptions(dashboardOptions: Int, passportCustomization: VkBasePassportView.PassportCustomization)

    fun showData(data: T)

    companion object {
        private val interpolator = CubicBezierInterpolator(0.4f, 0f, 0.2f, 1f)
    }
}
