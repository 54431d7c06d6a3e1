/*
 * Drives the mail app under Robolectric from a signed-in mailbox through its accounts drawer into
 * the settings screens, checking what each screen shows and what reaches the `backend` object.
 * Each test prepares `backend` (accounts, letters, served configuration) and opens the mailbox
 * through `openAccountsDrawer`. It then walks screens with `openFrom`, which taps a row by its
 * text, and `openNext`, which builds whatever activity that tap started and pushes it onto
 * `opened`. Because screens load on other threads, every wait goes through `await`, which idles
 * the main looper and polls until a value is non-null. Tests that move screens through their
 * lifecycle by hand pause, stop or destroy the controllers kept in `mailbox` and `opened`.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.preference.CheckBoxPreference;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.BackendTestHost;
import ru.pelraro.ServedConfigurationStartTest;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.ui.fragments.view.RegPhoneEditor;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The settings as a signed-in user reaches them: the account view of the mailbox's bottom bar
 * opens the accounts drawer, whose options menu lists the settings sections; each row opens its
 * screen, and the screens' rows open theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class SettingsFromMailboxTest {

    /**
     * Handed to the `backendHost` rule below; JUnit builds a new test instance for each test
     * method, so each test starts with a fresh object that it fills with accounts, letters and
     * configuration, and later reads back for what the app sent.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * Set by `openAccountsDrawer()` or directly by the tests that build the mailbox themselves;
     * null until one of them runs, and several tests pause, stop or restart it to play the app
     * leaving and coming back.
     */
    private ActivityController<SlideStackActivity> mailbox;

    /** The screens opened from the mailbox, the last opened first. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Built per test from `backend` and two named parts; JUnit applies it around each test method,
     * so its setup runs before the test body and its cleanup after.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content");

    /**
     * Runs after each test: the push work the test launched is awaited first, then
     * `MailScreens.tearDown()` runs; the `InterruptedException` comes from that wait.
     */
    @After
    public void waitForPushUpdates() throws InterruptedException {
        // Waits on push work launched during the test, so none of it is still running when
        // `tearDown` follows.
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
    }

    /**
     * The drawer's "Settings" row leads to the application settings screen, identified here by its
     * simple class name and toolbar title.
     */
    @Test
    public void accountDrawerOpensTheSettings() {
        View drawer = openAccountsDrawer();

        // `openFrom` consumes the intent the tap started, so a later `openNext` in the same test
        // sees only newer intents.
        Activity settings = openFrom(drawer, "Settings");

        assertEquals("ApplicationSettingsActivity", settings.getClass().getSimpleName());
        assertEquals("Application", toolbarTitle(settings));
    }

    /**
     * One drawer view serves all four taps: `openFrom` only taps and builds the started screen, so
     * the drawer stays in place behind each new screen.
     */
    @Test
    public void everySectionOfTheDrawerOpensWithItsTitle() {
        View drawer = openAccountsDrawer();
        // Each pair is the drawer row's text, then the toolbar title its screen must show.
        String[][] sections = {
                {"Mail", "Mail"}, {"Appearance", "Appearance"}, {"Personal data", "Personal data"},
                {"Information", "Information"}};
        for (String[] section : sections) {
            // Each screen opened here is also pushed onto `opened`; none is closed between
            // iterations.
            assertEquals(section[1], toolbarTitle(openFrom(drawer, section[0])));
        }
    }

    /**
     * Three screens deep: Information, then About, then Acknowledgements, each opened from the
     * decor view of the one before.
     */
    @Test
    public void aboutListsItsRowsAndOpensTheAcknowledgements() {
        Activity information = openFrom(openAccountsDrawer(), "Information");
        Activity about = openFrom(decor(information), "About");
        Activity acknowledgements = openFrom(decor(about), "Acknowledgements");

        // The heading is awaited first so the list below it has loaded before any row is looked
        // up.
        await(() -> findText(decor(acknowledgements), "Mail is built with these libraries"));
        // A library's row opens its page.
        clickableParent(await(() -> findText(decor(acknowledgements), "Glide"))).performClick();
        // The library row starts a view intent rather than an app screen, so the test reads the
        // started intent instead of building an activity from it.
        Intent page = await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://github.com/bumptech/glide", page.getDataString());
    }

    @Test
    public void aboutShowsTheAppsVersionAndTheServedCopyrightYear() throws Exception {
        View drawer = openAccountsDrawer();
        // Served after `openAccountsDrawer()` has signed in, and before the About screen reads the
        // configuration.
        serveConfiguration("{\"copyright_year\": 2025}");
        Activity about = openFrom(decor(openFrom(drawer, "Information")), "About");

        // Awaited because the version line fills in after the screen's first layout.
        TextView version = await(() -> about.findViewById(com.my.mail.R.id.version));
        assertEquals("Version 1.0 (August 1, 2026)", version.getText().toString());
        // The screen's own line below the list (the list's rows hold views of the same id).
        ViewGroup screen = (ViewGroup) about.findViewById(com.my.mail.R.id.legal_information).getParent();
        TextView copyright = (TextView) screen.getChildAt(screen.getChildCount() - 1);
        // The actual text is passed as the assertion message so a failure shows what the screen
        // printed.
        assertTrue(copyright.getText().toString(), copyright.getText().toString().startsWith("© 2025 Mail"));
    }

    /**
     * Follows one account's personal data box from checked to unchecked and checks both the server
     * side and the stored profile, then reopens the screen to see the stored state.
     */
    @Test
    public void personalDataProcessingListsTheAccountAndSendsAChangedBox() throws Exception {
        // The same configuration is served in both personal data tests before the Appearance
        // screen opens.
        serveConfiguration("{\"fast_reply\": {\"enabled_in_mail\": true, \"bubble_action\": \"append\"}}");
        Activity appearance = openFrom(openAccountsDrawer(), "Appearance");
        Activity screen = openFrom(decor(appearance), "Personal data processing");
        // The account's login appearing means the screen has listed its accounts; only then is the
        // checkbox read.
        assertNotNull(await(() -> findText(decor(screen), MailScreens.LOGIN)));
        // Checked means processing is allowed, the starting state for a newly signed-in account.
        assertTrue(((CheckBox) screen.findViewById(com.my.mail.R.id.personal_data_checkbox)).isChecked());
        // The label itself has no click listener; `clickableParent` climbs to the row that has
        // one.
        clickableParent(findText(decor(screen), "Allow processing of my personal data")).performClick();
        // The server's mail check goes off with the processing; the account keeps the choice: opened again, the screen shows it.
        await(() -> backend.isMailCheckDisabled(MailScreens.LOGIN) ? true : null);
        // `await` treats null as "not yet", so a boolean condition is turned into true or null;
        // this waits until the stored profile records the denial.
        await(() -> CommonDataManager.from(screen).findProfileByLogin(MailScreens.LOGIN).isDenyPersonalDataProcessing() ? true : null);
        // Opened again from the same Appearance screen, which stayed below the first processing
        // screen.
        Activity again = openFrom(decor(appearance), "Personal data processing");
        assertNotNull(await(() -> findText(decor(again), MailScreens.LOGIN)));
        assertFalse(((CheckBox) again.findViewById(com.my.mail.R.id.personal_data_checkbox)).isChecked());
    }

    /**
     * Checks that neither opening the screen nor changing its box puts the failure text on screen.
     */
    @Test
    public void personalDataProcessingOpenedAndChangedShowsNoFailure() throws Exception {
        serveConfiguration("{\"fast_reply\": {\"enabled_in_mail\": true, \"bubble_action\": \"append\"}}");
        Activity screen = openFrom(decor(openFrom(openAccountsDrawer(), "Appearance")), "Personal data processing");
        assertNotNull(await(() -> findText(decor(screen), MailScreens.LOGIN)));
        // Checked only after the account row appeared, so the screen has finished its first load.
        assertNull(findText(decor(screen), "Operation unsuccess"));
        clickableParent(findText(decor(screen), "Allow processing of my personal data")).performClick();
        await(() -> CommonDataManager.from(screen).findProfileByLogin(MailScreens.LOGIN).isDenyPersonalDataProcessing() ? true : null);
        // Checked after the stored profile changed, that is after the request that change makes
        // has ended.
        assertNull(findText(decor(screen), "Operation unsuccess"));
    }

    /**
     * Checks that a row is absent, which only means something once the list has loaded.
     */
    @Test
    public void informationOffersNoPrivacyChoicesWhileTheConsentToolIsNotInUse() {
        Activity information = openFrom(openAccountsDrawer(), "Information");
        // Waiting for the "About" row ensures the list is filled before absence of the other row
        // is asserted.
        await(() -> findText(decor(information), "About"));
        assertNull(findText(decor(information), "Privacy choices"));
    }

    /**
     * The Sound screen is a preference screen; its row count is read straight from its root
     * `PreferenceScreen`.
     */
    @Test
    public void soundsAndSignatureScreensShowTheirRows() {
        View drawer = openAccountsDrawer();
        Activity sounds = openFrom(decor(openFrom(drawer, "Settings")), "Sound");
        // `getPreferenceCount()` counts the root screen's direct children only, so nested rows are
        // not included in the five.
        assertEquals(5, ((PreferenceActivity) sounds).getPreferenceScreen().getPreferenceCount());

        // Reuses the drawer: the Settings screen opened above stays open below this one.
        Activity signature = openFrom(decor(openFrom(drawer, "Personal data")), "Signature");
        assertNotNull(await(() -> findText(decor(signature), "Sent from Mail for Android")));
    }

    /**
     * A signature edited in settings must appear at the end of a new letter's body.
     */
    @Test
    public void aChangedSignatureEndsANewLetter() {
        Activity signature = openFrom(decor(openFrom(openAccountsDrawer(), "Personal data")), "Signature");
        // The row shows the current signature as its text, which is how it is found and tapped.
        tapPreference(signature, "Sent from Mail for Android");
        // The signature editor is a framework dialog, not an AppCompat one, hence the
        // `android.app.AlertDialog` cast.
        android.app.AlertDialog edit = (android.app.AlertDialog) await(() -> ShadowDialog.getLatestDialog());
        ((EditText) edit.findViewById(android.R.id.edit)).setText("Ann, from the garden");
        // The positive button stores the typed text; the row then shows it.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(await(() -> findText(decor(signature), "Ann, from the garden")));

        // Back in the mailbox, the accounts drawer closes; then the compose button opens the writing screen.
        mailbox.get().onBackPressed();
        // The drawer fragment must be gone before the compose button is sought, or the search
        // could run over the drawer's views.
        await(() -> mailbox.get().getSupportFragmentManager().findFragmentByTag("account_drawer") == null ? true : null);
        // `performClick()` returns true only when a click listener ran, so this also proves the
        // button was found and wired.
        assertTrue(composeButton(decor(mailbox.get())).performClick());
        // The compose screen is built from the intent the button started and pushed onto `opened`.
        Activity write = openNext();
        EditText body = await(() -> write.findViewById(com.my.mail.R.id.mailbox_create_new_body));
        // The new body is two empty lines, a `--` separator line, then the signature, with no
        // trailing newline.
        assertEquals("\n\n--\nAnn, from the garden", body.getText().toString());
    }

    /**
     * Signs in and syncs by hand rather than through `openAccountsDrawer()`, so the letters are
     * stored before the mailbox first shows its list.
     */
    @Test
    public void threadsTurnedOffAndOnListSingleLettersThenThreadsAndKeepTheAccountSignedIn() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // Two letters in the Inbox, the second a reply with a later time (3000 against 2000), so
        // grouped they form one thread shown by the later subject.
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "anna@mail.example",
                MailScreens.LOGIN, "Trip", 2000L, "Tickets attached", "", true);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "bob@mail.example",
                MailScreens.LOGIN, "Re: Trip", 3000L, "Thanks, got them", "", true);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        // Runs the sync adapter directly with a "became active" event so the Inbox is fetched into
        // local storage before the mailbox screen is built.
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        // Built after the sync so its first list shows both letters' data.
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        View list = decor(mailbox.get());
        // One row for the thread, shown by its last letter's subject.
        await(() -> findText(list, "Re: Trip") != null && findText(list, "Trip") == null ? true : null);
        // First pass turns threads off, second turns them back on; each pass starts from the state
        // the previous pass left.
        for (boolean on : new boolean[] {false, true}) {
            PreferenceActivity threads = (PreferenceActivity) openFrom(decor(openFrom(openAccountsDrawer(mailbox.get()), "Appearance")), "Threads");
            // The screen lists the accounts anew when one changes: the box is looked up each time.
            Supplier<CheckBoxPreference> box = () -> (CheckBoxPreference) threads.findPreference(
                    ThreadPreferenceActivity.getThreadsEnabledKey(MailScreens.LOGIN));
            // Before the tap the box shows the opposite of `on`: checked on the first pass, where
            // threads start enabled, unchecked on the second.
            assertEquals(!on, box.get().isChecked());
            // The list's loads (their further pages too) end first: one still running would store the Inbox again
            // after the change drops it, and the reload in the new mode would then find nothing new.
            RequestArbiter requests = Locator.locate(app, RequestArbiter.class);
            // Polls the shared `RequestArbiter` until it has no requests in flight, so the list's
            // loads have all ended before the mode changes.
            await(() -> requests.hasActiveRequests() ? null : true);
            tapPreference(threads, "Group letters in threads");
            // `box.get()` may be null while the screen relists its accounts, so the check guards
            // against null before reading the state.
            await(() -> box.get() != null && box.get().isChecked() == on ? true : null);
            // The row says the change is in progress until the account's letters are dropped; then back, as a user waits.
            String inProgress = threads.getString(com.my.mail.R.string.thread_preference_sync_in_progress);
            // Waits until the summary stops showing the in-progress text, meaning the change has
            // finished.
            await(() -> box.get() != null && !inProgress.contentEquals(String.valueOf(box.get().getSummary())) ? true : null);
            assertEquals(on, ThreadPreferenceActivity.isThreadsEnabledForLogin(threads, MailScreens.LOGIN));
            // The mode change drops the account's letters but must not remove the account itself.
            assertTrue(CommonDataManager.from(threads).hasAccount(MailScreens.LOGIN));
            // Back in the mailbox: the thread's row, or each letter's.
            for (ActivityController<? extends Activity> screen : opened) {
                // Every screen opened in this pass is destroyed, so the next pass reopens
                // Appearance and Threads from the drawer.
                screen.pause().stop().destroy();
            }
            opened.clear();
            // Cycling the mailbox through restart and resume plays a return from the settings so
            // it reloads its list.
            mailbox.pause().stop().restart().start().resume();
            // The accounts drawer closes on back.
            mailbox.get().getOnBackPressedDispatcher().onBackPressed();
            // With threads on only the reply's subject shows; with them off both subjects show, so
            // "Trip" being absent must equal `on`.
            await(() -> findText(list, "Re: Trip") != null && (findText(list, "Trip") == null) == on ? true : null);
        }
    }

    /**
     * Two accounts: the first account's threads change is held unanswered while the second account
     * becomes current and its Threads screen opens.
     */
    @Test
    public void threadsChangeOfOneAccountTakenWhileTheOtherAccountsThreadsScreenIsOpenLeavesThatScreenOpen() throws Exception {
        // A second login, added to the system account list, given a stored profile and its own
        // server session.
        String second = "second@mail.example";
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // Registers the account with the platform account manager under the app's account type.
        AccountManager.get(app).addAccountExplicitly(new Account(second, "com.my.mail"), "password", null);
        // The profile is stored through the request arbiter; `getOrThrow` waits up to 30 s for the
        // command's result and rethrows any failure.
        new UpdateSessionWithProfileCmd(app, CommonDataManager.from(app).createProfileFromLogin(second))
                .execute(Locator.locate(app, RequestArbiter.class)).getOrThrow(30, TimeUnit.SECONDS);
        // Only now does the second account get a session from `backend`.
        BackendTestHost.signIn(app, second, backend.openSession(second));
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        // At this point the current account is still `MailScreens.LOGIN`, so this Threads screen
        // shows that account's box.
        Activity firstThreads = openFrom(decor(openFrom(openAccountsDrawer(mailbox.get()), "Appearance")), "Threads");
        PreferenceActivity threads;
        // The stand-in answers nothing while the test holds it: the first account's change is answered once the
        // second account's threads screen is open.
        synchronized (backend) {
            // The tap sends the first account's change, which stays unanswered while this block
            // holds the lock on `backend`.
            tapPreference(firstThreads, "Group letters in threads");
            for (ActivityController<? extends Activity> screen : opened) {
                screen.pause().stop().destroy();
            }
            opened.clear();
            mailbox.pause().stop().restart().start().resume();
            // The accounts drawer is still open: its other account is tapped.
            View carousel = await(() -> decor(mailbox.get()).findViewById(com.my.mail.R.id.accounts_recycler));
            // The carousel's account views carry their login as a tag; `accountIn` finds the
            // second login's view by it.
            clickableParent(await(() -> accountIn(carousel, second))).performClick();
            // Waits until the app's current mailbox context has switched to the second account.
            await(() -> second.equals(CommonDataManager.from(app).getMailboxContext().getProfile().getLogin()) ? true : null);
            // Each poll taps the second account's entry again while no drawer fragment exists, so
            // the drawer reopens once the switch has redrawn the mailbox; it returns the drawer's
            // view once the fragment is there.
            View drawer = await(() -> {
                Fragment open = mailbox.get().getSupportFragmentManager().findFragmentByTag("account_drawer");
                if (open == null) {
                    View account = findText(decor(mailbox.get()), second);
                    if (account != null) {
                        clickableParent(account).performClick();
                    }
                }
                return open == null ? null : open.getView();
            });
            // Opened while the first account's request is still unanswered, so the change lands
            // while this screen is open.
            threads = (PreferenceActivity) openFrom(decor(openFrom(drawer, "Appearance")), "Threads");
            // The screen shows the current account's box alone.
            assertNotNull(threads.findPreference(ThreadPreferenceActivity.getThreadsEnabledKey(second)));
            // Only the current account's box is listed; the first account's key finds no
            // preference.
            assertEquals(null, threads.findPreference(ThreadPreferenceActivity.getThreadsEnabledKey(MailScreens.LOGIN)));
        }
        // The first account's change is kept; the second account's screen stays with its box as it was.
        await(() -> ThreadPreferenceActivity.isThreadsEnabledForLogin(app, MailScreens.LOGIN) ? null : true);
        // The change of another account must not close the screen showing the current one.
        assertFalse(threads.isFinishing());
        assertTrue(((CheckBoxPreference) threads.findPreference(ThreadPreferenceActivity.getThreadsEnabledKey(second))).isChecked());
        assertTrue(ThreadPreferenceActivity.isThreadsEnabledForLogin(app, second));
    }

    /**
     * The Smart sort box is stored per account and also sent to the server; each tap must change
     * both.
     */
    @Test
    public void smartSortTurnedOnAndOffReachesTheServerAndIsKept() {
        PreferenceActivity threads = (PreferenceActivity) openFrom(decor(openFrom(openAccountsDrawer(), "Appearance")), "Threads");
        // The screen lists the accounts anew when one changes: the box is looked up each time.
        Supplier<CheckBoxPreference> box = () -> (CheckBoxPreference) threads.findPreference(
                ThreadPreferenceActivity.getMetaThreadKey(MailScreens.LOGIN));
        // Built only to ask `isMetaThreadEnabled` for this login; the second argument is left
        // null.
        MailboxProfile profile = new MailboxProfile(MailScreens.LOGIN, null);
        assertFalse(box.get().isChecked());

        // Each change is sent to the server and kept once the server took it.
        tapPreference(threads, "Smart sort");
        // The box turns checked once the server has taken the change; only then are both stored
        // sides read.
        await(() -> box.get() != null && box.get().isChecked() ? true : null);
        assertTrue(ThreadPreferenceActivity.isMetaThreadEnabled(threads, profile));
        assertTrue(backend.isMetaThreadsEnabled(MailScreens.LOGIN));

        // The second tap turns it back off and is checked the same way.
        tapPreference(threads, "Smart sort");
        await(() -> box.get() != null && !box.get().isChecked() ? true : null);
        assertFalse(ThreadPreferenceActivity.isMetaThreadEnabled(threads, profile));
        assertFalse(backend.isMetaThreadsEnabled(MailScreens.LOGIN));
    }

    /**
     * The name the server holds shows on the screen, and an edited first name is sent to the
     * server with the last name kept.
     */
    @Test
    public void nameScreenShowsTheNameAndTheServerKeepsAChangedOne() {
        // Set before the screen opens, so its first load shows these names.
        backend.setUserName(MailScreens.LOGIN, "Ann", "Lee");
        FragmentActivity names = (FragmentActivity) openFrom(decor(openFrom(openAccountsDrawer(), "Personal data")),
                "Name and avatar");

        // Tapping the shown first name opens the name dialog, found by its fragment tag.
        await(() -> findText(decor(names), "Ann")).performClick();
        DialogFragment dialog = await(() -> (DialogFragment) names.getSupportFragmentManager()
                .findFragmentByTag("tag_change_name_dialog"));
        // `requireDialog()` gives the fragment's AppCompat dialog, whose `text` field holds the
        // first name.
        AlertDialog edit = (AlertDialog) dialog.requireDialog();
        ((EditText) edit.findViewById(com.my.mail.R.id.text)).setText("Anna");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server joins first and last name with a space, so the edited first name gives "Anna
        // Lee".
        await(() -> "Anna Lee".equals(backend.getUserName(MailScreens.LOGIN)) ? true : null);
        assertNotNull(await(() -> findText(decor(names), "Anna")));
    }

    /**
     * Sets a PIN through its screens, then plays two minutes in the background and checks the lock
     * asks for the PIN, refuses a wrong one and accepts the right one.
     */
    @Test
    public void pinSetInTheSettingsIsAskedAfterTheBackground() {
        Activity protection = openFrom(decor(openFrom(openAccountsDrawer(), "Settings")), "Pin protection");
        tapPreference(protection, "Pin protection");
        // The protection row starts the PIN setting screen for a result; the started intent is
        // read from the protection screen's shadow.
        ShadowActivity.IntentForResult setPin = await(() -> shadowOf(protection).getNextStartedActivityForResult());
        // Built by hand from that intent rather than through `openNext`, so it is not in `opened`.
        ActivityController<PinChangeActivity> setPinScreen = Robolectric.buildActivity(PinChangeActivity.class, setPin.intent).setup();
        Activity pinScreen = setPinScreen.get();
        typePin(pinScreen, "1234");
        await(() -> findText(decor(pinScreen), pinScreen.getString(com.my.mail.R.string.set_pin_confirm_title)));
        typePin(pinScreen, "1234");
        // The setting screen finishes itself after the second, matching entry.
        await(() -> pinScreen.isFinishing() ? pinScreen : null);
        setPinScreen.pause().stop().destroy();
        // The result is delivered by hand as Android would, and only then does the protection
        // screen check its box.
        shadowOf(protection).receiveResult(setPin.intent, shadowOf(pinScreen).getResultCode(), null);
        assertTrue(((CheckBoxPreference) ((PreferenceActivity) protection).findPreference("app_protection_pin_enable")).isChecked());

        // No lock timeout chosen: the screen shows the one-minute lock. The app goes to the background (every
        // screen stops) for two minutes and comes back: the lock screen asks for the PIN.
        assertNotNull(await(() -> findText(decor(protection), "Locks after 1 minute")));
        // Every opened screen and then the mailbox is paused and stopped, which is the app going
        // to the background.
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop();
        }
        mailbox.pause().stop();
        // Moves the emulated clock two minutes on, past the one-minute lock the screen shows.
        ShadowSystemClock.advanceBy(2, TimeUnit.MINUTES);
        // Earlier started intents are dropped so the next one read is the one the return starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Restarting the mailbox is the app coming back; its start asks for the lock.
        mailbox.start().resume();
        Intent ask = await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(PinValidateActivity.class.getName(), ask.getComponent().getClassName());
        // Built from the lock intent directly; like the setting screen, it does not join `opened`.
        Activity lock = Robolectric.buildActivity(PinValidateActivity.class, ask).setup().get();
        // A PIN differing from the one set, so the lock refuses it.
        typePin(lock, "1111");
        // Refused: the entry starts anew (no digit entered) and the screen stays.
        await(() -> findText(decor(lock), "\u25CB\u25CB\u25CB\u25CB"));
        // A refused PIN must leave the lock screen open for another try.
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        await(() -> lock.isFinishing() ? lock : null);
        // The app's own lock (the one every screen start asks) is open now.
        assertTrue(Locator.locate(lock, PinValidationService.class).isAccessGranted());
    }

    /**
     * Writes feedback from the drawer's Feedback screen and checks it arrives as a letter in the
     * feedback account's Inbox.
     */
    @Test
    public void feedbackFromTheDrawerReachesTheServer() throws Exception {
        // Registers the receiving account on `backend`, so letters sent to it are stored and can
        // be read back.
        backend.addAccount("feedback@mail.example", "secret");
        Activity feedback = openFrom(openAccountsDrawer(), "Feedback");
        ((EditText) await(() -> feedback.findViewById(com.my.mail.R.id.mailbox_create_new_body))).setText("Works well");
        // `clickMenuItem` returns true when the menu item was found and handled.
        assertTrue(shadowOf(feedback).clickMenuItem(com.my.mail.R.id.toolbar_action_send));

        // The sending service the screen starts, run as Android runs it.
        Application app = RuntimeEnvironment.getApplication();
        // The send does not run inside the screen: the started service intent is awaited instead.
        Intent send = await(() -> shadowOf(app).getNextStartedService());
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(SendMailService.class, send).create().startCommand(0, 1);
        // Polls the receiving Inbox; an empty list is turned into null so `await` keeps waiting.
        List<String> received = await(() -> {
            List<String> ids = backend.getLetterIds("feedback@mail.example", MailBoxFolder.FOLDER_ID_INBOX);
            return ids.isEmpty() ? null : ids;
        });
        // The stored letter's text must carry the written body.
        assertTrue(backend.getLetter("feedback@mail.example", received.get(0)).toString().contains("Works well"));
    }

    /**
     * Turning pushes off from Notifications sends one request holding every push setting field,
     * not only the switch.
     */
    @Test
    public void pushesTurnedOffReachTheServerWithAllTheirSettings() {
        View drawer = openAccountsDrawer();
        // The push service hands the app its token, as Firebase does once it has one.
        for (PushMessagesTransport transport : PushComponent.from(drawer.getContext()).getPushMessagesTransports()) {
            // Only transports of the GCM type get the token; any other transport is left as it is.
            if (transport.getPushMessageType() == PushType.GCM) {
                transport.onTokenRefreshed("push-token");
            }
        }
        // Reached through Settings, then its Notifications row.
        Activity pushes = openFrom(decor(openFrom(drawer, "Settings")), "Notifications");

        // The switch starts on; the tap turns pushes off.
        pushes.findViewById(com.my.mail.R.id.switch_layout).performClick();

        // Polls the push settings `backend` last received until they say "0" for enabled, then
        // returns that whole set.
        Map<String, String> sent = await(() -> {
            Map<String, String> settings = backend.getPushSettings(MailScreens.LOGIN);
            return "0".equals(settings.get("enabled")) ? settings : null;
        });
        // Each named field must be present, whatever its value.
        for (String field : new String[] {"accounts", "token", "push_type", "excluded_folders", "social", "services"}) {
            assertTrue(field, sent.containsKey(field));
        }
        // The accounts field carries the signed-in login alone.
        assertEquals(MailScreens.LOGIN, sent.get("accounts"));
    }

    /**
     * A folder turned off in the notification filters is sent to the server and still shows off
     * when the filters screen is opened again.
     */
    @Test
    public void aFolderTurnedOffInTheNotificationFiltersStaysOff() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // A second folder of user type with id 5001, the one the filters turn off.
        backend.addFolder(MailScreens.LOGIN, 5001L, "Trips", "user", -1L);
        // Gives the GCM transport a token before the push settings are read.
        for (PushMessagesTransport transport : PushComponent.from(app).getPushMessagesTransports()) {
            if (transport.getPushMessageType() == PushType.GCM) {
                transport.onTokenRefreshed("push-token");
            }
        }
        // Syncs the account so both folders are stored before the filters are read.
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        // Built by hand after the sync, so its first load sees both folders.
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        // The Notifications screen stays open through both passes; only the filters screen is
        // built and destroyed in each.
        PreferenceActivity pushes = (PreferenceActivity) openFrom(decor(openFrom(openAccountsDrawer(mailbox.get()), "Settings")), "Notifications");

        // The notification rows open under the push switch; the filters row lists the account's folders.
        for (boolean on : new boolean[] {true, false}) {
            // The screen reads the filters as it shows; its filters row hands them on once read.
            await(() -> {
                // The filters row carries the read filters as an extra on its intent; this polls
                // until folder 5001 there has the state this pass expects.
                FilterAccessor read = pushes.findPreference("push_filtration_screen").getIntent().getParcelableExtra("filters");
                // A folder whose id is not 5001 is skipped; a null is returned when no match is
                // found, so `await` keeps polling.
                for (PushFilterItem folder : read.get(PushFilter.Type.FOLDER)) {
                    if (folder.getItemId() == 5001L && folder.getState() == on) {
                        return true;
                    }
                }
                return null;
            });
            // Opens the nested `push` screen, which Android shows as a dialog over the
            // Notifications screen.
            tapPreference(pushes, "Notifications");
            // The dialog's own list holds the nested rows, so the row is sought there and not in
            // the activity.
            ListView rows = ((PreferenceScreen) pushes.findPreference("push")).getDialog().findViewById(android.R.id.list);
            // Climbs from the found label to the row that is a direct child of the list, which
            // `getPositionForView` needs.
            View filtersRow = clickableParentIn(rows, await(() -> findText(rows, "Notification filters")));
            // The item click starts the filters screen.
            rows.performItemClick(filtersRow, rows.getPositionForView(filtersRow), 0);
            ((PreferenceScreen) pushes.findPreference("push")).getDialog().dismiss();
            // The dialog is dismissed before the filters screen is built, so it does not stay over
            // the Notifications screen.
            PreferenceActivity filters = (PreferenceActivity) openNext();
            ListView list = filters.findViewById(android.R.id.list);
            // Awaited because the list fills after the screen builds; unboxing a missing row would
            // throw.
            int trips = await(() -> positionOf(list, "Trips"));
            assertNotNull(positionOf(list, "Inbox"));
            // Opened again from the notification settings, the folder stays off and the social networks' switch on.
            assertEquals(on, ((CheckBoxPreference) list.getItemAtPosition(trips)).isChecked());
            // Social networks is off on the first pass and on on the second, after the first pass
            // turned it on.
            assertEquals(!on, ((CheckBoxPreference) list.getItemAtPosition(positionOf(list, "Social networks"))).isChecked());
            // Changes are made on the first pass only; the second pass just reads back what was
            // kept.
            if (on) {
                // Folder filtration on, then the folder off: the server is told to leave it out.
                list.performItemClick(null, positionOf(list, "Only mail from the chosen folders"), 0);
                // Each change sends the push settings: the next one once this one has been answered (else the
                // earlier request, read before the next change, may reach the server last).
                RequestArbiter requests = Locator.locate(app, RequestArbiter.class);
                // Waits until no request is in flight before the next change.
                await(() -> requests.hasActiveRequests() ? null : true);
                // The folder row is clicked by position; the view argument is not needed for a
                // preference list.
                list.performItemClick(null, trips, 0);
                // The server must list folder 5001 alone as excluded.
                await(() -> "5001".equals(backend.getPushSettings(MailScreens.LOGIN).get("excluded_folders")) ? true : null);
                // The social networks' switch on: the server is told so.
                list.performItemClick(null, positionOf(list, "Social networks"), 0);
                // The server must get "1" for social once the switch is on.
                await(() -> "1".equals(backend.getPushSettings(MailScreens.LOGIN).get("social")) ? true : null);
            }
            // Removes the filters screen from the front of `opened` and destroys it.
            opened.remove(0).pause().stop().destroy();
            // The front of `opened` is now the Notifications screen.
            ActivityController<? extends Activity> screen = opened.get(0);
            // Pausing and resuming plays the return from the filters screen, so the next pass
            // reads the filters anew.
            screen.pause().resume();
        }
    }

    /** The position of the row of the list titled so (rows out of sight too), or null. */
    static Integer positionOf(ListView list, String title) {
        // Walks every adapter position rather than the visible children, so rows out of sight
        // count; non-preference items are skipped, and the title is compared as text, so a null
        // title becomes "null" and never matches a real row name.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Preference
                    && title.contentEquals(String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()))) {
                return i;
            }
        }
        return null;
    }

    /**
     * The row must lie inside the list: the loop climbs parents until it reaches the list's direct
     * child, the view `getPositionForView` and `performItemClick` take.
     */
    static View clickableParentIn(ListView list, View row) {
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A phone-signed-in account asked to change its phone is told where the code went, and after a
     * code it is asked for the new number.
     */
    @Test
    public void phoneChangeShowsWhereTheCodeWentThenAsksTheNewNumber() {
        View drawer = openAccountsDrawer();
        // Signed in by phone: the sign-in marked the account and kept the phone it went through.
        Account account = new Account(MailScreens.LOGIN, "com.my.mail");
        // Marks the account as signed in by SMS, which gives the screen its phone change flow.
        Authenticator.getAccountManagerWrapper(drawer.getContext()).setUserData(account, "type", "SMS");
        Authenticator.getAccountManagerWrapper(drawer.getContext()).setUserData(account, "phone_number", "+79000000001");
        // Opened after the user data is written, so the screen reads it on its first load.
        Activity screen = openFrom(decor(openFrom(drawer, "Personal data")), "Phone number");

        // The button sends a code to the kept phone and shows where it went.
        screen.findViewById(com.my.mail.R.id.change_phone_button).performClick();
        TextView sent = await(() -> screen.findViewById(com.my.mail.R.id.confirm_phone_description));
        // The description uses the app's own phone format of the kept number, so its expected text
        // is built with `PhoneUtils.formatPhone`.
        assertEquals("We sent a code to " + PhoneUtils.formatPhone("+79000000001"), sent.getText().toString());
        ((EditText) screen.findViewById(com.my.mail.R.id.code_edit_text)).setText("123456");
        screen.findViewById(com.my.mail.R.id.confirm_phone_button).performClick();
        // The phone editor appears once the code is taken; its view is the sign the screen moved
        // on.
        assertNotNull(await(() -> (RegPhoneEditor) screen.findViewById(com.my.mail.R.id.phone)));
    }

    /**
     * Each theme pick restarts the mailbox under it and is kept; the pass for Dark then the pass
     * for Light run from the restarted mailbox.
     */
    @Test
    public void aThemePickedInAppearanceTurnsTheAppDarkOrLightAndIsKept() throws Exception {
        serveConfiguration("{\"dark_theme\": {\"dark_theme_enabled\": true, \"auto_enabled\": true}}");
        // A night mode change recreates every screen AppCompat holds: none of earlier tests (never destroyed).
        forgetAppCompatScreens();
        View drawer = openAccountsDrawer();
        try {
            // Each pair is the shown choice, then the name of the kept setting.
            for (String[] pick : new String[][] {{"Dark", "DARK"}, {"Light", "LIGHT"}}) {
                Activity appearance = openFrom(drawer, "Appearance");
                String title = appearance.getString(com.my.mail.R.string.pref_dark_theme_title);
                clickableParent(await(() -> findText(decor(appearance), title))).performClick();
                // Waits for an AppCompat dialog that is showing, then takes its choice list.
                ListView choices = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing() ? ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() : null);
                View choice = await(() -> findText(choices, pick[0]));
                choices.performItemClick(choice, choices.getPositionForView(choice), 0);
                // The mailbox starts anew under the picked theme; the choice is kept.
                Activity restarted = openNext();
                assertEquals(SlideStackActivity.class, restarted.getClass());
                // The kept setting's name must match the pick.
                assertEquals(pick[1], new DarkThemeUtils(restarted).getSetting().name());
                // The dark mode check agrees with the pick: true for Dark, false for Light.
                assertEquals(pick[1].equals("DARK"), DarkThemeUtils.isDarkMode(restarted));
                // The next pass opens Appearance from the restarted mailbox's drawer.
                drawer = openAccountsDrawer((FragmentActivity) restarted);
            }
        } finally {
            // Cleared again, and the default night mode reset, even when an assertion failed, so
            // later tests start unthemed.
            forgetAppCompatScreens();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        }
    }

    /**
     * The theme choice dialog open on the Appearance screen is shown again after that screen is
     * recreated.
     */
    @Test
    public void theThemeChoicesStayOpenWhenTheAppearanceScreenIsRecreated() throws Exception {
        serveConfiguration("{\"dark_theme\": {\"dark_theme_enabled\": true, \"auto_enabled\": true}}");
        // The dark theme row is offered only with the configuration served above.
        Activity appearance = openFrom(openAccountsDrawer(), "Appearance");
        String title = appearance.getString(com.my.mail.R.string.pref_dark_theme_title);
        clickableParent(await(() -> findText(decor(appearance), title))).performClick();
        AlertDialog first = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // A turn of the device builds the screen and its open dialog anew.
        opened.get(0).recreate();
        // The dialog must be a new one, not the one from before the rebuild, and showing.
        ListView choices = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().isShowing() ? ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() : null);
        assertNotNull(await(() -> findText(choices, "Dark")));
    }

    /**
     * Reads AppCompat's static collection of activity delegates by reflection and empties it; the
     * field is private, hence `ReflectionHelpers`.
     */
    private static void forgetAppCompatScreens() {
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /**
     * The served account settings list decides which rows the Login and security screen shows and
     * which page each opens.
     */
    @Test
    public void loginAndSecurityListsTheServedRowsAndEachOpensItsPage() throws Exception {
        // Each entry has an id, a page and an "e" pattern matched against the login; the third
        // entry's pattern only matches logins starting with "nobody@".
        serveConfiguration("{\"account_settings\": [{\"id\": \"recovery\", \"url\": \"https://recovery.example/\", \"e\": \".*\"}, "
                + "{\"id\": \"oauth\", \"url\": \"https://oauth.example/\", \"e\": \".*\"}, "
                + "{\"id\": \"garage\", \"url\": \"https://garage.example/\", \"e\": \"nobody@.*\"}]}");
        // This screen's toolbar says "Security", not the row text that opened it.
        Activity security = openFrom(openAccountsDrawer(), "Login and security");
        assertEquals("Security", toolbarTitle(security));
        // Each pair is a row's text and the page its screen is given in `extra_url`.
        String[][] rows = {{"Account recovery", "https://recovery.example/"}, {"Apps with access", "https://oauth.example/"}};
        for (String[] row : rows) {
            Activity page = openFrom(decor(security), row[0]);
            // Each page screen stays open on `opened`; the security screen below remains reachable
            // through its decor view.
            assertEquals(row[1], page.getIntent().getStringExtra("extra_url"));
        }
        // The devices row is offered only to the logins its pattern matches.
        assertEquals(null, findText(decor(security), "Devices and sessions"));
    }

    /**
     * The password changed through the served page is the one the server accepts at sign-in
     * afterwards; the old one is refused.
     */
    @Test
    public void passwordChangedFromLoginAndSecurityIsTheOneThatSignsIn() throws Exception {
        // The account exists on `backend` with the old password "secret".
        backend.addAccount(MailScreens.LOGIN, "secret");
        // Only a password row is served here.
        serveConfiguration("{\"account_settings\": [{\"id\": \"password\", \"url\": \"https://change-password.example/\", \"e\": \".*\"}]}");
        Application app = MailScreens.signIn();
        Account account = new Account(MailScreens.LOGIN, "com.my.mail");
        String session = backend.openSession(MailScreens.LOGIN);
        BackendTestHost.signIn(app, MailScreens.LOGIN, session);
        // As an earlier start left the account: the user data refresh kept the account's type.
        AccountManager.get(app).setUserData(account, MailboxProfile.ACCOUNT_KEY_USER_TYPE, "regular");
        // Built by hand so the user type above is in place before the mailbox starts.
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        // The mailbox's start asks the server which social accounts are bound to the account (none here).
        await(() -> AccountManager.get(app).getUserData(account, "account_key_bound_to_vk"));
        Activity security = openFrom(openAccountsDrawer(mailbox.get()), "Login and security");
        Activity page = openFrom(decor(security), "Change password");

        // The web view's part: it loads the page and posts its form with the session cookie.
        WebView web = await(() -> findWebView(decor(page)));
        // Awaited until the web view has been told to load a page.
        String url = await(() -> shadowOf(web).getLastLoadedUrl());
        String cookie = sessionCookie();
        // A wrong current password gives the page's error text; nothing changes on the server.
        assertTrue(pageAnswer(url, cookie, "password=wrong&new_password=garden2").contains("Wrong password"));
        // The right one makes the page redirect; its location is what the web view would navigate
        // to.
        String close = pageAnswer(url, cookie, "password=secret&new_password=garden2");
        // Handing that location to the web view client is how the page's end reaches the screen,
        // which then finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, close);

        // The page screen finishes itself once it sees the closing address.
        await(() -> page.isFinishing() ? true : null);
        // Android hands the page's result to the security screen that started it.
        shadowOf(security).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        // The security screen confirms the change once it has the page's result.
        await(() -> findText(decor(security), "The password is changed"));
        // The new password signs in with 200; the old one is refused with 400.
        assertEquals(200, signInAnswer("garden2"));
        assertEquals(400, signInAnswer("secret"));
    }

    /**
     * The weak protection sheet's page changes the password, and the mailbox that opened it
     * reports the change.
     */
    @Test
    public void passwordChangedFromTheWeakProtectionSheetIsReportedInTheMailbox() throws Exception {
        backend.addAccount(MailScreens.LOGIN, "secret");
        // The npc type "2" matches the served `allowed_npc_types`, and period 0 lets the sheet
        // show at once.
        backend.setNpcType(MailScreens.LOGIN, "2");
        // Served before the mailbox asks about the account's protection.
        serveConfiguration("{\"npc_promo\": {\"enabled\": true, \"period\": 0, \"allowed_npc_types\": [2]}}");
        openAccountsDrawer();
        // The mailbox asks the server how well the account is protected; the next time it opens, it offers the sheet.
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the account's security info is stored, which the next mailbox start reads.
        await(() -> AccountManager.get(app).getUserData(new Account(MailScreens.LOGIN, "com.my.mail"), "account_key_security_info"));
        // The first mailbox is destroyed and a new one built, which is what offers the sheet.
        mailbox.pause().stop().destroy();
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        // The sheet's button opens the page screen, pushed onto `opened`.
        Activity page = openFrom(decor(mailbox.get()), "Promo npc button");

        WebView web = await(() -> findWebView(decor(page)));
        // Only the right password is posted here; the redirect it returns closes the page.
        String close = pageAnswer(await(() -> shadowOf(web).getLastLoadedUrl()), sessionCookie(),
                "password=secret&new_password=garden2");
        // The web view client gets the closing address as the web view would pass it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, close);
        await(() -> page.isFinishing() ? true : null);
        // Android hands the page's result to the mailbox that started it.
        shadowOf(mailbox.get()).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        await(() -> findText(decor(mailbox.get()), "The password is changed"));
    }

    /** The page's answer to the form posted, at the backend stand-in: its text, or where it redirects. */
    private String pageAnswer(String url, String cookie, String form) throws Exception {
        // `post` sends nothing until the response is read; reading the code here sends the form.
        HttpURLConnection post = post(Uri.parse(url).getPath(), cookie, form);
        // Redirects are not followed, so a 302's `Location` header is returned; any other answer
        // returns the body read as UTF-8.
        return post.getResponseCode() == 302 ? post.getHeaderField("Location")
                : new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Posts the login form to the sign-in path without a cookie and returns the status; the tests
     * read 200 as accepted and 400 as refused.
     */
    private int signInAnswer(String password) throws Exception {
        return post("/cgi-bin/auth", null, "Login=" + MailScreens.LOGIN + "&Password=" + password).getResponseCode();
    }

    /**
     * Builds an HTTP request to `backend`'s host; the form must already be URL-encoded by the
     * caller, as with the "%2B" in the phone tests.
     */
    private HttpURLConnection post(String path, String cookie, String form) throws Exception {
        // Plain HTTP on `backend`'s host plus the given path.
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + backend.getHost() + path).openConnection();
        // Redirects are kept visible so `pageAnswer` can read a 302's location.
        post.setInstanceFollowRedirects(false);
        if (cookie != null) {
            post.setRequestProperty("Cookie", cookie);
        }
        // Output must be enabled before the body is written.
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Returned unsent; the caller's first read of the code or the stream sends it.
        return post;
    }

    /** The session cookie the app hands the web views (on the mail domain: the placeholder page hosts lie outside it). */
    static String sessionCookie() {
        return CookieManager.getInstance().getCookie(
                "https://" + Authenticator.ValidAccountTypes.getEnumByValue("com.my.mail").getCookieDomain().substring(1));
    }

    /**
     * A phone added through the security page becomes a way to sign in to the account with a code
     * sent to that phone.
     */
    @Test
    public void phoneAddedFromLoginAndSecurityGetsTheAccountsSignInCode() throws Exception {
        // The served page address and an open domain pattern give the screen its "Add a phone
        // number" row.
        serveConfiguration("{\"security_settings_url\": \"https://security.example/phone/add\", \"security_settings_domains\": \".*\"}");
        Activity page = openFrom(decor(openFrom(openAccountsDrawer(), "Login and security")), "Add a phone number");

        WebView web = await(() -> findWebView(decor(page)));
        String url = await(() -> shadowOf(web).getLastLoadedUrl());
        // The phone is posted URL-encoded; the page answers that it sent a code.
        assertTrue(pageAnswer(url, sessionCookie(), "phone=%2B7+900+000-00-02").contains("Code sent"));
        // The code `backend` issued for that phone, read back so the test can type it.
        String code = backend.getPhoneCode("+79000000002");
        // Changes the first digit to one that differs: a code starting with '1' gets '2', any
        // other gets '1', for example "4821" becomes "1821".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        assertTrue(pageAnswer(url, sessionCookie(), "phone=79000000002&code=" + wrong).contains("Wrong code"));
        // The right code gets the page's redirect, which closes the page screen.
        String close = pageAnswer(url, sessionCookie(), "phone=79000000002&code=" + code);
        // Hands the closing address to the web view client, as in the password tests.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, close);
        await(() -> page.isFinishing() ? true : null);

        // The phone's sign-in code now offers the account.
        post("/api/v1/auth/phone/code", null, "phone=%2B79000000002").getResponseCode();
        // Asks for a fresh sign-in code first, then signs in with it; its answer must name the
        // account's login.
        HttpURLConnection login = post("/api/v1/auth/phone/login", null, "phone=%2B79000000002&code=" + backend.getPhoneCode("+79000000002"));
        // The login answer body is read as UTF-8 and searched for the login.
        assertTrue(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(MailScreens.LOGIN));
    }

    /**
     * The sign-in method box follows each tap, and both the account's stored user data and the
     * server's answer track it.
     */
    @Test
    public void signInMethodBoxTurnsAsTappedAndTheServerKeepsIt() throws Exception {
        backend.addAccount(MailScreens.LOGIN, "secret");
        // The preference is only offered with this flag served.
        serveConfiguration("{\"auth_type_preference_enabled\": true}");
        PreferenceActivity method = (PreferenceActivity) openFrom(decor(openFrom(openAccountsDrawer(), "Login and security")),
                "Sign-in method");
        Supplier<CheckBoxPreference> box = () -> (CheckBoxPreference) method.findPreference(
                "pref_key_code_auth_enabled_" + MailScreens.LOGIN);
        // The server says the mailbox signs in with its password: the box is off, and usable once it said so.
        await(() -> box.get() != null && box.get().isEnabled() ? true : null);
        // The box starts off, matching the password sign-in the server reported.
        assertFalse(box.get().isChecked());
        // The account whose user data holds the stored choice.
        Account account = new Account(MailScreens.LOGIN, "com.my.mail");
        // Taps on then off, each check waiting for the box to follow.
        for (boolean tapped : new boolean[] {true, false}) {
            tapPreference(method, "Sign-in method");
            // The box is looked up again each poll, as the screen may rebuild it.
            await(() -> box.get().isChecked() == tapped ? true : null);
            // The stored value is the text form of the boolean, "true" or "false".
            assertEquals(String.valueOf(tapped), AccountManager.get(method).getUserData(account, "account_key_force_web_auth"));
            // The server's info answer must say "sms" when the box is on and "password" when off.
            assertTrue(pageAnswer("/api/v1/pushauth/info", null, "login=" + MailScreens.LOGIN)
                    .contains(tapped ? "\"auth_type\":\"sms\"" : "\"auth_type\":\"password\""));
        }
    }

    /**
     * Turning contacts backup on schedules its work; running that work sends the device's contacts
     * except those of the app's own account.
     */
    @Test
    public void contactsBackupTurnedOnSendsTheDevicesContacts() throws Exception {
        // Backup is offered only with this configuration, with a 24-hour period.
        serveConfiguration("{\"contacts_export\": {\"enabled\": true, \"upload_period_in_hours\": 24}}");
        Application app = RuntimeEnvironment.getApplication();
        // Reading the device's contacts needs this permission before the backup runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers `DeviceContacts` under the contacts authority, so the app's contacts queries
        // reach it.
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY);
        Activity settings = openFrom(openAccountsDrawer(), "Settings");

        // Found by its label; the row holding the label is what takes the tap.
        View row = clickableParent(await(() -> findText(decor(settings), "Back up contacts")));
        row.performClick();
        // Awaited until the row's checkbox shows the change.
        await(() -> ((CheckBox) row.findViewById(com.my.mail.R.id.checkbox)).isChecked() ? true : null);
        // Scheduled every 24 hours; WorkManager runs it as below.
        WorkInfo backup = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SystemContactsBackupWorker").get().get(0);
        // The unique work "SystemContactsBackupWorker" is queued, not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, backup.getState());
        // Runs the worker once and expects success.
        assertEquals(ListenableWorker.Result.success(), ServedConfigurationStartTest.runWorker(app, SystemContactsBackupWorker.class));

        // The two contacts of the device; the one of the app's own account stays out.
        JSONArray sent = new JSONArray(backend.getContacts(MailScreens.LOGIN));
        // Three contacts are listed on the device; one of the app's account type is left out,
        // leaving two.
        assertEquals(2, sent.length());
        // The order sent is not relied on: the first contact is picked by its first name.
        JSONObject anna = sent.getJSONObject(0).getJSONObject("name").getString("first").equals("Anna")
                ? sent.getJSONObject(0) : sent.getJSONObject(1);
        assertEquals("Lind", anna.getJSONObject("name").getString("last"));
        assertEquals("anna@home.example", anna.getJSONArray("emails").getString(0));
        assertEquals("+79000000001", anna.getJSONArray("phones").getJSONObject(0).getString("phone"));
        // The birthday row holds a month-day date; its day 17 is sent as the day.
        assertEquals(17, anna.getJSONObject("birthday").getInt("day"));
        // Whichever entry was not picked is the other contact, whose company is read.
        JSONObject boris = anna == sent.getJSONObject(0) ? sent.getJSONObject(1) : sent.getJSONObject(0);
        assertEquals("Acme", boris.getString("company"));
    }

    /**
     * Turning on the address book sync writes the account's contacts into the device's and turning
     * it off deletes them; the sync manager is replaced by `BackendTestHost.SyncManager`.
     */
    @Test
    @Config(shadows = BackendTestHost.SyncManager.class)
    public void addressBookSyncTurnedOnWritesTheAccountsContactsIntoTheDevices() throws Exception {
        // The address book starts with the configuration's load.
        serveConfiguration("{}");
        // Only reading is granted first; the write permission is asked by the screen below.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider object is kept so its recorded inserts and deletes can be read.
        DeviceContacts device = Robolectric.buildContentProvider(DeviceContacts.class)
                .create(ContactsContract.AUTHORITY).get();
        backend.putContacts(MailScreens.LOGIN, "[{\"name\": {\"first\": \"Anna\"}, \"emails\": [\"anna@mail.example\"]},"
                + " {\"name\": {\"first\": \"Boris\"}, \"emails\": [\"boris@mail.example\"]}]");
        // Signs in and opens the mailbox and drawer.
        View drawer = openAccountsDrawer();
        // The app keeps the account's address book once it is opened.
        Activity book = Robolectric.buildActivity(AddressBookActivity.class, new Intent(app, AddressBookActivity.class))
                .setup().get();
        // The address book's load is awaited so its contacts are stored before the sync starts.
        await(() -> findText(decor(book), "boris@mail.example"));
        // The Mail settings screen holds the sync switch.
        Activity mail = openFrom(drawer, "Mail");

        // The switch's label is read from resources, so the same text is sought later.
        String sync = app.getString(com.my.mail.R.string.dialog_addressook_sync_title);
        clickableParent(await(() -> findText(decor(mail), sync))).performClick();
        // Android asks for the permission to write the device's contacts; the user allows it.
        ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(mail).getLastRequestedPermission());
        // Only the write permission is requested.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // Granted before the result is delivered, as the platform would have done.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Delivers the grant as the permission dialog's answer.
        mail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The contacts sync asked for runs as Android's sync manager would; WorkManager's part is played below.
        await(() -> BackendTestHost.runRequestedSyncs(app) ? true : null);
        // The unique work "SyncSystemContactsWorker" is queued, then run by hand below.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("SyncSystemContactsWorker").get().get(0).getState());
        // Runs the worker once and expects success.
        assertEquals(ListenableWorker.Result.success(), ServedConfigurationStartTest.runWorker(app, SyncSystemContactsWorker.class));

        // Collects the first data column of each inserted row, where email rows keep their
        // address.
        List<String> written = new ArrayList<>();
        // Every row the sync inserted, in order.
        for (ContentValues row : device.inserted) {
            written.add(row.getAsString(ContactsContract.Data.DATA1));
        }
        // Both account contacts' addresses must be among them; other rows are allowed.
        assertTrue(written.containsAll(Arrays.asList("anna@mail.example", "boris@mail.example")));
        // The first insert carries the account's name, so it is a row of the account's own
        // contacts.
        assertEquals(MailScreens.LOGIN, device.inserted.get(0).getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));

        // Turned off, the account's contacts leave the device's.
        clickableParent(findText(decor(mail), sync)).performClick();
        await(() -> BackendTestHost.runRequestedSyncs(app) ? true : null);
        // Turned off, the sync deletes with the account name as a query parameter on the URI.
        assertEquals(MailScreens.LOGIN, device.deleted.get(0).getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME));
    }

    /**
     * The device's address book: its data rows (contact, kind, values, account type), those of the
     * account type in the query's arguments left out; what is written to it and what is deleted is
     * kept in order.
     */
    public static class DeviceContacts extends ContentProvider {
        /**
         * A copy of each inserted `ContentValues`, in the order inserted.
         */
        final List<ContentValues> inserted = new ArrayList<>();
        /**
         * Each delete URI as given, in order.
         */
        final List<Uri> deleted = new ArrayList<>();

        /**
         * Each row is contact id, mime type, five data values, then account type at index 7; rows
         * with a null account type belong to no account.
         */
        private static final Object[][] ROWS = {
                {1L, StructuredName.CONTENT_ITEM_TYPE, "Anna Lind", "Anna", "Lind", null, null, null},
                {1L, Email.CONTENT_ITEM_TYPE, "anna@home.example", Email.TYPE_HOME, null, null, null, null},
                {1L, Phone.CONTENT_ITEM_TYPE, "+79000000001", Phone.TYPE_MOBILE, null, null, null, null},
                {1L, Event.CONTENT_ITEM_TYPE, "--05-17", Event.TYPE_BIRTHDAY, null, null, null, null},
                {2L, StructuredName.CONTENT_ITEM_TYPE, "Boris", "Boris", null, null, null, "com.google"},
                {2L, Organization.CONTENT_ITEM_TYPE, "Acme", null, null, "Engineer", null, "com.google"},
                {3L, StructuredName.CONTENT_ITEM_TYPE, "Vera", "Vera", null, null, null, "com.my.mail"}};

        /**
         * Serves rows only for the data table's URI; any other URI gets an empty cursor with the
         * asked columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come straight from the projection, so it must list them in the order of a
            // row's values.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the data table's URI yields rows.
            for (Object[] row : uri.equals(ContactsContract.Data.CONTENT_URI) ? ROWS : new Object[0][]) {
                // With no arguments every row is kept; otherwise a row is dropped when its account
                // type is among them, for example "com.my.mail" drops contact 3.
                if (args == null || !Arrays.asList(args).contains(row[7])) {
                    // `Arrays.copyOf` keeps the first values up to the projection's length; a
                    // projection longer than eight gets nulls for the extra columns.
                    cursor.addRow(Arrays.copyOf(row, projection.length));
                }
            }
            // Returned unfiltered by selection; only the argument check above filters rows.
            return cursor;
        }

        /**
         * Returns true so the provider counts as created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A new `ContentValues` built from the caller's, so later changes by the caller do not
            // alter the record.
            inserted.add(new ContentValues(values));
            // The new row's id is the number of inserts so far: the third insert returns the URI
            // with "/3" appended.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        /**
         * Records the URI and always reports zero rows deleted.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            return 0;
        }

        /**
         * Updates change nothing and report zero rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Depth first over children before the view itself; the first web view found in child order
     * wins, and a leaf is tested last.
     */
    static WebView findWebView(View view) {
        // A view that is not a group skips the loop and is tested on its own.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when neither the view nor any descendant is a web view.
        return view instanceof WebView ? (WebView) view : null;
    }

    /**
     * Serves the configuration, then makes the signed-in app load it at once, so screens opened
     * afterward see it.
     */
    private void serveConfiguration(String config) throws Exception {
        // Sets configuration version "1" with the given JSON content.
        backend.setConfiguration("1", config);
        // The repository is cast to `ActualConfigurationLoader` to start a load, whose result is
        // handed to `BackendTestHost.loaded`.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(MailScreens.signIn())).loadActualConfiguration());
    }

    /**
     * Types a PIN by tapping each digit's key in turn.
     */
    static void typePin(Activity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            // Finds the key by its one-character label among the screen's visible text views.
            View key = await(() -> findText(decor(screen), String.valueOf(digit)));
            key.performClick();
            // Idles the main looper after each tap so the screen takes the digit before the next
            // one.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Signs in with a new server session, builds the mailbox into `mailbox` and opens its drawer;
     * the mailbox is not pushed onto `opened`.
     */
    View openAccountsDrawer() {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // `setup()` takes the mailbox through create, start and resume.
        mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
        return openAccountsDrawer(mailbox.get());
    }

    /**
     * Taps the mailbox's account view, found by its login text, and returns the drawer's view once
     * the fragment tagged "account_drawer" has one.
     */
    public static View openAccountsDrawer(FragmentActivity mailbox) {
        // Awaited because the account view appears after the mailbox's first load.
        View account = await(() -> findText(decor(mailbox), MailScreens.LOGIN));
        clickableParent(account).performClick();
        return await(() -> {
            // A drawer fragment without a view is treated as not yet open.
            Fragment drawer = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return drawer == null ? null : drawer.getView();
        });
    }

    /** Taps the row showing the text and opens the screen it starts, as Android would. */
    Activity openFrom(View root, String text) {
        // The root is searched again on each poll, so rows that load later are found.
        clickableParent(await(() -> findText(root, text))).performClick();
        // The started screen becomes the front of `opened`.
        return openNext();
    }

    /** Opens the screen the last tap started. */
    Activity openNext() {
        // Started intents are recorded on the application, so the intent is read there rather than
        // from any one screen.
        Application app = RuntimeEnvironment.getApplication();
        // Reading an intent consumes it, so each call sees the next one.
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        try {
            @SuppressWarnings("unchecked")
            // An intent by action goes to the activity the manifest declares for it.
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            // The class is loaded by name; an unchecked cast is needed to type it as an activity.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
            // `setup()` takes the screen through create, start and resume.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
            // The front of the list is the latest screen.
            opened.add(0, controller);
            Activity activity = controller.get();
            // Lets the screen's posted work run before it is returned.
            ShadowLooper.idleMainLooper();
            // A screen that finished itself at once is a failure.
            assertFalse(activity.isFinishing());
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes an assertion failure.
            throw new AssertionError(e);
        }
    }

    /**
     * The window's root view, covering the toolbar as well as the content.
     */
    public static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the row of the settings list that shows the title, as the list's click does. */
    static void tapPreference(Activity screen, String title) {
        // The screen's list is the framework's standard list id.
        ListView list = screen.findViewById(android.R.id.list);
        View row = await(() -> findText(list, title));
        // Climbs to the list's direct child, the only kind of view `getPositionForView` accepts.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The position is read from the list so the item id below matches it.
        int position = list.getPositionForView(row);
        // Passes the adapter's own id, so listeners that read the id see the real one.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Reads the app's own toolbar by its id; a null title becomes the text "null".
     */
    static String toolbarTitle(Activity activity) {
        CustomToolbar toolbar = activity.findViewById(com.my.mail.R.id.toolbar);
        // `String.valueOf` turns the title's `CharSequence` into a plain string.
        return String.valueOf(toolbar.getTitle());
    }

    /**
     * Depth first; a text view matches when its text equals the given text exactly.
     */
    public static View findText(View view, String text) {
        // Only the view's own visibility flag is checked, so a visible view under a hidden parent
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no text view in the tree matches.
        return null;
    }

    /**
     * Finds the compose button as the image view whose drawable was made from the `new_email_btn`
     * resource.
     */
    static View composeButton(View view) {
        // The view itself is checked before its children, and an image view without a drawable is
        // passed over.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == com.my.mail.R.drawable.new_email_btn) {
            return view;
        }
        // Children are searched in order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = composeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the accounts drawer's carousel that stands for the account. */
    static View accountIn(View view, String login) {
        // Compares by calling `equals` on the login, so a view without the tag simply does not
        // match.
        if (login.equals(view.getTag(com.my.mail.R.id.tag_account_login))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = accountIn(((ViewGroup) view).getChildAt(i), login);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from the view to the nearest ancestor with a click listener; when none has one, the
     * loop ends at the topmost view, and a click there does nothing.
     */
    public static View clickableParent(View view) {
        View clickable = view;
        // Stops when the parent is not a view, as at the root, where the parent is not a `View`.
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable;
    }

    /** Moves the main looper until the value is there (the screens load on other threads), at most 20 s. */
    public static <T> T await(Supplier<T> value) {
        // The 20 s limit is wall clock time.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            // Runs the main looper's tasks due within 10 ms of its clock, letting posted results
            // arrive.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T found = value.get();
            if (found != null) {
                return found;
            }
            // Parks the test thread for 10 ms of real time so background threads can make
            // progress.
            LockSupport.parkNanos(10_000_000L);
        }
        // Reached only when every poll gave null for 20 s.
        throw new AssertionError("not there in 20 s");
    }
}
