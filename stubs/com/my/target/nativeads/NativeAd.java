// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; a native ad whose load
// reports "no ad" to its listener at once, so it never has a banner.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public final class NativeAd extends BaseAd {
    private NativeAdListener listener;
    private int cachePolicy;
    private int adChoicesPlacement;
    private View registeredView;

    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    public NativeAdListener getListener() {
        return listener;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public int getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public NativePromoBanner getBanner() {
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

    public void registerView(View view, List<View> clickableViews, MediaAdView mediaAdView) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
