package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The mailbox right after a sign-in: before the account's folders are stored, the letter list's
 * first loads find no Inbox and report it (the folder's error message) and the screen stays open;
 * once the account's prefetch has run, the list's rows show the Inbox's letters, and a tap on a
 * row opens the letter's page with its sender, subject, body and the names of its two files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class SlideStackActivityTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test
    public void staysOpenWhileTheFoldersAreNotYetLoaded() {
        Application app = MailScreens.signIn();
        Intent main = new Intent(app, SlideStackActivity.class).putExtra("first_login", true);
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void listShowsTheInboxLetters() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example",
                MailScreens.LOGIN, "Plans", 1000L, "Shall we meet?", "", false);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example",
                MailScreens.LOGIN, "Offer", 2000L, "Ten percent off", "", true);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());

        Intent main = new Intent(app, SlideStackActivity.class);
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, main).setup().get();
        // The prefetch and the list's loads run on their own threads; the window lays the rows out
        // on its next frame.
        List<String> rows = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; rows.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            rows.clear();
            rows(screen.getWindow().getDecorView(), rows);
        }
        assertEquals(Arrays.asList("news@shop.example Offer Ten percent off",
                "friend@mail.example Plans Shall we meet?"), rows);
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aTapOnAMailboxRowShowsTheLetterWithItsTwoAttachments() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "anna@mail.example", MailScreens.LOGIN,
                "Trip", 1000L, "Tickets and map attached", "<p>Tickets and map attached</p>", true);
        backend.putAttachment(MailScreens.LOGIN, "m1", "1", "tickets.pdf", new byte[] {1, 2, 3});
        backend.putAttachment(MailScreens.LOGIN, "m1", "2", "map.png", new byte[] {4, 5});
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example",
                MailScreens.LOGIN, "Offer", 2000L, "Ten percent off", "", true);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();

        await(() -> row(mailbox.getWindow().getDecorView(), "Trip")).performClick();
        Intent intent = await(() -> Shadows.shadowOf(mailbox).getNextStartedActivity());
        // Android resolves the letter's intent to the manifest's reading screen.
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                intent.setClassName(app, target)).setup().get();
        View page = await(() -> {
            View found = screen.getWindow().getDecorView();
            WebView body = findWebView(found);
            return body != null && Shadows.shadowOf(body).getLastLoadDataWithBaseURL() != null
                    && Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Tickets and map attached")
                    && shows(found, "tickets") && shows(found, "map") ? found : null;
        });

        assertTrue(shows(page, "Trip"));
        assertTrue(shows(page, "anna@mail.example"));
    }

    /** The value once it is there, moving the main looper meanwhile (the loads run on their own threads). */
    private static <T> T await(Callable<T> value) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T found = value.call();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The part of the letter list's row with the subject that takes a tap. */
    private static View row(View view, String subject) {
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View row = ((RecyclerView) view).getChildAt(i).findViewById(R.id.subject);
                if (row != null && subject.contentEquals(((TextView) row).getText())) {
                    while (!row.hasOnClickListeners()) {
                        row = (View) row.getParent();
                    }
                    return row;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), subject);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each row of the letter list: its sender, subject and snippet. */
    private static void rows(View view, List<String> rows) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, com.my.mail.R.id.sender) + " " + text(row, com.my.mail.R.id.subject)
                        + " " + text(row, com.my.mail.R.id.snippet));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static CharSequence text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText();
    }
}
