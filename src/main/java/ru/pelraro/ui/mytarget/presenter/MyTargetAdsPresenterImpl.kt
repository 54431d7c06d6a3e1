/*
 * Loads cross-promo ad sections through a CrossPromoInteractor and forwards them to its View.
 * onStart subscribes to the interactor's loading channel first. It then registers the ad request
 * under ConnectionQuality.GOOD with a SignalActionController and resolves it, so events from that
 * request reach the observer that is already in place. Banner clicks go to the interactor, and
 * promo opening goes straight back to the View.
 */
package ru.pelraro.ui.mytarget.presenter

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.interactor.CrossPromoInteractor
import ru.pelraro.interactor.CrossPromoInteractor.LoadingAdsEvent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.util.signal_indicator.SignalActionController

class MyTargetAdsPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: MyTargetAdsPresenter.View,
    private val context: Context
) : MyTargetAdsPresenter {

    private val interactor: CrossPromoInteractor = interactorFactory.createCrossPromoInteractor()

    override fun onBannerClick(banner: AppWallBanner, position: Int) {
        interactor.onBannerClick(banner, position)
    }

    override fun openAllApps(slotId: Int, title: String) {
        view.openAllApps(slotId, title)
    }

    override fun onStart() {
        interactor.loadingAdsChannel.observe {
            when (it) {
                is LoadingAdsEvent.Success -> {
                    passSections(it.sections)
                }
                is LoadingAdsEvent.Cancelled -> {
                    // On cancellation no sections are passed, and the View is only asked whether
                    // navigation is available.
                    canNavigate()
                }
            }
        }
        SignalActionController.Builder<Void?>(context)
                .putCallable(ConnectionQuality.GOOD) { requestAds() }
                .build().resolve()
    }

    /**
     * Returns null to match the Void? type that the controller's callable is built with.
     */
    private fun requestAds(): Void? {
        interactor.loadAds()
        return null
    }

    private fun passSections(sections: List<MyTargetSection>?) {
        view.showSections(sections)
    }

    private fun canNavigate() = view.isNavigationAvailable()
}
