package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The mailbox right after a sign-in: before the account's folders are stored, the letter list's
 * first loads find no Inbox and report it (the folder's error message) and the screen stays open;
 * once the account's prefetch has run, the list's rows show the Inbox's letters.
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

    @AfterClass
    public static void dropGlide() {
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
