// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; told when
// initialization is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
