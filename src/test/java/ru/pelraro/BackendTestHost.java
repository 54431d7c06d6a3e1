package ru.pelraro;

import android.accounts.Account;
import android.Manifest;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapped;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.db.ContactsHelper;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.search.SearchInitializationState;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The host of the tests that reach the backend stand-in (README "Stand-ins"). As a rule, around
 * each test: the stand-in runs, Firebase is started (the host providers add its installation id;
 * Robolectric starts no manifest provider) and the host override preferences of the given keys
 * point at the stand-in; afterwards the push updates the set-up queued are waited for
 * (PushUpdates), the stand-in stops and Glide, one per process, is dropped.
 */
public final class BackendTestHost implements TestRule {

    /** The manifest's application, set up as in a new process (see App.setUpApplication). */
    public static class App extends MailApplication {
        @Override
        protected void setUpApplication() {
            newProcess();
            super.setUpApplication();
        }

        /**
         * The app started again, as Android starts it in a new process once this one has ended:
         * what the app kept (its files, preferences, database and accounts) stays, the set-up runs
         * with a new locator.
         */
        public void restart() {
            // This process ends once its start is over: the configuration's load told its listeners.
            boolean[] loaded = new boolean[1];
            InitConfigurationRepoManager.getInstance(this).addListener(() -> loaded[0] = true);
            await("the start's configuration load", () -> loaded[0]);
            onTerminate();
            ReflectionHelpers.setField(MailApplication.class, this, "mLocator", new Locator());
            // The new process builds its own singletons, from what the earlier one kept.
            ReflectionHelpers.setField(Hilt_MailApplication.class, this, "componentManager", new ApplicationComponentManager(
                    () -> DaggerMailApplication_HiltComponents_SingletonC.builder()
                            .applicationContextModule(new ApplicationContextModule(this)).build()));
            ReflectionHelpers.setField(Hilt_MailApplication.class, this, "injected", false);
            hiltInternalInject();
            newProcess();
            super.setUpApplication();
        }

        private void newProcess() {
            // Glide is one per process: this application builds its own. What loading
            // MailApplication sets in a new process: earlier tests in this JVM may have pointed
            // the mail database elsewhere (TestMailDatabase).
            Glide.tearDown();
            // Nor has a view been bound through Glide yet, which its module's view tag must
            // precede: an earlier test's screen may have bound one after that test's tear-down.
            ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
            SetUpBuildConfigDependencies.configureBuildDependencies();
            // Nor has it an account manager wrapper yet: the one an earlier test's set-up made for
            // the process reads that test's account manager (its accounts, its cache).
            ReflectionHelpers.setStaticField(Authenticator.class, "accountManagerWrapper", null);
            // Nor the mail database's worker thread (AsyncDbHandler, one per process): the one an
            // earlier test started is left in that test's open transaction, and with it this test's
            // list loads wait for the database's one connection for good.
            Looper worker = ReflectionHelpers.getStaticField(AsyncDbHandler.class, "workerLooper");
            if (worker != null) {
                worker.quitSafely();
            }
            ReflectionHelpers.setStaticField(AsyncDbHandler.class, "workerLooper", null);
            ReflectionHelpers.setStaticField(DatabaseCommandBase.class, "dbHandler", null);
            // Nor is the portal's search started: an earlier test's start would let this test's
            // screens open the search before this application's search is built.
            ReflectionHelpers.setField(SearchInitializationState.INSTANCE, "isInitialized", false);
            // Nor the contacts database's helper (one per process): an earlier test's opens that
            // test's database, with its contacts, in place of this application's.
            ReflectionHelpers.setStaticField(ContactsHelper.class, "sInstance", null);
        }

        /**
         * Robolectric ends each test's application here. Its requests end first: one still running
         * (a folder's refresh asked by the test's last screen) would merge its answer in the next
         * test, into that test's database (see awaitDataManagerStart).
         */
        @Override
        public void onTerminate() {
            awaitDataManagerStart(this);
            RequestArbiter requests = Locator.locate(this, RequestArbiter.class);
            await("the application's requests", () -> !requests.hasActiveRequests());
            super.onTerminate();
        }
    }

    /**
     * Until the data manager's start (InitDataManager, on a DATABASE thread) is over. Left running
     * past its test, it goes on in the next one: its commands find the mail database through
     * Robolectric's provider table, which is static, so they read and write the next test's
     * database and caches. Its end is posted to the main thread.
     */
    public static void awaitDataManagerStart(Application app) {
        await("data manager start", CommonDataManager.from(app)::isInitialized);
    }

    /**
     * A command's result, waited for while the main looper runs, as on a device: a step of the command that is posted to
     * the main thread would otherwise wait for the test's own thread.
     */
    public static <T> T loaded(ObservableFuture<T> future) throws Exception {
        await("the command's result", () -> {
            try {
                future.getOrThrow(1, TimeUnit.MILLISECONDS);
                return true;
            } catch (TimeoutException e) {
                return false;
            }
        });
        return future.getOrThrow();
    }

