/*
 * Receives the SDK callback for a loaded native ad and forwards it to the static
 * GoogleMultiformatBannerBinder.handleNativeAdLoaded, together with the multiformat binder and the
 * advertising banner fixed at construction.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.nativead.NativeAd;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public final class MultiformatNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final GoogleMultiformatBannerBinder binder;
    public final AdvertisingBanner banner;

    public MultiformatNativeAdListener(GoogleMultiformatBannerBinder googleMultiformatBannerBinder, AdvertisingBanner advertisingBanner) {
        this.binder = googleMultiformatBannerBinder;
        this.banner = advertisingBanner;
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        GoogleMultiformatBannerBinder.handleNativeAdLoaded(this.binder, this.banner, nativeAd);
    }
}
