/*
 * Loads cross-promotion ad sections through the ads manager and reports them as events on a
 * channel. Banner clicks are logged to analytics and then passed to the ads manager. Loading is
 * started from the access callback of the accessor. The other lambda given to the accessor posts a
 * Cancelled event instead.
 */
package ru.pelraro.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.CrossPromoInteractor.LoadingAdsEvent
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.mytarget.MyTargetAdsAnalytics

internal class CrossPromoInteractorImpl(
    mailAnalytics: MailAppAnalytics,
    private val adsManager: MyTargetAdsManager,
    private val accessor: InteractorAccessor
) : Interactor(), CrossPromoInteractor {

    override val loadingAdsChannel: DataChannel<LoadingAdsEvent> = createEventChannel()
    private val analytics = MyTargetAdsAnalytics(mailAnalytics)

    /**
     * A null section list posts nothing, so subscribers get no event for that load.
     */
    private val loadAdsListener = object : MyTargetAdsManager.LoadAdsListener {
        override fun onCompleted(sections: List<MyTargetSection>?) {
            if (sections != null) {
                loadingAdsChannel.post(LoadingAdsEvent.Success(sections))
            }
        }

    }

    override fun onBannerClick(banner: AppWallBanner, position: Int) {
        // Analytics records the click with its list position before the ads manager acts on the
        // banner.
        analytics.onBannerClicked(banner.appwallBanner, position, banner.adDetails)
        adsManager.handleBannerClick(banner.adDetails, banner.appwallBanner)
    }

    override fun loadAds() {
        accessor.access({
            loadingAdsChannel.post(LoadingAdsEvent.Cancelled)
            true
        }, accessCallback = {
            adsManager.loadAds(loadAdsListener)
        })
    }

}
