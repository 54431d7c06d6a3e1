/*
 * Captures an ad loader builder and an Ad Manager request, and each run passes both to the static
 * GoogleMultiformatBannerBinder.buildAndLoadAd, so the call can be deferred to whatever executes
 * this Runnable.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class MultiformatAdLoaderRunnable implements Runnable {
    public final AdLoader.Builder builder;
    public final AdManagerAdRequest request;

    public MultiformatAdLoaderRunnable(AdLoader.Builder builder, AdManagerAdRequest adManagerAdRequest) {
        this.builder = builder;
        this.request = adManagerAdRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoogleMultiformatBannerBinder.buildAndLoadAd(this.builder, this.request);
    }
}
