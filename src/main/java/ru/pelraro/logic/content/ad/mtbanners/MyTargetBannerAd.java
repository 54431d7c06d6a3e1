/*
 * Wraps a NativeBannerAd so the app's ad views can read its content and receive its load, show and
 * click events. load either reuses a banner that MyTargetBannerCache holds for the given container
 * position or creates a new one. When a refresh interval is configured, load also starts a
 * background request whose banner goes into the cache for the next load at that position. The
 * getters read the current nativeAd and return an empty string or zero until one is set. The
 * listeners write banners into the cache, so nativeAd and the cache are the state that links
 * loading, view binding and unregistering.
 */
package ru.pelraro.logic.content.ad.mtbanners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.banners.NativeBanner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

public class MyTargetBannerAd implements InteractedMyTargetAd {
    /**
     * Store of banners keyed by container position; unregisterView also reads it to decide whether
     * to leave a banner's views registered.
     */
    private final MyTargetBannerCache cache;

    /**
     * The banner now in use: null until load runs, and every getter checks it before reading.
     */
    @Nullable
    private NativeBannerAd nativeAd;

    public MyTargetBannerAd(MyTargetBannerCache cache) {
        this.cache = cache;
    }

    //region Preloading

    private void preloadAd(int slotId, Context context, int adChoicesPlacement, AdsProvider adsProvider, int savedAdPositionInContainer) {
        // Builds a separate banner with the application context, so the banner does not keep the
        // context that was passed in, and loads it with PreloadedListener. This banner never
        // becomes nativeAd here and reaches the cache only when loading succeeds.
        NativeBannerAd ad = new NativeBannerAd(slotId, context.getApplicationContext());
        ad.setAdChoicesPlacement(adChoicesPlacement);
        applyCustomParams(adsProvider, ad);
        ad.setListener(new PreloadedListener(cache, savedAdPositionInContainer));
        ad.load();
    }

    /**
     * Copies every entry of the provider's payload map into the ad's custom params; a null map
     * adds nothing.
     */
    private void applyCustomParams(AdsProvider adsProvider, NativeBannerAd ad) {
        Map<String, String> mytargetPayload = adsProvider.getMytargetPayload();
        if (mytargetPayload != null) {
            for (Map.Entry<String, String> pair : mytargetPayload.entrySet()) {
                ad.getCustomParams().setCustomParam(pair.getKey(), pair.getValue());
            }
        }
    }

    //endregion

    @Override
    public boolean isLoaded() {
        // Loaded here means a banner object is set, and load sets one synchronously, before the
        // SDK reports onLoad.
        return nativeAd != null;
    }

    @Override
    public String getAdSource() {
        return nativeAd != null && nativeAd.getAdSource() != null ? nativeAd.getAdSource() : "";
    }

