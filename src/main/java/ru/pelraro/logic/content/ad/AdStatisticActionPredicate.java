package ru.pelraro.logic.content.ad;

import androidx.core.util.Predicate;

import ru.pelraro.data.entities.ad.AdsStatistic;

/**
 * Raw Predicate: test casts its argument to AdsStatistic, so any other type throws
 * ClassCastException. A match means the statistic's action type equals actionType.
 */
public final class AdStatisticActionPredicate implements Predicate {
    public final AdsStatistic.ActionType actionType;

    public AdStatisticActionPredicate(AdsStatistic.ActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public final boolean test(Object adsStatistic) {
        return (AdvertisingFactory.isActionOfType(actionType, ((AdsStatistic) adsStatistic)));
    }
}
