// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; a native banner ad whose
// load reports "no ad" to its listener at once, so it never has a banner.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativeBanner;

import java.util.List;

public final class NativeBannerAd extends BaseAd {
    private NativeBannerAdListener listener;
    private int adChoicesPlacement;
    private View registeredView;

    public NativeBannerAd(int slotId, Context context) {
        super(slotId);
    }

    public NativeBannerAdListener getListener() {
        return listener;
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public NativeBanner getBanner() {
        return null;
    }

    public String getAdSource() {
        return null;
    }

    public void load() {
        keepAsked();
        if (listener != null) {
            listener.onNoAd(NO_AD, this);
        }
    }

    /** Loads the ad from data the app already holds; without the SDK it is read as "no ad". */
    public void handleData(String data) {
        load();
    }

    public void registerView(View view) {
        registeredView = view;
    }

    public void registerView(View view, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(String reason, NativeBannerAd ad);

        void onShow(NativeBannerAd ad);

        void onClick(NativeBannerAd ad);
    }
}
