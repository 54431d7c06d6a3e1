/*
 * Banner-specific ads loader. For each loaded BannersContent, processContent first clears banner
 * close timestamps whose timeout has passed and writes each reset banner back to the database. It
 * then copies the content's collections into plain lists and drops banners that have no ads
 * providers.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;

public class SelectBannersContent extends SelectAdsContentCommand<BannersContent> {

    private static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    public SelectBannersContent(Context context, AdsQueryFilter queryFilter, CollectionFilter<BannersContent> collectionFilter) {
        super(context, BannersContent.class, queryFilter, collectionFilter);
    }

    private void clearExpiredCloseTimestamps(BannersContent bannersContent) throws SQLException {
        long closeTimeout = bannersContent.getSettings().getCloseTimeout();
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            // closeTimeout is in seconds and the close timestamp is in milliseconds. With a
            // timeout of 60 and a timestamp of T, the banner resets once the current time reaches
            // T + 60000.
            if (System.currentTimeMillis() >= closeTimeout * ONE_SECOND_MILLIS + banner.getCloseTimestamp()) {
                banner.setCloseTimestamp(0);
                getDao(AdvertisingBanner.class).update(banner);
            }
        }
    }

    private BannersContent removeBannersWithoutProviders(BannersContent content) {
        // Each collection is replaced with a new ArrayList copy, so the removal below changes that
        // copy rather than the collection that was loaded.
        content.setStatistics(new ArrayList<>(content.getStatistics()));
        content.setAdvertisingBanners(new ArrayList<>(content.getBanners()));
        content.setWhitelist(new ArrayList<>(content.getWhitelist()));
        content.setMailCategories(new ArrayList<>(content.getMailCategories()));
        for (Iterator<AdvertisingBanner> iterator = content.getBanners().iterator(); iterator.hasNext(); ) {
            AdvertisingBanner banner = iterator.next();
            banner.setStatistics(new ArrayList<>(banner.getStatistics()));
            Collection<AdsProvider> providers = banner.getAdsProviders();
            // Providers are copied one by one into a new list that replaces the banner's own, and
            // each provider's statistics are copied as well.
            List<AdsProvider> newProviders = new ArrayList<>();
            banner.setAdsProviders(newProviders);
            for (AdsProvider adsProvider : providers) {
                newProviders.add(adsProvider);
                adsProvider.setStatistics(new ArrayList<>(adsProvider.getStatistics()));
            }
            if (banner.getAdsProviders().isEmpty()) {
                iterator.remove();
            }
        }
        return content;
    }

    @Override
    void processContent(BannersContent bannersContent) throws SQLException {
        super.processContent(bannersContent);
        clearExpiredCloseTimestamps(bannersContent);
        // The method returns the same object it was given, so ignoring its return value loses
        // nothing.
        removeBannersWithoutProviders(bannersContent);
    }
}
