/*
 * Sets up event analytics in two phases. createService returns an EventLoggerCache at once and
 * waits for the actual configuration. initFlurry then builds the real EventLoggerImpl, starts
 * Flurry, and adds the third-party loggers. It hands the cache and the real logger to
 * SendLogsFromEventLoggerCacheCommand, puts the real logger in the cache's place in the Locator,
 * and initializes the remaining libraries. Whether initFlurry runs at once or after a license
 * callback is decided through LicenseAgreementManager, and each listener removes itself after
 * firing once.
 */
package ru.pelraro.setup;

import android.app.Application;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.InitThirdPartyLibrariesManager;
import ru.pelraro.util.ItaliaOnlineAnalyticsLogger;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.util.analytics.logger.AppsFlyerEventLogger;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.EventLoggerImpl;
import ru.pelraro.util.analytics.logger.FirebaseAnalyticsLogger;
import ru.pelraro.util.analytics.logger.FlurryEventLoggerImpl;
import ru.pelraro.util.analytics.logger.LogEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerBetaEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;
import ru.pelraro.util.analytics.logger.radar.RadarEventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SetUpApplicationEventAnalytics")
class SetUpApplicationEventAnalytics extends SetUpService<EventLogger> {

    private static final Log LOG = Log.getLog(SetUpApplicationEventAnalytics.class);

    protected SetUpApplicationEventAnalytics() {
        super(EventLogger.class);
    }

    /**
     * Static entry that copies the configuration's redirect map into the given MyTracker logger's
     * parameters.
     */
    public static void attachMyTrackerOnConfigLoaded(Application application, MyTrackerEventLogger logger) {
        addConfigParams(application, logger);
    }

    /**
     * Builds the MyTracker logger and adds it to the aggregate. It registers the logger in the
     * Locator under its own class and subscribes a configuration listener that holds it.
     */
    private void registerMyTrackerLogger(EventLoggerImpl eventLoggerImpl, Application application, Configuration.MyTrackerConfig myTrackerConfig) {
        final MyTrackerEventLogger myTrackerEventLogger = new MyTrackerEventLogger(application, myTrackerConfig);
        final ApplicationEventAnalyticsConfigListener listener = new ApplicationEventAnalyticsConfigListener(
                application,
                myTrackerEventLogger);
        final InitConfigurationRepoManager initConfigurationRepoManager = Locator.from(application).locate(InitConfigurationRepoManager.class);
        initConfigurationRepoManager.addListener(listener);
        eventLoggerImpl.addLogger(myTrackerEventLogger);
        Locator.from(application).register(MyTrackerEventLogger.class, myTrackerEventLogger);

    }

    private static void addConfigParams(Application application, MyTrackerEventLogger logger) {
        Configuration config = ConfigurationRepository.from(application).getConfiguration();
        AdditionalAnalyticsParamsProvider paramsProvider = logger.getParamsProvider();
        // Each redirect-map entry becomes one parameter with the same key and value; an empty map
        // adds none.
        for (Map.Entry<String, String> pairs : config.getRedirectMap().entrySet()) {
            paramsProvider.putParam(pairs.getKey(), pairs.getValue());
        }
    }

    protected void addAnalyticsLoggers(EventLoggerImpl loggerImpl, Application application) {
        // With analytics disabled at build time, only the LogEventLogger added by initFlurry stays
        // in the aggregate.
        if (isAnalyticsEnabled()) {
            LOG.d("Add analytics loggers");

            Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
            if (configuration.isSwipeEnabled()) {
                loggerImpl.addLogger(new RadarEventLogger(application));
            }
            loggerImpl.addLogger(new FlurryEventLoggerImpl(application));
            loggerImpl.addLogger(new AppsFlyerEventLogger(application));
            loggerImpl.addLogger(new ItaliaOnlineAnalyticsLogger(application));
            loggerImpl.addLogger(new FirebaseAnalyticsLogger(FirebaseAnalytics.getInstance(application)));
            // The same MyTrackerConfig feeds both the MyTracker logger and the beta logger, and
            // the beta logger also receives the aggregate itself.
            registerMyTrackerLogger(loggerImpl, application, configuration.getMyTrackerConfig());
            loggerImpl.addLogger(new MyTrackerBetaEventLogger(application, loggerImpl, configuration.getMyTrackerConfig()));
        }
    }

