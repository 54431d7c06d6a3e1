/*
 * Robolectric tests that drive the mailbox screen against an in-process mail backend and, in the
 * IMAP cases, a local GreenMail server. Each test seeds folders and letters on the backend, runs
 * the mail sync adapter's prefetch directly on the test thread, builds the activity, and then
 * polls with waitFor until the view tree shows the expected rows, dialogs or counters. Server
 * effects are checked after the sync that the screen's actions request has been run by hand,
 * through runRequestedSync or BackendTestHost.runRequestedSyncs. Helpers walk the window's view
 * tree depth-first to find the shown list, texts, buttons and counters. The order is fixed: sign
 * in, seed the backend, prefetch, then open the screen.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Flags;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The mailbox right after a sign-in: before the account's folders are stored, the letter list's
 * first loads find no Inbox and report it (the folder's error message) and the screen stays open;
 * once the account's prefetch has run, the list's rows show the Inbox's letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class SlideStackActivityTest {

    /**
     * Id of the user folder named "Work" that openInbox creates; moves are checked against the
     * backend's letter ids in this folder.
     */
    private static final long WORK = 5L;

    /**
     * The account that the prefetch runs for and that runRequestedSync reads the sync status of.
     * Android compares accounts by name and type, so the account built inline in
     * listShowsTheInboxLetters is equal to this one.
     */
    private static final Account ACCOUNT = new Account(MailScreens.LOGIN, "com.my.mail");

    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test starts with an
     * empty backend and its own syncsRun count.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * Hands the backend to the test application; the two strings are passed through as they stand.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content");

    /**
     * Runs after every test, whether it passed or failed. It waits for the push updates to be
     * launched, tears down the signed-in state, and clears the bound-services property that
     * draftsRowReopensTheDraftWhichIsSent sets, so that later tests in the same JVM start services
     * as usual. Clearing an unset property does nothing.
     */
    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void staysOpenWhileTheFoldersAreNotYetLoaded() {
        // Signs in but stores no folders, so when the list first loads it finds no Inbox.
        Application app = MailScreens.signIn();
        // The first_login extra marks this as the launch right after a sign-in.
        Intent main = new Intent(app, SlideStackActivity.class).putExtra("first_login", true);
        // setup() takes the activity through create, start, resume and visible before the toast is
        // awaited.
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, main).setup().get();
        // The expected toast is the folder-not-found message formatted with the localized Inbox
        // name, so it must match the shown text exactly.
        String error = app.getString(com.my.mail.R.string.cannot_find_folder, app.getString(com.my.mail.R.string.folder_name_inbox));
        // Polls the recorded toasts until one with exactly this text has been shown.
        BackendTestHost.await("the folder's error message", () -> ShadowToast.showedToast(error));

        // A missing Inbox must not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void listShowsTheInboxLetters() throws Exception {
        // Sets up the returning user's state first, then opens a backend session for the login.
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // This test seeds only the Inbox; the -1L argument is passed as the other addFolder calls
        // pass it.
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // The last putLetter argument is the unread flag, as openInbox's "even ones unread" shows.
        // Here m1 (time 1000) is read and m2 (time 2000) is unread.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example",
                MailScreens.LOGIN, "Plans", 1000L, "Shall we meet?", "", false);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example",
                MailScreens.LOGIN, "Offer", 2000L, "Ten percent off", "", true);
        // The BECAME_ACTIVE event in the extras makes this sync run the account's prefetch, which
        // stores the folders and letters before the screen opens.
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        // onPerformSync runs synchronously on the test thread; the sync result is a fresh one and
        // is not inspected.
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());

        Intent main = new Intent(app, SlideStackActivity.class);
        // The activity is built only after the prefetch, so its first load can find the Inbox.
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, main).setup().get();
        // The prefetch and the list's loads run on their own threads; the window lays the rows out
        // on its next frame.
        List<String> rows = new ArrayList<>();
        // Polls for up to 30 seconds until two rows are read. Each pass lets the background loads
        // run for 100 ms, runs main-looper work for 50 ms, and re-reads every row from scratch, so
        // rows from an earlier frame are not counted twice. On a timeout the assertion fails with
        // whatever rows were found.
        for (long end = System.currentTimeMillis() + 30_000; rows.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            rows.clear();
            rows(screen.getWindow().getDecorView(), rows);
        }
        // The newest letter is on top: m2 (time 2000) comes before m1 (time 1000). Each row reads
        // as sender, subject and snippet joined by single spaces.
        assertEquals(Arrays.asList("news@shop.example Offer Ten percent off",
                "friend@mail.example Plans Shall we meet?"), rows);
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void scrollingTheDrawnListLoadsAllFortyFiveLetters() throws Exception {
        // Forty-five letters are more than the list loads at first, so the later ones arrive only
        // as pages that the list asks for.
        Activity screen = openInbox(45);
        // Taken once: the same shown list is scrolled and drawn on every pass.
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Each frame draws the list: its decorations prefetch the shown letters and ask for the
        // next page near the end.
        waitFor("the 45th letter", () -> {
            // Jumps to the last loaded row on each pass, so the end of the list is near and the
            // next page is asked for.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Robolectric does not draw views on its own, so the list is drawn onto a 480×800
            // bitmap by hand, which runs the list's decorations.
            list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            // "Letter 1" is the oldest letter and therefore the last row, so it is present only
            // once every page has arrived.
            return subjects(list).contains("Letter 1");
        });
        // All 45 letters are in the adapter, and no row was added twice by the repeated page
        // requests.
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void foldersDrawerOpensTheWorkFolder() throws Exception {
        // Three Inbox letters and the Work folder's single letter "Work plan", seeded by
        // openInbox.
        Activity screen = openInbox(3);
        // The bottom bar's left button opens the folders drawer.
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        waitFor("the Work folder's row", () -> shownText(screen, "Work") != null);
        View row = shownText(screen, "Work");
        // The matched view is the label; this climbs to the nearest ancestor with a click
        // listener, which is the tappable folder row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Only the Work folder's letter is listed once the folder has opened.
        waitFor("the Work folder's letter", () -> subjects(list).equals(Arrays.asList("Work plan")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aQuickSecondTapOnTheFoldersButtonOpensOneDrawer() throws Exception {
        SlideStackActivity screen = (SlideStackActivity) openInbox(3);
        // Two taps in a row, before any main-looper work runs between them.
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        // Waiting for the drawer's row lets the pending fragment transactions finish before the
        // back stack is counted.
        waitFor("the Work folder's row", () -> shownText(screen, "Work") != null);
        // The open drawer counts as one back-stack entry; if the second tap had opened another
        // drawer, the count would be 2.
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void draftsRowReopensTheDraftWhichIsSent() throws Exception {
        // The sending service is started as Android starts a bound service.
        System.setProperty("robolectric.bindRealServices", "true");
        // Before the prefetch, this adds the recipient's account and a Drafts folder holding one
        // draft, from the login to that recipient, with subject "Plan" and both a plain and an
        // HTML body.
        Activity screen = openInbox(3, () -> {
            backend.addAccount("ann@mail.example", "a");
            backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS, "Drafts", "drafts", -1L);
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS, "d1", MailScreens.LOGIN,
                    "ann@mail.example", "Plan", 700L, "First draft", "<p>First draft</p>", false);
        }).get();
        // More than two subjects means the three Inbox letters are listed, so the mailbox has
        // finished its first load.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        waitFor("the Drafts folder's row", () -> shownText(screen, "Drafts") != null);
        View folder = shownText(screen, "Drafts");
        // Climbs from the folder's label to its clickable row.
        while (!folder.hasOnClickListeners()) {
            folder = (View) folder.getParent();
        }
        folder.performClick();
        waitFor("the draft's row", () -> shownText(screen, "Plan") != null);
        View row = shownText(screen, "Plan");
        // Climbs from the draft's subject to its clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // performClick is true only when a click listener handled the tap.
        assertTrue(row.performClick());
        // A one-slot array lets the lambda below store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] open = new Intent[1];
        // The draft opens on another screen: the intent that the mailbox started is polled for,
        // because it is started asynchronously.
        waitFor("the write screen started", () -> (open[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The package manager resolves the intent to its activity class, so the test can build
        // that activity itself.
        String target = screen.getPackageManager().resolveActivity(open[0], 0).activityInfo.name;
        // Robolectric does not start activities from intents, so the target is built with the same
        // intent, now naming its class explicitly.
        Activity draft = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                open[0].setClassName(screen, target)).setup().get();
        // The body field is empty until the draft's contents have loaded, hence the wait below.
        EditText body = draft.findViewById(com.my.mail.R.id.mailbox_create_new_body);
        waitFor("the draft's text", () -> body.getText().toString().contains("First draft"));
        body.setText("Final text");
        // Sending from the menu is what starts the bound sending service.
        assertTrue(shadowOf(draft).clickMenuItem(com.my.mail.R.id.toolbar_action_send));

        // Waits both for the letter to arrive in the recipient's Inbox and for every bound service
        // connection to be released, so the send has finished before the backend is checked.
        waitFor("the delivered letter", () -> backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(screen.getApplication()).getBoundServiceConnections().isEmpty());
        // The recipient's Inbox holds exactly one letter, so its first id is the sent letter.
        JSONObject letter = backend.getLetter("ann@mail.example",
                backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).get(0));
        assertEquals("Plan", letter.getString("subject"));
        // The text edited on the write screen, not the draft's first text, is what was sent.
        assertEquals("Final text", letter.getJSONObject("body").getString("text"));
        // Sending the draft removes it from the Drafts folder on the server.
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).isEmpty());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void anImapAccountShowsItsServersFoldersAndTheirLetters() throws Exception {
        // Port 0 makes GreenMail bind a free port, which imapMailbox reads back for the provider
        // data.
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        // The finally block stops the server even when a wait times out or an assertion fails.
        try {
            // The mailbox already lists the server's Inbox letters when imapMailbox returns.
            Activity screen = imapMailbox(server).get();
            screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
            // The drawer shows the folder names as the IMAP server reports them, "INBOX" and the
            // created "Trash".
            waitFor("the server's folders in the drawer", () -> shownText(screen, "INBOX") != null && shownText(screen, "Trash") != null);
            View row = shownText(screen, "Trash");
            // Climbs from the folder's label to its clickable row.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            // The Trash letters are listed newest first: "Old 2" has the later internal date, 2000
            // ms after "Old 1"'s 1000 ms.
            waitFor("the Trash's letters", () -> subjects(list(screen.getWindow().getDecorView())).equals(Arrays.asList("Old 2", "Old 1")));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void anImapLetterSwipedToOnTheReadScreenBecomesReadOnTheServer() throws Exception {
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        try {
            // The controller is kept so that the mailbox's lifecycle can be ended at the close of
            // the test.
            ActivityController<SlideStackActivity> mailbox = imapMailbox(server);
            // "New 2" is the newest letter and therefore the top row.
            View row = shownText(mailbox.get(), "New 2");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            assertTrue(row.performClick());
            Intent[] started = new Intent[1];
            // The read screen's intent is started asynchronously, so it is polled for.
            waitFor("the read screen", () -> (started[0] = shadowOf(mailbox.get()).getNextStartedActivity()) != null);
            String target = mailbox.get().getPackageManager().resolveActivity(started[0], 0).activityInfo.name;
            // The read screen is built from the started intent with its resolved class, as in the
            // drafts test.
            ActivityController<? extends Activity> reading = Robolectric.buildActivity(
                    Class.forName(target).asSubclass(Activity.class), started[0].setClassName(mailbox.get(), target)).setup();
            // The cast holds because the started intent resolves to the read screen.
            ReadActivity screen = (ReadActivity) reading.get();
            // Both the subject and the sender must show in the current page, which means the
            // opened letter has loaded.
            waitFor("the letter's sender and subject", () -> shownText(currentLetter(screen), "New 2") != null
                    && shownText(currentLetter(screen), "new@test.example") != null);

            // A finger drawn from right to left across the pager: the next letter is the one read.
            View pager = screen.findViewById(com.my.mail.R.id.view_pager);
            // All the touch events share this down time; their event times grow from it.
            long time = SystemClock.uptimeMillis();
            // The gesture runs along the pager's vertical middle.
            float y = pager.getHeight() / 2f;
            // The finger goes down at 90% of the pager's width.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
            // Eight moves, 20 ms apart, each 10% further left: 80%, 70% and so on down to 10% of
            // the width.
            for (int i = 1; i <= 8; i++) {
                pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.1f * i), y, 0));
            }
            // The finger lifts at 10% of the width, 200 ms after it went down.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
            // One bitmap the pager's size is reused for every frame drawn while polling.
            Canvas frame = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
            // Each pass draws the whole window, since Robolectric does not draw on its own, until
            // the current page shows the next letter, "New 1".
            waitFor("the next letter", () -> {
                pager.getRootView().draw(frame);
                return shownText(currentLetter(screen), "New 1") != null;
            });
            // Each pass runs a newly requested sync, if any, and then reads the server's seen
            // flag, since the read mark reaches the server only through that sync.
            waitFor("the letter read on the server", () -> {
                runRequestedSync(screen);
                return seenOnServer(server, "New 1");
            });
            // The letter that the read screen opened first is still not seen on the server; only
            // the swiped-to letter is.
            assertFalse(seenOnServer(server, "New 2"));
            // The read screen is taken down before the mailbox under it.
            reading.pause().stop().destroy();
            mailbox.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * An IMAP account as its sign-in leaves it (its password, its provider's server, an IMAP
     * profile), whose server has the Inbox's letters "New 1" and "New 2" and a Trash with "Old 1"
     * and "Old 2"; the mailbox once the account's prefetch has run and it lists the Inbox.
     */
    private static ActivityController<SlideStackActivity> imapMailbox(GreenMail server) throws Exception {
        // The user's e-mail and login are both the login, and its password is the one stored on
        // the account below.
        GreenMailUser user = server.setUser(MailScreens.LOGIN, MailScreens.LOGIN, "secret");
        // The host manager gives direct access to the user's IMAP folders.
        ImapHostManager host = server.getManagers().getImapHostManager();
        host.createMailbox(user, "Trash");
        // Two passes put "New 1" and "New 2" in INBOX and "Old 1" and "Old 2" in Trash, each with
        // empty flags (so unseen) and the internal date 1000·i ms.
        for (int i = 1; i <= 2; i++) {
            host.getFolder(user, "INBOX").appendMessage(GreenMailUtil.createTextEmail(MailScreens.LOGIN, "new@test.example",
                    "New " + i, "Hi", server.getImap().getServerSetup()), new Flags(), new Date(1000L * i));
            host.getFolder(user, "Trash").appendMessage(GreenMailUtil.createTextEmail(MailScreens.LOGIN, "old@test.example",
                    "Old " + i, "Gone", server.getImap().getServerSetup()), new Flags(), new Date(1000L * i));
        }
        Application app = MailScreens.signIn();
        // The account's password must match the server user's password for the IMAP login to
        // succeed.
        AccountManager.get(app).setPassword(ACCOUNT, "secret");
        // The provider data points the IMAP transport at the local server's actual port, with
        // neither SSL nor STARTTLS.
        AccountManager.get(app).setUserData(ACCOUNT, "key_provider_info", "{\"servers\":{\"imap\":[{\"hostname\":\"127.0.0.1\","
                + "\"port\":" + server.getImap().getPort() + ",\"ssl\":false,\"starttls\":false}]}}");
        CommonDataManager dataManager = CommonDataManager.from(app);
        // The login's profile is switched to the IMAP transport before it is written into the
        // session.
        MailboxProfile profile = dataManager.createProfileFromLogin(MailScreens.LOGIN).switchTransport(MailboxProfile.TransportType.IMAP);
        // The session update goes through the request arbiter, and this blocks up to 30 seconds
        // for its result, throwing if it fails.
        new UpdateSessionWithProfileCmd(app, profile).execute(Locator.locate(app, RequestArbiter.class)).getOrThrow(30, TimeUnit.SECONDS);
        // The account is switched to the IMAP profile only after the session has been updated.
        dataManager.setAccount(profile);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        // The prefetch now reads the folders and letters over IMAP.
        new MailSyncAdapter(app).onPerformSync(ACCOUNT, extras, "com.my.mailbox.content", null, new SyncResult());
        // The server has exactly two folders, INBOX and Trash, so a count of 2 means the prefetch
        // has stored them.
        waitFor("the account's folders", () -> dataManager.getMailCache().getFolders().getAll().size() == 2);

        // The mailbox opens on the Inbox once the folders are stored.
        ActivityController<SlideStackActivity> mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup();
        // The Inbox is listed newest first, the same way the Trash is.
        waitFor("the Inbox's letters", () -> subjects(list(mailbox.get().getWindow().getDecorView())).equals(Arrays.asList("New 2", "New 1")));
        // The controller is returned so that callers can drive the lifecycle or reach the
        // activity.
        return mailbox;
    }

    /** Whether the server's Inbox letter with the subject has the seen flag. */
    private static boolean seenOnServer(GreenMail server, String subject) {
        // Any error from the mail store or message parsing becomes an AssertionError, so the
        // helper fits a BooleanSupplier, which cannot throw checked exceptions.
        try {
            GreenMailUser user = server.getManagers().getUserManager().getUser(MailScreens.LOGIN);
            // Only the INBOX is searched, and the first letter with the subject decides the
            // result.
            for (StoredMessage message : server.getManagers().getImapHostManager().getFolder(user, "INBOX").getMessages()) {
                if (subject.equals(message.getMimeMessage().getSubject())) {
                    return message.isSet(Flags.Flag.SEEN);
                }
            }
            // A subject that is not in the INBOX counts as not seen.
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the read screen's current letter, or the screen's while it has none. */
    private static View currentLetter(ReadActivity screen) {
        // Several letter pages can be attached at once; only the one whose message id matches the
        // screen's current letter is the shown letter.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // A page whose view is not created yet is skipped, which keeps getView() non-null for
            // the search.
            if (page instanceof MailViewFragment && page.getView() != null
                    && ((MailViewFragment) page).getMailMessageIdOrEmpty().equals(screen.getMailMessageId())) {
                return page.getView();
            }
        }
        // Falling back to the content view gives shownText a whole screen to search instead of
        // null.
        return screen.findViewById(android.R.id.content);
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void trashCleanedFromTheFoldersDrawerIsEmptiedOnScreenAndOnTheServer() throws Exception {
        // Two read letters are added to the Trash, "Old 1" at 100 and "Old 2" at 200, next to
        // three Inbox letters.
        Activity screen = openInbox(3, () -> {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "t1", "old@mail.example", MailScreens.LOGIN,
                    "Old 1", 100L, "Gone", "", false);
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "t2", "old@mail.example", MailScreens.LOGIN,
                    "Old 2", 200L, "Gone", "", false);
        }).get();
        // Opens the drawer to pick the Trash.
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        waitFor("the Trash's row", () -> shownText(screen, "Trash") != null);
        // Climbs from the folder's label to its clickable row.
        View row = shownText(screen, "Trash");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The Trash's list is kept in a one-slot array from inside the lambda, so that it can be
        // checked after the drawer covers it.
        RecyclerView[] trash = new RecyclerView[1];
        waitFor("the Trash's letters", () -> subjects(trash[0] = list(screen.getWindow().getDecorView()))
                .equals(Arrays.asList("Old 2", "Old 1")));
        // The drawer is opened again, because the clean button is on the drawer's Trash row.
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        View[] clean = new View[1];
        // The clean button is found only once the Trash row is shown and its button is visible.
        waitFor("the Trash's clean button", () -> (clean[0] = cleanButton(screen)) != null);
        clean[0].performClick();
        // The clean action asks for confirmation in an AlertDialog, which must be showing before
        // its positive button is tapped.
        waitFor("the clean confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each pass runs the syncs requested so far, until the Trash list is empty and the
        // server's Trash holds no letter.
        waitFor("the Trash emptied on screen and on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return subjects(trash[0]).isEmpty() && backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH).isEmpty();
        });
        // Cleaning the Trash leaves the Inbox letters untouched, newest first.
        assertEquals(Arrays.asList("m3", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    /** The shown clean button of the Trash's row in the folders drawer, or null. */
    private static View cleanButton(Activity screen) {
        // The search starts at the window's decor view, so every view on the screen is covered.
        return cleanButton(screen.getWindow().getDecorView());
    }

    private static View cleanButton(View view) {
        // A view whose parent is a RecyclerView is a row. If it shows the text "Trash", the search
        // ends at it: its menu button is returned when shown, and null otherwise.
        if (view.getParent() instanceof RecyclerView && shownText(view, "Trash") != null) {
            View button = view.findViewById(com.my.mail.R.id.menu_button);
            return button != null && button.isShown() ? button : null;
        }
        // Otherwise the children are searched depth-first, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cleanButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void toolbarActionsOnTwoLettersReachTheServer() throws Exception {
        // With six letters, the top two rows are Letter 6 (even, unread) and Letter 5 (odd, read).
        Activity screen = openInbox(6);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Letter 6 is unread, Letter 5 read: the two top rows.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_flag));
        // "11" means both top rows show the flag icon.
        waitFor("the flags on the rows", () -> rowFlags(list, com.my.mail.R.id.flag).equals("11"));
        // Polls until the flag action has requested a sync, then runs it once.
        waitFor("the sync of the flags", () -> runRequestedSync(screen));
        assertEquals(Arrays.asList(true, true), Arrays.asList(backend.getLetter(MailScreens.LOGIN, "m6").getBoolean("flagged"),
                backend.getLetter(MailScreens.LOGIN, "m5").getBoolean("flagged")));
        // Both flagged: the menu offers unflag.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_unflag));
        // Both flags are cleared on the rows.
        waitFor("the flags off the rows", () -> rowFlags(list, com.my.mail.R.id.flag).equals("00"));
        waitFor("the sync of the unflag", () -> runRequestedSync(screen));
        assertEquals(Arrays.asList(false, false), Arrays.asList(backend.getLetter(MailScreens.LOGIN, "m6").getBoolean("flagged"),
                backend.getLetter(MailScreens.LOGIN, "m5").getBoolean("flagged")));

        // A mixed selection offers read and unread in the unread item's submenu.
        selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_unread);
        assertTrue(selectedMenu(screen).performIdentifierAction(com.my.mail.R.id.toolbar_sub_action_unread, 0));
        // Letter 5 was read and now shows unread too, giving "11".
        waitFor("both rows unread", () -> rowFlags(list, com.my.mail.R.id.unread).equals("11"));
        waitFor("the sync of the unread mark", () -> runRequestedSync(screen));
        // Letter 6 was already unread, so only Letter 5's flag on the server shows the change.
        assertTrue(backend.getLetter(MailScreens.LOGIN, "m5").getBoolean("unread"));

        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_read));
        waitFor("both rows read", () -> rowFlags(list, com.my.mail.R.id.unread).equals("00"));
        waitFor("the sync of the read mark", () -> runRequestedSync(screen));
        // Letter 6 was unread, so its flag on the server shows the read mark.
        assertFalse(backend.getLetter(MailScreens.LOGIN, "m6").getBoolean("unread"));

        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_move));
        // The move action lists folders in a dialog, which shownText searches before the screen.
        waitFor("the folder dialog", () -> shownText(screen, "Work") != null);
        View work = shownText(screen, "Work");
        // Climbs until the view is a direct child of the dialog's ListView, so that it can be
        // passed as the clicked item.
        while (!(work.getParent() instanceof ListView)) {
            work = (View) work.getParent();
        }
        ListView folders = (ListView) work.getParent();
        // performItemClick needs the item's position and id, both read from the list for this
        // view.
        folders.performItemClick(work, folders.getPositionForView(work), folders.getItemIdAtPosition(folders.getPositionForView(work)));
        // Letters 6 and 5 have left the Inbox, so Letter 4 is now the top row.
        waitFor("the moved letters gone from the list", () -> subjects(list).get(0).equals("Letter 4"));
        waitFor("the sync of the move", () -> runRequestedSync(screen));
        // In the server's Work folder, the moved letters (times 6000 and 5000) sort before the
        // folder's own letter (time 500).
        assertEquals(Arrays.asList("m6", "m5", "w1"), backend.getLetterIds(MailScreens.LOGIN, WORK));

        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_spam));
        waitFor("the spam confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The expected confirmation text is the counts string formatted with 2 and 2.
        String counts = screen.getString(com.my.mail.R.string.operation_confirm_counts, 2, 2);
        // The counts text must show in the dialog before it is confirmed.
        waitFor("the letters and dialogs counted", () -> shownText(screen, counts) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Letters 4 and 3 went to Spam, leaving Letters 2 and 1.
        waitFor("the spam letters gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 2", "Letter 1")));
        waitFor("the sync of the spam mark", () -> runRequestedSync(screen));
        // Folder 950 is the Spam folder that openInbox adds.
        assertEquals(Arrays.asList("m4", "m3"), backend.getLetterIds(MailScreens.LOGIN, 950L));

        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_delete));
        // Deleting the last two rows leaves the Inbox list empty.
        waitFor("the deleted letters gone from the list", () -> subjects(list).isEmpty());
        waitFor("the sync of the delete", () -> runRequestedSync(screen));
        // Deleted letters end up in the server's Trash.
        assertEquals(Arrays.asList("m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withThreadsOffFlaggedLettersShowTheirFlagsAndReachTheServer() throws Exception {
        // The user has turned threads off: the list shows single letters.
        Activity screen = openInbox(6, () -> new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication())
                .setEnabled(MailScreens.LOGIN, false)).get();
        // The list is checked explicitly because openInbox(int, …) returns before any rows show.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // With threads off, each row is a single letter, and the same top two (Letters 6 and 5)
        // are flagged.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_flag));
        waitFor("the flags on the rows", () -> rowFlags(list, com.my.mail.R.id.flag).equals("11"));
        waitFor("the sync of the flags", () -> runRequestedSync(screen));
        assertEquals(Arrays.asList(true, true), Arrays.asList(backend.getLetter(MailScreens.LOGIN, "m6").getBoolean("flagged"),
                backend.getLetter(MailScreens.LOGIN, "m5").getBoolean("flagged")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withThreadsOffSpamLettersShowTheirSendersAndReachTheServer() throws Exception {
        Activity screen = openInbox(6, () -> new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication())
                .setEnabled(MailScreens.LOGIN, false)).get();
        // The list is checked explicitly because openInbox(int, …) returns before any rows show.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        RecyclerView list = list(screen.getWindow().getDecorView());
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_spam));
        waitFor("the spam confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The dialog's senders field must show the senders of both Letter 6 and Letter 5, as
        // openInbox names them.
        waitFor("both senders shown", () -> {
            TextView senders = ShadowDialog.getLatestDialog().findViewById(com.my.mail.R.id.operation_confirm_senders);
            return senders != null && senders.isShown() && senders.getText().toString().contains("s6@mail.example")
                    && senders.getText().toString().contains("s5@mail.example");
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Letter 4 is on top once Letters 6 and 5 have gone.
        waitFor("the spam letters gone from the list", () -> subjects(list).get(0).equals("Letter 4"));
        waitFor("the sync of the spam mark", () -> runRequestedSync(screen));
        // Folder 950 is the Spam folder; the two letters are there newest first.
        assertEquals(Arrays.asList("m6", "m5"), backend.getLetterIds(MailScreens.LOGIN, 950L));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void withThreadsOffLettersMovedToWorkAndArchivedReachTheServer() throws Exception {
        // The served configuration turns on the archive action, and it is loaded before the
        // mailbox opens so that the toolbar offers archive.
        backend.setConfiguration("1", "{\"archive_action_enabled\": true}");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
        Activity screen = openInbox(6, () -> new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication())
                .setEnabled(MailScreens.LOGIN, false)).get();
        // The list is checked explicitly because openInbox(int, …) returns before any rows show.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        RecyclerView list = list(screen.getWindow().getDecorView());
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_move));
        waitFor("the folder dialog", () -> shownText(screen, "Work") != null);
        View work = shownText(screen, "Work");
        while (!(work.getParent() instanceof ListView)) {
            work = (View) work.getParent();
        }
        ListView folders = (ListView) work.getParent();
        // Picks Work in the folder dialog by its position and id.
        folders.performItemClick(work, folders.getPositionForView(work), folders.getItemIdAtPosition(folders.getPositionForView(work)));
        waitFor("the moved letters gone from the list", () -> subjects(list).get(0).equals("Letter 4"));
        // Each pass runs the syncs requested so far, until the server's Work folder holds the two
        // moved letters ahead of its own.
        waitFor("the moved letters in the server's Work folder", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, WORK).equals(Arrays.asList("m6", "m5", "w1"));
        });

        // After the move, the top two rows are Letters 4 and 3, and these are archived.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_archive));
        waitFor("the archived letters gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 2", "Letter 1")));
        // Polls for the archive folder id 500010 on the server, running the requested syncs on
        // each pass.
        waitFor("the archived letters in the server's archive", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, 500010L).equals(Arrays.asList("m4", "m3"));
        });
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void theServersTagsShowOnTheThreadRow() throws Exception {
        // Threads on: the tags show on the thread's row.
        assertTopRowShowsItsTwoTags(true);
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withThreadsOffTheServersTagsShowOnTheLetterRow() throws Exception {
        // Threads off: the tags show on the single letter's row.
        assertTopRowShowsItsTwoTags(false);
    }

    /** With coloured tags on in the configuration, Letter 3's two labels show on its row, and none on Letter 2's. */
    private void assertTopRowShowsItsTwoTags(boolean threads) throws Exception {
        // Coloured tags are turned on in the served configuration, which is loaded before the
        // mailbox opens.
        backend.setConfiguration("1", "{\"colored_tags_on\": true}");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
        // Letter 3, the top row, gets two tags: a system tag that shows as a localized label, and
        // the user tag "Trip". With threads off, threads are also disabled before the prefetch.
        Activity screen = openInbox(3, () -> {
            backend.setLetterTags(MailScreens.LOGIN, "m3", "tagged_important", "Trip");
            if (!threads) {
                new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication()).setEnabled(MailScreens.LOGIN, false);
            }
        }).get();
        // The system tag shows as the localized "important" text, not as its raw name.
        String important = screen.getString(com.my.mail.R.string.colored_tag_important);
        // The tags are compared in the order shown in the row's tags group.
        waitFor("the tags on Letter 3's row", () -> tags(list(screen.getWindow().getDecorView()), "Letter 3")
                .equals(Arrays.asList(important, "Trip")));
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Letter 2's row must be present, or the empty tag list below would prove nothing.
        assertTrue(subjects(list).contains("Letter 2"));
        assertEquals(new ArrayList<String>(), tags(list, "Letter 2"));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void threadsMovedToWorkAreCountedInTheFoldersDrawer() throws Exception {
        // The list groups letters in threads; Letter 6 is unread, Letter 5 read.
        Activity screen = openInbox(6);
        // Taken once: the moves change the rows of this same list.
        RecyclerView list = list(screen.getWindow().getDecorView());
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_move));
        waitFor("the folder dialog", () -> shownText(screen, "Work") != null);
        View work = shownText(screen, "Work");
        while (!(work.getParent() instanceof ListView)) {
            work = (View) work.getParent();
        }
        ListView folders = (ListView) work.getParent();
        // Picks Work in the folder dialog.
        folders.performItemClick(work, folders.getPositionForView(work), folders.getItemIdAtPosition(folders.getPositionForView(work)));
        // Letters 6 and 5 have gone, so Letter 4 is on top.
        waitFor("the moved letters gone from the list", () -> subjects(list).get(0).equals("Letter 4"));
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        // The drawer lives in the window's view tree, so the counters are searched from the decor
        // view.
        View drawer = screen.getWindow().getDecorView();
        // Inbox unread before the move were Letters 2, 4 and 6; moving 6 leaves "2". Work had w1
        // (read) and now also m6 (unread) and m5 (read), giving "1".
        waitFor("the drawer's Inbox counting two unread and Work one", () -> folderCounter(drawer, "Inbox") != null
                && "2".contentEquals(folderCounter(drawer, "Inbox").getText())
                && folderCounter(drawer, "Work") != null && folderCounter(drawer, "Work").isShown()
                && "1".contentEquals(folderCounter(drawer, "Work").getText()));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void notSpamFromTheSpamFolderTakesTheLettersBackToTheInbox() throws Exception {
        // Spam (folder 950) gets "Spam 1" at 100, read, and "Spam 2" at 200, unread.
        Activity screen = openInbox(3, () -> {
            backend.putLetter(MailScreens.LOGIN, 950L, "s1", "ads@mail.example", MailScreens.LOGIN, "Spam 1", 100L, "Sale", "", false);
            backend.putLetter(MailScreens.LOGIN, 950L, "s2", "ads@mail.example", MailScreens.LOGIN, "Spam 2", 200L, "Sale", "", true);
        }).get();
        // Exactly the three Inbox letters are listed before the drawer opens.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() == 3);
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        waitFor("the Spam folder's row", () -> shownText(screen, "Spam") != null);
        View row = shownText(screen, "Spam");
        // Climbs from the folder's label to its clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor("the Spam folder's letters", () -> subjects(list(screen.getWindow().getDecorView()))
                .equals(Arrays.asList("Spam 2", "Spam 1")));
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Both Spam letters are selected, and "not spam" is tapped.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_unspam));
        waitFor("the letters gone from the Spam folder's list", () -> subjects(list).isEmpty());
        waitFor("the sync of the mark", () -> runRequestedSync(screen));
        // Back in the Inbox, the letters sort by time: m3 (3000), m2 (2000), m1 (1000), s2 (200),
        // s1 (100).
        assertEquals(Arrays.asList("m3", "m2", "m1", "s2", "s1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, 950L).isEmpty());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void undoOfADeleteKeepsTheLettersOnTheServer() throws Exception {
        Activity screen = openInbox(4);
        // Letters 4 and 3 are deleted from a four-letter Inbox.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_delete));
        RecyclerView list = list(screen.getWindow().getDecorView());
        waitFor("the deleted letters gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 2", "Letter 1")));
        // The undo offer is found by the undo button's text.
        String undo = screen.getString(com.my.mail.R.string.undo_button);
        waitFor("the undo offer", () -> shownText(screen, undo) != null);
        // shownText can match a button, since a button is a TextView.
        shownText(screen, undo).performClick();
        // Letter 4 listed again means the undo has restored the letters on screen.
        waitFor("the letters back in the list", () -> subjects(list).contains("Letter 4"));
        // The delete had asked for its sync; it runs after the undo.
        assertTrue(runRequestedSync(screen));
        // After the undo, the sync leaves the server's Inbox as it was.
        assertEquals(Arrays.asList("m4", "m3", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void undoAfterTheDeleteReachedTheServerTakesTheLettersBackThere() throws Exception {
        Activity screen = openInbox(4);
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_delete));
        RecyclerView list = list(screen.getWindow().getDecorView());
        waitFor("the deleted letters gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 2", "Letter 1")));
        // This time the delete's sync runs first, so the letters are in the server's Trash before
        // the undo.
        waitFor("the sync of the delete", () -> runRequestedSync(screen));
        assertEquals(Arrays.asList("m4", "m3"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH));
        String undo = screen.getString(com.my.mail.R.string.undo_button);
        waitFor("the undo offer", () -> shownText(screen, undo) != null);
        shownText(screen, undo).performClick();
        waitFor("the letters back in the list", () -> subjects(list).contains("Letter 4"));
        // Each pass runs a sync only if one has been requested since the last run; the Inbox is
        // checked only after a pass that ran one.
        waitFor("the sync of the undo taking the letters back to the server's Inbox", () -> runRequestedSync(screen)
                && backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX).equals(Arrays.asList("m4", "m3", "m2", "m1")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withThreadsOffTheUndoOfADeleteBringsTheLetterBack() throws Exception {
        // Threads are turned off before the prefetch, so each row is a single letter.
        Activity screen = openInbox(4, () -> new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication())
                .setEnabled(MailScreens.LOGIN, false)).get();
        // The list is checked explicitly because openInbox(int, …) returns before any rows show.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Checking one row starts the edit mode with that single letter.
        list.getChildAt(0).findViewById(com.my.mail.R.id.checkbox).performClick();
        // The menu item appears only once the edit mode has set up its menu.
        waitFor("the edit mode's menu", () -> selectedMenu(screen).findItem(com.my.mail.R.id.toolbar_action_delete) != null);
        assertTrue(selectedMenu(screen).performIdentifierAction(com.my.mail.R.id.toolbar_action_delete, 0));
        // Only Letter 4 was deleted, so Letter 3 is on top.
        waitFor("the deleted letter gone from the list", () -> subjects(list).get(0).equals("Letter 3"));
        String undo = screen.getString(com.my.mail.R.string.undo_button);
        waitFor("the undo offer", () -> shownText(screen, undo) != null);
        shownText(screen, undo).performClick();
        // Letter 4 back on top means the undo restored it.
        waitFor("the letter back in the list", () -> subjects(list).get(0).equals("Letter 4"));
        // The delete had requested a sync; running it after the undo leaves the server's Inbox as
        // it was.
        assertTrue(runRequestedSync(screen));
        assertEquals(Arrays.asList("m4", "m3", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withAdsOnTheListAsksItsAdSlotAndShowsItsLettersWithoutBanners() throws Exception {
        // The served configuration turns the list's ads on; the ad server offers a banner in the
        // folders' lists from two ad networks, neither of which has an ad to fill it.
        backend.setConfiguration("1", "{\"ads_enabled\": true, \"ad_config\": {\"mobile_ads_initialization_enabled\": true}}");
        // The ad configuration for "mail" places banners in folder lists, with two sources,
        // placements 131 and 132.
        backend.setAdConfiguration("mail", "{\"segment\": \"all\", \"settings\": {\"banners_ttl\": 600,"
                + " \"locations\": {\"list\": {\"type\": \"folder\"}}}, \"ads\": [{\"type\": \"banners\", \"location\": \"list\","
                + " \"content\": {\"settings\": {\"first\": 1}, \"banners\": [{\"adSource\": [{\"name\": \"my_target\","
                + " \"timeout\": 5, \"placementId\": \"131\"}, {\"name\": \"google\", \"timeout\": 5, \"placementId\": \"132\"}]}]}}]}");
        // The app is pointed at the backend's host for the ad command, and the configuration is
        // loaded, before the mailbox opens.
        Application app = MailScreens.signIn();
        BackendTestHost.pointAt(app, backend.getHost(), "pubnative_cmd");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        Activity screen = openInbox(3);

        // Counts the app's requests for the "mail" ad configuration.
        waitFor("the list's ad slot asked", () -> backend.getAdConfigurationRequests("mail") > 0);
        // Both ad SDK classes record the slots they were asked for: the first by its numeric
        // placement 131, the second by its unit string "132".
        waitFor("both ad networks asked", () -> com.my.target.common.BaseAd.getAskedSlots().contains(131)
                && com.google.android.gms.ads.AdLoader.getAskedAdUnits().contains("132"));
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Exactly three children means no banner row was added, since neither source filled one.
        waitFor("the letters alone in the list", () -> list.getChildCount() == 3
                && subjects(list).equals(Arrays.asList("Letter 3", "Letter 2", "Letter 1")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withTheAdsModulesLoadingOnTheListAsksItsAdSlotAndShowsItsLetters() throws Exception {
        // The served configuration has the list's ad configuration loaded by the ads module.
        backend.setConfiguration("1", "{\"ads_enabled\": true, \"ad_config\": {\"mobile_ads_initialization_enabled\": true,"
                + " \"new_module_loading\": true}}");
        // This configuration has a single source with placement 101.
        backend.setAdConfiguration("mail", "{\"segment\": \"all\", \"settings\": {\"banners_ttl\": 600,"
                + " \"locations\": {\"list\": {\"type\": \"folder\"}}}, \"ads\": [{\"type\": \"banners\", \"location\": \"list\","
                + " \"content\": {\"settings\": {\"first\": 1}, \"banners\": [{\"adSource\": [{\"name\": \"my_target\","
                + " \"timeout\": 5, \"placementId\": \"101\"}]}]}}]}");
        Application app = MailScreens.signIn();
        // The backend's host is set for the ad command, and the configuration is loaded, before
        // the mailbox opens.
        BackendTestHost.pointAt(app, backend.getHost(), "pubnative_cmd");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        Activity screen = openInbox(3);

        // The ad configuration is still requested when the ads module loads it.
        waitFor("the list's ad slot asked", () -> backend.getAdConfigurationRequests("mail") > 0);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Exactly three children means only the letters are in the list.
        waitFor("the letters in the list", () -> list.getChildCount() == 3
                && subjects(list).equals(Arrays.asList("Letter 3", "Letter 2", "Letter 1")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void withAdsOnTheListTheAdServersOwnBannerShowsAfterTheFirstLetter() throws Exception {
        // The ad server fills the banner itself (its title and text come with the configuration).
        backend.setConfiguration("1", "{\"ads_enabled\": true, \"ad_config\": {\"mobile_ads_initialization_enabled\": true}}");
        // The banner's only source is the ad server itself, and its title and description come in
        // the source's extras.
        backend.setAdConfiguration("mail", "{\"segment\": \"all\", \"settings\": {\"banners_ttl\": 600,"
                + " \"locations\": {\"list\": {\"type\": \"folder\"}}}, \"ads\": [{\"type\": \"banners\", \"location\": \"list\","
                + " \"content\": {\"settings\": {\"first\": 1}, \"banners\": [{\"adSource\": [{\"name\": \"rb_server\", \"timeout\": 5,"
                + " \"extras\": {\"title\": \"Garden tools\", \"description\": \"Spring sale\"}}]}]}}]}");
        Application app = MailScreens.signIn();
        // The backend's host is set for the ad command, and the configuration is loaded, before
        // the mailbox opens.
        BackendTestHost.pointAt(app, backend.getHost(), "pubnative_cmd");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        // Opened without openInbox(int)'s wait for rows; the wait below checks the exact rows
        // instead.
        Activity screen = openInbox(3, () -> { }).get();

        waitFor("the list's ad slot asked", () -> backend.getAdConfigurationRequests("mail") > 0);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // The banner row carries the localized advertising label.
        String label = app.getString(com.my.mail.R.string.advertising);
        // Row 0 is Letter 3, and row 1 is the banner, showing the label, the configured title as
        // its subject, and the description as its snippet.
        waitFor("the banner with its title and text after the first letter", () -> list.getChildCount() > 1
                && "Letter 3".contentEquals(String.valueOf(text(list.getChildAt(0), com.my.mail.R.id.subject)))
                && label.contentEquals(String.valueOf(text(list.getChildAt(1), com.my.mail.R.id.label)))
                && "Garden tools".contentEquals(String.valueOf(text(list.getChildAt(1), com.my.mail.R.id.subject)))
                && "Spring sale".contentEquals(String.valueOf(text(list.getChildAt(1), com.my.mail.R.id.snippet))));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void selectAllMarksEveryInboxLetterRead() throws Exception {
        // Six letters: the even ones (2, 4, 6) unread and the odd ones read.
        Activity screen = openInbox(6);
        RecyclerView list = list(screen.getWindow().getDecorView());
        // One checked row starts the edit mode.
        list.getChildAt(0).findViewById(com.my.mail.R.id.checkbox).performClick();
        waitFor("the select all item", () -> selectedMenu(screen).findItem(com.my.mail.R.id.toolbar_action_select_all) != null);
        // Select-all is tapped through the edit mode's toolbar menu.
        assertTrue(selectedMenu(screen).performIdentifierAction(com.my.mail.R.id.toolbar_action_select_all, 0));
        Toolbar toolbar = screen.findViewById(com.my.mail.R.id.toolbar);
        // The toolbar's title shows the count of selected letters, "6" once all are selected.
        waitFor("the six letters counted", () -> "6".contentEquals(toolbar.getTitle()));
        // Read and unread letters: the unread item's submenu offers both.
        selectedMenu(screen).performIdentifierAction(com.my.mail.R.id.toolbar_action_unread, 0);
        // The submenu's read item marks every selected letter read.
        assertTrue(selectedMenu(screen).performIdentifierAction(com.my.mail.R.id.toolbar_sub_action_read, 0));
        // Only the two top rows are checked on screen; the server check below covers all six.
        waitFor("the rows read", () -> rowFlags(list, com.my.mail.R.id.unread).equals("00"));
        waitFor("the sync of the mark", () -> runRequestedSync(screen));
        // Each of m1 to m6 must have its unread flag cleared on the server.
        for (int i = 1; i <= 6; i++) {
            assertFalse(backend.getLetter(MailScreens.LOGIN, "m" + i).getBoolean("unread"));
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void archiveBySwipeAndFromTheToolbarReachesTheServer() throws Exception {
        // The served configuration turns on the archive action and the swipe to the right that archives
        // (offered while the account's only archive folder is the system one, or none).
        backend.setConfiguration("1", "{\"archive_action_enabled\": true, "
                + "\"quick_action_swipe_right\": {\"enabled\": true, \"default_action\": \"ARCHIVE\"}}");
        // The configuration is loaded before the mailbox opens, so the swipe and the toolbar pick
        // up the archive settings.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
        Activity screen = openInbox(4);
        RecyclerView list = list(screen.getWindow().getDecorView());

        // Swiping the top row, Letter 4, to the right archives it.
        swipeTopRowToTheRight(list);
        waitFor("the swiped letter gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 3", "Letter 2", "Letter 1")));
        // With no archive folder at the server, the app's own one (500010) is kept there.
        waitFor("the swiped letter in the server's archive", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // 500010 is the archive folder id checked on the server.
            return backend.getLetterIds(MailScreens.LOGIN, 500010L).equals(Arrays.asList("m4"));
        });

        // The top two rows are now Letters 3 and 2.
        assertTrue(selectTopTwoAndTap(screen, com.my.mail.R.id.toolbar_action_archive));
        waitFor("the archived letters gone from the list", () -> subjects(list).equals(Arrays.asList("Letter 1")));
        waitFor("the archived letters in the server's archive", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // The archive folder keeps the newest letter first: m4, m3, m2.
            return backend.getLetterIds(MailScreens.LOGIN, 500010L).equals(Arrays.asList("m4", "m3", "m2"));
        });
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void swipeToTheRightWithNoActionChosenOpensItsSettingsAndKeepsTheLetter() throws Exception {
        // The served configuration turns on the swipe to the right with no action chosen for it yet.
        backend.setConfiguration("1", "{\"quick_action_swipe_right\": {\"enabled\": true, \"default_action\": \"NONE\"}}");
        // The configuration is loaded before the mailbox opens, so the swipe to the right has no
        // action chosen.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
        Activity screen = openInbox(4);
        RecyclerView list = list(screen.getWindow().getDecorView());

        // The same swipe that archives in the previous test.
        swipeTopRowToTheRight(list);
        // The swipe's settings show as a view with the options id.
        waitFor("the swipe's settings", () -> screen.findViewById(com.my.mail.R.id.options) != null
                && screen.findViewById(com.my.mail.R.id.options).isShown());
        // Any requested syncs run, so that a change the swipe made would reach the server before
        // it is checked.
        BackendTestHost.runRequestedSyncs(screen);
        // All four letters are still in the list.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("m4", "m3", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    /** A finger drawn across the top row to the right. */
    private static void swipeTopRowToTheRight(RecyclerView list) {
        // Child 0 is the top row on screen.
        View row = list.getChildAt(0);
        // The gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Moves start at x=25 and step 20 while still inside the row, each timed x ms after the
        // down. For a 480-pixel row, that is 23 moves, from 25 to 465.
        for (int x = 25; x < row.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts 5 pixels from the row's right edge, one second after it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, row.getWidth() - 5, y, 0));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void smartSortListsTheInboxCategoryWhichOpensWithItsLetters() throws Exception {
        // Letters 3 and 4 are of the social networks category (folder 500011); the smart sort is on.
        ActivityController<SlideStackActivity> mailbox = openInbox(5, () -> {
            backend.setLetterCategory(MailScreens.LOGIN, "m3", 500011L);
            backend.setLetterCategory(MailScreens.LOGIN, "m4", 500011L);
            backend.setMetaThreadsEnabled(MailScreens.LOGIN, true);
        });
        Activity screen = mailbox.get();
        // The category's row shows in the Inbox list.
        waitFor("the category's row", () -> shownText(screen, "Social networks") != null);
        // The list's subjects hold Letters 5 and 2 but not the category's Letters 4 and 3.
        assertEquals(Arrays.asList("Letter 5", "Letter 2"), subjects(list(screen.getWindow().getDecorView())));

        View row = shownText(screen, "Social networks");
        // Climbs from the category's label to its clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The mailbox on top gets the category's intent (the manifest's single top).
        mailbox.newIntent(shadowOf(screen.getApplication()).getNextStartedActivity());
        // The mailbox now lists only the category's letters.
        waitFor("the category's letters", () -> subjects(list(screen.getWindow().getDecorView()))
                .equals(Arrays.asList("Letter 4", "Letter 3")));

        row = shownText(screen, "Letter 4");
        // Climbs from the letter's subject to its clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Read without polling: the click started the read screen's intent before returning.
        Intent read = shadowOf(screen).getNextStartedActivity();
        // The read screen's class is resolved so that it can be built from the same intent.
        String target = screen.getPackageManager().resolveActivity(read, 0).activityInfo.name;
        Activity reading = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                read.setClassName(screen, target)).setup().get();
        // The read screen shows the letter's subject.
        waitFor("the letter", () -> shownText(reading, "Letter 4") != null);

        // Back from the read screen, then back from the category, returns the mailbox to the Inbox
        // with its category row.
        reading.onBackPressed();
        screen.onBackPressed();
        waitFor("the Inbox again", () -> subjects(list(screen.getWindow().getDecorView()))
                .equals(Arrays.asList("Letter 5", "Letter 2")) && shownText(screen, "Social networks") != null);
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void categoryRowsQuickActionsReachTheServer() throws Exception {
        // The category holds m3 and m4 under id 500011, and meta threads are enabled before the
        // prefetch.
        ActivityController<SlideStackActivity> mailbox = openInbox(5, () -> {
            backend.setLetterCategory(MailScreens.LOGIN, "m3", 500011L);
            backend.setLetterCategory(MailScreens.LOGIN, "m4", 500011L);
            backend.setMetaThreadsEnabled(MailScreens.LOGIN, true);
        });
        // The category's row shows in the Inbox list.
        Activity screen = mailbox.get();
        waitFor("the category's row", () -> shownText(screen, "Social networks") != null);
        // Letter 4 of the two is unread.
        assertEquals("1", categoryCounter(screen).getText().toString());
        // A swipe to the left on the category's row shows its quick actions, and read is tapped.
        tapQuickAction(screen, "Social networks", com.my.mail.R.string.quick_action_read);
        waitFor("the row's counter gone", () -> !categoryCounter(screen).isShown());
        waitFor("the category's letters read at the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // optBoolean treats a missing unread field as false.
            return !backend.getLetter(MailScreens.LOGIN, "m4").optBoolean("unread");
        });

        // The same swipe, now tapping delete.
        tapQuickAction(screen, "Social networks", com.my.mail.R.string.quick_action_delete);
        // Deleting a category asks first.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // button1 is the platform id of the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The category's row is gone once its letters are deleted.
        waitFor("the category's row gone from the list", () -> shownText(screen, "Social networks") == null);
        waitFor("the category's letters in the server's trash", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // Both category letters are in the server's Trash, newest first.
            return backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH).equals(Arrays.asList("m4", "m3"));
        });
        // The letters outside the category stay in the server's Inbox.
        assertEquals(Arrays.asList("m5", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void categoryMarkedReadShowsNoUnreadInTheFoldersDrawer() throws Exception {
        // The same category setup as in the previous tests.
        Activity screen = openInbox(5, () -> {
            backend.setLetterCategory(MailScreens.LOGIN, "m3", 500011L);
            backend.setLetterCategory(MailScreens.LOGIN, "m4", 500011L);
            backend.setMetaThreadsEnabled(MailScreens.LOGIN, true);
        }).get();
        waitFor("the category's row", () -> shownText(screen, "Social networks") != null);
        // Marks the whole category read from its row's quick action.
        tapQuickAction(screen, "Social networks", com.my.mail.R.string.quick_action_read);
        waitFor("the row's counter gone", () -> !categoryCounter(screen).isShown());
        screen.findViewById(com.my.mail.R.id.bottom_bar_left).performClick();
        // Inbox unread before were Letters 2 and 4; with the category read, only Letter 2 remains,
        // giving "1".
        waitFor("the drawer's Inbox counting one unread", () -> folderCounter(screen.getWindow().getDecorView(), "Inbox") != null
                && "1".contentEquals(folderCounter(screen.getWindow().getDecorView(), "Inbox").getText()));
        // The category's own drawer row shows no unread counter.
        assertFalse(folderCounter(screen.getWindow().getDecorView(), "Social networks").isShown());
        // The read mark reaches the server through the syncs that are run here.
        waitFor("the category's letters read at the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return !backend.getLetter(MailScreens.LOGIN, "m4").optBoolean("unread");
        });
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void categoryToolbarsMarkAllReadReadsItsLettersOnTheServer() throws Exception {
        // Opens the category with the configured toolbar over its list.
        Activity screen = openCategoryWithItsToolbar();
        // Letter 4 of the category's two is unread: the toolbar's main button marks all read.
        TextView main = screen.findViewById(com.my.mail.R.id.meta_threads_toolbar).findViewById(com.my.mail.R.id.main_button);
        assertEquals(screen.getString(com.my.mail.R.string.massive_operation_mark_all_read), main.getText().toString());
        // Tapping the main button marks every category letter read.
        main.performClick();
        RecyclerView list = list(screen.getWindow().getDecorView());
        // The top two rows, Letters 4 and 3, both show read.
        waitFor("the rows read", () -> rowFlags(list, com.my.mail.R.id.unread).equals("00"));
        waitFor("the category's letters read at the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return !backend.getLetter(MailScreens.LOGIN, "m4").optBoolean("unread");
        });
        // Letter 2 is outside the category and is still unread on the server.
        assertTrue(backend.getLetter(MailScreens.LOGIN, "m2").optBoolean("unread"));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = BackendTestHost.SyncManager.class)
    public void categoryToolbarsDeleteAllPutsItsLettersInTheServersTrash() throws Exception {
        // Opens the category with the configured toolbar over its list.
        Activity screen = openCategoryWithItsToolbar();
        // The toolbar's menu holds the overflow actions.
        Menu overflow = ((Toolbar) screen.findViewById(com.my.mail.R.id.meta_threads_toolbar)).getMenu();
        assertEquals(screen.getString(com.my.mail.R.string.massive_operation_delete_all), overflow.getItem(0).getTitle().toString());
        // Runs the first overflow item, delete all.
        assertTrue(overflow.performIdentifierAction(overflow.getItem(0).getItemId(), 0));
        // The category's list is empty once all its letters are deleted.
        waitFor("the category's letters gone from the list", () -> subjects(list(screen.getWindow().getDecorView())).isEmpty());
        waitFor("the category's letters in the server's trash", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH).equals(Arrays.asList("m4", "m3"));
        });
        // Only the category's letters were deleted; the rest stay in the server's Inbox.
        assertEquals(Arrays.asList("m5", "m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
    }

    /**
     * The social networks category (Letters 3 and 4, 4 unread) opened from its Inbox row (the Inbox
     * shows its own bottom bar, not the category's toolbar), with the toolbar the served
     * configuration gives it: "mark all read" as the main button, "delete all"
     * in the overflow menu.
     */
    private Activity openCategoryWithItsToolbar() throws Exception {
        // The served configuration sets the toolbar actions for category 500011, one set while it
        // has unread mail and another once it has none.
        backend.setConfiguration("1", "{\"mass_operations_meta_thread\": [{\"b\": [500011], \"actions\": {"
                + "\"has_unread_mail\": {\"a\": \"mark_all_read\", \"b\": [\"delete_all\"]},"
                + " \"no_unread_mail\": {\"a\": \"select_all\", \"b\": [\"delete_all\"]}}}]}");
        // The configuration is loaded before the mailbox opens.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
        // The category holds m3 and m4, and meta threads are enabled before the prefetch.
        ActivityController<SlideStackActivity> mailbox = openInbox(5, () -> {
            backend.setLetterCategory(MailScreens.LOGIN, "m3", 500011L);
            backend.setLetterCategory(MailScreens.LOGIN, "m4", 500011L);
            backend.setMetaThreadsEnabled(MailScreens.LOGIN, true);
        });
        Activity screen = mailbox.get();
        waitFor("the category's row", () -> shownText(screen, "Social networks") != null);
        // The category's toolbar is looked up once; its visibility changes between the Inbox and
        // the category.
        View bar = screen.findViewById(com.my.mail.R.id.meta_threads_toolbar);
        // In the Inbox, the category toolbar is hidden and the bottom app bar shows.
        waitFor("the Inbox's bottom bar with no category toolbar over it", () -> !bar.isShown()
                && screen.findViewById(com.my.mail.R.id.coordinator_bottom_app_bar).isShown());
        View row = shownText(screen, "Social networks");
        // Climbs from the category's label to its clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The category's intent is delivered to the running mailbox, as in the smart-sort test.
        mailbox.newIntent(shadowOf(screen.getApplication()).getNextStartedActivity());
        waitFor("the category's letters", () -> subjects(list(screen.getWindow().getDecorView()))
                .equals(Arrays.asList("Letter 4", "Letter 3")));
        // With an unread letter in the category, the toolbar shows mark-all-read as its main
        // button and one overflow item.
        waitFor("the category's toolbar", () -> bar.isShown() && ((Toolbar) bar).getMenu().size() == 1
                && screen.getString(com.my.mail.R.string.massive_operation_mark_all_read).contentEquals(
                        ((TextView) bar.findViewById(com.my.mail.R.id.main_button)).getText()));
        return screen;
    }

    /** The counter of the folders drawer's row of the folder, or null while the row is not shown. */
    private static TextView folderCounter(View view, String folder) {
        // A drawer row matches only when it is shown and its text child holds exactly the folder's
        // name.
        if (view.getId() == com.my.mail.R.id.folder_list_item && view.isShown()
                && folder.contentEquals(((TextView) view.findViewById(com.my.mail.R.id.text)).getText())) {
            return view.findViewById(com.my.mail.R.id.counter);
        }
        // Otherwise the children are searched depth-first, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = folderCounter(((ViewGroup) view).getChildAt(i), folder);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The counter of the social networks category's row. */
    private static TextView categoryCounter(Activity screen) {
        // Starts from the category's label on screen.
        View row = shownText(screen, "Social networks");
        // findViewById also searches the view's descendants, so the first ancestor that contains
        // the counter is the category's row.
        while (row.findViewById(com.my.mail.R.id.meta_thread_counter) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(com.my.mail.R.id.meta_thread_counter);
    }

    /** Draws a finger to the left over the row showing the text, and taps the quick action it shows. */
    private static void tapQuickAction(Activity screen, String rowText, int label) throws InterruptedException {
        // The shown list holds the row that is swiped.
        RecyclerView list = list(screen.getWindow().getDecorView());
        View row = shownText(screen, rowText);
        // Climbs until the view is a direct child of the list, so that its top and height are in
        // the list's coordinates.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down 5 pixels from the row's right edge.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        // Moves start 25 pixels from the right edge and step 20 to the left while past the middle,
        // each timed by the distance covered. For a 480-pixel row, that is 11 moves, from 455 to
        // 255.
        for (int x = row.getWidth() - 25; x > row.getWidth() / 2; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + row.getWidth() - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the row's middle, one second after it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, row.getWidth() / 2, y, 0));
        // The quick action's label is read from the given string resource.
        String text = screen.getString(label);
        waitFor(text, () -> shownText(screen, text) != null);
        View button = shownText(screen, text);
        // Climbs from the label to its clickable button.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    /**
     * The sync request count already handled by runRequestedSync, kept for each test instance.
     */
    private int syncsRun;

    /** Plays the sync manager: runs the mailbox sync last requested through the manifest's adapter, once. */
    private boolean runRequestedSync(Activity screen) {
        // The content resolver's shadow keeps a status for each account and authority, counting
        // requests and keeping the last request's extras.
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(ACCOUNT, "com.my.mailbox.content");
        // Null means no sync was ever requested. An unchanged count means none has arrived since
        // the last run, so nothing runs.
        if (sync == null || sync.syncRequests == syncsRun) {
            return false;
        }
        // Recording the count first means a request is run at most once.
        syncsRun = sync.syncRequests;
        // Runs the adapter with the last request's extras on the test thread. Several requests
        // made between two calls lead to one run.
        new MailSyncAdapter(screen).onPerformSync(ACCOUNT, sync.syncExtras, "com.my.mailbox.content", null, new SyncResult());
        // True tells callers such as waitFor that a new request was found and run.
        return true;
    }

    /** Checks the two top rows and taps the edit mode's menu item; whether the tap was handled. */
    private static boolean selectTopTwoAndTap(Activity screen, int itemId) throws InterruptedException {
        // Rows 0 and 1 are the two top rows on screen.
        RecyclerView list = list(screen.getWindow().getDecorView());
        list.getChildAt(0).findViewById(com.my.mail.R.id.checkbox).performClick();
        list.getChildAt(1).findViewById(com.my.mail.R.id.checkbox).performClick();
        // The edit mode builds its menu after the checks, so the item is waited for.
        waitFor("the edit mode's menu", () -> selectedMenu(screen).findItem(itemId) != null);
        // True only when the menu handled the item.
        return selectedMenu(screen).performIdentifierAction(itemId, 0);
    }

    private static Menu selectedMenu(Activity screen) {
        // The edit mode puts its actions in this toolbar's menu.
        return ((Toolbar) screen.findViewById(com.my.mail.R.id.toolbar)).getMenu();
    }

    /** Whether the two top rows show the icon: "1" or "0" each. */
    private static String rowFlags(RecyclerView list, int iconId) {
        // One character per row. For example, with Letter 6 unread and Letter 5 read, the unread
        // icon gives "10".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            // A row whose icon is gone or invisible gives "0".
            shown.append(list.getChildAt(i).findViewById(iconId).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return shown.toString();
    }

    /**
     * The mailbox of a returning user with Inbox letters "Letter 1" (oldest) to "Letter n", the
     * even ones unread, and a Work folder (id 5) with one letter, after the account's prefetch.
     */
    private Activity openInbox(int letters) throws Exception {
        // The server runnable adds nothing.
        Activity screen = openInbox(letters, () -> { }).get();
        // More than two subjects means at least three rows show, so the list has loaded.
        waitFor("the list's rows", () -> subjects(list(screen.getWindow().getDecorView())).size() > 2);
        return screen;
    }

    /** As openInbox(letters), with what the server has besides set before the prefetch; the list may be empty yet. */
    private ActivityController<SlideStackActivity> openInbox(int letters, ThrowingRunnable server) throws Exception {
        // Both the returning user's sign-in and a backend session are set up before any folders
        // are added.
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // The folders are added as Inbox, Spam (950), Trash (500002) and Work (5).
        backend.addFolder(MailScreens.LOGIN, 950L, "Spam", "spam", -1L);
        backend.addFolder(MailScreens.LOGIN, 500002L, "Trash", "trash", -1L);
        backend.addFolder(MailScreens.LOGIN, WORK, "Work", "user", -1L);
        // Letter i gets id "m"+i and time 1000·i, and is unread when i is even. For example, with
        // four letters m2 and m4 are unread, and the list shows Letter 4 first.
        for (int i = 1; i <= letters; i++) {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m" + i, "s" + i + "@mail.example",
                    MailScreens.LOGIN, "Letter " + i, 1000L * i, "Text " + i, "", i % 2 == 0);
        }
        // The Work letter has time 500, older than every Inbox letter, so it sorts after letters
        // moved into Work.
        backend.putLetter(MailScreens.LOGIN, WORK, "w1", "boss@mail.example", MailScreens.LOGIN, "Work plan", 500L,
                "Do it", "", false);
        // The test's own server setup runs after the defaults and before the prefetch, so the
        // prefetch stores it too.
        try {
            server.run();
        } catch (Throwable e) {
            // Any Throwable from the runnable fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        Bundle extras = new Bundle();
        // The BECAME_ACTIVE event makes this sync run the prefetch.
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(ACCOUNT, extras, "com.my.mailbox.content", null, new SyncResult());
        // setup() takes the screen to the resumed, visible state; the list may still be empty.
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is tested before any sleep, so a condition that already holds returns at
        // once. The deadline is 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); ) {
            // Past the deadline, the failure names what was awaited.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep lets background threads progress, and the main-looper idle then runs what
            // they posted to it.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static RecyclerView list(View view) {
        // Only a shown list counts, so lists hidden behind the current one are skipped.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        // Depth-first over the children, returning the first shown list, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The subjects of the list's letter rows on screen, top first. */
    private static List<String> subjects(RecyclerView list) {
        List<String> subjects = new ArrayList<>();
        // A null list gives an empty result, so waits on subjects keep polling instead of
        // throwing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            CharSequence subject = text(list.getChildAt(i), com.my.mail.R.id.subject);
            // Rows without a subject view add nothing.
            if (subject != null) {
                subjects.add(subject.toString());
            }
        }
        return subjects;
    }

    /** The labels shown on the row of the subject. */
    private static List<String> tags(RecyclerView list, String subject) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ViewGroup group = row.findViewById(com.my.mail.R.id.tags_group);
            // A row's tags count only when its group is shown and its subject equals the one asked
            // for. Each child of the group is read as a TextView.
            for (int j = 0; group != null && group.isShown() && subject.equals(String.valueOf(text(row, com.my.mail.R.id.subject)))
                    && j < group.getChildCount(); j++) {
                tags.add(((TextView) group.getChildAt(j)).getText().toString());
            }
        }
        return tags;
    }

    private static View shownText(View view, String text) {
        // Matches the exact text in a shown TextView, which includes buttons.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first over the children, returning the first match, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown text of the screen or of the dialog it shows last. */
    private static View shownText(Activity screen, String text) {
        // A dialog has its own window, outside the activity's view tree, so it is searched
        // separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is searched only while it is showing, and it is searched before the
        // screen.
        View found = dialog != null && dialog.isShowing() ? shownText(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : shownText(screen.getWindow().getDecorView(), text);
    }

    /** Each row of the letter list: its sender, subject and snippet. */
    private static void rows(View view, List<String> rows) {
        // Every RecyclerView found in the tree adds its rows, shown or not.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A view missing from a row appears as "null" in the joined text.
                rows.add(text(row, com.my.mail.R.id.sender) + " " + text(row, com.my.mail.R.id.subject)
                        + " " + text(row, com.my.mail.R.id.snippet));
            }
        } else if (view instanceof ViewGroup) {
            // Descends through groups until it reaches the lists.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static CharSequence text(View row, int id) {
        // findViewById searches the row and its descendants.
        TextView view = row.findViewById(id);
        // Null when the row has no view with this id, which subjects and tags rely on to skip
        // rows.
        return view == null ? null : view.getText();
    }
}
