package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The accounts drawer's served sections: the cloud's space as the server counts it (a letter's file
 * saved to the cloud counting in it), with its offer of more space, and the antivirus promo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountsDrawerSectionsTest.App.class)
public class AccountsDrawerSectionsTest {

    /**
     * The login serves as the account name, as the text of the bar's account that opens the
     * drawer, and as the user key on the backend.
     */
    private static final String LOGIN = "user@pelraro.ru";

    /**
     * One GB here is 2^30 = 1073741824 bytes, so 8 * GB = 8589934592.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /**
     * Static because the application class starts it while the process starts, before any test
     * instance exists; the tests and the teardown reach the same instance through it.
     */
    private static MailBackendStandIn backend;

    /** The stand-in serves, from the process's start, a configuration with both sections on. */
    public static class App extends BackendTestHost.App {
        /**
         * Every step comes before `super.setUpApplication()`, so the returning user, the account's
         * password, the started backend, its configuration and the hosts it answers for are all in
         * place when the host's own setup runs.
         */
        @Override
        protected void setUpApplication() {
            BackendTestHost.returningUser(this, LOGIN);
            // The password a sign-in keeps with the account: the mailbox counts as signed in.
            AccountManager.get(this).setPassword(new Account(LOGIN, "com.my.mail"), "secret");
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                backend.start();
                // Configuration version "9" turns on the drawer's cloud section, the quota
                // purchase offer and the antivirus item in the account drawer.
                backend.setConfiguration("9", "{\"mail_cloud_section_enabled\": true, \"show_cloud_quota_purchase\": true,"
                        + " \"kaspersky_config\": {\"promo_type\": \"in_account_drawer\", \"antivirus_item_enabled\": true}}");
            } catch (Exception e) {
                // The checked failure is rethrown unchecked, so a backend that fails to start ends
                // the run during setup.
                throw new IllegalStateException(e);
            }
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "mail_api");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Waits for push updates to be launched before stopping the backend, then tears the
        // screens down, so the next test starts from a fresh mailbox.
        PushUpdates.awaitLaunched();
        backend.stop();
        MailScreens.tearDown();
    }

    /**
     * `setCloudSpace` takes the total before the used amount: 8 GB total and 9 GB used give the
     * expected "9 GB of 8 GB used".
     */
    @Test(timeout = 120_000)
    public void fullCloudShowsInTheDrawerAndOffersMoreSpace() throws Exception {
        // Over its quota: the server says so, and the drawer still shows the cloud's space.
        backend.setCloudSpace(LOGIN, 8 * GB, 9 * GB);
        FragmentActivity mailbox = openDrawer();
        View drawer = drawer(mailbox);

        row(drawer, "Your cloud is over its space");
        // The space text is searched only among visible views of the drawer.
        assertNotNull(shown(drawer, "9 GB of 8 GB used"));
        tap(shown(drawer, "Add space"));

        // Waits for the next activity started from the application, which is the page the
        // add-space link opens.
        Intent page = await(() -> Shadows.shadowOf(mailbox.getApplication()).getNextStartedActivity());
        assertEquals(AuthorizedWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page's address travels in the `extra_url` extra; only its start and its `#price` end
        // are checked, since the query between them is not fixed here.
        String url = page.getStringExtra("extra_url");
        assertTrue(url, url.startsWith("https://cloud-quota.example/?") && url.endsWith("#price"));
    }

    /**
     * Used space is 1127428914 bytes, which is below 1.05 × 2^30 = 1127428915.2 and shows as 1 GB.
     * The 3-byte file makes it 1127428917, which is past that point and shows as 1.1 GB.
     */
    @Test(timeout = 120_000)
    public void aLettersFileSavedToTheCloudCountsInTheDrawersSpace() throws Exception {
        // Just under 1.05 GB used: the letter's file (3 bytes) takes the shown 1 GB to 1.1 GB.
        backend.setCloudSpace(LOGIN, 8 * GB, 1127428914L);
        // The Inbox has to exist on the backend before the letter is put into it.
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "anna@mail.example", LOGIN, "Trip", 2000L,
                "Tickets attached", "<p>Tickets attached</p>", true);
        backend.putAttachment(LOGIN, "m1", "1", "tickets.pdf", new byte[] {1, 2, 3});
        // Passing `true` runs a sync first, so the letter "Trip" is stored locally before the
        // mailbox opens.
        FragmentActivity mailbox = mailbox(true);
        // Opens the drawer by tapping the bar's login; the first row check gives the space before
        // saving.
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));
        row(drawer(mailbox), "1 GB of 8 GB used");
        // Back closes the drawer, and the next line waits until its fragment is removed, so the
        // letter list underneath can be tapped.
        mailbox.getOnBackPressedDispatcher().onBackPressed();
        BackendTestHost.await("the closed drawer", () -> mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer") == null);

        tap(await(() -> shown(mailbox.getWindow().getDecorView(), "Trip")));
        // Waits for the reading screen that tapping the letter starts.
        Intent letter = await(() -> Shadows.shadowOf(mailbox).getNextStartedActivity());
        // The intent's target is resolved through the package manager, and `setClassName` below
        // makes it explicit so Robolectric can build that exact activity from it.
        String screen = mailbox.getPackageManager().resolveActivity(letter, 0).activityInfo.name;
        ActivityController<? extends Activity> reading = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                letter.setClassName(mailbox, screen)).setup();
        Toolbar toolbar = reading.get().findViewById(R.id.toolbar);
        // The save-to-cloud item may appear or become visible only after the letter loads, so the
        // wait returns it only once it is both present and visible.
        MenuItem save = await(() -> {
            MenuItem item = toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_to_cloud);
            return item != null && item.isVisible() ? item : null;
        });
        // Runs the menu action as a tap on the item would; `true` means something handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(save.getItemId(), 0));
        await(() -> shown(reading.get().getWindow().getDecorView(), "The file is saved to Mail attachments"));
        // The backend must hold the same 3 bytes under "Mail attachments/tickets.pdf", so the file
        // really reached the cloud.
        assertArrayEquals(new byte[] {1, 2, 3}, backend.getCloudFile(LOGIN, "Mail attachments/tickets.pdf"));
        // The reading screen is closed through pause, stop and destroy before the drawer is opened
        // again on the mailbox.
        reading.pause().stop().destroy();

        // The drawer is opened anew, so it reads the space again and must now show 1.1 GB.
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));
        row(drawer(mailbox), "1.1 GB of 8 GB used");
    }

    @Test(timeout = 120_000)
    public void antivirusPromoTurnedOnSaysItIsComingAndLeavesTheDrawer() throws Exception {
        FragmentActivity mailbox = openDrawer();
        View drawer = drawer(mailbox);

        row(drawer, "Antivirus protection");
        tap(shown(drawer, "Turn on"));

        // Tapping "Turn on" must show the popup fragment tagged "FeatureComingSoonPopup".
        await(() -> mailbox.getSupportFragmentManager().findFragmentByTag("FeatureComingSoonPopup"));
        // The promo row must then leave the drawer, and this waits until no visible view shows its
        // title.
        BackendTestHost.await("the promo gone", () -> shown(drawer, "Antivirus protection") == null);
    }

    /**
     * Opens the mailbox without a sync and taps the bar's login, which opens the drawer.
     */
    private static FragmentActivity openDrawer() throws Exception {
        FragmentActivity mailbox = mailbox(false);
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));
        return mailbox;
    }

    /** The mailbox screen as the start opens it; with letters, after the sync that stored them. */
    private static FragmentActivity mailbox(boolean letters) throws Exception {
        // Signs in through the screens' helper, loads the current configuration from the backend
        // and signs the session in, so the mailbox opens as a signed-in returning user.
        Application app = MailScreens.signIn(LOGIN);
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        // With letters, the sync adapter is run directly with a `BECAME_ACTIVE` prefetch event,
        // and the test waits until the Inbox is cached, so the letter list has rows.
        if (letters) {
            Bundle extras = new Bundle();
            PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
            new MailSyncAdapter(app).onPerformSync(new Account(LOGIN, "com.my.mail"), extras, "com.my.mailbox.content", null,
                    new SyncResult());
            BackendTestHost.await("the cached Inbox", () -> CommonDataManager.from(app).isFolderCached(MailBoxFolder.FOLDER_ID_INBOX));
        }
        // The mailbox is the `SlideStackActivity`, built and taken through setup.
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
    }

    /**
     * Waits until the fragment tagged "account_drawer" exists and has a view, then returns that
     * view.
     */
    private static View drawer(FragmentActivity mailbox) {
        return await(() -> {
            Fragment fragment = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return fragment == null ? null : fragment.getView();
        });
    }

    /** The drawer's row with the text, scrolled to row by row as a user would. */
    private static View row(View drawer, String text) {
        // The drawer's list may hold more rows than are laid out, so a row's text can be absent
        // until the list scrolls to it.
        ListView options = drawer.findViewById(com.my.mail.R.id.options_list);
        // Single-element array so the lambda can advance the scroll index between polls.
        int[] next = {0};
        return await(() -> {
            View found = shown(drawer, text);
            // On each failed poll the selection moves one row on, wrapping by the row count; with
            // 5 rows that is 0, 1, 2, 3, 4, 0. The count check keeps the modulo from dividing by
            // zero while the list is empty.
            if (found == null && options.getCount() > 0) {
                options.setSelection(next[0]++ % options.getCount());
            }
            return found;
        });
    }

    /**
     * Depth-first search for the first visible view whose text equals the given text. A view that
     * is not `VISIBLE` is skipped together with its whole subtree.
     */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // `contentEquals` compares the text's characters whatever `CharSequence` type the view
        // holds, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The `instanceof` check sits in the loop condition, so a plain view simply has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or the row that holds it. */
    private static void tap(View view) {
        // Climbs from the text to the first ancestor with a click listener and stops at the top
        // view, whose parent is not a `View`.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Turns a supplier into a wait for a value. The host's wait polls a condition, and the
     * single-element array carries the last value read out of that condition.
     */
    private static <T> T await(Supplier<T> found) {
        Object[] result = new Object[1];
        // The assignment inside the condition stores the value just read, so the value that made
        // the condition true is the one returned.
        BackendTestHost.await("the view", () -> (result[0] = found.get()) != null);
        @SuppressWarnings("unchecked")
        T view = (T) result[0];
        return view;
    }
}
