/*
 * track() builds two commands and hands each to the given executor, wrapped in a runnable. The
 * first is an insert of the URL list made from the single AdChoices URL, stored with the CLICK
 * action type. The second is a sync command whose network service and request-duration analytics
 * come from the Locator. The runnables call back into the static run methods, which execute each
 * command with this tracker's executor selector.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.content.ad.AdChoicesTracker;
import ru.pelraro.logic.content.ad.AdvertisingFactory;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.utils.Locator;

/**
 * Stores the AdChoices URL as a click and then sends the stored advertising URLs. Both steps run
 * in order on the ads manager's single tracker thread.
 */
public class AdChoicesTrackerImpl implements AdChoicesTracker {

    private final Context context;
    private final ExecutorService executor;
    private final ExecutorSelector executorSelector;
    private final String url;

    public AdChoicesTrackerImpl(Context context, ExecutorService executor, ExecutorSelector executorSelector, String url) {
        this.context = context;
        this.executor = executor;
        this.executorSelector = executorSelector;
        this.url = url;
    }

    @Override
    public void track() {
        InsertAdvertisingUrlCommand insert = InsertAdvertisingUrlCommand.create(context,
                AdvertisingFactory.createUrls(url), AdsStatistic.ActionType.CLICK);
        // The insert is queued before the sync, so an executor that runs tasks in order has the
        // URL stored before the sync starts.
        executor.execute(new InsertAdvertisingUrlRunnable(insert, this));
        // A new network service is created on every track call.
        SyncAdvertisingCmd sync = new SyncAdvertisingCmd(context,
                Locator.from(context).locate(NetworkServiceFactory.class).createNetworkService(),
                Locator.from(context).locate(RequestDurationAnalytics.class));
        executor.execute(new SyncAdvertisingRunnable(sync, this));
    }

    /**
     * The runnable passes the tracker in, and the executor selector is read from it only when the
     * command runs.
     */
    public static void runInsertAdvertisingUrl(InsertAdvertisingUrlCommand command, AdChoicesTrackerImpl tracker) {
        command.execute(tracker.executorSelector);
    }

    public static void runSyncAdvertising(SyncAdvertisingCmd command, AdChoicesTrackerImpl tracker) {
        command.execute(tracker.executorSelector);
    }
}
