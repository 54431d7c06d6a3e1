/*
 * Checks, under Robolectric, that the first promo plate in the served configuration shows over the
 * Inbox's letters and that its primary button opens its link. The nested App starts the backend,
 * gives it the configuration and points the app at it before the application's own setup runs. The
 * test then loads that configuration, signs in, syncs one Inbox letter and opens the mailbox
 * screen. A browser activity with an http view filter is registered so the button's intent
 * resolves, and views are found by polling the window's view tree for visible text.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The promo plates the served configuration describes: the first one shows over the Inbox's
 * letters, and its button opens its link in the device's browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PromoPlateTest.App.class)
public class PromoPlateTest {

    private static MailBackendStandIn backend;

    /** The stand-in serves, from the process's start, two plates after an entry that is no plate. */
    public static class App extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            BackendTestHost.returningUser(this, MailScreens.LOGIN);
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                backend.start();
                // The leeloo_plates array opens with the bare string "space", which is not a plate
                // object, followed by the space and theme plates; both links point at the
                // backend's own host so the opened page can be compared with it.
                backend.setConfiguration("9", "{\"promo\": {\"leeloo_plates\": [\"space\", "
                        + plate("space", "More space for letters", "http://" + backend.getHost() + "/promo/space") + ", "
                        + plate("theme", "A dark theme", "http://" + backend.getHost() + "/promo/theme") + "]}}");
            } catch (Exception e) {
                // setUpApplication declares no checked exceptions, so a failing start or
                // configuration fails the application setup itself.
                throw new IllegalStateException(e);
            }
            // Points config_content and mail_api at the backend before super.setUpApplication()
            // runs, so the application's setup already sees that host.
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "mail_api");
            super.setUpApplication();
        }

        /**
         * Builds a plate's JSON by plain concatenation with no escaping, so id, header and url
         * must hold no quotes or backslashes; for id space the primary title becomes "Open space",
         * the text the test clicks.
         */
        private static String plate(String id, String header, String url) {
            return "{\"id\": \"" + id + "\", \"type\": \"message_list_header\", \"header\": \"" + header + "\","
                    + " \"text\": \"Try it\", \"primary_plate_button\": {\"title\": \"Open " + id + "\","
                    + " \"payload\": {\"link\": {\"url\": \"" + url + "\"}}}, \"secondary_plate_button\": {\"title\": \"Later\"}}";
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Waits for launched push-update work before the backend is stopped and the screens torn
        // down.
        PushUpdates.awaitLaunched();
        backend.stop();
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void theFirstServedPlateShowsOverTheLettersAndItsButtonOpensItsLink() throws Exception {
        Application app = MailScreens.signIn();
        // The served configuration, which the start loads, is in before the mailbox picks its plate.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "news@shop.example",
                MailScreens.LOGIN, "Spring sale", 1000L, "Sale", "<p>Sale</p>", true);
        Bundle extras = new Bundle();
        // The BECAME_ACTIVE event in the extras, with the sync run directly, brings the Inbox and
        // its letter into the app before the mailbox screen is built.
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        View root = mailbox.getWindow().getDecorView();
        // The device's browser, which views web links.
        ComponentName browser = new ComponentName("org.browser.example", "org.browser.example.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Registers the browser with the http ACTION_VIEW filter in Robolectric's package manager,
        // so the link intent has an activity to resolve to.
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // Only the first plate shows: the space header appears, while the theme header, served
        // second, is not on screen.
        await(() -> shown(root, "More space for letters"));
        assertNull(shown(root, "A dark theme"));
        View open = shown(root, "Open space");
        // The primary button must be its parent's first child, which comparing with getChildAt(0)
        // checks.
        assertEquals("the primary button first", open, ((ViewGroup) open.getParent()).getChildAt(0));
        open.performClick();

        // Robolectric starts no activity; getNextStartedActivity hands back each recorded intent
        // once and null until the click has started one, which is what await polls for.
        Intent page = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://" + backend.getHost() + "/promo/space", page.getDataString());
        // Once its button is used the plate leaves the screen, polled until no visible view shows
        // its header.
        BackendTestHost.await("the plate gone", () -> shown(root, "More space for letters") == null);
    }

    /**
     * Searches depth first for the first visible TextView whose text equals the given text
     * exactly; isShown also needs every ancestor visible, and null means no match anywhere under
     * view.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls until the supplier gives non-null, keeping that value in a one-slot array because the
     * lambda cannot assign a local, and returns the last value read.
     */
    private static <T> T await(Supplier<T> found) {
        Object[] result = new Object[1];
        BackendTestHost.await("the view", () -> (result[0] = found.get()) != null);
        @SuppressWarnings("unchecked")
        T view = (T) result[0];
        return view;
    }
}
