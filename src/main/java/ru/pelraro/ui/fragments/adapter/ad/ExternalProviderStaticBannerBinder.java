/*
 * Adds the binding step for static banners from an external provider on top of its parent's
 * timeout and load guard.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleVideoBannerHolder;

public abstract class ExternalProviderStaticBannerBinder<T extends BannersAdapterOld.BaseBannerHolder> extends ExternalProviderBannerBinder<T> {

    protected ExternalProviderStaticBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type locationType, OnAdLoadCompleteListener adLoadListener, @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adLoadListener, bannerVisibleListener);
    }

    /**
     * Does nothing without a holder. It clears the inner view's click listener, attaches the root
     * view unless the holder is a Google video holder, and marks loading as started. An expired
     * banner stops there, with no timeout and no load request.
     */
    protected void bindStaticBanner() {
        if (getHolder() != null) {
            getHolder().internalView.setOnClickListener(null);
            if (!(getHolder() instanceof GoogleVideoBannerHolder))
                attachView(getHolder().rootView, getHolder());
            getHolder().onLoadStarted();
            if (!getBanner().isExpired()) {
                // The timeout is armed before requestLoad, so it is already pending while doLoad
                // runs. A repeated call posts another timeout even though requestLoad then returns
                // early.
                scheduleTimeout();
                requestLoad();
            }
        }
    }
}
