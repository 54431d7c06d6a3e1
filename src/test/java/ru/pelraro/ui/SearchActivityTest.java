package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ConfigStorageFactoryImpl;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.search.SearchInitializationState;
import ru.pelraro.utils.AssetsUtils;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import standin.backend.MailBackendStandIn;

/**
 * The letter search, opened from the mailbox toolbar's search area: a query typed in its field
 * lists the letters the server finds, or says that none is found; without a network it finds the
 * stored letters (before any folder is stored, a message over its list says that the Inbox is not found);
 * the searches made are offered again when the search is opened next time. By
 * default the portal's single search takes its place and lists the letters and contacts its server finds (or says
 * that nothing is found), or
 * without a network the stored ones where a configuration turns its offline search on; a
 * configuration may force the mail search. Typing offers the people the account writes with. The portal's
 * search shows the queries searched before, one of which may be deleted, and its letters tab narrows the letters
 * by the more filters, a folder and days picked in the application's pickers among them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchActivityTest.App.class)
public class SearchActivityTest {

    /** A returning user whose last start kept a served configuration forcing the mail search (read at set-up). */
    public static class App extends BackendTestHost.ReturningUserApp {
        /** The setting that the served configuration's search section turns on. */
        protected String search() {
            return "force_old_mail_search";
        }
    }

    /** A returning user whose saved configuration turns the portal search's offline search on. */
    public static class OfflineSearchApp extends App {
        @Override
        protected String search() {
            return "mail_offline_search_enabled";
        }
    }

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "metasearch");

    /** The server serves the configuration: a start loads and keeps it, the next one reads it at its set-up. */
    @Before
    public void keepServedConfiguration() throws Exception {
        if (RuntimeEnvironment.getApplication() instanceof App) {
            App app = (App) RuntimeEnvironment.getApplication();
            JSONObject served = new JSONObject(AssetsUtils.readAssetFile(app, ConfigStorageFactoryImpl.ETALON_ASSET)).getJSONObject("config");
            backend.setConfiguration("1", served.put("search", new JSONObject().put(app.search(), true)).toString());
            BackendTestHost.pointAt(app, backend.getHost(), "config_content");
            app.restart();
            BackendTestHost.await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(app) > 0);
            app.restart();
        }
    }

    @After
    public void closeScreens() {
        MailScreens.tearDown();
    }

    @Test
    public void queryShowsTheLettersTheServerFindsOrSaysNone() {
        Activity search = openSearch(openMailbox());
        // A blank query starts no search.
        type(search, "  ");
        type(search, "meet");
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));

        type(search, "holiday");
        BackendTestHost.await("the empty result", () -> rows(search).isEmpty() && drawsNothingFound(search.getWindow().getDecorView()));
    }

    @Test
    // A screen tall enough for the contact's and both letters' rows.
    @Config(application = BackendTestHost.ReturningUserApp.class, qualifiers = "h800dp")
    public void byDefaultThePortalsSearchListsTheLettersAndContactsTheServerFinds() throws Exception {
        backend.putContacts(MailScreens.LOGIN, "[{\"name\": {\"first\": \"Meetup\", \"last\": \"Club\"}, \"emails\": [\"club@meetup.example\"]},"
                + " {\"name\": {\"first\": \"Boris\"}, \"emails\": [\"boris@mail.example\"]}]");
        Activity mailbox = openMailbox();
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        Intent started = tapSearch(mailbox);
        assertEquals(SingleMailAppActivity.class.getName(), started.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SingleMailAppActivity.class, started).setup().get();
        EditText field = search.findViewById(com.my.mail.R.id.search_input);
        field.setText("meet");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
        List<String> shown = texts(search.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Meetup Club") && shown.contains("club@meetup.example") && !shown.contains("boris@mail.example"));
        String none = search.getString(com.my.mail.R.string.search_not_found);
        assertTrue(shown.toString(), !shown.contains(none));

        // A query that matches nothing says so.
        field.setText("holiday");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BackendTestHost.await("the empty result", () -> rows(search).isEmpty() && texts(search.getWindow().getDecorView()).contains(none));
    }

    @Test
    public void withoutNetworkQueryFindsTheStoredLetters() {
        // A mailbox listed as letters, not grouped into threads, keeps each letter it lists.
        new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication()).setEnabled(MailScreens.LOGIN, false);
        Activity mailbox = openMailbox();
        shadowOf(mailbox.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        backend.stop();

        Activity search = openSearch(mailbox);
        type(search, "meet");
        BackendTestHost.await("the stored letters found", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
    }

    @Test
    public void withoutNetworkBeforeTheFoldersAreStoredTheSearchSaysTheInboxIsNotFound() {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        backend.stop();
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        BackendTestHost.await("the mailbox's search area", () -> ((AppCompatActivity) mailbox).getSupportActionBar().getCustomView()
                .findViewById(com.my.mail.R.id.search_tap_area).isShown());

        Activity search = openSearch(mailbox);
        type(search, "meet");
        String notFound = search.getString(com.my.mail.R.string.cannot_find_folder, "Inbox");
        BackendTestHost.await("the message over the search's list",
                () -> texts(search.findViewById(com.my.mail.R.id.snack_bar_container)).contains(notFound));
    }

    @Test
    // A screen tall enough for the three letters' rows.
    @Config(application = OfflineSearchApp.class, qualifiers = "h800dp")
    public void withoutNetworkThePortalsSearchFindsTheStoredLetters() throws Exception {
        new ThreadsLocalStorageImpl(RuntimeEnvironment.getApplication()).setEnabled(MailScreens.LOGIN, false);
        backend.openSession(MailScreens.LOGIN);
        backend.addFolder(MailScreens.LOGIN, 500L, "Work", "user", -1L);
        backend.putLetter(MailScreens.LOGIN, 500L, "w1", "team@work.example", MailScreens.LOGIN, "Report", 4000L, "Numbers", "", false);
        Activity mailbox = openMailbox();
        // The Work folder opened from the folders drawer keeps its letter too.
        assertTrue(mailbox.findViewById(com.my.mail.R.id.bottom_bar_left).performClick());
        BackendTestHost.await("the Work folder's row", () -> shown(mailbox.getWindow().getDecorView(), "Work") != null);
        View row = shown(mailbox.getWindow().getDecorView(), "Work");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performClick());
        BackendTestHost.await("the Work folder's letter", () -> rows(mailbox).equals(Arrays.asList("Report")));
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        shadowOf(mailbox.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        backend.stop();

        Activity search = Robolectric.buildActivity(SingleMailAppActivity.class, tapSearch(mailbox)).setup().get();
        EditText field = search.findViewById(com.my.mail.R.id.search_input);
        // The shop's and the work's letters hold an "o" (subject or sender), the friend's does not.
        field.setText("o");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BackendTestHost.await("the stored letters found", () -> rows(search).equals(Arrays.asList("Meeting moved", "Offer", "Report")));

        // A word in no stored letter: nothing found.
        submit(search, "holiday");
        String none = search.getString(com.my.mail.R.string.search_not_found);
        BackendTestHost.await("the empty result", () -> rows(search).isEmpty() && texts(search.getWindow().getDecorView()).contains(none));
    }

    @Test
    public void recentSearchIsOfferedWhenTheSearchIsOpenedAgain() {
        Activity mailbox = openMailbox();
        Activity search = openSearch(mailbox);
        type(search, "meet");
        BackendTestHost.await("the found letters", () -> rows(search).size() == 2);
        type(search, "plans");
        BackendTestHost.await("the found letter", () -> rows(search).equals(Arrays.asList("Plans")));
        search.onBackPressed();

        Activity again = openSearch(mailbox);
        AutoCompleteTextView field = ((CustomSearchToolbar) again.findViewById(com.my.mail.R.id.toolbar)).getSearchField();
        BackendTestHost.await("the query field", () -> field.isShown());
        tap(field);
        String recentHeader = again.getString(com.my.mail.R.string.search_suggest_recent_header);
        String all = again.getString(com.my.mail.R.string.tab_all);
        // The empty field offers both searches, the newest first, each with its type.
        BackendTestHost.await("the recent searches offered", () -> offered(field).equals(Arrays.asList(recentHeader, "plans", all, "meet", all)));
        field.setText("m");
        tap(field);
        // Of the two searches, the one the typed text begins is offered, first in the drop-down.
        BackendTestHost.await("the recent search offered", () -> {
            List<String> offered = offered(field);
            return offered.size() > 1 && offered.subList(0, 2).equals(Arrays.asList(recentHeader, "meet"));
        });
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        BackendTestHost.await("the found letters again", () -> rows(again).equals(Arrays.asList("Meeting moved", "Plans")));
    }

    @Test
    public void typedTextOffersThePeopleTheAccountWritesWithAndAPickedPersonsLetters() {
        Activity search = openSearch(openMailbox());
        AutoCompleteTextView field = ((CustomSearchToolbar) search.findViewById(com.my.mail.R.id.toolbar)).getSearchField();
        BackendTestHost.await("the query field", () -> field.isShown());
        // Typed as a capital: people are matched ignoring case; the friend's address has no "o".
        field.setText("O");
        tap(field);
        String people = search.getString(com.my.mail.R.string.search_suggest_people_header);
        BackendTestHost.await("the people offered", () -> {
            List<String> offered = offered(field);
            return offered.size() > 2 && !offered.contains("friend@mail.example")
                    && offered.subList(0, 3).equals(Arrays.asList(people, "news@shop.example", "team@work.example"));
        });
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        BackendTestHost.await("the person's letters", () -> rows(search).equals(Arrays.asList("Meeting moved")));
        assertEquals("team@work.example", field.getText().toString());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, qualifiers = "h800dp")
    public void thePortalsSearchOffersItsPastQueriesAndOneIsDeleted() {
        Activity mailbox = openMailbox();
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        Activity search = openPortalSearch(mailbox);
        submit(search, "meet");
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
        submit(search, "plans");
        BackendTestHost.await("the found letter", () -> rows(search).equals(Arrays.asList("Plans")));

        Activity again = openPortalSearch(mailbox);
        // The empty field shows both queries, the newest first.
        BackendTestHost.await("the past queries", () -> pastQueries(again).equals(Arrays.asList("plans", "meet")));
        RecyclerView list = again.findViewById(com.my.mail.R.id.search_results);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView query = list.getChildAt(i).findViewById(com.my.mail.R.id.history_query);
            if (query != null && query.getText().toString().equals("meet")) {
                assertTrue(list.getChildAt(i).findViewById(com.my.mail.R.id.history_delete).performClick());
            }
        }
        BackendTestHost.await("the query deleted", () -> pastQueries(again).equals(Arrays.asList("plans")));
        assertEquals(Arrays.asList("plans"), backend.getSearchHistory(MailScreens.LOGIN));
        // A tap on the query left searches it again.
        assertTrue(list.getChildAt(0).performClick());
        BackendTestHost.await("the found letter again", () -> rows(again).equals(Arrays.asList("Plans")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void thePortalsSearchScrolledToItsEndListsEachLetterOnce() throws Exception {
        Activity mailbox = openMailbox();
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        Activity search = openPortalSearch(mailbox);
        submit(search, "meet");
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
        RecyclerView list = search.findViewById(com.my.mail.R.id.search_results);
        // Scrolled to its end, again once the answer is no longer new, the list asks for a next page, showing its
        // progress row meanwhile.
        BackendTestHost.await("the next page asked", () -> {
            list.scrollBy(0, -50);
            list.scrollBy(0, 100);
            return list.findViewById(com.my.mail.R.id.superappsearch_paging_progress) != null;
        });
        BackendTestHost.await("the next page's end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.findViewById(com.my.mail.R.id.superappsearch_paging_progress) == null;
        });
        list.scrollToPosition(0);
        // The tabs, the letters' header and each letter once.
        BackendTestHost.await("the tabs and letters", () -> search.findViewById(com.my.mail.R.id.verticals_group) != null
                && rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
        assertEquals(4, list.getAdapter().getItemCount());

        // Ten more letters of the club, older: the letters tab's first page holds ten of the twelve found.
        for (int n = 1; n <= 10; n++) {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "club" + n, "club@meetup.example",
                    MailScreens.LOGIN, "Club meet " + n, 100L + n, "See you", "", false);
        }
        ViewGroup tabs = search.findViewById(com.my.mail.R.id.verticals_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(search.getString(com.my.mail.R.string.superappsearch_verticals_letters))) {
                assertTrue(tabs.getChildAt(i).performClick());
            }
        }
        // The tabs, the filters and the first page's letters.
        BackendTestHost.await("the first page", () -> list.getAdapter().getItemCount() == 12);
        // Scrolled to its end, again once the first page is no longer new, the list loads the second page.
        BackendTestHost.await("the second page", () -> {
            list.scrollBy(0, -50);
            list.scrollBy(0, 100);
            return list.getAdapter().getItemCount() == 14;
        });
        list.scrollToPosition(0);
        BackendTestHost.await("the first letters", () -> {
            List<String> shown = rows(search);
            return shown.size() > 1 && shown.subList(0, 2).equals(Arrays.asList("Meeting moved", "Plans"));
        });
        list.scrollToPosition(13);
        BackendTestHost.await("the last letters", () -> {
            List<String> shown = rows(search);
            return list.getAdapter().getItemCount() == 14 && shown.size() > 2
                    && shown.subList(shown.size() - 3, shown.size()).equals(Arrays.asList("Club meet 3", "Club meet 2", "Club meet 1"));
        });
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, qualifiers = "h800dp")
    public void thePortalsLettersTabNarrowedToTheUnreadLetters() {
        Activity mailbox = openMailbox();
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        Activity search = openPortalSearch(mailbox);
        submit(search, "meet");
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
        ViewGroup tabs = search.findViewById(com.my.mail.R.id.verticals_group);
        String letters = search.getString(com.my.mail.R.string.superappsearch_verticals_letters);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(letters)) {
                assertTrue(tabs.getChildAt(i).performClick());
            }
        }
        BackendTestHost.await("the letters tab's filters", () -> {
            View more = search.findViewById(com.my.mail.R.id.filters_more);
            return more != null && more.isShown();
        });
        assertTrue(search.findViewById(com.my.mail.R.id.filters_more).performClick());
        ViewGroup filters = search.findViewById(com.my.mail.R.id.search_advanced_filters);
        BackendTestHost.await("the more filters", () -> filters.isShown());
        View unread = null;
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (((TextView) filters.getChildAt(i)).getText().toString().equals(search.getString(com.my.mail.R.string.advanced_filters_unread))) {
                unread = filters.getChildAt(i);
            }
        }
        unread.performClick();
        BackendTestHost.await("the unread letter", () -> rows(search).equals(Arrays.asList("Meeting moved")));
        unread.performClick();
        BackendTestHost.await("both letters again", () -> rows(search).equals(Arrays.asList("Meeting moved", "Plans")));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class, qualifiers = "h800dp")
    public void thePortalsLettersTabNarrowedToAPickedFolderAndDay() throws Exception {
        backend.openSession(MailScreens.LOGIN);
        backend.addFolder(MailScreens.LOGIN, 500L, "Work", "user", -1L);
        long now = System.currentTimeMillis();
        backend.putLetter(MailScreens.LOGIN, 500L, "w1", "team@work.example", MailScreens.LOGIN, "Meet the team", now / 1000L, "Agenda", "", false);
        backend.putLetter(MailScreens.LOGIN, 500L, "w2", "team@work.example", MailScreens.LOGIN, "Meeting notes", 5000L, "Minutes", "", false);
        Activity mailbox = openMailbox();
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        Activity search = openPortalSearch(mailbox);
        submit(search, "meet");
        // The search of all kinds lists the newest three letters.
        BackendTestHost.await("the found letters", () -> rows(search).equals(Arrays.asList("Meet the team", "Meeting notes", "Meeting moved")));
        ViewGroup tabs = search.findViewById(com.my.mail.R.id.verticals_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(search.getString(com.my.mail.R.string.superappsearch_verticals_letters))) {
                assertTrue(tabs.getChildAt(i).performClick());
            }
        }
        BackendTestHost.await("the letters tab's filters", () -> {
            View more = search.findViewById(com.my.mail.R.id.filters_more);
            return more != null && more.isShown();
        });
        assertTrue(search.findViewById(com.my.mail.R.id.filters_more).performClick());
        ViewGroup filters = search.findViewById(com.my.mail.R.id.search_advanced_filters);
        BackendTestHost.await("the more filters", () -> filters.isShown());

        // The folder field opens the folder picker; the folder picked in it narrows the letters.
        assertTrue(field(filters, search.getString(com.my.mail.R.string.advanced_filters_folder)).performClick());
        Activity folders = Robolectric.buildActivity(AdvancedFiltersPickersActivity.class, shadowOf(search.getApplication()).getNextStartedActivity()).setup().get();
        BackendTestHost.await("the folders offered", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Work"));
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Work")) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        BackendTestHost.await("the folder's letters", () -> folders.isFinishing() && rows(search).equals(Arrays.asList("Meet the team", "Meeting notes")));

        // The dates field opens the period picker; today picked as its first and last day leaves today's letter.
        assertTrue(field(filters, search.getString(com.my.mail.R.string.advanced_filters_dates)).performClick());
        Activity dates = Robolectric.buildActivity(AdvancedFiltersPickersActivity.class, shadowOf(search.getApplication()).getNextStartedActivity()).setup().get();
        String today = android.text.format.DateFormat.format("dd MMMM yyyy", now).toString();
        BackendTestHost.await("the first day picked", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && pickDay(ShadowDialog.getLatestDialog().getWindow().getDecorView(), today));
        BackendTestHost.await("the last day picked", () -> pickDay(ShadowDialog.getLatestDialog().getWindow().getDecorView(), today));
        BackendTestHost.await("today's letter", () -> dates.isFinishing() && rows(search).equals(Arrays.asList("Meet the team")));
        assertTrue(texts(filters).contains("Work"));
    }

    /** The more filters' field that shows the hint given while nothing is picked in it. */
    private static View field(ViewGroup filters, String hint) {
        for (int i = 0; i < filters.getChildCount(); i++) {
            View child = filters.getChildAt(i);
            if (child instanceof TextView && hint.equals(String.valueOf(((TextView) child).getHint())) && child.isShown()) {
                return child;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A tap on the calendar's day, as the screen reader offers it (by its full date), once the calendar shows it. */
    private static boolean pickDay(View view, String day) {
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        for (int id = 1; provider != null && id <= 31; id++) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(id);
            if (node != null && day.equals(String.valueOf(node.getContentDescription()))) {
                return provider.performAction(id, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pickDay(((ViewGroup) view).getChildAt(i), day)) {
                return true;
            }
        }
        return false;
    }

    /** The portal's search, started by a tap on the mailbox toolbar's search area. */
    private static Activity openPortalSearch(Activity mailbox) {
        return Robolectric.buildActivity(SingleMailAppActivity.class, tapSearch(mailbox)).setup().get();
    }

    /** The query typed into the portal search's field and sent with the keyboard's action key. */
    private static void submit(Activity search, String query) {
        EditText field = search.findViewById(com.my.mail.R.id.search_input);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The past queries the portal search's list shows. */
    private static List<String> pastQueries(Activity search) {
        List<String> queries = new ArrayList<>();
        RecyclerView list = search.findViewById(com.my.mail.R.id.search_results);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView query = list.getChildAt(i).findViewById(com.my.mail.R.id.history_query);
            if (query != null && query.isShown()) {
                queries.add(query.getText().toString());
            }
        }
        return queries;
    }

    /** A tap on the query field. */
    private static void tap(View field) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The texts of the field's drop-down, in order; none while it does not show. */
    private static List<String> offered(AutoCompleteTextView field) {
        return field.isPopupShowing() ? texts(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()) : new ArrayList<>();
    }

    /** The shown text view with the text, if any. */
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

    /** The texts shown in a view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The mailbox after the account's prefetch, showing the Inbox's three letters. */
    private Activity openMailbox() {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        try {
            backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "friend@mail.example",
                    MailScreens.LOGIN, "Plans", 1000L, "Shall we meet?", "", false);
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "news@shop.example",
                    MailScreens.LOGIN, "Offer", 2000L, "Ten percent off", "", true);
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", "team@work.example",
                    MailScreens.LOGIN, "Meeting moved", 3000L, "To noon, meet at the hall", "", true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        BackendTestHost.await("the mailbox's letters", () -> rows(mailbox).size() == 3);
        return mailbox;
    }

    /** A tap on the mailbox toolbar's search area, and the screen it starts. */
    private static Activity openSearch(Activity mailbox) {
        Intent started = tapSearch(mailbox);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    private static Intent tapSearch(Activity mailbox) {
        View searchArea = ((AppCompatActivity) mailbox).getSupportActionBar().getCustomView()
                .findViewById(com.my.mail.R.id.search_tap_area);
        assertTrue(searchArea.performClick());
        return shadowOf(mailbox).getNextStartedActivity();
    }

    /** The query typed into the search toolbar's field, once it shows, and sent with the keyboard's search key. */
    private static void type(Activity search, String query) {
        CustomSearchToolbar toolbar = search.findViewById(com.my.mail.R.id.toolbar);
        AutoCompleteTextView field = toolbar.getSearchField();
        BackendTestHost.await("the query field", () -> field.getParent() == toolbar && field.isShown());
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Whether the letter list, drawn as a frame draws it, shows its "nothing found" view (which it marks with a tag). */
    private static boolean drawsNothingFound(View view) {
        if (view instanceof RecyclerView) {
            view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
            return Boolean.TRUE.equals(view.getTag(com.my.mail.R.id.mails_recycler_tag_key));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (drawsNothingFound(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The subjects of the screen's letter rows. */
    private static List<String> rows(Activity screen) {
        List<String> subjects = new ArrayList<>();
        subjects(screen.getWindow().getDecorView(), subjects);
        return subjects;
    }

    private static void subjects(View view, List<String> subjects) {
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                TextView subject = ((RecyclerView) view).getChildAt(i).findViewById(com.my.mail.R.id.subject);
                if (subject != null && ((RecyclerView) view).getChildAt(i).findViewById(com.my.mail.R.id.sender) != null) {
                    subjects.add(subject.getText().toString());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                subjects(((ViewGroup) view).getChildAt(i), subjects);
            }
        }
    }
}
