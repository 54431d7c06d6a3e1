// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; an app wall whose load
// reports "no ad" to its listener at once, so it has no banners.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.Collections;
import java.util.List;

public final class NativeAppwallAd extends BaseAd {
    private AppwallAdListener listener;
    private long cachePeriod;

    public NativeAppwallAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    public void setCachePeriod(long cachePeriodMillis) {
        cachePeriod = cachePeriodMillis;
    }

    public List<NativeAppwallBanner> getBanners() {
        return Collections.emptyList();
    }

    public void load() {
        if (listener != null) {
            listener.onNoAd(NO_AD, this);
        }
    }

    /** Reports that a banner was shown; there are none here. */
    public void handleBannerShow(NativeAppwallBanner banner) {
    }

    /** Opens a banner's target; there are none here. */
    public void handleBannerClick(NativeAppwallBanner banner) {
    }

    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);

        void onNoAd(String reason, NativeAppwallAd ad);

        void onClick(NativeAppwallBanner banner, NativeAppwallAd ad);

        void onDisplay(NativeAppwallAd ad);

        void onDismiss(NativeAppwallAd ad);
    }
}
