/*
 * Both public methods walk their input once and pass each URL to a shared helper. The helper
 * appends the URL to the list kept under its action type's enum name in a new HashMap. Within a
 * type, URLs keep the input order and duplicates are kept. Empty input gives an empty map.
 */
package ru.pelraro.logic.content.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.data.entities.ad.AdsStatistic;

/**
 * Groups ad statistic URLs by the name of their action type ("CLICK", "SHOWNONSCROLL", ...), the
 * form the URL-based trackers look them up in.
 */
public final class AdStatConvertor {

    private AdStatConvertor() {
    }

    public static Map<String, List<String>> groupEntityUrlsByType(List<AdStatisticEntity> entities) {
        Map<String, List<String>> urlsByType = new HashMap<>();
        for (AdStatisticEntity entity : entities) {
            add(urlsByType, entity.getActionType().name(), entity.getStatisticUrl());
        }
        return urlsByType;
    }

    public static Map<String, List<String>> groupStatisticUrlsByType(Collection<AdsStatistic> statistics) {
        Map<String, List<String>> urlsByType = new HashMap<>();
        for (AdsStatistic statistic : statistics) {
            add(urlsByType, statistic.getActionType().name(), statistic.getStatisticUrl());
        }
        return urlsByType;
    }

    private static void add(Map<String, List<String>> urlsByType, String type, String url) {
        // The first URL of a type creates that type's list. For example, CLICK a, SHOWNONSCROLL b,
        // CLICK c gives {CLICK=[a, c], SHOWNONSCROLL=[b]}.
        List<String> urls = urlsByType.get(type);
        if (urls == null) {
            urls = new ArrayList<>();
            urlsByType.put(type, urls);
        }
        urls.add(url);
    }
}
