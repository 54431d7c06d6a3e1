/*
 * Rules that pick tracking URLs out of a BannersContent for one ActionType. apply runs the
 * subclass's collectStatisticUrls and turns the resulting strings into AdvertisingUrl objects
 * through AdvertisingFactory.createUrls. BannersAction and CardsAction match providers or cards by
 * id and deduplicate URLs in first-seen order. InjectFail is gated by a letter count and
 * ExternalProviderError by a content id.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsStatistic.ActionType;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ad.AdvertisingFactory;

public abstract class BaseSelectStatisticRule implements SelectStatisticRule<AdvertisingUrl, BannersContent> {

    @NonNull
    private static String[] toStringArray(List<String> urls) {
        // Copies into an array of exactly the list's size; an empty list gives an empty array.
        return urls.toArray(new String[urls.size()]);
    }

    /**
     * Passed to AdvertisingFactory.getStatisticUrls by every subclass to choose which statistics'
     * URLs are taken.
     */
    protected ActionType actionType;

    public BaseSelectStatisticRule(ActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public Collection<AdvertisingUrl> apply(BannersContent banners) {
        return AdvertisingFactory.createUrls(collectStatisticUrls(banners));
    }

    public ActionType getActionType() {
        return actionType;
    }

    protected abstract String[] collectStatisticUrls(BannersContent banners);

    static abstract class BaseBannerAction extends BaseSelectStatisticRule {

        /**
         * Ids of the tracked elements to report; matching uses contains, so a duplicated id
         * matches the same as a single one.
         */
        final Collection<Long> ids;

        BaseBannerAction(Collection<Long> ids, ActionType actionType) {
            super(actionType);
            this.ids = ids;
        }

        /**
         * Adds the element's own statistic URLs for this action type; duplicates already in the
         * set are ignored.
         */
        void addStatistics(Set<String> urls, AdvertisingFactory factory, TrackModel provider) {
            urls.addAll(collectUrls(factory, provider.getStatistics()));
        }

        List<String> collectUrls(AdvertisingFactory factory, Collection<AdsStatistic> statistics) {
            return AdvertisingFactory.getStatisticUrls(statistics, actionType);
        }

        boolean matchesIds(TrackModel provider) {
            // The element's id is looked up in ids, which is compared as a Long.
            return ids.contains(provider.getId());
        }
    }

    public static class BannersAction extends BaseBannerAction {

        public BannersAction(Collection<Long> ids, ActionType actionType) {
            super(ids, actionType);
        }

        @Override
        protected String[] collectStatisticUrls(BannersContent bannersContent) {
            // Iterates over a copy of the banner list rather than the live collection.
            List<AdvertisingBanner> banners = new ArrayList<>(bannersContent.getBanners());
            // Insertion order is kept and repeats dropped. Example: provider A gives u1,u2, its
            // banner gives b1, and provider B in the same banner gives u2; the result is u1,u2,b1.
            Set<String> urls = new LinkedHashSet<>();
            AdvertisingFactory factory = new AdvertisingFactory();
            for (AdvertisingBanner banner : banners) {
                Collection<AdsProvider> providers = banner.getAdsProviders();
                for (AdsProvider provider : providers) {
                    if (matchesIds(provider)) {
                        addStatistics(urls, factory, provider);
                        // The banner's own URLs are added once for each matching provider; the set
                        // makes the repeats harmless.
                        List<String> blockStatisticUrls = collectUrls(factory, banner.getStatistics());
                        urls.addAll(blockStatisticUrls);
                    }
                }
            }
            return urls.toArray(new String[urls.size()]);
        }
    }

    public static class InjectFail extends BaseSelectStatisticRule {

        private final int letters;

        public InjectFail(int letters) {
            super(ActionType.INJECT_MIN_LETTER_ERROR);
            this.letters = letters;
        }

        @Override
        protected String[] collectStatisticUrls(BannersContent bannersContent) {
            Collection<AdsStatistic> statistics = bannersContent.getStatistics();
            new AdvertisingFactory();
            List<String> statisticUrls = AdvertisingFactory.getStatisticUrls(statistics, actionType);
            // URLs are sent only when the letter count is below the configured minimum. With a
            // minimum of 5, letters 3 returns the URLs and letters 5 returns an empty array.
            boolean isValid = letters < bannersContent.getSettings().getLetterInjectionMin();
            return isValid ? toStringArray(statisticUrls) : new String[0];
        }
    }

    public static class CardsAction extends BaseBannerAction {

        public CardsAction(Collection<Long> ids, ActionType actionType) {
            super(ids, actionType);
        }

        @Override
        protected String[] collectStatisticUrls(BannersContent bannersContent) {
            List<AdvertisingBanner> banners = new ArrayList<>(bannersContent.getBanners());
            Set<String> urls = new LinkedHashSet<>();
            AdvertisingFactory factory = new AdvertisingFactory();
            for (AdvertisingBanner banner : banners) {
                Collection<AdsProvider> providers = banner.getAdsProviders();
                for (AdsProvider provider : providers) {
                    Collection<AdsCard> cards = provider.getCards();
                    for (AdsCard card : cards){
                        // Matching is by card id; unlike BannersAction, neither provider-level nor
                        // banner-level statistics are added.
                        if (matchesIds(card)) {
                            addStatistics(urls, factory, card);
                        }
                    }
                }
            }
            return urls.toArray(new String[urls.size()]);
        }
    }

    public static class ExternalProviderError extends BaseSelectStatisticRule {

        private final long contentId;

        public ExternalProviderError(long contentId) {
            super(ActionType.EXTERNAL_PROVIDER_ERROR);
            this.contentId = contentId;
        }

        @Override
        protected String[] collectStatisticUrls(BannersContent bannersContent) {
            // Content with any other id yields an empty array, so apply creates no URLs.
            if (bannersContent.getId() == contentId) {
                Collection<AdsStatistic> statistics = bannersContent.getStatistics();
                List<String> statisticUrls = AdvertisingFactory.getStatisticUrls(statistics, actionType);
                return toStringArray(statisticUrls);
            }
            return new String[0];
        }
    }
}
