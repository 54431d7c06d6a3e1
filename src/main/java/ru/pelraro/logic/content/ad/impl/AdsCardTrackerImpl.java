/*
 * Card version of the location tracker. Every action is recorded through a CardsAction statistic
 * rule built from the tracked ids, where the parent uses BannersAction. Model collection,
 * position, duration and swipe handling are inherited unchanged. Each rule is queued as a
 * SelectAndInsertAdsStatCmd on the manager's shared tracker thread.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsCardTrackerImpl extends AdsTrackerImpl {

    public AdsCardTrackerImpl(Context context,
                              CommonDataManager dataManager,
                              AdLocation.Type locationType,
                              ExecutorService executor,
                              ExecutorSelector executorSelector) {
        super(context, dataManager, locationType, executor, executorSelector);
    }

    @Override
    public AdsTrackerImpl open() {
        show();
        // Open also counts as a show, so one call queues two rules in this order: SHOWNONSCROLL,
        // then CLICK.
        runStatisticRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl click() {
        show();
        // The deep-link click is recorded the same way: SHOWNONSCROLL is queued first, then
        // ONDEEPLINKCLICK.
        runStatisticRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl show() {
        runStatisticRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        // Each distinct banner of the tracked models is stamped and passed to loadBanner on the
        // calling thread before CLOSEDBYUSER is queued. The callback comes from
        // withCompleteListener, or a stub when none was set.
        Set<AdvertisingBanner> advertisingBanners = getBanners();
        for (AdvertisingBanner advertisingBanner : advertisingBanners) {
            advertisingBanner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().loadBanner(advertisingBanner, getCallbackOrStub());
        }
        runStatisticRule(new BaseSelectStatisticRule.CardsAction(trackedIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }
}
