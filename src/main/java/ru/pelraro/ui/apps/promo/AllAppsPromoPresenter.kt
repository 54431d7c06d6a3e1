package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner

/**
 * The screen of all promoted apps of an ad slot: shows the slot's banners once they are loaded.
 */
interface AllAppsPromoPresenter {

    interface View {
        fun showApps(apps: List<NativeAppwallBanner>)
    }
}
