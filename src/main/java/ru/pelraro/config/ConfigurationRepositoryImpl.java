/*
 * Keeps the app's current Configuration and replaces it with a fresh one from the network. The
 * constructor blocks while it loads the etalon configuration from storage, then the locally stored
 * one. The etalon load's merged DTO becomes configurationDto, the base that the local and network
 * results are merged over. The constructor keeps the local result, or else the etalon, or else a
 * factory default. loadActualConfiguration builds network params from currentConfiguration and the
 * per-type outdatingCheckers, and fills in stored raw configs for downloadable types the network
 * left out. It then merges everything, keeps the push configurations and the request time locally,
 * and swaps currentConfiguration only on an OK status.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logTag = "ConfigurationRepository", logLevel = Level.D)
public class ConfigurationRepositoryImpl extends ConfigurationRepository implements ActualConfigurationLoader {
    private static final Log log = Log.getLog(ConfigurationRepositoryImpl.class);
    private final Context context;
    /**
     * Written by the constructor and by the mapper in loadActualConfiguration, which runs on the
     * load future's thread. Read by getConfiguration and by createNetworkStorageParams, so
     * volatile makes a swap visible to other threads.
     */
    private volatile Configuration currentConfiguration;
    private final ApplicationUpgradeChecker upgradeChecker;
    private final ConfigStorageFactory storageFactory;
    private final RequestArbiter requestArbiter;
    /**
     * Holds one checker per type. It is filled for every downloadable type at construction and
     * again for every type the local load returns; a later put replaces the checker of the same
     * type. The map object itself is passed into the network params.
     */
    private Map<ConfigurationType, ConfigurationOutdatingChecker> outdatingCheckers = new HashMap<>();
    /**
     * Эталонная конфигурация, объединяемая с каждой загруженной конфигурацией.
     */
    private DTOConfigurationImpl configurationDto;

    /**
     * Uses a PreferencesChecker as the upgrade checker; the package-private constructor lets
     * another checker be supplied.
     */
    public ConfigurationRepositoryImpl(Context context, ConfigStorageFactory storageFactory) {
        this(context, storageFactory, new PreferencesChecker());
    }

    /* package */
    ConfigurationRepositoryImpl(Context context, ConfigStorageFactory storageFactory, ApplicationUpgradeChecker upgradeChecker) {
        // Every storage, preference, locator and analytics call below uses this stored context.
        this.context = context.getApplicationContext();
        this.storageFactory = storageFactory;
        requestArbiter = Locator.locate(this.context, RequestArbiter.class);
        this.upgradeChecker = upgradeChecker;
        // The checkers are registered before the initial load, so the local mapper's
        // initOutdatingCheckers puts into a map that already holds every downloadable type.
        initDownloadableCheckers();
        // The constructor blocks its thread until the etalon load ends, plus up to 2 seconds for
        // the local load.
        Configuration initConfiguration = loadInitialConfiguration();
        setConfiguration(initConfiguration);
    }

    /**
     * Chooses local, then etalon, then default. If the local load times out, the etalon
     * configuration is used with timestamp 0. If both loads give null, a default is built from the
     * factory.
     */
    @Nullable
    private Configuration loadInitialConfiguration() {
        // The local load is started only after the etalon load has finished. Only the local wait
        // is bounded by a timeout.
        // Waiting on the etalon first also sets configurationDto before the local mapper uses it.
        Configuration etalon = awaitEtalonConfiguration(loadEtalonConfiguration());
        ObservableFuture<Configuration> localConfigFuture = loadLocalConfiguration();
        Configuration local = awaitLocalConfiguration(localConfigFuture);

        if (local != null) {
            return local;
        }
        if (etalon != null) {
            return etalon;
        }
        // This fallback is reached only when both loads produced null, through a failure, a
        // timeout or a result that was not a LoadConfigurationResult.
        MailAppConfigurationFactory mailAppConfigurationFactory = new MailAppConfigurationFactory();
        return mailAppConfigurationFactory.createDefaultConfiguration(StorageProviderImpl.from(context), createTimeProvider(), createAnalyticsSender());
    }

    /**
     * Sorts the list in place by ascending type priority and merges the items in that order. A
     * later merge overrides an earlier one, so the highest priority wins; the reference DTO is
     * applied first, under all of them. Null entries or entries with a null config are
     * skipped. An empty list gives just the reference DTO, or an empty DTO if that is null as
     * well.
     */
    public static DTOConfigurationImpl mergeConfigurations(List<Pair<ConfigurationType, DTORawConfiguration>> configurationsList, @Nullable DTOConfigurationImpl localConfiguration) {
        DTOConfigurationImpl result = new DTOConfigurationImpl();
        // Mutates the caller's list, so the order that callers such as
        // loadMissingDownloadableConfigs appended in is lost after this call.
        Collections.sort(configurationsList, new Comparator<Pair<ConfigurationType, DTORawConfiguration>>() {
            @Override
            public int compare(Pair<ConfigurationType, DTORawConfiguration> configuration1, Pair<ConfigurationType, DTORawConfiguration> configuration2) {
                // Compares priorities numerically and gives 0 on a tie. Collections.sort is
                // stable, so tied entries keep their list order and the later one merges last.
                // Example: priorities 3, 1, 2 are merged in the order 1, 2, 3, so priority 3's
                // values win.
                return (configuration1.first.getPriority() == configuration2.first.getPriority()) ? 0 : (((configuration1.first.getPriority() < configuration2.first.getPriority())) ? -1 : 1);
            }
        });
        if (localConfiguration != null) {
            result.merge(localConfiguration);
        }
        // Each merge is applied over everything before it. The result therefore starts from
        // localConfiguration and ends with the highest-priority type.
        for (Pair<ConfigurationType, DTORawConfiguration> item : configurationsList) {
            if (item.second != null && item.second.getConfig() != null) {
                result.merge(item.second.getConfig());
            }
        }
        return result;
    }

    /**
     * Once a configuration loads, its push configurations are kept in the local storage, which the
     * next start reads. The request time is saved only when storage reports them kept (Boolean true).
     */
    private ObservableFuture<CommandStatus<Configuration>> observeAndSaveRequestTime(ObservableFuture<CommandStatus<Configuration>> loadActualConfigurationFuture) {
        // The monitor is handed to the observer, which receives the loaded configuration.
        PerformanceMonitor monitor = PerformanceMonitor.from(context);
        return loadActualConfigurationFuture.observe(Schedulers.defaultScheduler(),
                new ActualConfigurationObserver(monitor) {
                    @Override
                    /* package */ void onConfigurationLoaded(final Configuration result) {
                        // The keep is started after the configuration loads and its result is
                        // observed separately. Nothing here changes the status that the load
                        // future carries.
                        final ObservableFuture<Object> keepConfigurations = storageFactory.createLocalStorage()
                                .keep(result.getPushConfigurations())
                                .execute(requestArbiter);
                        keepConfigurations.observe(Schedulers.defaultScheduler(), new SuccessObserver<Object>() {
                            @Override
                            public void onDone(Object response) {
                                // A non-Boolean response or false leaves the previously saved
                                // request time as it was.
                                if (response instanceof Boolean) {
                                    Boolean wasKept = (Boolean) response;
                                    if (wasKept) {
                                        // The value saved is the timestamp of the loaded
                                        // configuration, not the current clock time. The local
                                        // load later reads it back as that configuration's
                                        // timestamp.
                                        saveLastConfigurationRequestTime(context, result.getTimestampMillis());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reports only when the status data is an Exception, so an ERROR or CANCELLED status carrying
     * other data is not reported. An IllegalStateException thrown by getData is logged instead of
     * propagated.
     */
    private void reportErrorStatus(@NonNull CommandStatus utility, String message) {
        try {
            if (utility.getData() instanceof Exception) {
                Assertions.create(context).reportError(message, (Exception) utility.getData(), Descriptions.fromContext(context));
            }
        } catch (IllegalStateException exception) {
            log.e("Data in result null", exception);
        }
    }

    /**
     * Shares its key with getLastConfigurationRequestTime. apply() writes asynchronously, but
     * later reads through the same SharedPreferences instance see the new value.
     */
    public static void saveLastConfigurationRequestTime(Context context, long currentMilis) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("prefs_key_last_configuration_request", currentMilis)
                .apply();
    }

    private void setConfiguration(Configuration configuration) {
        currentConfiguration = configuration;
    }

    /**
     * Has no timeout and waits as long as the etalon storage takes. A failure is logged and
     * reported and gives null, and so does a mapper that returned null.
     */
    @Nullable
    private Configuration awaitEtalonConfiguration(ObservableFuture<Configuration> configurationEObservableFuture) {
        try {
            return configurationEObservableFuture.getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to load etalon configuration", e);
            Assertions.create(context).reportError("Unable to load etalon configuration", e, Descriptions.fromContext(context));
        }
        return null;
    }

    @Nullable
    private Configuration awaitLocalConfiguration(ObservableFuture<Configuration> localConfigFuture) {
        // Uses nanoTime only to log the elapsed load time in milliseconds.
        long startTime = System.nanoTime();
        try {
            // A local load slower than 2 seconds is given up on. It is logged, counted through
            // analytics, and treated like a failure, with null returned.
            Configuration config = localConfigFuture.getOrThrow(2, TimeUnit.SECONDS);
            log.d("Configuration loaded in ms: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
            return config;
        } catch (InterruptedException
                | ExecutionException
                | TimeoutException e) {
            log.e("Unable to load local configuration", e);
            MailAppDependencies.analytics(context).localConfigurationLoadError();
        }
        return null;
    }

    /**
     * Adds or replaces a checker for each loaded type, including types that are not downloadable.
     */
    private void initOutdatingCheckers(List<Pair<ConfigurationType, DTORawConfiguration>> loadedConfigurations) {
        for (Pair<ConfigurationType, DTORawConfiguration> item : loadedConfigurations) {
            outdatingCheckers.put(item.first, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private ObservableFuture<CommandStatus<Configuration>> identityFuture(final ObservableFuture<CommandStatus<Configuration>> loadCompositeConfigurationFuture) {
        return loadCompositeConfigurationFuture;
    }

    /**
     * Runs inside the network mapper. Each downloadable type the server result lacks is read from
     * local storage synchronously and appended. Example: if types A and B are downloadable and the
     * server returned only A, then B's stored raw config is added. A failed read appends null,
     * which mergeConfigurations skips.
     */
    private void loadMissingDownloadableConfigs(LoadConfigurationResult result) {
        for (ConfigurationType configurationType : ConfigurationType.values()) {
            if (configurationType.isDownloadable() && !containsType(result.getConfigurations(), configurationType)) {
                result.addConfiguration(configurationType, loadLocalRawConfiguration(configurationType));
            }
        }
    }

    /**
     * Compares the types by reference.
     */
    private boolean containsType(List<Pair<ConfigurationType, DTORawConfiguration>> items, ConfigurationType type) {
        for (Pair<ConfigurationType, DTORawConfiguration> item : items) {
            if (item.first == type) {
                return true;
            }
        }
        return false;
    }

    private AnalyticsSender createAnalyticsSender() {
        return new AnalyticsSenderImpl(context);
    }

    /**
     * Returns -1 when nothing has been saved yet; the local load then stamps its configuration
     * with -1.
     */
    public static long getLastConfigurationRequestTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("prefs_key_last_configuration_request", -1L);
    }

    private TimeProvider createTimeProvider() {
        return TimeUtils.Time.getTimeProvider(context);
    }

    /**
     * Starts the actual-configuration timer. It passes a copy of the current cached versions and
     * the current host, both read from currentConfiguration, which must already be set.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfigurationFromServer() {
        PerformanceMonitor.from(context).getActualConfigurationTimer().start();
        return observeAndSaveRequestTime(identityFuture(
                loadConfigurationFromNetwork(new ArrayList<>(currentConfiguration.getCachedVersions().values()),
                        currentConfiguration.getHost())));
    }

    /**
     * Registers a checker for each downloadable type so that the network params cover all of them
     * even before anything is loaded.
     */
    private void initDownloadableCheckers() {
        for (ConfigurationType configurationType : ConfigurationType.values()) {
            if (configurationType.isDownloadable()) {
                outdatingCheckers.put(configurationType, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
            }
        }
    }

    /**
     * Uses two mapping steps. The first fills in downloadable types the server omitted. The second
     * merges the result and wraps it in a CommandStatus.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfigurationFromNetwork(List<String> cachedVersions, String packageName) {
        LoadConfigurationCommandGroup.Params params = createNetworkStorageParams(cachedVersions, packageName);
        return storageFactory.createNetworkStorage(params)
                .loadAll().execute(requestArbiter).map(new NullCheckMapper<Object, Object>() {
                    @Override
                    public Object mapNonNull(@NonNull Object createConfigurationResult) {
                        if (createConfigurationResult instanceof LoadConfigurationResult) {
                            loadMissingDownloadableConfigs((LoadConfigurationResult) createConfigurationResult);
                        }
                        return createConfigurationResult;
                    }
                }).map(new NullCheckMapper<Object, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> mapNonNull(@NonNull Object createConfigurationResult) {
                        if (createConfigurationResult instanceof LoadConfigurationResult) {
                            LoadConfigurationResult result = (LoadConfigurationResult) createConfigurationResult;
                            // Merges over the etalon DTO, so etalon values remain wherever the
                            // loaded types set nothing. If configurationDto is still null, the
                            // merge starts from an empty DTO.
                            DTOConfigurationImpl configurationDto = mergeConfigurations(result.getConfigurations(), ConfigurationRepositoryImpl.this.configurationDto);
                            MailAppConfigurationFactory configurationFactory = new MailAppConfigurationFactory();
                            MailAppConfiguration configuration = configurationFactory.createConfiguration(configurationDto, StorageProviderImpl.from(context), createTimeProvider(), createAnalyticsSender(), result.getConfigurations());
                            // Stamps the current clock time; observeAndSaveRequestTime later saves
                            // this timestamp.
                            configuration.setTimestampMillis(System.currentTimeMillis());
                            return new CommandStatus.OK<>(configuration);
                        } else if (createConfigurationResult instanceof CommandStatus.ERROR || createConfigurationResult instanceof CommandStatus.CANCELLED) {
                            reportErrorStatus((CommandStatus) createConfigurationResult, "Unable to load configuration from server");
                        }
                        // Every value that is not a LoadConfigurationResult becomes an ERROR
                        // status. Only an ERROR or CANCELLED input is reported first.
                        return new CommandStatus.ERROR<Configuration>();
                    }
                });
    }

    /**
     * Merges the etalon types with no base DTO. As a side effect it stores the result in
     * configurationDto, which the local and network merges then build on.
     */
    private ObservableFuture<Configuration> loadEtalonConfiguration() {
        return storageFactory
                .createEtalonStorage()
                .loadAll()
                .execute(requestArbiter)
                .map(new NullCheckMapper<Object, Configuration>() {
                    @Override
                    public Configuration mapNonNull(@NonNull Object createConfigurationResult) {
                        if (createConfigurationResult instanceof LoadConfigurationResult) {
                            LoadConfigurationResult result = (LoadConfigurationResult) createConfigurationResult;
                            configurationDto = mergeConfigurations(result.getConfigurations(), null);
                            MailAppConfigurationFactory configurationFactory = new MailAppConfigurationFactory();
                            MailAppConfiguration configuration = configurationFactory.createConfiguration(configurationDto, StorageProviderImpl.from(context), createTimeProvider(), createAnalyticsSender(), result.getConfigurations());
                            // Stamps a fixed 0 rather than a clock time or a saved request time.
                            configuration.setTimestampMillis(0L);
                            return configuration;
                        }
                        if (createConfigurationResult instanceof CommandStatus.ERROR || createConfigurationResult instanceof CommandStatus.CANCELLED) {
                            reportErrorStatus((CommandStatus) createConfigurationResult, "Unable to load etalon configuration");
                        }
                        // Other results give null, which makes awaitEtalonConfiguration return
                        // null.
                        return null;
                    }
                });
    }

    /**
     * Blocks until the local storage answers and takes the first returned pair. Any exception,
     * such as a failed load, a result of another type or an empty list, is logged and gives null.
     */
    private DTORawConfiguration loadLocalRawConfiguration(ConfigurationType type) {
        log.d("Loading local configuration for " + type);
        try {
            return ((LoadConfigurationResult) storageFactory.createLocalStorage().load(Collections.singletonList(type)).execute(requestArbiter).getOrThrow()).getConfigurations().get(0).second;
        } catch (Exception e) {
            log.w("Loading local configuration for " + type + " failed", e);
        }
        return null;
    }

    /**
     * Merges the stored types over the etalon DTO. It stamps the result with the saved request
     * time and registers a checker for each loaded type.
     */
    private ObservableFuture<Configuration> loadLocalConfiguration() {
        log.d("Configuration loaded in started");
        return storageFactory.createLocalStorage().loadAll().execute(requestArbiter)
                .map(new NullCheckMapper<Object, Configuration>() {
                    @Override
                    public Configuration mapNonNull(@NonNull Object createConfigurationResult) {
                        if (createConfigurationResult instanceof LoadConfigurationResult) {
                            LoadConfigurationResult result = (LoadConfigurationResult) createConfigurationResult;
                            DTOConfigurationImpl configurationDto = mergeConfigurations(result.getConfigurations(), ConfigurationRepositoryImpl.this.configurationDto);
                            MailAppConfigurationFactory configurationFactory = new MailAppConfigurationFactory();
                            MailAppConfiguration configuration = configurationFactory.createConfiguration(configurationDto, StorageProviderImpl.from(context), createTimeProvider(), createAnalyticsSender(), result.getConfigurations());
                            configuration.setTimestampMillis(getLastConfigurationRequestTime(context));
                            initOutdatingCheckers(result.getConfigurations());
                            return configuration;
                        }
                        if (createConfigurationResult instanceof CommandStatus.ERROR || createConfigurationResult instanceof CommandStatus.CANCELLED) {
                            reportErrorStatus((CommandStatus) createConfigurationResult, "Unable to load local configuration");
                        }
                        return null;
                    }
                });
    }

    /**
     * Only an OK status replaces currentConfiguration. An error or cancelled load keeps the
     * previous configuration in place.
     */
    @Override
    @NotNull
    public ObservableFuture<CommandStatus<Configuration>> loadActualConfiguration() {
        ObservableFuture<CommandStatus<Configuration>> load = loadConfigurationFromServer()
                .map(new ObservableFuture.Mapper<CommandStatus<Configuration>, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> map(final CommandStatus<Configuration> result) {
                        if (NetworkCommand.statusOK(result)) {
                            currentConfiguration = result.getData();
                        }
                        return result;
                    }
                });
        // The mapping runs once the load ends, whether or not the caller waits for the result.
        return load.observe(Schedulers.immediate(), new CompleteObserver<CommandStatus<Configuration>>() {
            @Override
            public void onComplete() {
            }
        });
    }

    @NonNull
    @Override
    public Configuration getConfiguration() {
        return currentConfiguration;
    }

    /**
     * Reads the version, hash and segment from the current configuration, so each network request
     * is built from whatever configuration is current at that moment.
     */
    @NonNull
    protected LoadConfigurationCommandGroup.Params createNetworkStorageParams(List<String> cachedVersions, String packageName) {
        return new LoadConfigurationCommandGroup.Params(outdatingCheckers, cachedVersions, packageName, currentConfiguration.getOmicronConfigVersion(),
                currentConfiguration.getOmicronConfigHash(), currentConfiguration.getSegment());
    }
}
