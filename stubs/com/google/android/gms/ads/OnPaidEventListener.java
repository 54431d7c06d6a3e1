// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; listener of paid
// events.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
