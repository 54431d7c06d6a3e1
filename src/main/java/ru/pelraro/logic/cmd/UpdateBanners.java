/*
 * Stores a banners payload from the command's parameters in the local ORMLite database, either as
 * a new record or over the stored one. createRecord and updateRecord copy the scalar fields,
 * settings and location, rewrite the statistics, whitelist and mail-category children, and then
 * pass the banners to mergeBanners. mergeBanners builds an AdvertisingMergeDelegate bound to the
 * stored content. That delegate deletes every banner already linked to the content, with its whole
 * child graph, and the ContentMerger then inserts the incoming banners through insertItem. Most
 * children are saved as fresh copies linked to their stored parent, while the location is saved as
 * the parameter's own object.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.UpdatePubNativeResultCommand;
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
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateBanners")
public class UpdateBanners extends UpdatePubNativeResultCommand<BannersContent> {

    private static final Log LOG = Log.getLog(UpdateBanners.class);

    public UpdateBanners(Context context, BannersContent content) {
        super(context, content);
    }

    @Override
    protected BannersContent newContent() {
        return new BannersContent();
    }

    /**
     * Delegate through which ContentMerger writes the banners of one BannersContent. Every read
     * and delete is limited to rows whose content column equals bannersContent. Inserts copy each
     * banner together with its providers, statistics, parallax images, cards and card images.
     * There is one DAO field per child table, so a banner's whole graph can be written or removed
     * in one pass.
     */
    static class AdvertisingMergeDelegate extends DbMergerDelegate<Long, AdvertisingBanner, Integer> {

        private final Dao<BannersContent, Long> bannersContentDao;
        private final Dao<AdsStatistic, Integer> statisticDao;
        /**
         * Stored parent for this merge: each inserted banner is linked to it and added to its
         * banner collection, and it is refreshed after the deletes.
         */
        private final BannersContent bannersContent;
        private final Dao<AdsProvider, Integer> providerDao;
        private final Dao<AdsParallaxImage, Integer> parallaxImageDao;
        private final Dao<AdsCard, Integer> cardDao;
        private final Dao<AdsCardImage, Integer> cardImageDao;

        public AdvertisingMergeDelegate(BannersContent content, Dao<BannersContent, Long> bannersContentDao, Dao<AdvertisingBanner, Integer> dao,
                Dao<AdsStatistic, Integer> statisticDao, Dao<AdsProvider, Integer> providerDao, Dao<AdsParallaxImage, Integer> parallaxImageDao,
                Dao<AdsCard, Integer> cardDao, Dao<AdsCardImage, Integer> cardImageDao) {
            super(dao);
            this.bannersContentDao = bannersContentDao;
            this.statisticDao = statisticDao;
            this.bannersContent = content;
            this.providerDao = providerDao;
            this.parallaxImageDao = parallaxImageDao;
            this.cardDao = cardDao;
            this.cardImageDao = cardImageDao;
        }

        /**
         * Removes nothing from the top and reports 0; stored banners are deleted only through
         * removeBottomTail.
         */
        @Override
        public int removeTopTail(AdvertisingBanner entry) {
            return 0;
        }

        /**
         * Copies the fields of from onto entryCopy with the entity's own mapFrom.
         */
        @Override
        public void mapFrom(AdvertisingBanner from, AdvertisingBanner entryCopy) {
            entryCopy.mapFrom(from, entryCopy);
        }

        /**
         * Each copy helper fills a new, unsaved entity from the source through mapFrom, so the row
         * that gets saved is a separate object from the one passed in.
         */
        @NonNull
        private AdsParallaxImage copyParallaxImage(AdsParallaxImage parallaxImage) {
            AdsParallaxImage image = new AdsParallaxImage();
            image.mapFrom(parallaxImage, image);
            return image;
        }

        @NonNull
        private AdsStatistic cloneStatistic(AdsStatistic statistic) {
            AdsStatistic stat = new AdsStatistic();
            stat.mapFrom(statistic, stat);
            return stat;
        }

        @NonNull
        private AdsCard copyCard(AdsCard ads) {
            AdsCard card = new AdsCard();
            card.mapFrom(ads, card);
            return card;
        }

        @NonNull
        private AdsCardImage copyCardImage(AdsCardImage adsCardImage) {
            AdsCardImage cardImage = new AdsCardImage();
            cardImage.mapFrom(adsCardImage, cardImage);
            return cardImage;
        }

        /**
         * Saves one incoming banner. A copy (alias) is linked to bannersContent, added to its
         * banner collection and written. Its statistics and providers are then copied from
         * element, not from alias, because the alias's collections are replaced by the saved
         * copies. index is not used. A SQLException is rethrown as an unchecked
         * IllegalStateException out of the merge.
         */
        @Override
        public void insertItem(AdvertisingBanner element, int index) {
            try {
                AdvertisingBanner alias = new AdvertisingBanner();
                alias.mapFrom(element, alias);
                Collection<AdvertisingBanner> banners = bannersContent.getBanners();
                alias.setBannersContent(bannersContent);
                banners.add(alias);
                getDao().createOrUpdate(alias);
                saveBannerStatistics(alias, element.getStatistics());
                saveProviders(alias, element.getAdsProviders());

                // Inherited counter; it goes up only after the banner and its whole graph have
                // been written.
                insertedCount++;
            } catch (SQLException e) {
                throw new IllegalStateException("Can't update element", e);
            }
        }

        /**
         * Writes a copy of each statistic linked to the banner and replaces the banner's
         * statistics with the copies; an empty stats collection leaves the banner with an empty
         * list.
         */
        private void saveBannerStatistics(AdvertisingBanner alias, Collection<AdsStatistic> stats) throws SQLException {

            Collection<AdsStatistic> statistics = new ArrayList<>();

            for (AdsStatistic statistic : stats) {
                AdsStatistic stat = cloneStatistic(statistic);
                stat.setBanner(alias);
                statistics.add(stat);
                statisticDao.createOrUpdate(stat);
            }

            alias.setStatistics(statistics);
        }

        /**
         * Copies the provider tree under one banner, saving each parent before its children so
         * that every child is linked to an object that has already been written. The order is the
         * provider, then its statistics and parallax images, then each card with its card image
         * and its statistics. Each copied collection is set back on its copied parent, so alias
         * ends up holding the same graph as the saved rows.
         */
        private void saveProviders(AdvertisingBanner alias, Collection<AdsProvider> providers) throws SQLException {

            Collection<AdsProvider> providersCollection = new ArrayList<>();
            for (AdsProvider provider : providers) {
                AdsProvider providerAlias = new AdsProvider();
                providerAlias.mapFrom(provider, providerAlias);
                providerAlias.setBanner(alias);
                providerDao.createOrUpdate(providerAlias);
                providersCollection.add(providerAlias);

                Collection<AdsStatistic> statistics = new ArrayList<>();
                for (AdsStatistic statistic : provider.getStatistics()) {
                    AdsStatistic stat = cloneStatistic(statistic);
                    stat.setAdsProvider(providerAlias);
                    statistics.add(stat);
                    statisticDao.createOrUpdate(stat);
                }
                providerAlias.setStatistics(statistics);

                ArrayList<AdsParallaxImage> parallaxImages = new ArrayList<>();
                for (AdsParallaxImage parallaxImage : provider.getParallaxImages()) {
                    AdsParallaxImage image = copyParallaxImage(parallaxImage);
                    image.setAdsProvider(providerAlias);
                    parallaxImages.add(image);
                    parallaxImageDao.createOrUpdate(image);
                }
                providerAlias.setParallaxImages(parallaxImages);


                Collection<AdsCard> cards = new ArrayList<>();
                for (AdsCard card : provider.getCards()) {
                    AdsCard aliasCard = copyCard(card);
                    aliasCard.setAdsProvider(providerAlias);
                    cardDao.createOrUpdate(aliasCard);
                    cards.add(aliasCard);


                    // getCardImages returns a single image per card, so each copied card gets
                    // exactly one copied image linked to it.
                    AdsCardImage adsCardImage = copyCardImage(card.getCardImages());
                    adsCardImage.setAdsCard(aliasCard);
                    aliasCard.setCardImages(adsCardImage);
                    cardImageDao.createOrUpdate(adsCardImage);


                    Collection<AdsStatistic> cardStatistics = new ArrayList<>();
                    for (AdsStatistic statistic : card.getStatistics()) {
                        AdsStatistic stat = cloneStatistic(statistic);
                        stat.setAdsCard(aliasCard);
                        cardStatistics.add(stat);
                        statisticDao.createOrUpdate(stat);
                    }
                    aliasCard.setStatistics(cardStatistics);

                    cardImageDao.createOrUpdate(adsCardImage);
                    cardDao.createOrUpdate(aliasCard);
                }
                providerAlias.setCards(cards);
            }

            alias.setAdsProviders(providersCollection);
        }

        @Override
        public void updateItem(AdvertisingBanner element, AdvertisingBanner updatedElement, int position) {
            super.updateItem(element, updatedElement, position);
        }

        /**
         * Selects every banner of bannersContent in ascending id order; first, last and
         * unmappedData do not narrow the query.
         */
        @Override
        protected PreparedQuery<AdvertisingBanner> createQuery(QueryBuilder<AdvertisingBanner, Integer> queryBuilder, AdvertisingBanner first, AdvertisingBanner last,
                List<AdvertisingBanner> unmappedData) throws SQLException {
            return queryBuilder.orderBy("id", true).where().eq("content", bannersContent).prepare();
        }

        @Override
        public ContentMerger.Range getRange() {
            return ContentMerger.Range.ENTITY;
        }

        /**
         * Deletes every banner of bannersContent along with its statistics, providers, provider
         * statistics, parallax images, cards, card images and card statistics. chunk is ignored,
         * which is why mergeBanners can pass null. The children are collected first and deleted
         * before the banners. Only banners count toward the result: 3 banners with 2 providers
         * each return 3, and a content with no banners returns 0.
         */
        @Override
        public int removeBottomTail(AdvertisingBanner chunk) {
            int size = 0;
            try {
                List<AdvertisingBanner> advertisingBanners = getDao().queryBuilder().orderBy("id", true).where()
                        .eq("content", bannersContent).query();

                List<AdsStatistic> statisticsToRemove = new ArrayList<>();
                List<AdsProvider> providersToRemove = new ArrayList<>();
                List<AdsParallaxImage> parallaxImagesToRemove = new ArrayList<>();
                List<AdsCard> cardsToRemove = new ArrayList<>();
                List<AdsCardImage> cardImagesToRemove = new ArrayList<>();

                for (AdvertisingBanner advertisingBanner : advertisingBanners) {
                    providersToRemove.addAll(advertisingBanner.getAdsProviders());
                    statisticsToRemove.addAll(advertisingBanner.getStatistics());
                    for (AdsProvider adsProvider : advertisingBanner.getAdsProviders()) {
                        statisticsToRemove.addAll(adsProvider.getStatistics());
                        parallaxImagesToRemove.addAll(adsProvider.getParallaxImages());
                        cardsToRemove.addAll(adsProvider.getCards());
                        for (AdsCard card : adsProvider.getCards()) {
                            cardImagesToRemove.add(card.getCardImages());
                            statisticsToRemove.addAll(card.getStatistics());
                        }
                    }
                }

                statisticDao.delete(statisticsToRemove);
                providerDao.delete(providersToRemove);
                parallaxImageDao.delete(parallaxImagesToRemove);
                cardDao.delete(cardsToRemove);
                cardImageDao.delete(cardImagesToRemove);

                size += getDao().delete(advertisingBanners);
                // Reloads bannersContent from its row so that it matches the database after the
                // deletes.
                bannersContentDao.refresh(bannersContent);
            } catch (SQLException e) {
                throw new IllegalStateException("Can't remove elements", e);
            }
            LOG.d(size + " items removed after chunk");
            // removedCount is inherited and accumulates across calls.
            removedCount += size;
            return size;
        }
    }

    static class AdvertisingContentMerger extends ContentMerger<Long, AdvertisingBanner> {
        public AdvertisingContentMerger(ContentMergerDelegate<Long, AdvertisingBanner> delegate) {
            // The content's stored banners go before the merge (mergeBanners), not after it:
            // removing the bottom tail after the inserts would take the new banners too.
            super(true, false, delegate);
        }
    }


    /**
     * Writes the location object passed in, which both callers take straight from the parameters
     * without copying.
     */
    private void saveLocation(@NonNull AdLocation location) throws SQLException {
        Dao<AdLocation, Integer> locationDao = getDao(AdLocation.class);
        locationDao.createOrUpdate(location);
    }

    /**
     * Creates one new category per parameter entry, saves it linked to content through
     * copyMailCategory, and replaces content's collection with the new list. Old rows are not
     * deleted here; updateRecord deletes them before calling this.
     */
    private void saveMailCategories(BannersContent content) throws SQLException {
        Collection<AdsMailCategoryEntity> categories = new ArrayList<>(getParams().getMailCategories().size());
        for (AdsMailCategoryEntity category : getParams().getMailCategories()) {
            AdsMailCategoryEntity adsMailCategoryEntity = new AdsMailCategoryEntity();
            categories.add(adsMailCategoryEntity);
            copyMailCategory(content, category, adsMailCategoryEntity);
        }
        content.setMailCategories(categories);
    }

    /**
     * Used only on create: a new settings object is linked to content, filled from the parameter
     * settings and saved. updateRecord refills the settings already attached to content instead.
     */
    private void saveAdvertisingSettings(BannersContent content) throws SQLException {
        AdvertisingSettingsImpl original = new AdvertisingSettingsImpl();
        content.setAdvertisingSettings(original);
        copyAdvertisingSettings(content, original, getParams().getSettings());
    }

    /**
     * Same pattern as saveMailCategories, for the top-level statistics of content.
     */
    private void saveStatistics(BannersContent content) throws SQLException {
        Collection<AdsStatistic> statics = new ArrayList<>(getParams().getStatistics().size());
        for (AdsStatistic statistic : getParams().getStatistics()) {
            AdsStatistic adsStatistic = new AdsStatistic();
            statics.add(adsStatistic);
            copyStatistic(content, statistic, adsStatistic);
        }
        content.setStatistics(statics);
    }

    private void saveWhitelist(BannersContent content) throws SQLException {
        Collection<AdsWhitelistEntity> whitelistCollection = new ArrayList<>(getParams().getWhitelist().size());
        for (AdsWhitelistEntity whitelist : getParams().getWhitelist()) {
            AdsWhitelistEntity adsStatistic = new AdsWhitelistEntity();
            whitelistCollection.add(adsStatistic);
            copyWhitelistEntry(content, whitelist, adsStatistic);
        }
        content.setWhitelist(whitelistCollection);
    }

    /**
     * Links the copy to content before mapFrom fills in the rest, then saves the copy.
     */
    private void copyMailCategory(BannersContent content, AdsMailCategoryEntity entity, AdsMailCategoryEntity copy) throws SQLException {
        copy.setBannersContent(content);
        copy.mapFrom(entity, copy);
        Dao<AdsMailCategoryEntity, Integer> dao = getDao(AdsMailCategoryEntity.class);
        dao.createOrUpdate(copy);
    }

    /**
     * original is the object that is linked and saved; settings is only read from.
     */
    private void copyAdvertisingSettings(BannersContent content, AdvertisingSettingsImpl original, AdvertisingSettingsImpl settings) throws SQLException {
        original.setBannersContent(content);
        original.mapFrom(settings, original);
        Dao<AdvertisingSettingsImpl, Integer> dao = getDao(AdvertisingSettingsImpl.class);
        dao.createOrUpdate(original);
    }

    private void copyStatistic(BannersContent content, AdsStatistic statistic, AdsStatistic adsStatistic) throws SQLException {
        adsStatistic.setBannersContent(content);
        adsStatistic.mapFrom(statistic, adsStatistic);
        Dao<AdsStatistic, Integer> dao = getDao(AdsStatistic.class);
        dao.createOrUpdate(adsStatistic);
    }


    private void copyWhitelistEntry(BannersContent content, AdsWhitelistEntity whitelist, AdsWhitelistEntity adsStatistic) throws SQLException {
        adsStatistic.setBannersContent(content);
        adsStatistic.mapFrom(whitelist, adsStatistic);
        Dao<AdsWhitelistEntity, Integer> dao = getDao(AdsWhitelistEntity.class);
        dao.createOrUpdate(adsStatistic);
    }

    /**
     * Replaces the stored banners with the parameter banners. removeBottomTail(null) first deletes
     * all banners of content with their children, and the merger then inserts from a copy of the
     * parameter list. The boolean from merge is returned, but both callers ignore it.
     */
    private boolean mergeBanners(BannersContent content, Dao<AdvertisingBanner, Integer> bannerIntegerDao, Dao<BannersContent, Long> bannerContentDao) {
        ContentMerger<Long, AdvertisingBanner> merger = createContentMerger(content, bannerIntegerDao, bannerContentDao);
        merger.getDelegate().removeBottomTail(null);
        return merger.merge(new ArrayList<>(getParams().getBanners()));

    }

    /**
     * Looks up one DAO per child table and builds the delegate and the merger around content. The
     * method is protected, so a subclass can return a different merger.
     */
    protected ContentMerger<Long, AdvertisingBanner> createContentMerger(BannersContent content, Dao<AdvertisingBanner, Integer> bannerIntegerDao,
            Dao<BannersContent, Long> bannerContentDao) {
        Dao<AdsStatistic, Integer> statisticDao = getDao(AdsStatistic.class);
        Dao<AdsProvider, Integer> providerDao = getDao(AdsProvider.class);
        Dao<AdsParallaxImage, Integer> parallaxImageDao = getDao(AdsParallaxImage.class);
        Dao<AdsCardImage, Integer> cardImageDao = getDao(AdsCardImage.class);
        Dao<AdsCard, Integer> cardDao = getDao(AdsCard.class);

        ContentMerger.ContentMergerDelegate<Long, AdvertisingBanner> delegate =
                new AdvertisingMergeDelegate(
                        content, bannerContentDao, bannerIntegerDao, statisticDao, providerDao, parallaxImageDao, cardDao, cardImageDao);
        return new AdvertisingContentMerger(delegate);
    }

    /**
     * Settings and location are saved, and frequency and sender regex are set on content, before
     * super.createRecord runs. Statistics, whitelist, mail categories and banners, which all link
     * to content, are saved only after it.
     */
    @Override
    protected void createRecord(Dao<BannersContent, Long> dao, BannersContent content) throws SQLException {

        content.setLocation(getParams().getLocation());
        saveAdvertisingSettings(content);
        saveLocation(content.getLocation());
        content.setFrequency(getParams().getFrequency());
        content.setSenderRegex(getParams().getSenderRegex());
        super.createRecord(dao, content);
        saveStatistics(content);
        saveWhitelist(content);
        saveMailCategories(content);
        mergeBanners(content, getDao(AdvertisingBanner.class), dao);
    }

    /**
     * Refills the settings already attached to content from the parameters instead of creating new
     * ones, then updates the scalar fields and the location. After super.updateRecord it deletes
     * the current statistics, whitelist and mail categories and writes fresh copies. The deletes
     * read content's current collections, so they have to run before the saves replace those
     * collections.
     */
    @Override
    protected void updateRecord(Dao<BannersContent, Long> dao, BannersContent content) throws SQLException {

        BannersContent source = getParams();
        copyAdvertisingSettings(content, content.getSettings(), source.getSettings());
        content.setFrequency(source.getFrequency());
        content.setSenderRegex(source.getSenderRegex());
        content.setLocation(source.getLocation());
        saveLocation(content.getLocation());
        super.updateRecord(dao, content);
        Collection<AdsStatistic> allStatistics = content.getStatistics();
        getDao(AdsStatistic.class).delete(allStatistics);
        getDao(AdsWhitelistEntity.class).delete(content.getWhitelist());
        getDao(AdsMailCategoryEntity.class).delete(content.getMailCategories());
        saveStatistics(content);
        saveWhitelist(content);
        saveMailCategories(content);
        mergeBanners(content, getDao(AdvertisingBanner.class), dao);
    }
}
