package ru.pelraro.ui.mytarget.presenter

import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection

/**
 * Contract between the ads presenter and its View: the presenter takes banner clicks, promo
 * requests and a start call, and the View shows sections, opens the promo screen and reports
 * whether navigation is allowed.
 */
interface MyTargetAdsPresenter {
    fun onBannerClick(banner: AppWallBanner, position: Int)
    fun openAllApps(slotId: Int, title: String)
    fun onStart()

    interface Analytics

    interface View {
        fun showSections(sectionList: List<MyTargetSection>?)
        fun openAllApps(slotId: Int, title: String)
        fun isNavigationAvailable(): Boolean
    }
}
