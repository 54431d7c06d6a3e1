/*
 * Holds a GoogleInterstitial and its request, and running it calls
 * GoogleInterstitial.startPrebidLoad. GoogleInterstitial.load posts it to the main-thread handler,
 * so the prebid step begins on the UI thread.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class PrebidLoadRunnable implements Runnable {
    public final GoogleInterstitial interstitial;
    public final AdManagerAdRequest request;

    public PrebidLoadRunnable(GoogleInterstitial googleInterstitial, AdManagerAdRequest adManagerAdRequest) {
        this.interstitial = googleInterstitial;
        this.request = adManagerAdRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoogleInterstitial.startPrebidLoad(this.interstitial, this.request);
    }
}
