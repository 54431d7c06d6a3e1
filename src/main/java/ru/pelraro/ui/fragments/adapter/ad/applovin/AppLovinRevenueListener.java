/*
 * Revenue listener for AppLovin MAX that passes each paid-revenue event, with its ad, to the
 * static revenue-reporting method of the native banner binder it was created for.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class AppLovinRevenueListener implements MaxAdRevenueListener {
    public final AppLovinNativeBannerBinder binder;

    public AppLovinRevenueListener(AppLovinNativeBannerBinder appLovinNativeBannerBinder) {
        this.binder = appLovinNativeBannerBinder;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        AppLovinNativeBannerBinder.reportRevenue(this.binder, maxAd);
    }
}
