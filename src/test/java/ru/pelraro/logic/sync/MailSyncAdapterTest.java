/*
 * Signs LOGIN in against the backend object before each test, then calls
 * MailSyncAdapter.onPerformSync directly with two kinds of request. One is a prefetch check-new of
 * the inbox under the content authority; the other is an empty request under the local pushes
 * authority. The resulting work finishes on other threads, so each test polls for up to 30
 * seconds, idling Robolectric's main looper between checks. Each then reads back what was stored
 * through database commands.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import standin.backend.MailBackendStandIn;

/**
 * The prefetcher's sync under the mail application: a check-new sync of the inbox, as
 * PrefetcherStateListener asks Android for it, handed to the sync adapter reaches the account's
 * prefetcher (the one the Locator's PrefetcherManager makes), whose folder check asks the backend
 * stand-in and stores the folders it answers with. The local pushes' periodic sync checks the
 * accounts' Inbox for new mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class MailSyncAdapterTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Application app;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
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
        // The loop stops at the first non-null name or after 30 seconds; at 200 ms of sleep per
        // turn that is at most about 150 turns. If time runs out, name stays null and the
        // assertion fails.
        for (long end = System.currentTimeMillis() + 30_000; name == null && System.currentTimeMillis() < end; ) {
            // Robolectric's main looper runs posted tasks only when idled, so each turn idles it
            // to let any main-thread work the sync posted go ahead.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            AsyncDbHandler.CommonResponse<?, ?> inbox = (AsyncDbHandler.CommonResponse<?, ?>) new LoadFolder(app,
                    new AccountAndIdParams<>(MailBoxFolder.FOLDER_ID_INBOX, LOGIN))
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
            name = ((MailBoxFolder) inbox.getObj()).getName();
        }
        assertEquals("Inbox", name);
    }

    @Test
    public void localPushesSyncChecksTheInboxForNewMail() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example", LOGIN, "Plans", 1000L, "first", "", false);

        // The sync runs on its own thread so the test thread stays free to idle the main looper.
        // Run on the test thread, any main-thread work it waited for would never be run.
        Thread sync = new Thread(() -> new MailSyncAdapter(app).onPerformSync(new Account(LOGIN, "com.my.mail"),
                new Bundle(), "com.my.mail.local_pushes", null, new SyncResult()));
        sync.start();
        // Waits until the sync thread ends or 30 seconds pass. The thread is not joined, so after
        // a timeout the checks below read whatever had been stored by then.
        for (long end = System.currentTimeMillis() + 30_000; sync.isAlive() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }

        // Reads the inbox's stored list back; one item with subject Plans means the letter put on
        // the backend was fetched during the sync.
        LoadFolderContentFromReferencesCommand.Result list = (LoadFolderContentFromReferencesCommand.Result)
                new LoadFolderContentFromReferencesCommand(app, LOGIN, MailBoxFolder.FOLDER_ID_INBOX, true, 60, false)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        assertEquals(1, list.getItems().size());
        assertEquals("Plans", ((MailThreadRepresentation) list.getItems().get(0)).getSubject());
    }
}
