package ru.pelraro.logic.content.ad;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.List;

import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.data.cmd.server.ad.AdTrackingSender;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Logger;

/**
 * Gives access to the ads data and creates trackers to report events related to an ad.
 */
public interface AdsManager {
    void onScreenVisited(Screen screen);

    String getName();

    // Ad data requesting:

    AdRepository getAdRepository();

    //Reporting **********************
    AdTrackingSender createTrackingSender(Logger logger);

    AdsTracker<? extends AdsTracker<?>> createTrackerForLocation(AdLocation.Type location);

    AdsTracker<? extends AdsTracker<?>> createTrackerForStatistics(Collection<AdsStatistic> statistics);

    AdsTracker<? extends AdsTracker<?>> createTrackerForEntities(List<AdStatisticEntity> statisticEntities);

    AdsTracker<? extends AdsTracker<?>> createTrackerForType(AdLocation.Type type);

    AdChoicesTracker createAdChoicesTracker(String url);

    AdTrackingRepository getTrackingRepository();

    AdsLinkTracker createLinkTracker(String from);

    ru.pelraro.logic.content.ad.impl.AdRepository getAdRepositoryImpl();

    boolean shouldShowBanner(Screen screen, BannersContent bannersContent);

    /** Deletes the stored banners of every location (and the cached myTarget banners where the configuration says). */
    void clearCache();

    /** Loads the ads of a location ahead of the screen that shows them. */
    LocationAdsLoader forLocation(AdLocation.Type location);

    /**
     * Screens where a banner may be shown. How often it is shown is taken from the banner's frequency.
     */
    enum Screen {
        READ_EMAIL("read_email_counter") {
            @Override
            public boolean shouldShow(SharedPreferences preferences, BannersContent bannersContent) {
                // A missing counter reads as 0, so on the first check the banner is shown, because
                // 0 % frequency is 0.
                long count = preferences.getLong(getStorageKey(), 0);
                // A frequency of 0 means show on every visit, and it also avoids dividing by zero.
                // Otherwise the banner shows when the count is a multiple of the frequency: with
                // frequency 3 it shows at counts 0, 3, 6.
                return (bannersContent.getFrequency() == 0 || count % bannersContent.getFrequency() == 0);

            }

            @Override
            public void visited(SharedPreferences preferences) {
                long count = preferences.getLong(getStorageKey(), 0) + 1;
                // If the long counter overflows to negative, it restarts at 1 so the modulo check
                // keeps working on non-negative counts.
                if (count < 0) {
                    count = 1;
                }
                // apply() writes asynchronously, so a shouldShow call made right afterwards may
                // still read the old count.
                preferences.edit().putLong(getStorageKey(), count).apply();
            }
        };

        private String mStorageKey;

        Screen(String storageKey) {
            mStorageKey = storageKey;
        }

        public String getStorageKey() {
            return mStorageKey;
        }

        public abstract boolean shouldShow(SharedPreferences preferences, BannersContent bannersContent);

        public abstract void visited(SharedPreferences preferences);
    }

    /**
     * Asks the ad server for one location's ads and keeps the answer in the local ad cache, from
     * which the location's screen reads them; an empty answer or an error leaves the cache as it was.
     */
    interface LocationAdsLoader {
        void load();
    }

    interface AdsLoadListener {

        void onLoaded(AdvertisingContent content);

        void onError();
    }

    /**
     * A load listener that can also be told to hide an ad that is already shown.
     */
    interface HideableAdsLoadListener extends AdsLoadListener {
        void onHideRequested();
    }
}
