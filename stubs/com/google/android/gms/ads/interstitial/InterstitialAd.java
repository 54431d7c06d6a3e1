// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; a loaded full screen
// ad (never handed out here, since no load succeeds).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
