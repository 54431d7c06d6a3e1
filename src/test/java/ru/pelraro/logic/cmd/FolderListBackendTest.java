package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.cmd.sync.base.creators.FolderArchiveCommandCreator;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The folder jobs against the backend stand-in, under the mail application and its set-up: the
 * sync that the letter list runs (the smart status request of the HTTP transport, through the
 * data manager) brings the letters the stand-in holds into the database, where the folder's list
 * shows them; a folder's letters moved to the archive are moved on the server, which makes the
 * archive first when the mailbox has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FolderListBackendTest.ReturningUserApp.class)
public class FolderListBackendTest {

    /**
     * The mail application as a returning user starts it: the account a sign-in added is in the
     * account manager before the set-up runs, and the caches are of this version.
     */
    public static class ReturningUserApp extends MailApplication {
        @Override
        protected void setUpApplication() {
            // What loading MailApplication sets in a new process: earlier tests in this JVM may
            // have pointed the mail database elsewhere (TestMailDatabase).
            SetUpBuildConfigDependencies.configureBuildDependencies();
            try {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("data_cache_app_version",
                        PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0))).commit();
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Shadows.shadowOf(AccountManager.get(this)).addAccount(new Account(LOGIN, "com.my.mail"), getPackageName());
            super.setUpApplication();
        }
    }

    private static final String LOGIN = "user@mail.example";
    private static final String FRIEND = "friend@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Application app;
    private CommonDataManager dataManager;

    // Glide is one per process: each test's application builds its own (as in the start test).
    @BeforeClass
    public static void dropGlideOfEarlierTests() {
        Glide.tearDown();
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
        app = RuntimeEnvironment.getApplication();
        // The host providers add the Firebase instance id; Robolectric starts no manifest
        // provider, so Firebase starts here, as in MailBackendJobsTest.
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
        // The account's session on the stand-in, as its sign-in left it.
        Account account = new Account(LOGIN, "com.my.mail");
        String session = backend.openSession(LOGIN);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, session);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, session);
        dataManager = CommonDataManager.from(app);
    }

    @After
    public void tearDown() throws InterruptedException {
        PushUpdates.awaitLaunched();
        backend.stop();
        Glide.tearDown();
    }

    private static Object run(Command<?, ?> command) throws Exception {
        return command.execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
    }

    @Test
    public void folderSyncBringsTheServersLettersIntoTheList() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Offer", 2000L, "second", "", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", FRIEND, LOGIN, "Re: Plans", 3000L, "third", "", true);
        LoadMailsParams<Long> params = new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager,
                MailBoxFolder.FOLDER_ID_INBOX, 0, 60);

        Object status = run(new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager)
                .createSyncCommand(params, RequestInitiator.STANDARD, true));

        LoadFolderContentFromReferencesCommand.Result list = (LoadFolderContentFromReferencesCommand.Result)
                run(new LoadFolderContentFromReferencesCommand(app, LOGIN, MailBoxFolder.FOLDER_ID_INBOX, true, 60, false));
        List<String> subjects = new ArrayList<>();
        for (MailListItem<?> item : list.getItems()) {
            MailThreadRepresentation thread = (MailThreadRepresentation) item;
            subjects.add(thread.getSubject() + " (" + thread.getMessagesCount() + ")");
        }
        assertEquals(Arrays.asList("Re: Plans (2)", "Offer (1)"), subjects);
        // The completed sync answers OK with the check's result (the letter list reads its header event).
        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
    }

    @Test
    public void folderArchivedIntoAnArchiveTheServerLacksHasItMadeThere() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Offer", 2000L, "second", "", true);
        // The stored move that the pending actions' sync sends, as AddChangeFolderArchiveFactory keeps it.
        ChangeFolderMoveSyncInfo move = new ChangeFolderMoveSyncInfo(LOGIN, MailBoxFolder.FOLDER_ID_INBOX,
                MailBoxFolder.FOLDER_ID_ARCHIVE, System.currentTimeMillis());

        Object status = run(new FolderArchiveCommandCreator().createCommand(app, dataManager.getMailboxContext(), move));

        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
        assertEquals("archive", backend.getFolderType(LOGIN, move.getFolderDestinationId()));
        assertEquals(Arrays.asList("m2", "m1"), backend.getLetterIds(LOGIN, move.getFolderDestinationId()));
        assertTrue(backend.getLetterIds(LOGIN, MailBoxFolder.FOLDER_ID_INBOX).isEmpty());
    }
}
