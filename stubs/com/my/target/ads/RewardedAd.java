// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; a rewarded ad whose load
// reports "no ad" to its listener at once.
package com.my.target.ads;

import android.content.Context;

public final class RewardedAd extends BaseInterstitialAd {
    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        super(slotId);
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        if (listener != null) {
            listener.onNoAd(NO_AD, this);
        }
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);
    }
}
