/*
 * Runs folder commands against a MailBackendStandIn held by the BackendTestHost rule, with the
 * account signed in before each test. Each test seeds folders and letters on the backend and runs
 * commands through run, which waits up to 30 seconds. Results are read from the database with
 * LoadFolderContentFromReferencesCommand or LoadFolders, or from the backend itself. Two tests
 * check that folders from the thread status answer are stored only when that answer includes the
 * inbox. Both wait, since the saving may end after the command returns.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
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
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The folder jobs against the backend stand-in, under the mail application and its set-up: the
 * sync that the letter list runs (the smart status request of the HTTP transport, through the
 * data manager) brings the letters the stand-in holds into the database, where the folder's list
 * shows them; a folder's letters moved to the archive are moved on the server, which makes the
 * archive first when the mailbox has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class FolderListBackendTest {

    private static final String LOGIN = "user@mail.example";
    private static final String FRIEND = "friend@mail.example";

    /**
     * One backend per test instance; the rule and the sign-in both use it, so the commands see the
     * seeded data.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Application app;
    private CommonDataManager dataManager;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The account's session on the stand-in, as its sign-in left it.
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        dataManager = CommonDataManager.from(app);
    }

    /**
     * Executes a command on the selector from ExecutorSelectors and blocks up to 30 seconds for
     * what getOrThrow gives.
     */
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

        // The strategy's sync command is run directly, and its status is kept for the check at the
        // end.
        Object status = run(new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager)
                .createSyncCommand(params, RequestInitiator.STANDARD, true));

        LoadFolderContentFromReferencesCommand.Result list = (LoadFolderContentFromReferencesCommand.Result)
                run(new LoadFolderContentFromReferencesCommand(app, LOGIN, MailBoxFolder.FOLDER_ID_INBOX, true, 60, false));
        List<String> subjects = new ArrayList<>();
        for (MailListItem<?> item : list.getItems()) {
            MailThreadRepresentation thread = (MailThreadRepresentation) item;
            subjects.add(thread.getSubject() + " (" + thread.getMessagesCount() + ")");
        }
        // Three letters show as two threads. "Re: Plans" joins "Plans" with 2 messages, while
        // "Offer" stands alone. The thread with the newer letter, at 3000, comes first.
        assertEquals(Arrays.asList("Re: Plans (2)", "Offer (1)"), subjects);
        // The completed sync answers OK with the check's result (the letter list reads its header event).
        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
    }

    @Test
    public void foldersInTheThreadListsAnswerAreStored() throws Exception {
        // The four system folders, the inbox among them, let the answer pass the folder check that
        // the next test fails.
        for (long id : new long[] {MailBoxFolder.FOLDER_ID_INBOX, MailBoxFolder.FOLDER_ID_SENT,
                MailBoxFolder.FOLDER_ID_DRAFTS, MailBoxFolder.FOLDER_ID_TRASH}) {
            backend.addFolder(LOGIN, id, "System " + id, "system", -1L);
        }
        // 2000 lies apart from the system ids, so finding "Trips" shows that the answer's own
        // folders were saved.
        backend.addFolder(LOGIN, 2000L, "Trips", "user", -1L);
        LoadMailsParams<Long> params = new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager,
                MailBoxFolder.FOLDER_ID_INBOX, 0, 60);

        // The thread list's check (CheckNewThreads) asks the folder's threads; the folders of the
        // answer are saved as the command reads them.
        run(new ThreadStatusCommand(app, new ThreadStatusCommand.Params(params, dataManager, 0)));

        // Polls every 100 ms for up to 20 seconds, because the folders are saved after the command
        // has answered.
        long end = System.currentTimeMillis() + 20_000;
        while (!storedFolderNames().contains("Trips") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The failure message lists the stored names, to show what was saved instead.
        assertTrue(String.valueOf(storedFolderNames()), storedFolderNames().contains("Trips"));
    }

    @Test
    public void foldersOfAnAnswerWithoutInboxAreNotStored() throws Exception {
        backend.addFolder(LOGIN, 2000L, "Trips", "user", -1L);
        // Only a user folder exists, so the thread list's answer names no inbox.
        LoadMailsParams<Long> params = new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager,
                MailBoxFolder.FOLDER_ID_INBOX, 0, 60);

        // The answer's folders lack the inbox: the folder check fails the command.
        Object status = run(new ThreadStatusCommand(app, new ThreadStatusCommand.Params(params, dataManager, 0)));

        // Waiting until the arbiter has no active requests lets any late save finish, so an absent
        // folder is not a timing accident.
        RequestArbiter requests = Locator.locate(app, RequestArbiter.class);
        BackendTestHost.await("the application's requests", () -> !requests.hasActiveRequests());
        // The command returned without throwing even though it failed; the failure shows only in
        // its status.
        assertFalse(String.valueOf(status), status instanceof CommandStatus.OK);
        assertFalse(String.valueOf(storedFolderNames()), storedFolderNames().contains("Trips"));
    }

    private List<String> storedFolderNames() throws Exception {
        List<String> names = new ArrayList<>();
        // LoadFolders answers with a CommonResponse whose list holds the account's stored folders.
        for (MailBoxFolder folder : ((AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) run(new LoadFolders(app, LOGIN))).getList()) {
            names.add(folder.getName());
        }
        return names;
    }

    @Test
    public void folderArchivedIntoAnArchiveTheServerLacksHasItMadeThere() throws Exception {
        // Only the inbox exists, so the archive the move targets is absent on the server.
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Offer", 2000L, "second", "", true);
        // The stored move that the pending actions' sync sends, as AddChangeFolderArchiveFactory keeps it.
        ChangeFolderMoveSyncInfo move = new ChangeFolderMoveSyncInfo(LOGIN, MailBoxFolder.FOLDER_ID_INBOX,
                MailBoxFolder.FOLDER_ID_ARCHIVE, System.currentTimeMillis());

        // The command is run directly, without going through the pending actions' queue.
        Object status = run(new FolderArchiveCommandCreator().createCommand(app, dataManager.getMailboxContext(), move));

        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
        // The destination now exists on the server as an archive folder, made during the move.
        assertEquals("archive", backend.getFolderType(LOGIN, move.getFolderDestinationId()));
        // Both letters moved, newest first: m2 at 2000 comes before m1 at 1000.
        assertEquals(Arrays.asList("m2", "m1"), backend.getLetterIds(LOGIN, move.getFolderDestinationId()));
        assertTrue(backend.getLetterIds(LOGIN, MailBoxFolder.FOLDER_ID_INBOX).isEmpty());
    }
}
