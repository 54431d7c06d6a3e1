package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model.DeleteFolderProgressResult;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel;
import standin.backend.MailBackendStandIn;

/**
 * The logic jobs on the data manager, under the manifest's application with its set-up: each job
 * is called as its screen calls it, for an account signed in to the backend stand-in on this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class DataManagerJobsTest {

    private static final String LOGIN = "user@mail.example";
    private static final String FRIEND = "friend@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Application app;
    private CommonDataManager dataManager;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Before
    public void signIn() throws Exception {
        backend.addAccount(LOGIN, "secret");
        backend.addAccount(FRIEND, "other");
        app = RuntimeEnvironment.getApplication();
        // The screens run the jobs once the data manager's start is over (DataManagerAccess): the
        // start sets the database's object cache, through which what a job stores reaches the
        // folder list and the threads; a folder stored before that never shows in the list.
        dataManager = CommonDataManager.from(app);
        await(dataManager::isInitialized);
        // What a sign-in leaves: the account with its session, selected as the current profile.
        // The account as the app's authenticator adds it: visible to the app (the outbox skips
        // letters of accounts it cannot see; Robolectric hides explicitly added ones from
        // getAccountsByTypeForPackage), with its password and type (the data manager's start marks
        // an account without a type signed out).
        Account account = new Account(LOGIN, "com.my.mail");
        Shadows.shadowOf(AccountManager.get(app)).addAccount(account, app.getPackageName());
        AccountManager.get(app).setPassword(account, "secret");
        AccountManager.get(app).setUserData(account, "type", Authenticator.Type.DEFAULT.toString());
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        // The accounts are read into the data manager's cache as its start reads them.
        dataManager.setAccount(dataManager.loadLastActiveProfile(LOGIN));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedInTheFolderList() throws Exception {
        // As the folder dialogs run them: each through its view model on the folder repository.
        FoldersRepository repository = dataManager.getFoldersRepository();
        MailBoxFolder trips = new MailBoxFolder("Trips", 2000L);
        trips.setAccountName(LOGIN);

        CreateFolderProgressViewModel create = new CreateFolderProgressViewModel(repository, Dispatchers.getMain());
        create.perform(trips);
        await(() -> create.getState().getValue() == CreateFolderProgressViewModel.State.SUCCESS);
        await(() -> folderNames().contains("Trips"));

        MailBoxFolder renamed = new MailBoxFolder(folderNamed("Trips"));
        renamed.setName("Journeys");
        RenameFolderViewModel rename = new RenameFolderViewModel(repository, Dispatchers.getMain());
        rename.rename(renamed);
        await(() -> rename.getState().getValue() == RenameFolderViewModel.State.SUCCESS);
        await(() -> folderNames().contains("Journeys") && !folderNames().contains("Trips"));

        DeleteFolderProgressViewModel delete = new DeleteFolderProgressViewModel(Dispatchers.getMain(), repository);
        delete.deleteFolder(folderNamed("Journeys"));
        await(() -> delete.getResultFlow().getValue() == DeleteFolderProgressResult.Success.INSTANCE);
        await(() -> !folderNames().contains("Journeys"));
        // The row is gone too: the next start loads the folders from the database.
        List<String> stored = new ArrayList<>();
        boolean[] loaded = new boolean[1];
        dataManager.loadFoldersForAccount(LOGIN, new FoldersManager.LoadFoldersListener() {
            @Override
            public void onFoldersLoaded(List<? extends MailBoxFolder> folders) {
                for (MailBoxFolder folder : folders) {
                    stored.add(folder.getName());
                }
                loaded[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        await(() -> loaded[0]);
        assertFalse(stored.toString(), stored.contains("Journeys"));
    }

    @Test
    public void loadedAddressBookIsWhatTheWriteScreenOffers() throws Exception {
        // The address book's rows, as its sync stores them for the account.
        ContactDao contacts = ContactDao.Factory.INSTANCE.create(app, AddressBookConfig.Companion.getInstance());
        contacts.insertContacts(Arrays.asList(
                new Contact("ann@mail.example", "Ann", "Young", null, 1, LOGIN, null, null, null, null, null, null, null, null, null),
                new Contact("bob@mail.example", "Bob", "Brown", null, 7, LOGIN, null, null, null, null, null, null, null, null, null)));

        // As the write screen loads them for its recipient suggestions (NewMailFragment.loadContacts).
        dataManager.loadContacts(ContactsProvider.DEFAULTS.getLoadParams());

        await(() -> !dataManager.getContacts().isEmpty());
        // The address book helper is one per JVM: earlier tests' contacts may be there.
        List<String> emails = new ArrayList<>();
        for (Contact contact : dataManager.getContacts()) {
            if (LOGIN.equals(contact.getAccount()) && contact.getEmail().matches("(ann|bob)@mail\\.example")) {
                emails.add(contact.getEmail());
            }
        }
        assertEquals(Arrays.asList("bob@mail.example", "ann@mail.example"), emails);
    }

    @Test
    public void readMarkMadeOnTheDeviceReachesTheServerWithTheNextSync() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1);
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_SENT, "Sent", "sent", -1);
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS, "Drafts", "drafts", -1);
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "Trash", "trash", -1);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", true);
        // The letter list's refresh loads the thread, its read action marks it on the device, and
        // the next refresh sends the mark before it checks for new letters.
        dataManager.syncFolder(MailBoxFolder.FOLDER_ID_INBOX);
        await(() -> dataManager.getMailCache().getThreads().get("tm1") != null);

        Undoable read = new EditorFactory.ThreadEditorFactory(Collections.singletonList("tm1"), new EditOperationContextImpl(false))
                .edit(dataManager).mark(MarkOperation.UNREAD_UNSET);
        // The editor syncs the account once the edit is stored and its undo prepared.
        boolean[] stored = new boolean[1];
        read.addUndoPreparedListener(new UndoPreparedListener() {
            @Override
            public void onUndoPrepared() {
                stored[0] = true;
            }

            @Override
            public void onUndoRun(Context context) {
            }

            @Override
            public void onUndoCancelled() {
            }
        });
        await(() -> stored[0]);
        dataManager.syncFolder(MailBoxFolder.FOLDER_ID_INBOX);

        await(() -> !backend.getLetter(LOGIN, "m1").getBoolean("unread"));
    }

    private List<String> folderNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (MailBoxFolder folder : dataManager.getFoldersByOwner(null, LOGIN, false, false)) {
            names.add(folder.getName());
        }
        return names;
    }

    private MailBoxFolder folderNamed(String name) throws Exception {
        for (MailBoxFolder folder : dataManager.getFoldersByOwner(null, LOGIN, false, false)) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (the view models' dispatcher, the data manager's callbacks) until the condition holds. */
    private static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