    /**
     * Until the condition holds, moving the main looper meanwhile (the app's threads post their
     * results to it); fails after 30 seconds.
     */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError(what + " timed out");
                }
                ShadowLooper.idleMainLooper();
                LockSupport.parkNanos(20_000_000L);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * The mail application as a returning user starts it: the account a sign-in added is in the
     * account manager before the set-up runs, and the caches are of this version.
     */
    public static class ReturningUserApp extends App {
        public static final String LOGIN = "user@mail.example";

        @Override
        protected void setUpApplication() {
            returningUser(this, LOGIN);
            super.setUpApplication();
        }
    }

    /** What a returning user's process finds before the set-up: the signed-in account, the caches of this version. */
    public static void returningUser(Application app, String login) {
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("data_cache_app_version",
                    PackageInfoCompat.getLongVersionCode(app.getPackageManager().getPackageInfo(app.getPackageName(), 0))).commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Account account = new Account(login, "com.my.mail");
        Shadows.shadowOf(AccountManager.get(app)).addAccount(account, app.getPackageName());
        // The account type a sign-in stores (BaseAuthDelegate); without it the start marks the account signed out.
        AccountManager.get(app).setUserData(account, "type", Authenticator.Type.getDefaultType().name());
    }

    /** A bare application with its own Locator, for tests that register what they use. */
    public static class LocatorApp extends Application implements Locator.Host {
        private final Locator locator = new Locator();

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    /** A bare application whose account manager wrapper goes straight to Android's. */
    public static class AccountsApp extends Application implements AccountManagerWrapped {
        @Override
        public AccountManagerWrapper getAccountManagerWrapper() {
            return new BypassAccountManagerWrapper(this);
        }
    }

    private final MailBackendStandIn backend;
    private final String[] hostKeys;

    /** hostKeys: the keys of the host override preferences (mail_api, swa, config_content) set to the stand-in. */
    public BackendTestHost(MailBackendStandIn backend, String... hostKeys) {
        this.backend = backend;
        this.hostKeys = hostKeys;
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                backend.start();
                SyncManager.clear();
                try {
                    Application app = RuntimeEnvironment.getApplication();
                    startFirebase(app);
                    pointAt(app, backend.getHost(), hostKeys);
                    test.evaluate();
                } finally {
                    PushUpdates.awaitLaunched();
                    backend.stop();
                    Glide.tearDown();
                    // The screens a test leaves open are not recreated by a later test's theme change.
                    ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
                    // Each test's application has its own files folder: the file provider reads its paths anew.
                    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
                }
            }
        };
    }

    /**
     * Android's sync manager, in the part Robolectric's content resolver leaves out: that keeps
     * only the count and the last extras of the syncs requested for an account, so a sync asked
     * after another (the prefetch of a letter's body loaded after an action was stored) hides the
     * earlier one. Here each request is kept until {@link #runRequestedSyncs} runs it.
     */
    @Implements(ContentResolver.class)
    public static class SyncManager extends ShadowContentResolver {
        private static final List<Object[]> REQUESTED = new ArrayList<>();

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            ShadowContentResolver.requestSync(account, authority, extras);
            synchronized (REQUESTED) {
                REQUESTED.add(new Object[] {account, authority, new Bundle(extras)});
            }
        }

        static void clear() {
            synchronized (REQUESTED) {
                REQUESTED.clear();
            }
        }
    }

    /**
     * Plays the sync manager (the test's shadows name SyncManager): each mail or contacts sync
     * requested since the last call runs, in the order asked, through the manifest's sync adapter;
     * whether one ran.
     */
    public static boolean runRequestedSyncs(Context context) {
        boolean ran = false;
        while (true) {
            Object[] sync;
            synchronized (SyncManager.REQUESTED) {
                if (SyncManager.REQUESTED.isEmpty()) {
                    return ran;
                }
                sync = SyncManager.REQUESTED.remove(0);
            }
            if ("com.my.mailbox.content".equals(sync[1]) || "com.android.contacts".equals(sync[1])) {
                new MailSyncAdapter(context).onPerformSync((Account) sync[0], (Bundle) sync[2], (String) sync[1], null,
                        new SyncResult());
                ran = true;
            }
        }
    }

    /** Starts Firebase with its components listed and placeholder options; false if it ran already. */
    public static boolean startFirebase(Context context) {
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(discovery);
        if (!FirebaseApp.getApps(context).isEmpty()) {
            return false;
        }
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:0").setProjectId("mail-example")
                .setApiKey("A-placeholder-key-for-tests-00000000000").build());
        return true;
    }

    /** What a sign-in leaves: the account in the account manager with the session as both of its token types. */
    public static void signIn(Context context, String login, String session) {
        Account account = new Account(login, "com.my.mail");
        AccountManager accounts = AccountManager.get(context);
        accounts.addAccountExplicitly(account, null, null);
        // The way it signed in: the start marks an account without one signed out.
        accounts.setUserData(account, "type", "DEFAULT");
        accounts.setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, session);
        accounts.setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, session);
    }

    /** The network services a LocatorApp's commands look up (the HTTP transport on OkHttp). */
    public static Locator registerNetwork(Context context) {
        Locator locator = Locator.from(context);
        OkHttpClient client = new OkHttpClient();
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(client));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        locator.register(PlatformInfo.class, new TestPlatformInfo());
        locator.register(AccountManagerSettings.class, () -> "com.my.mail");
        // The auth switches the app's set-up gives (all off), which the requests read.
        AuthenticatorConfig.init(null, new DefaultAuthConfigProvider());
        return locator;
    }

    public static class TestPlatformInfo implements PlatformInfo {
        @Override public String getPlatformName() { return "android"; }
        @Override public String getAppId() { return "test"; }
        @Override public boolean isDebugBuild() { return true; }
        @Override public String getVersionName() { return "1"; }
        @Override public int getVersionCode() { return 1; }
        @Override public void addPlatformParams(Uri.Builder builder) { }
        @Override public String getUserAgent() { return "test-agent"; }
        @Override public Pattern getUrlPattern() { return Pattern.compile(".*"); }
        @Override public String getPackageName() { return "com.my.mail"; }
        @Override public Collection<String> getAllowedSchemes() { return new ArrayList<>(); }
    }

    /**
     * Android's part of adding an account, which Robolectric's account manager leaves out: the
     * authenticator service the manifest declares is bound and asked on a thread of its own, as the
     * system asks it; an answer with a screen starts it from the activity (the request waits on), an
     * error code fails the request, and the answer reaches the callback on the handler.
     */
    @Implements(AccountManager.class)
    public static class SystemAccountManager extends ShadowAccountManager {
        /** Android shows the app the accounts of the type its authenticator declares, which it added itself. */
        @Implementation
        @Override
        protected Account[] getAccountsByTypeForPackage(String type, String packageName) {
            return RuntimeEnvironment.getApplication().getPackageName().equals(packageName) ? getAccountsByType(type)
                    : super.getAccountsByTypeForPackage(type, packageName);
        }

        @Implementation
        @Override
        protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] features,
                Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            Application app = RuntimeEnvironment.getApplication();
            CompletableFuture<Bundle> answer = new CompletableFuture<>();
            AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
                @Override public boolean cancel(boolean interrupt) { return answer.cancel(interrupt); }
                @Override public boolean isCancelled() { return answer.isCancelled(); }
                @Override public boolean isDone() { return answer.isDone(); }
                @Override public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
                    return getResult(60, TimeUnit.SECONDS);
                }
                @Override public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
                    try {
                        return answer.get(timeout, unit);
                    } catch (CancellationException | TimeoutException | InterruptedException e) {
                        throw new OperationCanceledException(e);
                    } catch (ExecutionException e) {
                        throw new AuthenticatorException(e.getCause().getMessage());
                    }
                }
            };
            Handler main = new Handler(Looper.getMainLooper());
            answer.whenComplete((bundle, error) -> (handler == null ? main : handler).post(() -> {
                if (callback != null) {
                    callback.run(future);
                }
            }));
            IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
                @Override public void onResult(Bundle value) {
                    Intent screen = value.getParcelable(AccountManager.KEY_INTENT);
                    if (screen != null && activity != null) {
                        main.post(() -> activity.startActivity(screen));
                    } else if (value.getInt(AccountManager.KEY_ERROR_CODE, -1) > 0 && screen == null) {
                        onError(value.getInt(AccountManager.KEY_ERROR_CODE), value.getString(AccountManager.KEY_ERROR_MESSAGE));
                    } else {
                        answer.complete(value);
                    }
                }
                @Override public void onRequestContinued() { }
                @Override public void onError(int code, String message) {
                    answer.completeExceptionally(new AuthenticatorException(message));
                }
            };
            main.post(() -> {
                Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
                Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
                try {
                    @SuppressWarnings("unchecked")
                    Class<Service> type = (Class<Service>) Class.forName(
                            app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
                    IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                            Robolectric.buildService(type, bind).create().get().onBind(bind));
                    new Thread(() -> {
                        try {
                            authenticator.addAccount(response, accountType, authTokenType, features, options);
                        } catch (RemoteException e) {
                            answer.completeExceptionally(e);
                        }
                    }).start();
                } catch (ClassNotFoundException e) {
                    answer.completeExceptionally(e);
                }
            });
            return future;
        }
    }

    /** Points the app's host override preferences of the keys at the backend stand-in's address. */
    public static void pointAt(Context context, String host, String... keys) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : keys) {
            preferences.putString("ru.pelraro.preference_scheme_" + key, "http")
                    .putString("ru.pelraro.preference_host_" + key, host);
        }
        preferences.commit();
    }
}
