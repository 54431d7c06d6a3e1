/*
 * Tracker built from stored statistics. Instead of queuing rules, it looks up the URLs saved for
 * an action type and sends them at once through the data manager. Actions with no saved URLs send
 * nothing. The position, model, duration and swipe calls do nothing here, but hide still queues
 * the inherited advertising sync.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ad.AdvertisingFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerStat extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerStat> {

    /**
     * Keyed by ActionType.name(). Each value lists the URLs to notify for that action.
     */
    private final Map<String, List<String>> statistics;

    public AdsTrackerStat(Context context,
                          CommonDataManager dataManager,
                          ExecutorService executor,
                          ExecutorSelector executorSelector,
                          Map<String, List<String>> statistics) {
        super(context, dataManager, executor, executorSelector);
        this.statistics = statistics;
    }

    /**
     * Sends on the calling thread. For example, close looks up "CLOSEDBYUSER". A missing key or an
     * empty list skips sendAdsStatistic, so the callback is never handed over.
     */
    private AdsTrackerStat trackAction(AdsStatistic.ActionType type) {
        List<String> urls = statistics.get(type.name());
        if (urls != null && !urls.isEmpty()) {
            Collection<AdvertisingUrl> advertisingUrls =
                    AdvertisingFactory.createUrls(urls.toArray(new String[urls.size()]));
            getDataManager().sendAdsStatistic(type, advertisingUrls, getCallbackOrStub());
        }
        return this;
    }

    @Override
    public AdsTrackerStat withPosition(int position) {
        // no statistics
        return this;
    }

    @Override
    public AdsTrackerStat open() {
        // Unlike AdsTrackerImpl, open sends only the CLICK URLs, with no separate show.
        return trackAction(AdsStatistic.ActionType.CLICK);
    }

    @Override
    public AdsTrackerStat click() {
        return trackAction(AdsStatistic.ActionType.ONDEEPLINKCLICK);
    }

    @Override
    public AdsTrackerStat show() {
        return trackAction(AdsStatistic.ActionType.SHOWNONSCROLL);
    }

    @Override
    public AdsTrackerStat withModels(TrackModel... trackModels) {
        // no statistics
        return this;
    }

    @Override
    public AdsTrackerStat withDuration(long error) {
        // no statistics
        return this;
    }

    @Override
    public AdsTrackerStat close() {
        return trackAction(AdsStatistic.ActionType.CLOSEDBYUSER);
    }

    @Override
    public AdsTrackerStat swipe() {
        // no statistics
        return this;
    }
}
