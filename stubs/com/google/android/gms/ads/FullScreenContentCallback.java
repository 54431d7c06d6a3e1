// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; events of a full
// screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
