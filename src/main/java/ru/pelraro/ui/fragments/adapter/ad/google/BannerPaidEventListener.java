/*
 * Adapts the SDK paid-event callback for one native ad. The ad and its binder are fixed at
 * construction, and each reported AdValue is forwarded with them to
 * GoogleBannerBinder.OnCommandCompleteListener.onPaidEvent.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class BannerPaidEventListener implements OnPaidEventListener {
    public final NativeAd nativeAd;
    public final GoogleBannerBinder binder;

    public BannerPaidEventListener(NativeAd nativeAd, GoogleBannerBinder googleBannerBinder) {
        this.nativeAd = nativeAd;
        this.binder = googleBannerBinder;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        GoogleBannerBinder.OnCommandCompleteListener.onPaidEvent(this.nativeAd, this.binder, adValue);
    }
}
