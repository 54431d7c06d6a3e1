package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import standin.backend.MailBackendStandIn;

/**
 * The letter search, opened from the mailbox's search area: a query shows the letters that match
 * it, or says that none does; the search is offered again as a recent one; without a network the
 * stored letters are searched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class SearchActivityTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test
    public void queryShowsTheMatchingLetters() throws Exception {
        Activity search = openSearch(openMailbox());
        type(search, "meet");
        List<String> rows = new ArrayList<>();
        await("two found letters", () -> rows(search, rows).size() == 2);
        assertEquals(Arrays.asList("team@work.example Meeting moved To noon, meet at the hall",
                "friend@mail.example Plans Shall we meet?"), rows);
    }

    @Test
    public void queryMatchingNoneSaysSo() throws Exception {
        Activity search = openSearch(openMailbox());
        type(search, "holiday");
        String nothingFound = search.getString(com.my.mail.R.string.search_failed);
        await("the empty result", () -> shows(search.getWindow().getDecorView(), nothingFound));
        assertEquals(0, rows(search, new ArrayList<>()).size());
    }

    @Test
    public void recentSearchIsOfferedNextTime() throws Exception {
        Activity mailbox = openMailbox();
        Activity first = openSearch(mailbox);
        type(first, "meet");
        await("the found letters", () -> rows(first, new ArrayList<>()).size() == 2);
        first.finish();

        AutoCompleteTextView field = searchField(openSearch(mailbox));
        field.setText("me");
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        List<String> offered = new ArrayList<>();
        await("the recent search", () -> {
            offered.clear();
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                Object item = field.getAdapter().getItem(i);
                if (item instanceof RecentMailboxSearch) {
                    offered.add(((RecentMailboxSearch) item).getSearchText());
                }
            }
            return !offered.isEmpty();
        });
        assertEquals(Arrays.asList("meet"), offered);
    }

    @Test
    public void offlineQueryFindsTheStoredLetters() throws Exception {
        Activity mailbox = openMailbox();
        ConnectivityManager connectivity = mailbox.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        backend.stop();
        Activity search = openSearch(mailbox);
        type(search, "meet");
        List<String> rows = new ArrayList<>();
        await("two stored letters", () -> rows(search, rows).size() == 2);
        assertEquals(Arrays.asList("team@work.example Meeting moved To noon, meet at the hall",
                "friend@mail.example Plans Shall we meet?"), rows);
    }

    private Activity openMailbox() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example",
                MailScreens.LOGIN, "Plans", 1000L, "Shall we meet?", "", false);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example",
                MailScreens.LOGIN, "Offer", 2000L, "Ten percent off", "", true);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", "team@work.example",
                MailScreens.LOGIN, "Meeting moved", 3000L, "To noon, meet at the hall", "", true);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        List<String> rows = new ArrayList<>();
        await("the mailbox's letters", () -> rows(mailbox, rows).size() == 3);
        return mailbox;
    }

    /** A tap on the mailbox toolbar's search area, and the screen it starts. */
    private static Activity openSearch(Activity mailbox) {
        View searchArea = ((AppCompatActivity) mailbox).getSupportActionBar().getCustomView()
                .findViewById(com.my.mail.R.id.search_tap_area);
        assertTrue(searchArea.performClick());
        Intent started = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    /** The query typed into the search toolbar's field and sent with the keyboard's search key. */
    private static void type(Activity search, String query) throws InterruptedException {
        AutoCompleteTextView field = searchField(search);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The query field, once the search toolbar shows it. */
    private static AutoCompleteTextView searchField(Activity search) throws InterruptedException {
        CustomSearchToolbar toolbar = search.findViewById(com.my.mail.R.id.toolbar);
        await("the query field", () -> toolbar.getSearchField().getParent() == toolbar);
        return toolbar.getSearchField();
    }

    /** Whether a shown view of the screen holds the text. */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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

    /** Waits, moving the main looper, until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Each row of the screen's letter list: its sender, subject and snippet. */
    private static List<String> rows(Activity screen, List<String> rows) {
        rows.clear();
        rows(screen.getWindow().getDecorView(), rows);
        return rows;
    }

    private static void rows(View view, List<String> rows) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView sender = row.findViewById(com.my.mail.R.id.sender);
                if (sender != null) {
                    rows.add(sender.getText() + " " + ((TextView) row.findViewById(com.my.mail.R.id.subject)).getText()
                            + " " + ((TextView) row.findViewById(com.my.mail.R.id.snippet)).getText());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