    protected void initFlurry(Application application) {
        Locator locator = Locator.from(application);
        AdditionalAnalyticsParamsProvider paramsProvider = locator.locate(AdditionalAnalyticsParamsProvider.class);
        // The aggregate is built on the AdditionalAnalyticsParamsProvider taken from the Locator,
        // so that service must be registered before this runs.
        EventLoggerImpl eventLoggerImpl = new EventLoggerImpl(paramsProvider);
        eventLoggerImpl.addLogger(new LogEventLogger());

        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        ConsentManager consentManager = ConsentManager.getInstance(application);
        // Consent is passed to Flurry only when the consent manager has consent enabled; otherwise
        // the builder is left without any.
        if (consentManager.isConsentEnabled()) {
            FlurryConsent flurryConsent = new FlurryConsent(true, consentManager.getOverallConsent());
            builder.withConsent(flurryConsent);
        }
        // Flurry's own uncaught-exception capture and logging are turned off.
        builder.withCaptureUncaughtExceptions(false)
                .withLogEnabled(false);
        Context context = application.getApplicationContext();
        builder.build(context, "<FLURRY_API_KEY>");
        LOG.i("Initialize FlurryAgent with FLURRY_ID : <FLURRY_API_KEY>");
        addAnalyticsLoggers(eventLoggerImpl, application);

        RequestArbiter requestArbiter = Locator.locate(application, RequestArbiter.class);
        // The Locator still holds the cache from createService here, which is why the cast holds.
        // This command must run before the register call below replaces the cache.
        new SendLogsFromEventLoggerCacheCommand(eventLoggerImpl, (EventLoggerCache) locator.locate(EventLogger.class))
                .execute(requestArbiter);

        // From here on, lookups of EventLogger return the real aggregate instead of the cache.
        locator.register(EventLogger.class, eventLoggerImpl);

        MailAnalyticInitializer analyticInitializer = locator.locate(MailAnalyticInitializer.class);
        analyticInitializer.init(eventLoggerImpl);

        InitThirdPartyLibrariesManager.getInstance(application).initLibraries();
    }

    /**
     * Overridable hook; by default it follows the build flag.
     */
    protected boolean isAnalyticsEnabled() {
        return BuildConfig.ENABLE_ANALYTICS;
    }

    @Override
    public EventLogger createService(MailApplication application) {
        // The cache is the EventLogger service until initFlurry swaps it out, so events logged
        // before configuration loads have a logger to go to.
        EventLoggerCache eventLoggerCache = new EventLoggerCache();
        Locator locator = application.getLocator();
        InitConfigurationRepoManager initConfigurationRepoManager = locator.locate(InitConfigurationRepoManager.class);
        initConfigurationRepoManager.addListener(new CheckLoadActualConfigurationListener(application));

        return eventLoggerCache;
    }

    /**
     * Runs initFlurry on acceptance and then removes itself, so a later acceptance does not
     * initialize again.
     */
    private class LicenseAgreementListener implements LicenseAgreementManager.LicenseAgreementListener {
        private final MailApplication application;

        private LicenseAgreementListener(MailApplication application) {
            this.application = application;
        }

        @Override
        public void onLicenseAccepted() {
            initFlurry(application);
            application.getLocator().locate(LicenseAgreementManager.class).removeListener(this);
        }
    }

    private class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
        private final MailApplication application;

        private CheckLoadActualConfigurationListener(MailApplication application) {
            this.application = application;
        }

        @Override
        public void onActualConfigurationLoaded() {
            LicenseAgreementManager licenseAgreementManager = application.getLocator().locate(LicenseAgreementManager.class);
            if (licenseAgreementManager.needsAcceptance()) {
                LOG.d("Can init third party libraries on success load actual configuration");
                initFlurry(application);
            } else {
                licenseAgreementManager.addListener(new LicenseAgreementListener(application));
            }
            // Unregisters after the first callback in either branch, so a later configuration load
            // does not start initialization again.
            unregisterSelf();
        }

        private void unregisterSelf() {
            application.getLocator().locate(InitConfigurationRepoManager.class).removeListener(this);
        }
    }

}
