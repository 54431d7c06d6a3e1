/*
 * Forwards completion of the Mobile Ads SDK initialization to
 * SetUpGoogleMobileAds.onAdsInitialized, handing over both the Context captured at construction
 * and the reported InitializationStatus.
 */
package ru.pelraro.util;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final Context context;


    public AdsInitListener(Context context) {
        this.context = context;
    }


    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        SetUpGoogleMobileAds.onAdsInitialized(context, status);
    }
}
