/*
 * Application entry point that wires the mail app together when the process starts. Resource
 * lookups go through a wrapper that is created in attachBaseContext and refreshed on configuration
 * changes. Services come from a Locator that lives as long as the application. onCreate records
 * the creation time, lets the Hilt base inject fields, runs every setup step and the startups, and
 * installs session, visibility and push listeners. It then reports the app's standby bucket. Both
 * startActivity overloads pass the intent through forwardIntent, which can redirect one target
 * class to another component.
 */
package ru.pelraro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.work.Configuration;

import com.bumptech.glide.Glide;
import com.my.tracker.MyTracker;

import dagger.hilt.android.HiltAndroidApp;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cmd.VerifyAppSessionCommand;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.march.pechkin.Pechkin;
import ru.pelraro.setup.AppGraph;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.SetUp;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.setup.SetUpFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ForegroundPushListener;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SafetyDependenciesProvider;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Also acts as WorkManager's configuration provider through getWorkManagerConfiguration.
 */
@LogConfig(logLevel = Level.V)
@HiltAndroidApp
public class MailApplication extends Hilt_MailApplication implements MailAppHost, Configuration.Provider {

    static {
        // Runs once when the class loads, before any instance exists or injection happens.
        SetUpBuildConfigDependencies.configureBuildDependencies();
    }

    public static final String EXTRA_LOGIN = "account_login";
    public static final Log LOG = Log.getLog(MailApplication.class);
    public static final String KEY_PREF_APP_VERSION = "app_version";
    public static final String KEY_PREF_TIME_NEW_APP_VERSION_IN_MS = "time_new_app_version";

    /**
     * Lookups such as getLifecycleHandler go through this locator. setUpApplication runs every
     * setup step before its own first lookup.
     */
    private final Locator mLocator = new Locator();
    /**
     * Receives the app graph in setUpApplication and is returned by getPechkin.
     */
    private final Pechkin mPechkin = new Pechkin();
    private AccountManagerWrapper mAccountManagerWrapper;
    private PermissionAccess.History mPermissionAccessHistory;
    private MailResources mMailResources;
    /**
     * Stays 0 until onCreate stores the wall-clock milliseconds at its start.
     */
    private long mAppCreationTime = 0L;
    private boolean mAppUpgraded = false;

