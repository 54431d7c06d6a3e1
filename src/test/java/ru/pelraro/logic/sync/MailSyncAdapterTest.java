package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.SyncResult;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderListBackendTest;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import standin.backend.MailBackendStandIn;

/**
 * The prefetcher's sync under the mail application: a check-new sync of the inbox, as
 * PrefetcherStateListener asks Android for it, handed to the sync adapter reaches the account's
 * prefetcher (the one the Locator's PrefetcherManager makes), whose folder check asks the backend
 * stand-in and stores the folders it answers with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FolderListBackendTest.ReturningUserApp.class)
public class MailSyncAdapterTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Application app;

    @BeforeClass
    public static void dropGlideOfEarlierTests() {
        Glide.tearDown();
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no manifest provider: Firebase (which the host providers ask) starts
        // here, as in FolderListBackendTest.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:0").setProjectId("mail-example")
                    .setApiKey("A-placeholder-key-for-tests-00000000000").build());
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", backend.getHost())
                .apply();
        Account account = new Account(LOGIN, "com.my.mail");
        String session = backend.openSession(LOGIN);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, session);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, session);
    }

    @After
    public void tearDown() throws InterruptedException {
        PushUpdates.awaitLaunched();
        backend.stop();
        Glide.tearDown();
    }

    @Test
    public void checkNewSyncReachesTheServerThroughTheAccountsPrefetcher() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        Bundle extras = new Bundle();
        PrefetcherEventHandler.putId(extras, MailBoxFolder.FOLDER_ID_INBOX);
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.CHECK_NEW, extras);

        new MailSyncAdapter(app).onPerformSync(new Account(LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());

        // The prefetcher runs on its own thread; its folder check stores the server's folders.
        String name = null;
        for (long end = System.currentTimeMillis() + 30_000; name == null && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            AsyncDbHandler.CommonResponse<?, ?> inbox = (AsyncDbHandler.CommonResponse<?, ?>) new LoadFolder(app,
                    new AccountAndIdParams<>(MailBoxFolder.FOLDER_ID_INBOX, LOGIN))
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
            name = ((MailBoxFolder) inbox.getObj()).getName();
        }
        assertEquals("Inbox", name);
    }
}
