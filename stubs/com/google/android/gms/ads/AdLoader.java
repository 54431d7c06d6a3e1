// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; a native ad load
// ends in the ad listener's onAdFailedToLoad. It keeps the ad units asked.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private static final List<String> askedAdUnits = new ArrayList<>();
    private final String adUnitId;
    private final AdListener adListener;

    private AdLoader(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /** The ad units asked for an ad, in order. */
    public static List<String> getAskedAdUnits() {
        synchronized (askedAdUnits) {
            return new ArrayList<>(askedAdUnits);
        }
    }

    /**
     * Unlike the real SDK, which sends the request and may hand an ad to the native ad listener,
     * this stub ignores the request, records the ad unit and always posts a no-fill error.
     */
    public void loadAd(AdRequest request) {
        synchronized (askedAdUnits) {
            askedAdUnits.add(adUnitId);
        }
        LoadAdError.postNoFill(new LoadAdError.Callback() {
            @Override
            public void onFailed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The context, native ad listener and options set on the builder are never passed on, so
         * no native ad callback can fire.
         */
        public AdLoader build() {
            return new AdLoader(adUnitId, adListener);
        }
    }
}
