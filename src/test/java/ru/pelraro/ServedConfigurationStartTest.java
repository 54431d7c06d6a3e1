/*
 * Runs a returning user's start against a local mail backend that serves one configuration, then
 * checks the features that configuration turns on. The nested App starts the backend, serves the
 * configuration, signs the user in and points the config, radar and mail API hosts at it before
 * the normal set-up runs, so every test begins with the app already aimed there. The static
 * backend field is shared between that set-up and the tests, which add letters, attachments or a
 * second configuration to it and read radar batches back from it. Several tests wait until the
 * loaded configuration is stored, then restart the app so that the next start reads it; runWorker
 * and askProfiles drive a worker and a binder call the way the platform would.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.os.Parcel;
import android.os.IBinder;
import android.content.pm.Signature;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.LoadAttachCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.kaspersky.PromoType;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.shrink.service.ShrinkWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest;
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailapp.service.profilesharing.ProfileSharingService;
import org.robolectric.shadows.ShadowBinder;
import java.util.Base64;
import java.util.ArrayList;

/**
 * The start of a returning user while the backend stand-in serves a configuration (radars, the
 * shrink, the user data refresh and the app update on): the served settings are in effect once the start tells that the
 * actual configuration is loaded, and the jobs they turn on work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedConfigurationStartTest.App.class)
public class ServedConfigurationStartTest {

    /**
     * The account the application's set-up signs in, so the tests query the backend under the same
     * login.
     */
    private static final String LOGIN = BackendTestHost.ReturningUserApp.LOGIN;

    /**
     * Static because the application object creates it in setUpApplication before any test runs,
     * not the test instance; it is stopped after each test.
     */
    private static MailBackendStandIn backend;

    /**
     * The stand-in runs before the process starts and the host overrides point at it; Android
     * starts Firebase's provider before the application's set-up.
     */
    public static class App extends BackendTestHost.App {
        /**
         * Order matters: the backend is started and given its configuration and user name before a
         * session is opened and the hosts are redirected, and only then does the base set-up run,
         * so the app's first configuration request reaches this backend.
         */
        @Override
        protected void setUpApplication() {
            BackendTestHost.returningUser(this, LOGIN);
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                backend.start();
                // Radars, user data refresh, shrink, a single app update rule, an account drawer
                // promo and a consent show strategy; the first test checks the promo value against
                // the default configuration's.
                backend.setConfiguration("9", "{\"radars_enabled\": true, \"user_data_refresh_enabled\": true,"
                        + " \"shrink_config\": {\"enabled\": true, \"shrink_attachments_limit_size_mb\": 1,"
                        + " \"shrink_soft_mode_period_in_days\": 3, \"max_missed_starts\": 2},"
                        + " \"app_update\": {\"enabled\": true, \"rules\": [{\"name\": \"older\", \"d\": \"version\","
                        + " \"min\": 0, \"max\": 99999, \"b\": \"flexible_accept\", \"a\": 3, \"c\": 1}]},"
                        + " \"kaspersky_config\": {\"promo_type\": \"in_account_drawer\"},"
                        + " \"ad_config\": {\"consent_manager\": {\"show_strategy\": \"need_to_show\"}}}");
            } catch (Exception e) {
                // A backend that fails to start aborts the application's set-up, so no test runs
                // against a half-prepared host.
                throw new IllegalStateException(e);
            }
            // The name the widget and profile sharing tests later read back as Ann Smith.
            backend.setUserName(LOGIN, "Ann", "Smith");
            BackendTestHost.signIn(this, LOGIN, backend.openSession(LOGIN));
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "radar", "mail_api");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        PushUpdates.awaitLaunched();
        backend.stop();
    }

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    /**
     * Polls done until it holds and fails with the message what after 30 seconds. Each round
     * drains the main looper so posted callbacks run, then parks 20 ms so background threads can
     * progress. The condition runs on the test thread, so it may itself send broadcasts or make
     * calls, as several tests' conditions do.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before idling, so a condition that never holds fails with
            // its description instead of looping forever.
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** A worker as WorkManager runs it: built by the application's worker factory, on a background thread. */
    public static ListenableWorker.Result runWorker(Application app, Class<? extends ListenableWorker> type) throws Exception {
        // A random id, empty input, no tags and zero run attempts; the background executor and the
        // task executor each get their own single thread, and the last three arguments are null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        // The cast requires the application to implement androidx.work.Configuration.Provider;
        // createWorkerWithDefaultFallback lets the app's factory build the worker and falls back
        // to reflection when the factory returns none.
        ListenableWorker worker = ((androidx.work.Configuration.Provider) app).getWorkManagerConfiguration()
                .getWorkerFactory().createWorkerWithDefaultFallback(app, type.getName(), params);
        ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        // startWork only hands back a future; waiting through await keeps the main looper
        // draining, which a blocking get would not.
        await(type.getSimpleName(), result::isDone);
        // The future is already done here, so get returns at once; it throws if the work itself
        // failed.
        return result.get(1, TimeUnit.SECONDS);
    }

    /**
     * True only when the upload worker succeeded and the backend already holds a radar batch for
     * the account; as an await condition, each poll runs the worker again.
     */
    private static boolean uploadRadarEvents(Application app) {
        try {
            return runWorker(app, SendRadarLogsWorker.class).equals(ListenableWorker.Result.success())
                    && !backend.getRadarBatches(LOGIN).isEmpty();
        } catch (Exception e) {
            // A worker failure ends the wait with an error instead of being polled again.
            throw new AssertionError(e);
        }
    }

    @Test
    public void servedSettingsAreInEffectWhenTheStartTellsTheConfigurationLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration[] told = new Configuration[1];
        // The listener reads the repository at the moment the start reports the actual
        // configuration loaded, so the assertions check what was in effect then, not later.
        InitConfigurationRepoManager.getInstance(app).addListener(
                () -> told[0] = ConfigurationRepository.from(app).getConfiguration());
        await("the configuration's load", () -> told[0] != null);

        assertTrue(told[0].isSwipeEnabled());
        assertTrue(told[0].getShrinkConfig().isEnabled());
        // The served app_update section lists exactly one rule.
        assertEquals(1, told[0].getAppUpdateInfo().getRules().size());
        // A served value wins over the default configuration's.
        assertEquals(PromoType.IN_ACCOUNT_DRAWER, told[0].getKasperskyConfig().getPromoType());
    }

    /** A payment plate place that this build does not know is left out; the rest of the served configuration takes effect. */
    @Test
    public void servedConfigurationNamingAnUnknownPlatePlaceTakesEffect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configuration[] told = new Configuration[1];
        InitConfigurationRepoManager.getInstance(app).addListener(
                () -> told[0] = ConfigurationRepository.from(app).getConfiguration());
        await("the configuration's load", () -> told[0] != null);
        // Served only after the first load was reported, so the explicit load below is what picks
        // it up.
        backend.setConfiguration("10", "{\"google_pay\": {\"payment_plates\": {\"enabled\": [\"mail_read\", \"home_screen\"], \"custom_filter\": [\"fines\"]}},"
                + " \"redesign_payment_plates\": {\"enabled\": [\"inside_thread\", \"home_screen\"]}}");

        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());

        Configuration configuration = ConfigurationRepository.from(app).getConfiguration();
        // fines is enabled at mail_read, a place the google_pay list names, but not at
        // inside_thread, which only the redesigned list names.
        assertTrue(configuration.getGooglePayConfig().isMerchantEnabled("fines", Configuration.PlateLocation.MAIL_READ));
        assertFalse(configuration.getGooglePayConfig().isMerchantEnabled("fines", Configuration.PlateLocation.INSIDE_THREAD));
        assertTrue(configuration.getRedesignPaymentPlatesConfig().isLocationEnabled(Configuration.PlateLocation.INSIDE_THREAD));
    }

    @Test
    public void widgetNamesTheUserAsTheStartsRefreshedUserDataGiveIt() {
        // The next start refreshes the user data: the configuration this start loaded and kept turns it on.
        App started = (App) RuntimeEnvironment.getApplication();
        // A positive request time means the loaded configuration was stored, which the restarted
        // app needs to turn the user data refresh on.
        await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(started) > 0);
        started.restart();
        Application app = MailScreens.signIn();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        ComponentName provider = new ComponentName(app, PortalWidgetProvider.class);
        // Widget id 7 is bound to the portal widget provider; the update broadcast below names the
        // same id.
        widgets.bindAppWidgetId(7, provider);
        // Android updates a placed widget now and then.
        await("the user's name in the widget", () -> {
            // Each poll broadcasts a fresh update for id 7 and then reads the rendered view, so
            // the wait ends with the first update that shows the full name.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
            ShadowLooper.idleMainLooper();
            View widget = widgets.getViewFor(7);
            // getViewFor returns null until the provider has rendered the widget, and both null
            // cases keep the wait going.
            TextView name = widget == null ? null : widget.findViewById(com.my.mail.R.id.portal_widget_account_name);
            return name != null && "Ann Smith".contentEquals(name.getText());
        });
    }

    @Test
    public void mailboxPromptsForTheServedUpdate() {
        Application app = MailScreens.signIn();
        // The store's part: Google Play has a newer version.
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        // Version code 99999, equal to the max of the served rule.
        store.setUpdateAvailable(99999);
        // Replaces the located update manager's Play client with the fake by field name, so the
        // mailbox asks the fake store; renaming that field breaks this test.
        ReflectionHelpers.setField(Locator.locate(app, BaseAppUpdateManager.class), "appUpdateManager", store);

        Intent main = new Intent(app, SlideStackActivity.class).putExtra("first_login", true);
        Robolectric.buildActivity(SlideStackActivity.class, main).setup();

        // Passes once the mailbox has started the update flow and the fake store shows its
        // confirmation dialog.
        await("the update prompt", store::isConfirmationDialogVisible);
    }

    /** With the ads consent asked, Information's privacy choices ask the consent tool, whose layer never opens. */
    @Test
    public void informationsPrivacyChoicesAskTheConsentTool() {
        // The consent tool is set up at the next start, from the configuration this start loaded and kept.
        App started = (App) RuntimeEnvironment.getApplication();
        await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(started) > 0);
        started.restart();
        Application app = MailScreens.signIn();
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        // Waits for the Information text in the opened accounts drawer and clicks its clickable
        // parent.
        SettingsFromMailboxTest.clickableParent(SettingsFromMailboxTest.await(() -> SettingsFromMailboxTest.findText(
                SettingsFromMailboxTest.openAccountsDrawer(mailbox), "Information"))).performClick();
        // Builds the settings screen from the intent that click started, as the platform would
        // launch it.
        Activity information = Robolectric.buildActivity(InformationSettingsActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        SettingsFromMailboxTest.clickableParent(SettingsFromMailboxTest.await(() -> SettingsFromMailboxTest.findText(
                SettingsFromMailboxTest.decor(information), "Privacy choices"))).performClick();

        // The IS_CMP_DIALOG_SHOWN flag in the default preferences is the sign that the consent
        // tool was asked.
        await("the consent tool asked", () -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IS_CMP_DIALOG_SHOWN", false));
        assertFalse("Consent manager error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No further started activity means the consent layer never opened a screen of its own.
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shrinkWorkerRemovesWhatItsRulesSay() throws Exception {
        Application app = MailScreens.signIn();
        // An attachment the app loaded for a letter (the store lists none), and a saved download.
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        // A 2048-byte attachment with id 2 in letter m1 on the backend; the command below loads it
        // into the app's local files.
        backend.putAttachment(LOGIN, "m1", "2", new byte[2048]);
        Attach attach = new Attach();
        attach.setId("2");
        attach.setAttachName("old.pdf");
        // Loads through the app's own command so the file lands where the app keeps attachments;
        // the cast to CommandStatus.OK makes a failed load fail the test with a
        // ClassCastException.
        File unlisted = ((AttachRequest.Result) ((CommandStatus.OK<?>) new LoadAttachCommand(app,
                new LoadAttachCommand.Params(new AccountInfo(LOGIN), null, "0", "m1", attach), null)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)).getData()).getFile();
        File download = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "saved.pdf");
        Files.write(download.toPath(), new byte[2048]);
        for (File file : new File[] {unlisted, download}) {
            // Thirty days old, well past the three-day soft mode period served in shrink_config;
            // setLastModified must succeed for the files to carry that age.
            assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)));
        }

        // Run as WorkManager would; the worker must succeed and delete both files.
        assertEquals(ListenableWorker.Result.success(), runWorker(app, ShrinkWorker.class));
        assertFalse(unlisted.exists());
        assertFalse(download.exists());
    }

    @Test
    public void radarEventsReachTheBatchWithTheSignedInAccount() throws Exception {
        Application app = MailScreens.signIn();
        // setup takes the mailbox through create, start and resume.
        ActivityController<SlideStackActivity> mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class).putExtra("first_login", true)).setup();
        // A radar event of the account, as the list's ad banner logs its request.
        MailAppDependencies.analytics(app).adMTRequest(1, 0, "list_banner", LOGIN);
        mailbox.pause().stop();

        // The events stored when the app left the screen go up with the next upload run.
        await("the radar upload", () -> uploadRadarEvents(app));
        List<String> batches = backend.getRadarBatches(LOGIN);
        // The batch carries the event JSON as an escaped string, so the account's _email field is
        // matched with escaped quotes; the batch text serves as the failure message.
        assertTrue(batches.get(0), batches.get(0).contains("\\\"_email\\\":\\\"" + LOGIN + "\\\""));
        assertTrue(batches.get(0), batches.get(0).contains("list_banner"));
    }

    /**
     * The cloud app, signed with the certificate the friendly apps' list names, binds the profile
     * sharing service and asks for the profiles on a binder thread, as Android hands its call on.
     */
    @Test
    public void anotherAppBoundToTheProfileSharingServiceGetsTheSignedInProfile() throws Exception {
        // The next start refreshes the user data into the profiles: the configuration this start kept turns it on.
        App started = (App) RuntimeEnvironment.getApplication();
        // The restart below only turns the user data refresh on once this start's configuration is
        // stored.
        await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(started) > 0);
        started.restart();
        Application app = MailScreens.signIn();
        // The service binder as the cloud app would receive it.
        IBinder binder = bindAsTheCloudApp(app);

        List<UserProfileData> profiles = new ArrayList<>();
        // addAll returns true only when askProfiles returned a profile, so the wait ends with the
        // first non-empty answer and empty answers add nothing.
        await("the shared profile", () -> profiles.addAll(askProfiles(binder)));
        assertEquals(LOGIN, profiles.get(0).getEmail());
        assertEquals("Ann", profiles.get(0).getName());
        assertEquals("Smith", profiles.get(0).getSurname());

        // An app the list does not name gets nothing.
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(10123, "com.example.other");
        assertTrue(askProfiles(binder).isEmpty());
    }

    /** The profile sharing service as the cloud app binds it (installed, its calls made from its uid). */
    public static IBinder bindAsTheCloudApp(Application app) {
        // Package info for ru.pelraro.cloud with uid 10123 and one signature built from a fixed
        // certificate; installing it lets the service look up the caller's package and signature.
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "ru.pelraro.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.uid = 10123;
        cloud.signatures = new Signature[] {new Signature(Base64.getDecoder().decode(
                "MIIBTjCB9qADAgECAgkA5lmYE81HQdgwCgYIKoZIzj0EAwIwGzEZMBcGA1UEAxMQcnUucGVscmFyby5jbG91ZDAgFw0yNjEyMTYyMTI2MzRaGA8yMTI2MTEyMjIxMjYzNFowGzEZMBcGA1UEAxMQcnUucGVscmFyby5jbG91ZDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABODBuVXF9X/xMlUZhXStKNiT7KsqGB5/mXF6GdEOpwvuCznejPb0FnIsa/4FuFpxislF9AJpvGIYbJ0Y5z0+nnOjITAfMB0GA1UdDgQWBBQIBgJRPTuKjJFxQIL9z5O5wp3gqjAKBggqhkjOPQQDAgNHADBEAiB6mP1Y770MJzpnupDeDRDPRpCBfAZx/uUnngzXf49UbwIgL1NeFdY6lXydomoUb7RZmzpNhi2Yg2KUr8khL6vC6CY="))};
        Shadows.shadowOf(app.getPackageManager()).installPackage(cloud);
        // Maps the uid to the package, so a call made from 10123 resolves to the cloud app.
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(10123, cloud.packageName);
        Intent bind = new Intent().setClassName(app.getPackageName(), ProfileSharingService.class.getName());
        // The service must be exported, or another app could not bind it.
        assertTrue(app.getPackageManager().resolveService(bind, 0).serviceInfo.exported);
        // create runs the service's onCreate before onBind returns the binder a client would get.
        return Robolectric.buildService(ProfileSharingService.class, bind).create().get().onBind(bind);
    }

    /** The call as the service's interface makes it from another process: getProfiles, transaction 1. */
    public static List<UserProfileData> askProfiles(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The stub checks this descriptor before dispatching, so it must match the interface's
        // name.
        data.writeInterfaceToken("ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
        // The call alone comes from the cloud app's uid; the app's own calls stay its own.
        ShadowBinder.setCallingUid(10123);
        try {
            // Runs the transaction on a new thread as a binder thread would, waiting up to 20
            // seconds; a timeout or an exception inside fails the test.
            Executors.newSingleThreadExecutor().submit(() -> binder.transact(1, data, reply, 0)).get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Restores the process's own uid even when the call failed, so later calls come from
            // the app itself.
            ShadowBinder.setCallingUid(android.os.Process.myUid());
        }
        // Rethrows an exception the service wrote into the reply before the list is read.
        reply.readException();
        // Reads the profiles with UserProfileData's Parcelable creator; an unlisted caller gets an
        // empty list.
        return reply.createTypedArrayList(UserProfileData.CREATOR);
    }
}