    /**
     * The Hilt base's onCreate fills these fields, so they are null until super.onCreate has
     * returned inside onCreate.
     */
    @Inject
    Provider<AppStartupManager> appStartupManagerProvider;
    @Inject
    HiltWorkerFactory workerFactory;
    @Inject
    SafetyDependenciesProvider mSafetyDependenciesProvider;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Wraps the framework resources from super.getResources. getResources returns this
        // wrapper, and so returns null until this line has run.
        mMailResources = new MailResources(this, super.getResources());
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private void forwardIntent(Intent intent) {
        // Only an explicit component whose class name equals that exact string is rewritten, to a
        // component with the other class name in this application's package. Null intents and
        // intents with no component pass through unchanged.
        if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName()) && intent.getComponent().getClassName().equals("ru.pelraro.ui.fragments.mailbox.FbInterstitial")) {
            intent.setComponent(new ComponentName(this, "com.facebook.ads.AudienceNetworkActivity"));
        }
    }

    public static MailApplication from(Context context) {
        // Throws ClassCastException if the application context is not a MailApplication.
        return (MailApplication) context.getApplicationContext();
    }

    private String getNameOfBucketForAnalytics(int bucket) {
        // Maps the platform bucket constants to their names for analytics, and any other value
        // becomes "UNKNOWN".
        switch (bucket) {
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                return "STANDBY_BUCKET_ACTIVE";
            case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                return "STANDBY_BUCKET_WORKING_SET";
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                return "STANDBY_BUCKET_FREQUENT";
            case UsageStatsManager.STANDBY_BUCKET_RARE:
                return "STANDBY_BUCKET_RARE";
            case UsageStatsManager.STANDBY_BUCKET_RESTRICTED:
                return "STANDBY_BUCKET_RESTRICTED";
            default:
                return "UNKNOWN";
        }
    }

    private void sendAppStandbyBucketInfo() {
        // Standby buckets exist from Android P on, so earlier versions send nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            String bucketName = getNameOfBucketForAnalytics(usageStatsManager.getAppStandbyBucket());
            // Android R and earlier report through one analytics method, and Android 12 and later
            // through a separate one.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                getLocator().locate(MailAppAnalytics.class).sendAppStandbyBucketInfo(bucketName);
            } else {
                getLocator().locate(MailAppAnalytics.class).sendAppStandbyBucketInfoAfterAndroid12(bucketName);
            }
        }
    }

    private void sendSessionTracking() {
        // An IllegalStateException from building the command, looking up the arbiter or executing
        // it is logged and does not stop startup. Other exceptions propagate out of onCreate.
        try {
            VerifyAppSessionCommand verifyAppSessionCommand = new VerifyAppSessionCommand(this);
            verifyAppSessionCommand.execute(Locator.locate(this, RequestArbiter.class));
        } catch (IllegalStateException e) {
            LOG.e("Cannot resolve", e);
        }
    }

    private void trackForegroundSession() {
        getLifecycleHandler().addAppVisibilityListener(new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onBackground(Activity activity) {
                // The config flag is read again on each move to the background, so a changed value
                // applies without registering the listener again.
                if (ConfigurationRepository.from(MailApplication.this).getConfiguration().getMyTrackerConfig().isFlushOnBackgroundEnabled()) {
                    MyTracker.flush();
                }
                SessionTracker.getInstance(activity).onAppBackground();
                // The analytics session ends with the app's visible part: the radar events logged
                // in it are stored for their upload.
                getAnalyticsLogger().endSession(activity);
            }

            @Override
            public void onForeground(Activity activity) {
                // Each return to the foreground starts a new tracker session and then records the
                // foreground.
                SessionTracker tracker = SessionTracker.getInstance(MailApplication.this);
                tracker.startSession();
                tracker.trackForeground();
            }
        });
    }

    private void trackUserEnteredActivity() {
        getLifecycleHandler().addActivityCreatedListener(new StackedActivityLifecycleHandler.ActivityCreatedListener() {
            @Override
            public void onActivityCreated(Activity activity) {
                // The splash screen is skipped, so the first activity after it is the one
                // recorded. The listener stays registered until that happens.
                if (activity instanceof SplashScreenActivity) {
                    return;
                }
                SessionTracker.getInstance(MailApplication.this).trackEnteredActivity(activity.getLocalClassName());
                // The listener removes itself, so at most one entered activity is recorded per
                // process.
                getLifecycleHandler().removeActivityCreatedListener(this);
            }
        });
    }

    /**
     * Package-private and not final, so a subclass in this package can supply another factory.
     */
    SetUpFactory createSetUpFactory() {
        return new SetUpFactory();
    }

    @Override
    public AccountManagerWrapper getAccountManagerWrapper() {
        return mAccountManagerWrapper;
    }

    @Override
    public EventLogger getAnalyticsLogger() {
        // Looked up on every call rather than cached, so it returns whatever the locator holds at
        // the time.
        return getLocator().locate(EventLogger.class);
    }

    public long getAppCreationTime() {
        return mAppCreationTime;
    }

    public boolean getAppUpgraded() {
        return mAppUpgraded;
    }

    @Keep
    public CommonDataManager getDataManager() {
        return getLocator().locate(CommonDataManager.class);
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleHandler.class);
    }

    @Override
    @Keep
    public Locator getLocator() {
        return mLocator;
    }

    public MailboxContext getMailboxContext() {
        // Goes through getDataManager, so CommonDataManager must already be in the locator.
        return getDataManager().getCurrentContext();
    }

    @Override
    @NotNull
    public Pechkin getPechkin() {
        return mPechkin;
    }

    public PermissionAccess.History getPermissionsAccessHistory() {
        return mPermissionAccessHistory;
    }

    public PushComponent getPushComponent() {
        return getLocator().locate(PushComponent.class);
    }

    @Override
    public MailResources getResources() {
        return mMailResources;
    }

    @Override
    @NonNull
    public Configuration getWorkManagerConfiguration() {
        // Builds a new configuration on each call with the injected Hilt worker factory, which
        // lets WorkManager create workers that have injected dependencies.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the framework resources through super.getResources, because getResources here
        // returns the wrapper itself.
        final Resources systemResources = super.getResources();
        mMailResources.updateConfiguration(systemResources.getConfiguration(), systemResources.getDisplayMetrics());
    }

    @TargetApi(14)
    @Override
    public void onCreate() {
        // Taken before super.onCreate, so the measured startup includes injection and every setup
        // step.
        mAppCreationTime = currentTime();
        LOG.d("Mail application is creating...");
        // Must come before setUpApplication, because the Hilt base injects the fields that method
        // uses.
        super.onCreate();

        setUpApplication();
        SessionTracker.getInstance(getApplicationContext()).trackAppStart();
        sendAppStandbyBucketInfo();
    }

    @Override
    public void onLowMemory() {
        LOG.w("onLowMemory(), start clearing cache");
        // Clears the app's own image cache and Glide's memory caches before the framework handles
        // the event.
        Locator.from(this).locate(ImageLoaderRepository.class).clearCache();
        Glide.get(this).onLowMemory();
        super.onLowMemory();
    }

    public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
        mAccountManagerWrapper = accountManagerWrapper;
    }

    public void setAppUpgraded(boolean appUpgraded) {
        mAppUpgraded = appUpgraded;
    }

    public void setPermissionAccessHistory(PermissionAccess.History permissionAccessHistory) {
        mPermissionAccessHistory = permissionAccessHistory;
    }

    protected void setUpApplication() {
        // Setup steps run in the order the factory returns them, and each receives this
        // application. They run before this method's own locator lookups, such as
        // getLifecycleHandler.
        for (SetUp setUp : createSetUpFactory().collectSetUps()) {
            setUp.setUp(this);
        }
        AppGraph appGraph = new AppGraph();
        mPechkin.addGraph(appGraph);

        mSafetyDependenciesProvider.initialize();
        // Startups run only after the safety dependencies are initialised.
        appStartupManagerProvider.get().runStartups();
        sendSessionTracking();
        trackForegroundSession();
        trackUserEnteredActivity();
        getLifecycleHandler().addAppVisibilityListener(new ForegroundPushListener(this));
    }

    @Override
    public void startActivity(Intent intent) {
        // Both overloads change the caller's intent in place before the framework sees it.
        forwardIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        forwardIntent(intent);
        super.startActivity(intent, options);
    }

    public void updateAllPushTransports() {
        // Launches each transport's updater in the order the push component lists them, and an
        // empty list does nothing.
        for (PushMessagesTransport tr : getPushComponent().getPushMessagesTransports()) {
            updatePushTransport(tr);
        }
    }

    public void updatePushTransport(@NonNull final PushMessagesTransport transport) {
        transport.launchPushUpdater();
    }
}