    @Override
    public String getDisclaimer() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getDisclaimer() != null ? nativeAd.getBanner().getDisclaimer() : "";
    }

    @Override
    public String getBodyText() {
        // Falls back in order: description, then disclaimer, then domain. With an empty
        // description and an empty disclaimer the domain is returned, and it can itself be empty.
        CharSequence description = getDescription();
        if (TextUtils.isEmpty(description)) {
            CharSequence disclaimer = getDisclaimer();
            return TextUtils.isEmpty(disclaimer) ? getDomain() : disclaimer.toString();
        }
        return description.toString();
    }

    @Override
    public String getSponsor() {
        // No sponsor field is read from the banner, so this is always empty.
        return "";
    }

    @Override
    public String getNavigationType() {
        return nativeAd != null && nativeAd.getBanner() != null ? nativeAd.getBanner().getNavigationType() : "";
    }

    @Override
    public String getDomain() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getDomain() != null ? nativeAd.getBanner().getDomain() : "";
    }

    @Override
    public String getAgeRestrictions() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getAgeRestrictions() != null ? nativeAd.getBanner().getAgeRestrictions() : "";
    }

    @Override
    public ImageDownloader getAvatarDownloader() {
        // Does not depend on the loaded banner; the downloader comes from the provider type.
        return AdsProvider.Type.MY_TARGET.getAvatarDownloader();
    }

    @Override
    public CharSequence getCtaTitle() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getCtaText() != null ? nativeAd.getBanner().getCtaText() : "";
    }

    @Override
    public CharSequence getDescription() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getDescription() != null ? nativeAd.getBanner().getDescription() : "";
    }

    @Override
    public String getIconUrl() {
        // Checks only that the icon object exists, then returns its URL as given.
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getIcon() != null ? nativeAd.getBanner().getIcon().getUrl() : "";
    }

    @Override
    public String getImageUrl() {
        // No main image is read from the banner, so this URL is always empty.
        return "";
    }

    @Override
    public double getRating() {
        // Gives 0 when nothing is loaded; the float literal widens to double.
        return nativeAd != null && nativeAd.getBanner() != null ? nativeAd.getBanner().getRating() : 0f;
    }

    @Override
    public String getTitle() {
        return nativeAd != null && nativeAd.getBanner() != null && nativeAd.getBanner().getTitle() != null ? nativeAd.getBanner().getTitle() : "";
    }

    @Override
    public void load(int slotId, @NonNull AdLoadingListener adLoadingListener, Context context, AdsProvider adsProvider, int adChoicesPlacement, int savedAdPositionInContainer) {
        // Read once per load; it decides both whether a cached banner may be reused and whether a
        // background preload follows.
        final Configuration.AdConfig adConfig = ConfigurationRepository.from(context).getConfiguration().getAdConfig();
        // Takes whatever banner an earlier load or preload stored for this position; the null
        // check below handles an empty slot.
        nativeAd = (NativeBannerAd) cache.getBanner(savedAdPositionInContainer);
        // Reuse is taken only when the config's label flag is on and a cached banner exists. The
        // new LoadedListener sends that banner's callbacks to this caller, and onAdLoaded fires at
        // once because no new request is made.
        if (adConfig.isLabelVisible() && nativeAd != null) {
            nativeAd.setListener(new LoadedListener(adLoadingListener, cache, savedAdPositionInContainer));
            adLoadingListener.onAdLoaded();
            // A positive interval, for example 30 seconds, queues a fresh banner for the same
            // position; zero or a negative value skips the preload.
            if (adConfig.getRefreshIntervalSeconds() > 0) {
                preloadAd(slotId, context, adChoicesPlacement, adsProvider, savedAdPositionInContainer);
            }
            return;
        }
        // The listener is set before handleData or load, so callbacks from the request reach it.
        nativeAd = new NativeBannerAd(slotId, context.getApplicationContext());
        nativeAd.setAdChoicesPlacement(adChoicesPlacement);
        nativeAd.setListener(new LoadedListener(adLoadingListener, cache, savedAdPositionInContainer));
        applyCustomParams(adsProvider, nativeAd);

        String mytargetData = adsProvider.getMytargetData();
        // Если включен muted mode - подгружаем из предзагруженных данных объявление
        if (adConfig.isMtHandleDataEnabled() && !TextUtils.isEmpty(mytargetData)) {
            // No background preload starts on this branch, whatever the refresh interval.
            nativeAd.handleData(mytargetData);
        } else {
            // Two requests now run for one position: this one fills nativeAd and the preload fills
            // the cache. LoadedListener also caches this banner when it succeeds, so both requests
            // write to that position.
            nativeAd.load();
            if (adConfig.getRefreshIntervalSeconds() > 0) {
                preloadAd(slotId, context, adChoicesPlacement, adsProvider, savedAdPositionInContainer);
            }
        }
    }

    @Override
    public void registerView(View view) {
        // Before load there is nothing to bind, so the call is ignored.
        if (nativeAd != null) {
            nativeAd.registerView(view);
        }
    }

    @Override
    public void registerView(View contentView, List<View> clickableViews) {
        if (nativeAd != null) {
            nativeAd.registerView(contentView, clickableViews);
        }
    }


    @Override
    public void unregisterView() {
        // Banners held in the cache keep their registered views
        if (nativeAd != null && !cache.hasBanner(nativeAd)) {
            nativeAd.unregisterView();
        }
    }

    /**
     * Listener for background loads: on success it stores the banner under its container position,
     * and it ignores failures, shows and clicks.
     */
    private static class PreloadedListener implements NativeBannerAd.NativeBannerAdListener {
        private final MyTargetBannerCache cache;
        /**
         * The container position passed to load, used as the cache key.
         */
        private final int adSlot;

        PreloadedListener(MyTargetBannerCache cache, int adSlot) {
            this.cache = cache;
            this.adSlot = adSlot;
        }

        @Override
        public void onLoad(@NonNull NativeBanner nativeBanner, @NonNull NativeBannerAd nativeBannerAd) {
            // Save preloaded banner in cache
            cache.putBanner(adSlot, nativeBannerAd);
        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull NativeBannerAd nativeBannerAd) {
            // Do nothing
        }

        @Override
        public void onShow(@NonNull NativeBannerAd nativeAd) {
            // Do nothing
        }

        @Override
        public void onClick(@NonNull NativeBannerAd nativeAd) {
            // Do nothing
        }
    }

    /**
     * Listener for the banner in use: keeps the caching of its parent class and also forwards
     * events to the app listener.
     */
    private static class LoadedListener extends PreloadedListener {
        /**
         * Held weakly, so the SDK ad that holds this listener does not keep the app listener
         * reachable. Once that listener is collected, each callback returns without doing
         * anything.
         */
        protected final WeakReference<AdLoadingListener> listenerRef;

        LoadedListener(AdLoadingListener listenerRef, MyTargetBannerCache cache, int adSlot) {
            super(cache, adSlot);
            this.listenerRef = new WeakReference<>(listenerRef);
        }

        @Override
        public void onLoad(@NonNull NativeBanner nativeBanner, @NonNull NativeBannerAd nativeBannerAd) {
            // Caching runs first, even when the app listener is already gone.
            super.onLoad(nativeBanner, nativeBannerAd);
            AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            listener.onAdLoaded();
        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull NativeBannerAd nativeBannerAd) {
            AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            // There is no super call, so nothing is cached on failure; the SDK's reason string is
            // passed on as the tag.
            listener.onAdNoAd(s);
        }

        @Override
        public void onShow(@NonNull NativeBannerAd nativeAd) {
            AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            // Shows and clicks are reported with the fixed tag banner.
            listener.onAdShow("banner");
        }

        @Override
        public void onClick(@NonNull NativeBannerAd nativeAd) {
            AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            listener.onAdClick("banner");
        }
    }
}
