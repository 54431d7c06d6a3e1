/*
 * Banner tracker for one ad location. It collects track models, derives their ids, and turns each
 * user action into a BaseSelectStatisticRule queued as a SelectAndInsertAdsStatCmd on the shared
 * tracker thread. Rules carry the ids collected so far, so models must be supplied through
 * withModels before actions are reported. close also stamps each distinct banner with its close
 * time and passes it to loadBanner.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.cmd.SelectAndInsertAdsStatCmd;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerImpl extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerImpl> {
    /**
     * Package-private so AdsCardTrackerImpl can build its card rules from the same list.
     */
    final List<Long> trackedIds = new ArrayList<>();
    private final AdLocation.Type locationType;
    private final List<TrackModel> trackModels = new ArrayList<>();
    /**
     * Set by withDuration and reported by swipe. It stays 0 if withDuration is never called.
     */
    private long errorCode = 0;

    public AdsTrackerImpl(Context context,
                          CommonDataManager dataManager,
                          AdLocation.Type locationType,
                          ExecutorService executor,
                          ExecutorSelector executorSelector) {
        super(context, dataManager, executor, executorSelector);
        this.locationType = locationType;
    }

    private void collectTrackedIds() {
        for (TrackModel trackModel : trackModels) {
            trackedIds.add(trackModel.getId());
        }
    }

    /**
     * Uses a set, so equal banners appear once. For example, three models over two banners give
     * two entries, and close updates each banner only once.
     */
    Set<AdvertisingBanner> getBanners() {
        Set<AdvertisingBanner> advertisingBanners = new HashSet<>();
        for (TrackModel trackModel : trackModels) {
            advertisingBanners.add(trackModel.getBanner());
        }
        return advertisingBanners;
    }

    @Override
    public AdsTrackerImpl withPosition(int position) {
        // The position is reported at once through an InjectFail rule. It is not stored for later
        // actions.
        runStatisticRule(new BaseSelectStatisticRule.InjectFail(position));
        return this;
    }

    protected void runStatisticRule(BaseSelectStatisticRule statisticRule) {
        // The rule's own action type goes into the command, so each rule kind decides which
        // statistic type is written.
        submitCommand(new SelectAndInsertAdsStatCmd(getContext(), locationType, statisticRule, statisticRule.getActionType()));
    }

    @Override
    public AdsTrackerImpl open() {
        // A click also counts as a show: SHOWNONSCROLL is queued before CLICK, and the single
        // thread keeps that order.
        show();
        runStatisticRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl click() {
        show();
        runStatisticRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl show() {
        runStatisticRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl withModels(TrackModel... trackModels) {
        // Ids are collected immediately, so any action reported afterwards includes these models.
        this.trackModels.addAll(Arrays.asList(trackModels));
        collectTrackedIds();
        return this;
    }

    @Override
    public AdsTrackerImpl withDuration(long error) {
        this.errorCode = error;
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        Set<AdvertisingBanner> advertisingBanners = getBanners();
        for (AdvertisingBanner advertisingBanner : advertisingBanners) {
            // loadBanner runs on the calling thread, not on the tracker thread, and receives the
            // withCompleteListener callback or a stub.
            advertisingBanner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().loadBanner(advertisingBanner, getCallbackOrStub());
        }
        runStatisticRule(new BaseSelectStatisticRule.BannersAction(trackedIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }

    @Override
    public AdsTrackerImpl swipe() {
        runStatisticRule(new BaseSelectStatisticRule.ExternalProviderError(errorCode));
        return this;
    }

}
