// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; an Ad Manager
// banner view whose load ends in the listener's onAdFailedToLoad.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;
    private boolean manualImpressionsEnabled;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setManualImpressionsEnabled(boolean enabled) {
        manualImpressionsEnabled = enabled;
    }

    /** Records an impression of the shown ad; with no ad shown there is none to record. */
    public void recordManualImpression() {
    }
}
