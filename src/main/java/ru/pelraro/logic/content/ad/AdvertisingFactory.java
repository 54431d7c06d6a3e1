/*
 * Static helpers for ad statistics and URLs. getStatisticUrls keeps the URLs of statistics whose
 * action type equals the given one, using AdStatisticActionPredicate, which calls back into
 * isActionOfType. createUrls wraps plain strings in AdvertisingUrl objects.
 */
package ru.pelraro.logic.content.ad;

import androidx.core.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;

public final class AdvertisingFactory {

    private static List<String> filterStatisticUrls(Collection<AdsStatistic> statistics,
                                                    Predicate<AdsStatistic> predicate) {
        List<String> urls = new ArrayList<>();
        // Keeps the collection's iteration order; an empty collection or no matches gives an empty
        // list.
        for (AdsStatistic statistic : statistics) {
            if (predicate.test(statistic)) {
                urls.add(statistic.getStatisticUrl());
            }
        }
        return urls;
    }

    public static List<String> getStatisticUrls(Collection<AdsStatistic> statistics, AdsStatistic.ActionType actionType) {
        return filterStatisticUrls(statistics, new AdStatisticActionPredicate(actionType));
    }

    public static Collection<AdvertisingUrl> createUrls(String... urls) {
        final List<AdvertisingUrl> advertisingUrls = new ArrayList<>();
        // One AdvertisingUrl per argument, in order; duplicates are kept, and no arguments gives
        // an empty list.
        for (String url : urls) {
            advertisingUrls.add(createUrl(url));
        }
        return advertisingUrls;
    }

    private static AdvertisingUrl createUrl(String url) {
        final AdvertisingUrl advertisingUrl = new AdvertisingUrl();
        advertisingUrl.setUrl(url);
        return advertisingUrl;
    }

    public static boolean isActionOfType(AdsStatistic.ActionType actionType, AdsStatistic statistic) {
        return AdvertisingFactory.matchesActionType(actionType, statistic);
    }

    private static boolean matchesActionType(AdsStatistic.ActionType actionType, AdsStatistic adsStatistic) {
        // Calls equals on the statistic's action type, so a statistic whose action type is null
        // throws NullPointerException.
        return adsStatistic.getActionType().equals(actionType);
    }
}
