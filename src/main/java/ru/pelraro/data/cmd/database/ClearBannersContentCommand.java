/*
 * Deletes stored banner content for the ad location types in the params, together with every
 * dependent ad row. When the ad config enables it, the MyTarget banner cache is cleared first. For
 * each type, it finds BannersContent rows by joining AdLocation filtered on that type. It then
 * walks each content's banners, providers and cards, deleting children before their parents, and
 * finally deletes the content rows. The response is the number of BannersContent rows deleted,
 * summed over all types.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ClearBannersContentCommand")
public class ClearBannersContentCommand extends DatabaseCommandBase<ClearBannersContentCommand.Params, BannersContent, Integer> {

    private final MyTargetBannerCache bannerCache;
    private final boolean clearCacheEnabled;
    private static final Log log = Log.getLog(ClearBannersContentCommand.class);

    public ClearBannersContentCommand(Context context, ClearBannersContentCommand.Params params) {
        super(context, BannersContent.class, params);
        bannerCache = AdEntryPointProvider.createMyTargetBannerCache(context);
        // The flag is read once here, so a configuration change made after construction does not
        // affect this command.
        clearCacheEnabled = ConfigurationRepository.from(context).getConfiguration().getAdConfig().isClearCacheEnabled();
    }

    /**
     * The join keeps only contents whose location has the given type. An empty result means the
     * type adds 0 to the total.
     */
    private Collection<BannersContent> findBannersByType(Dao<BannersContent, Integer> aDao, AdLocation.Type type) throws SQLException {
        final QueryBuilder<AdLocation, Integer> locations = this.<Dao<AdLocation, Integer>, AdLocation>getDao(AdLocation.class).queryBuilder();
        locations.where().eq("type", type);
        return aDao.queryBuilder().join(locations).query();
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> buildResponse(@NonNull Dao<BannersContent, Integer> aDao) throws SQLException {
        // The cache is cleared before any database row is deleted, and it is cleared even when the
        // params hold no types.
        if (clearCacheEnabled) {
            bannerCache.clear();
        }
        int totalDeleted = 0;
        for (AdLocation.Type adsLocationType : getParams().getTypes()) {
            Collection<BannersContent> banners = findBannersByType(aDao, adsLocationType);
            for (BannersContent content : banners) {
                // These DAOs are looked up again for each content, and each lookup asks for the
                // same entity classes.
                Dao<AdsParallaxImage, Integer> parallaxcontent = getDao(AdsParallaxImage.class);
                Dao<AdsCard, Integer> cardDao = getDao(AdsCard.class);
                Dao<AdsCardImage, Integer> cardImageDao = getDao(AdsCardImage.class);
                Dao<AdsProvider, Integer> providerDao = getDao(AdsProvider.class);
                for (AdvertisingBanner banner : content.getBanners()) {
                    // Card images are collected per banner across all its providers and deleted in
                    // one call, after the cards that point to them.
                    Collection<AdsCardImage> cardImages = new ArrayList<>();
                    for (AdsProvider provider : banner.getAdsProviders()) {
                        parallaxcontent.delete(provider.getParallaxImages());
                        for (AdsCard card : provider.getCards()) {
                            // Each card adds the single AdsCardImage its getter returns; the
                            // images are read before the cards themselves are deleted.
                            cardImages.add(card.getCardImages());
                        }
                        cardDao.delete(provider.getCards());
                    }
                    cardImageDao.delete(cardImages);
                    // Providers are deleted only after their parallax images, cards and card
                    // images.
                    providerDao.delete(banner.getAdsProviders());
                }
                // Once every banner's children are gone, the banners and the content's other
                // children go: whitelist, mail categories, statistics, settings and location.
                getDao(AdvertisingBanner.class).delete(content.getBanners());
                getDao(AdsWhitelistEntity.class).delete(content.getWhitelist());
                getDao(AdsMailCategoryEntity.class).delete(content.getMailCategories());
                getDao(AdsStatistic.class).delete(content.getStatistics());
                getDao(AdvertisingSettingsImpl.class).delete(content.getSettings());
                getDao(AdLocation.class).delete(content.getLocation());
            }
            // The content rows are deleted last. For example, types [A, B] with 2 and 1 matching
            // contents give a total of 3.
            totalDeleted += aDao.delete(banners);
        }
        return new AsyncDbHandler.CommonResponse<>(totalDeleted);
    }

    public static class Params {
        private final List<AdLocation.Type> types;

        public Params(AdLocation.Type... types) {
            // Arrays.asList keeps the given order, and equals compares the lists in order, so
            // Params(A, B) differs from Params(B, A). No arguments give an empty list, and then
            // nothing is deleted.
            this.types = Arrays.asList(types);
        }

        List<AdLocation.Type> getTypes() {
            return types;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return types.equals(params.types);
        }

        @Override
        public int hashCode() {
            return types.hashCode();
        }
    }
}
