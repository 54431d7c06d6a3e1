/*
 * Callbacks that banner UI uses to report shows, clicks, dismissals and hides, and to ask for the
 * more-info dialog. Both AdChoices methods have empty default bodies, so implementers need only
 * the others. analyticSender defaults to null.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner

interface BannerActionListener {
    fun onBannerShown(banner: FolderBanner)
    fun onAdChoicesClicked(adChoicesAction: AdChoicesAction) {}
    fun onAdChoicesIconClick(banner: FolderBanner) {}
    fun onBannerClick(banner: FolderBanner)
    fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy)
    fun onShowMoreInfoDialog(
        banner: FolderBanner,
        bannerModel: BannersAdapter.FolderBannerModel,
        analyticSender: AdAnalyticSender? = null
    )
    fun onBannerHidden(banner: FolderBanner)
}
