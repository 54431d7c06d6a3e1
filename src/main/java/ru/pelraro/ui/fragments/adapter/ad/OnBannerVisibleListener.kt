/*
 * Callback notified when a banner holder becomes visible.
 */
package ru.pelraro.ui.fragments.adapter.ad

interface OnBannerVisibleListener {
    fun onBannerVisible(bannerHolder: BannersAdapterOld.BannerHolder)
}
