package ru.pelraro.logic.cmd.prefetch;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncResult;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import standin.backend.MailBackendStandIn;

/**
 * The account's prefetch when it becomes active (the sync Android runs for the prefetcher's
 * event): the folder's first page is loaded as the letter list does, by threads or, with threads
 * off, by single letters, so the stand-in's Inbox threads or letters stand in the database,
 * newest first, where the list reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class InFolderPrefetchTest {

    private static final String LOGIN = BackendTestHost.ReturningUserApp.LOGIN;

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Test
    public void prefetchStoresTheInboxThreadsForTheList() throws Exception {
        assertEquals(Arrays.asList("Offer", "Plans"), prefetchInbox(true));
    }

    @Test
    public void prefetchStoresTheInboxLettersForTheOneLetterList() throws Exception {
        assertEquals(Arrays.asList("Offer", "Plans"), prefetchInbox(false));
    }

    /** Runs the account's prefetch and answers the subjects of the Inbox's list, as the list reads them. */
    private List<String> prefetchInbox(boolean threads) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example", LOGIN, "Plans", 1000L, "first", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example", LOGIN, "Offer", 2000L, "second", "", true);
        if (!threads) {
            new ThreadsLocalStorageImpl(app).setEnabled(LOGIN, false);
        }
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);

        new MailSyncAdapter(app).onPerformSync(new Account(LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());

        // The prefetcher runs on its own thread.
        List<String> subjects = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; subjects.size() < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
            subjects.clear();
            LoadFolderContentFromReferencesCommand.Result list = (LoadFolderContentFromReferencesCommand.Result)
                    new LoadFolderContentFromReferencesCommand(app, LOGIN,
                    MailBoxFolder.FOLDER_ID_INBOX, true, 60, false)
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
            for (MailListItem<?> item : list.getItems()) {
                subjects.add(threads ? ((MailThreadRepresentation) item).getSubject() : ((MailMessage) item).getSubject());
            }
        }
        return subjects;
    }
}
