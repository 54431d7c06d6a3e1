/*
 * Forwards each paid event the SDK reports for one native ad to the static
 * GoogleMultiformatBannerBinder.handlePaidEvent, adding the native ad and the advertising banner
 * captured at construction, so the handler gets the ad, its banner and the AdValue together.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public final class MultiformatPaidEventListener implements OnPaidEventListener {
    public final NativeAd nativeAd;
    public final AdvertisingBanner banner;

    public MultiformatPaidEventListener(NativeAd nativeAd, AdvertisingBanner advertisingBanner) {
        this.nativeAd = nativeAd;
        this.banner = advertisingBanner;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        GoogleMultiformatBannerBinder.handlePaidEvent(this.nativeAd, this.banner, adValue);
    }
}
