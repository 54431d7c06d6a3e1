/*
 * Loads and shows a single Google Ad Manager interstitial. load builds a request from the app's ad
 * parameters and posts it to the main thread, where a prebid step hands it to the resolved loader
 * strategy together with a runnable that performs the actual ad unit load. The load callback
 * stores the ad and notifies the load listener unless cancelled. show displays the stored ad, and
 * the stored reference is cleared once the ad has been shown.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ads.GoogleAdLoaderStrategy;
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory;
import ru.pelraro.ui.fragments.adapter.ad.ExternalInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GoogleInterstitial")
public class GoogleInterstitial extends ExternalInterstitial {

    private final static Log log = Log.getLog(GoogleInterstitial.class);

    /**
     * The ad unit id is resolved once in the constructor, while requestPrebidLoad reads getCurrent
     * again at load time to get the prebid id.
     */
    private final String placementId;
    /**
     * Set by the load callback and cleared when the ad is shown; null means nothing is ready to
     * show.
     */
    private AdManagerInterstitialAd interstitialAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    public GoogleInterstitial(Activity activity, Interstitial interstitial,
                       OnInterstitialLoadListener listener) {
        super(activity, interstitial, listener);
        this.activity = activity;
        AdsProvider current = interstitial.getCurrent();
        placementId = GoogleBannerBinder.getPlacementId(current);
    }

    /**
     * These public static entry points let the runnables in this package reach the private load
     * steps.
     */
    public static void startPrebidLoad(GoogleInterstitial interstitial, AdManagerAdRequest request) {
        interstitial.requestPrebidLoad(request);
    }

    public static void startAdUnitLoad(GoogleInterstitial interstitial, AdManagerAdRequest request) {
        interstitial.loadAdUnit(request);
    }

    @Override
    public void load() {
        final AdManagerAdRequest request = AdRequestFactory.Builder.Companion.newBuilder()
                .setParams(GoogleBannerBinder.toKotlinPairs(new AdParamsKeysResolver(activity).buildAdParams()))
                .build()
                .buildRequest();
        // Posted rather than called directly, so the prebid step starts on the main thread on a
        // later message loop turn, even when load is called from another thread.
        handler.post(new PrebidLoadRunnable(this, request));
    }

    @Override
    public void show() {
        // Reads the field once into a local; with no loaded ad, or after the last one was shown,
        // show does nothing.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show(activity);
        }
    }

    private void requestPrebidLoad(final AdManagerAdRequest request) {
        AdsProvider current = getInterstitial().getCurrent();
        // With no current provider the prebid id is null, and it is passed on as null.
        String prebidId = current != null ? current.getPrebidId() : null;
        final GoogleAdLoaderStrategy resolver = AdsLoaderStrategyResolver.resolve(getContext());
        resolver.loadAd(prebidId, request, new InterstitialLoadRunnable(this, request));
    }

    private void loadAdUnit(final AdManagerAdRequest request) {
        loadInterstitialAd(request);
    }

    private void loadInterstitialAd(@NonNull final AdManagerAdRequest request) {
        AdManagerInterstitialAd.load(activity, placementId, request,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        GoogleInterstitial.this.interstitialAd = interstitialAd;
                        // The full-screen listener is attached before the load listener is
                        // notified, so a show triggered from onInterstitialReady already reports
                        // to it.
                        GoogleInterstitial.this.interstitialAd.setFullScreenContentCallback(new GoogleAdListener());
                        log.d("onAdLoaded");
                        OnInterstitialLoadListener listener = getListener();
                        // A cancelled load still keeps the ad but does not notify the listener.
                        if (listener != null && !isCancelled()) {
                            listener.onInterstitialReady();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        log.d("onAdFailedToLoad " + loadAdError.toString());
                        OnInterstitialLoadListener listener = getListener();
                        if (listener != null && !isCancelled()) {
                            listener.onInterstitialFailed();
                        }
                        // Analytics are reported even when the load was cancelled or no listener
                        // is set.
                        MailAppDependencies.analytics(getContext())
                                .adInterstitialErrorGoogle(loadAdError.toString(), new AdLocationEvaluator()
                                        .evaluate(getInterstitial()));
                    }
                });
    }

    private class GoogleAdListener extends FullScreenContentCallback {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            log.d("onAdClosed");
            notifyLoaded();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared on show, so a second show call cannot display the same ad again.
            interstitialAd = null;
            MailAppDependencies.analytics(getContext()).adInterstitialViewGoogle(new AdLocationEvaluator().evaluate(getInterstitial()));
        }
    }
}
