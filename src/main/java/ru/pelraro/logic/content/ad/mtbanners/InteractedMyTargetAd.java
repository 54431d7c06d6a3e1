/*
 * Adds to MyTargetAd the calls that load an ad into a slot, read its extra text fields and bind it
 * to views. load reports its progress through AdLoadingListener.
 */
package ru.pelraro.logic.content.ad.mtbanners;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.entities.ad.AdsProvider;

public interface InteractedMyTargetAd extends MyTargetAd {
    boolean isLoaded();

    String getAdSource();

    String getDisclaimer();

    String getBodyText();

    String getSponsor();

    String getNavigationType();

    String getDomain();

    String getAgeRestrictions();

    /**
     * In MyTargetBannerAd, savedAdPositionInContainer is the key into the banner cache, so a later
     * load for the same position can reuse a banner loaded earlier.
     */
    void load(int slotId, @NonNull AdLoadingListener adLoadingListener, Context context, AdsProvider adsProvider, int adChoicesPlacement, int savedAdPositionInContainer);

    void registerView(View view);

    void registerView(View contentView, List<View> clickableViews);

    void unregisterView();

    interface AdLoadingListener {
        void onAdClick(String adFormatTag);

        void onAdNoAd(String adFormatTag);

        void onAdShow(String adFormatTag);

        void onAdLoaded();
    }
}
