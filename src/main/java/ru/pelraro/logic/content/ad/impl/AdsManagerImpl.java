/*
 * Central ad service. It builds the ad repository stack from the ad config and hands out trackers
 * for locations, cards, stored statistics, AdChoices and links. It also gives Screen objects a
 * private preferences file for banner display state. Every tracker it creates gets the same
 * single-thread executor and executor selector, so their queued commands run one at a time, in
 * submission order, on the AdsTracker thread. Trackers queue commands as CommandRunnable objects,
 * which call back into AbstractAdsTrackerImpl to execute them with the shared selector. Link
 * trackers run an open-link command, then choose a store, deep link, view intent or Play Market
 * fallback from its result on the main thread.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.ads.di.AdEntryPoint;
import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.NamedThreadFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.ClearBannersContentCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ad.AdTrackingSender;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.OpenAdsLinkCmd;
import ru.pelraro.logic.cmd.OpenAdsLinkCmdOld;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.StubCallback;
import ru.pelraro.logic.content.ad.AdChoicesTracker;
import ru.pelraro.logic.content.ad.AdStatConvertor;
import ru.pelraro.logic.content.ad.AdsLinkTracker;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AdsManagerImpl")
public class AdsManagerImpl implements AdsManager {

    private static final Log log = Log.getLog(AdsManagerImpl.class);
    private final CommonDataManager dataManager;
    /**
     * One worker thread named AdsTracker is created per manager and passed to every tracker,
     * AdChoices tracker and link tracker. Work queued by any of them therefore never runs in
     * parallel with the others.
     */
    private final ExecutorService executor;
    /**
     * Wraps the RequestArbiter found through Locator. Trackers and the tracking sender receive
     * this wrapper, not the arbiter itself.
     */
    private final ExecutorSelector executorSelector;
    private final AdRepository repository;
    /**
     * Kept as a field as well as being wired into the sources, so forLocation loaders can write
     * fresh server ads into the same instance the remote source and repository were given.
     */
    private final AdLocalSource localSource;

    /**
     * Timeout and refresh interval are read from the ad config once, here, and passed on as plain
     * values. The local source must exist before the remote source and the repository, because
     * both take it as an argument.
     */
    public AdsManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AdsTracker"));
        // getAppContext goes through dataManager, so that field has to be assigned before this
        // line runs.
        executorSelector = new AdsTrackerExecutorSelector(Locator.locate(getAppContext(), RequestArbiter.class));
        Configuration.AdConfig config = getConfiguration().getAdConfig();
        int timeoutSeconds = config.getTimeoutSeconds();
        long refreshInterval = config.getRefreshIntervalSeconds();
        localSource = new AdLocalSource(dataManager, refreshInterval, timeoutSeconds);
        AdRemoteSource remoteSource = new AdRemoteSource(localSource, dataManager);
        repository = new AdRepository(localSource, remoteSource, dataManager);
    }

    protected Context getAppContext() {
        return dataManager.getApplicationContext();
    }

    /**
     * Preferences file handed to Screen by onScreenVisited and shouldShowBanner. It is looked up
     * again on every call instead of being cached.
     */
    private SharedPreferences getSharedPreferences() {
        return getAppContext().getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getAppContext()).getConfiguration();
    }

    @Override
    public String getName() {
        final String token = dataManager.getCurrentToken();
        return token == null ? "" : token;
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTrackerForEntities(List<AdStatisticEntity> entities) {
        return new AdsTrackerStat(getAppContext(), dataManager, executor, executorSelector,
                AdStatConvertor.groupEntityUrlsByType(entities));
    }

    @Override
    public ru.pelraro.ads.model.source.AdRepository getAdRepository() {
        return AdEntryPoint.Companion.getAdRepository(getAppContext());
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTrackerForStatistics(Collection<AdsStatistic> statistics) {
        return new AdsTrackerStat(getAppContext(), dataManager, executor, executorSelector,
                AdStatConvertor.groupStatisticUrlsByType(statistics));
    }

    @Override
    public AdTrackingSender createTrackingSender(Logger logger) {
        return new AdTrackingSender(getAppContext(), executorSelector, logger);
    }

    @Override
    public AdTrackingRepository getTrackingRepository() {
        return AdEntryPoint.Companion.getAdTrackingRepository(getAppContext());
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTrackerForType(AdLocation.Type type) {
        return new AdsCardTrackerImpl(getAppContext(), dataManager, type, executor, executorSelector);
    }

    @Override
    public void onScreenVisited(Screen screen) {
        screen.visited(getSharedPreferences());
    }

    @Override
    public boolean shouldShowBanner(Screen screen, BannersContent bannersContent) {
        return screen.shouldShow(getSharedPreferences(), bannersContent);
    }

    @Override
    public AdChoicesTracker createAdChoicesTracker(String url) {
        return new AdChoicesTrackerImpl(getAppContext(), executor, executorSelector, url);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTrackerForLocation(AdLocation.Type type) {
        return new AdsTrackerImpl(getAppContext(), dataManager, type, executor, executorSelector);
    }

    @Override
    public AdsLinkTracker createLinkTracker(String link) {
        return new AdsLinkTrackerImpl(getAppContext(), link, executor, executorSelector);
    }

    @Override
    public AdRepository getAdRepositoryImpl() {
        return repository;
    }

    @Override
    public LocationAdsLoader forLocation(AdLocation.Type type) {
        final BannersAdvertisingContentInfo info = new BannersAdvertisingContentInfo(AdLocation.withType(type));
        return new LocationAdsLoader() {
            @Override
            public void load() {
                dataManager.loadServerAds(info, new DataManager.LoadServerAdsListener() {
                    @Override
                    public void onServerAdsLoaded(AdsConfiguration configuration) {
                        localSource.updateCache(configuration, info);
                    }

                    @Override
                    public void onServerAdsEmpty() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        };
    }

    @Override
    public void clearCache() {
        new ClearBannersContentCommand(getAppContext(), new ClearBannersContentCommand.Params(AdLocation.Type.values()))
                .execute(executorSelector);
    }

    /**
     * Self-typed base for trackers: T is the concrete subclass, so chained calls return it through
     * thisImpl(). Commands are queued on the shared executor and, when they run, executed with the
     * shared selector.
     */
    @SuppressWarnings("unchecked")
    public static abstract class AbstractAdsTrackerImpl<T extends AbstractAdsTrackerImpl<?>> extends ActionBuilderImpl<T> implements AdsTracker<T> {

        private final ExecutorService executor;
        private final NetworkService networkService;
        private final RequestDurationAnalytics requestDurationAnalytics;
        /**
         * Optional listener set by withCompleteListener. Because it may be null, it is always read
         * through getCallbackOrStub.
         */
        @Nullable
        private DataManager.Callback<DataManager.OnCompleteListener> callback;
        private final ExecutorSelector executorSelector;

        public AbstractAdsTrackerImpl(Context context,
                                      CommonDataManager dataManager,
                                      ExecutorService executor,
                                      ExecutorSelector executorSelector) {
            super(context, dataManager);
            this.executor = executor;
            this.executorSelector = executorSelector;
            // The network service and duration analytics are looked up once per tracker. In this
            // class they are used only by the SyncAdvertisingCmd that hide queues.
            networkService = Locator.from(context).locate(NetworkServiceFactory.class)
                    .createNetworkService();
            requestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
        }

        /**
         * Does not run the command here. It wraps it in a CommandRunnable for the single tracker
         * thread, which later calls executeCommandFor, so commands from all trackers of one
         * manager run one at a time in submission order.
         */
        protected void submitCommand(Command command) {
            executor.execute(new CommandRunnable(this, command));
        }

        @NonNull
        protected DataManager.Callback<DataManager.OnCompleteListener> getCallbackOrStub() {
            // Copying the field to a local means the null check and the returned value come from a
            // single read of the field.
            DataManager.Callback<DataManager.OnCompleteListener> callback = this.callback;
            return callback == null ? new StubCallback<>() : callback;
        }

        @Override
        public T hide() {
            // Hiding queues a sync of advertising data instead of recording a statistic.
            submitCommand(new SyncAdvertisingCmd(getContext(), networkService, requestDurationAnalytics));
            return thisImpl();
        }
        @Override
        public T withCompleteListener(DataManager.Callback<DataManager.OnCompleteListener> callback) {
            this.callback = callback;
            return thisImpl();
        }

        /**
         * Runs on the tracker thread via CommandRunnable. The selector decides where the command's
         * work goes. Its default executor is immediate, so work that uses the default stays on the
         * tracker thread.
         */
        private void executeWithExecutor(Command command) {
            command.execute(executorSelector);
        }

        /**
         * Static bridge that lets CommandRunnable, outside this class, reach the private
         * executeWithExecutor. It accepts a raw tracker type.
         */
        public static void executeCommandFor(AbstractAdsTrackerImpl tracker, Command command) {
            tracker.executeWithExecutor(command);
        }
    }

    // Delegates selection to the wrapped selector but runs immediate work on the calling thread
    private static class AdsTrackerExecutorSelector implements ExecutorSelector {

        private final ExecutorSelector selector;

        private AdsTrackerExecutorSelector(ExecutorSelector selector) {
            this.selector = selector;
        }

        @Override
        public CommandExecutor getExecutor(String requestPolicy) {
            return selector.getExecutor(requestPolicy);
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new ImmediateExecutor();
        }
    }

    /**
     * Handles a tracked ad link. The open-link command is started from the shared tracker thread,
     * and its result then decides how the app leaves for the target.
     */
    static class AdsLinkTrackerImpl implements AdsLinkTracker {

        private final Context context;
        private final String url;
        private final ExecutorService executor;
        private final NetworkService networkService;
        private final RequestDurationAnalytics requestDurationAnalytics;
        private final ExecutorSelector selector;
        /**
         * Read once at construction. For every withLink on this tracker it chooses between
         * OpenAdsLinkCmd and OpenAdsLinkCmdOld.
         */
        private final boolean newLinkCmdEnabled;
        private final Navigator navigator;

        public AdsLinkTrackerImpl(Context context, String url, ExecutorService executor, ExecutorSelector selector) {
            this.context = context;
            this.url = url;
            this.executor = executor;
            this.selector = selector;
            networkService = Locator.from(context).locate(NetworkServiceFactory.class)
                            .createNetworkService();
            requestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
            newLinkCmdEnabled = ConfigurationRepository.from(context).getConfiguration().isAccountLinkingEnabled();
            navigator = Locator.from(context).locate(Navigator.class);
        }

        protected Context getContext() {
            return context;
        }

        @Override
        public AdsLinkTracker withLink(@Nullable String packageName) {
            // Only the new command needs the network service and request analytics. The package
            // name is carried through to result handling, where it decides whether a store
            // redirect opens the store page or the returned URL.
            CommandGroup commandGroup = newLinkCmdEnabled
                    ? new OpenAdsLinkCmd(context, url, networkService, requestDurationAnalytics)
                    : new OpenAdsLinkCmdOld(context, url);
            executor.execute(new OpenAdsLinkRunnable(this, commandGroup, packageName));
            return this;
        }

        private void executeAndHandle(final Command command, final String marketPackage) {
            // The result is observed on the main thread, so activity starts and navigation in
            // handleCommandResult happen there.
            command.execute(selector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {

                @Override
                public void onComplete() {
                    handleCommandResult(command, marketPackage);
                }
            });
        }

        /**
         * Static bridge to the private executeAndHandle, for code outside this class.
         */
        public static void runCommand(AdsLinkTrackerImpl tracker, Command command, String marketPackage) {
            tracker.executeAndHandle(command, marketPackage);
        }

        /**
         * The result must be a CommandStatus. A link is used only when the status is OK and
         * carries non-null data. For example, an OK GooglePlayRedirect with data and package "x"
         * opens the store for "x". An OK status with null data falls through to the Play Market
         * fallback, exactly like a failure.
         */
        private void handleCommandResult(Command command, @Nullable String marketPackage) {
            CommandStatus result = (CommandStatus) command.getResult();
            if (NetworkCommand.statusOK(result)) {
                String link = (String) result.getData();
                if (link != null) {
                    if (result instanceof OpenAdsLinkCmd.GooglePlayRedirect) {
                        openMarketOrUrl(link, marketPackage);
                    } else if (result instanceof OpenAdsLinkCmd.DeeplinkRedirect) {
                        openDeepLink(link);
                    } else {
                        openIntentFromUrl(link);
                    }
                    // This early return keeps a successful redirect from also reaching the
                    // fallback below.
                    return;
                }
            }
            openPlayMarketFallback(marketPackage);
        }

        private void openMarketOrUrl(String url, @Nullable String marketPackage) {
            // A known package wins over the redirect URL: the link is opened only when no package
            // was given.
            if (marketPackage != null) {
                IntentUtils.openAppInStore(context, marketPackage, true);
            } else {
                IntentUtils.openUri(context, Uri.parse(url), true);
            }
        }

        private void openDeepLink(String link) {
            // Uses the application context, so the pending action does not depend on the context
            // this tracker was built with.
            AppContextExecutor appContextExecutor = new AppContextExecutor(getContext().getApplicationContext());
            navigator.resolve(link).observe(Schedulers.mainThread(), new PendingActionObserver(appContextExecutor));
        }

        private void openIntentFromUrl(String link) {
            startIfResolvable(IntentUtils.createViewIntent(link));
        }

        private void openPlayMarketFallback(@Nullable String marketPackage) {
            // The redirect-failed analytics event is sent whether or not an activity could accept
            // the fallback intent.
            startIfResolvable(new PlayMarketIntentCreator(context).createIntent(marketPackage));
            MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics();
        }

        // Starts the intent only when some activity can handle it
        private void startIfResolvable(Intent intent) {
            // withDefault supplies an empty list when the query yields no result, so the intent is
            // skipped instead of started.
            if (!((List) PackageManagerUtil.from(context).queryIntentActivities(intent, 0)
                    .withDefault(new ArrayList<>()).getResult()).isEmpty()) {
                context.startActivity(intent);
            }
        }
    }
}
