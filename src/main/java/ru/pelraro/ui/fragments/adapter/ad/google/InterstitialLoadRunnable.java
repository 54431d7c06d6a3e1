/*
 * Holds a GoogleInterstitial and its request, and running it calls
 * GoogleInterstitial.startAdUnitLoad, which starts the Ad Manager interstitial load.
 * GoogleInterstitial passes it to its loader strategy during the prebid step.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class InterstitialLoadRunnable implements Runnable {
    public final GoogleInterstitial interstitial;
    public final AdManagerAdRequest request;

    public InterstitialLoadRunnable(GoogleInterstitial googleInterstitial, AdManagerAdRequest adManagerAdRequest) {
        this.interstitial = googleInterstitial;
        this.request = adManagerAdRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoogleInterstitial.startAdUnitLoad(this.interstitial, this.request);
    }
}
