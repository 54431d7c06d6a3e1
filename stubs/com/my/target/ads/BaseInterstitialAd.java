// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; a full screen ad whose load
// ends in "no ad", so there is never one to show.
package com.my.target.ads;

import com.my.target.common.BaseAd;

public abstract class BaseInterstitialAd extends BaseAd {
    protected BaseInterstitialAd(int slotId) {
        super(slotId);
    }

    public abstract void load();

    /** Shows the loaded ad; none is ever loaded here, so nothing is shown. */
    public void show() {
    }

    /** Releases the ad; none is ever loaded here, so there is nothing to release. */
    public void destroy() {
    }
}
