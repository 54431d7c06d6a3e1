package ru.pelraro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import standin.backend.MailBackendStandIn;

/**
 * The app on a phone of 360 by 740 dp, walked by touch from the sign-in screen: the login and the
 * password typed into its fields and its buttons tapped, the mailbox's rows, a letter tapped and
 * read, back, the compose button and the writing screen, the folders drawer, the accounts drawer's
 * settings. On each screen the controls it shows and the ones the walk touches have a size, lie
 * inside the window, and a touch at a control's middle reaches it (no view that takes touches lies
 * over it); a screen's faults fail the walk together, before it touches the next control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BackendTestHost.App.class, qualifiers = "w360dp-h740dp",
        shadows = BackendTestHost.SystemAccountManager.class)
public class PhoneScreenWalkTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "swa");

    /** The faults of the screen being walked: "screen: view: what is wrong". */
    private final List<String> faults = new ArrayList<>();

    private String screen;

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    @Test
    public void walkFromTheSignInToTheLetterAndTheWritingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new MailScreens.FrameworkDrawables());
        backend.addAccount(LOGIN, "password");
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_SENT, "Sent", "sent", -1L);
        long now = System.currentTimeMillis() / 1000;
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "101", "friend@mail.example", LOGIN,
                "Plans for Friday", now - 7200, "Shall we meet at six?", "<p>Shall we meet at six?</p>", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "102", "news@shop.example", LOGIN,
                "Your order has shipped", now - 3600, "It arrives on Monday.", "<p>It arrives on Monday.</p>", false);

        // The sign-in screen, as the splash opens it for a first account.
        Activity signIn = start(Authenticator.createLoginIntent(app.getPackageName()), "sign-in").get();
        type(signIn.findViewById(R.id.n0), LOGIN);
        tap(signIn.findViewById(R.id.proceed_to_pass));
        await("the password field", () -> signIn.findViewById(R.id.C0) != null
                && signIn.findViewById(R.id.C0).isShown());
        screen = "sign-in, password step";
        type(signIn.findViewById(R.id.C0), "password");
        tap(signIn.findViewById(R.id.sign_in));
        CommonDataManager dataManager = CommonDataManager.from(app);
        await("the signed-in account", () -> dataManager.getCurrentContext().getProfile() != null);

        // Android's sync manager runs the sync the sign-in requested: the account's folders and letters are stored.
        Account account = new Account(LOGIN, "com.my.mail");
        String authority = "com.my.mailbox.content";
        await("the sync request", () -> ShadowContentResolver.getStatus(account, authority) != null
                && ShadowContentResolver.getStatus(account, authority).syncRequests > 0);
        new MailSyncAdapter(app).onPerformSync(account, ShadowContentResolver.getStatus(account, authority).syncExtras,
                authority, null, new SyncResult());
        await("the stored Inbox", () -> dataManager.getMailCache().getFolders()
                .get(MailBoxFolder.FOLDER_ID_INBOX) != null);

        // The mailbox the splash opens: its toolbar, its letter rows, its bottom bar.
        ActivityController<? extends Activity> mailbox = start(new Intent(app, SlideStackActivity.class)
                .putExtra("first_login", true), "mailbox");
        View window = mailbox.get().getWindow().getDecorView();
        await("the two letter rows", () -> rows(window).size() == 2);
        check(mailbox.get().findViewById(R.id.toolbar));
        check(find(window, v -> v instanceof RecyclerView && v.isShown()));
        for (View row : rows(window)) {
            check(row);
        }
        ViewGroup bar = mailbox.get().findViewById(R.id.bottom_bar_right);
        assertNotNull("mailbox: no bottom bar", bar);
        View composeButton = bar.getChildAt(0);
        check(composeButton);
        tap(row(window, "Plans for Friday"));

        // The reading screen: its toolbar, the letter's sender and subject; back to the mailbox.
        Intent read = next(mailbox.get(), "the reading screen");
        mailbox.pause().stop();
        ActivityController<? extends Activity> reading = start(read, "reading");
        View page = reading.get().getWindow().getDecorView();
        await("the letter's subject and sender", () -> shown(page, "Plans for Friday") != null
                && shown(page, "friend@mail.example") != null);
        check(reading.get().findViewById(R.id.toolbar));
        check(reading.get().findViewById(R.id.view_pager));
        check(shown(page, "Plans for Friday"));
        check(shown(page, "friend@mail.example"));
        done();
        reading.get().onBackPressed();
        assertTrue("reading: back leaves the screen open", reading.get().isFinishing());
        reading.pause().stop().destroy();
        mailbox.restart().start().resume();

        // The compose button: the writing screen, its toolbar, its fields and its send button.
        screen = "mailbox";
        tap(composeButton);
        Intent compose = next(mailbox.get(), "the writing screen");
        mailbox.pause().stop();
        ActivityController<? extends Activity> writing = start(compose, "writing");
        Activity write = writing.get();
        await("the writing screen's fields", () -> write.findViewById(R.id.mailbox_create_new_body) != null);
        check(write.findViewById(R.id.toolbar));
        CompoundLetterView to = write.findViewById(R.id.to);
        check(to);
        type(to.getEditText(), "friend@mail.example");
        type(write.findViewById(R.id.subject), "Friday");
        type(write.findViewById(R.id.mailbox_create_new_body), "Six is fine.");
        View send = write.findViewById(R.id.toolbar_action_send);
        if (send == null) {
            faults.add(screen + ": the toolbar shows no send button (toolbar_action_send)");
        } else {
            check(send);
        }
        done();
        writing.pause().stop().destroy();

        // The folders drawer from the bottom bar's folders button: its rows.
        mailbox.restart().start().resume();
        screen = "mailbox";
        tap(((ViewGroup) mailbox.get().findViewById(R.id.bottom_bar_left)).getChildAt(0));
        screen = "folders drawer";
        await("the drawer's Inbox and Sent", () -> row(window, "Inbox") != null && row(window, "Sent") != null);
        check(row(window, "Inbox"));
        check(row(window, "Sent"));
        done();

        // The accounts drawer from the bottom bar's login: its settings row, the settings screen.
        mailbox.get().onBackPressed();
        screen = "mailbox";
        tap(((ViewGroup) mailbox.get().findViewById(R.id.bottom_bar_middle)).getChildAt(0));
        screen = "accounts drawer";
        await("the drawer's Settings", () -> row(window, "Settings") != null);
        tap(row(window, "Settings"));
        Intent open = next(mailbox.get(), "the settings screen");
        mailbox.pause().stop();
        Activity settings = start(open, "settings").get();
        View pane = settings.getWindow().getDecorView();
        await("the settings' rows", () -> !all(pane, v -> v.hasOnClickListeners() && v.isShown()).isEmpty());
        check(settings.findViewById(R.id.toolbar));
        for (View row : all(pane, v -> v.hasOnClickListeners() && v.isShown() && v.getGlobalVisibleRect(new Rect()))) {
            check(row);
        }
        done();
    }

    /** Starts the activity the intent resolves to, as Android does; its views are checked as the screen's. */
    private ActivityController<? extends Activity> start(Intent intent, String name) throws Exception {
        done();
        screen = name;
        Application app = RuntimeEnvironment.getApplication();
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                intent.setClassName(app, target)).setup();
    }

    /**
     * Until the condition holds, the main looper moving meanwhile by frames (the window lays its
     * views out on its next frame); fails after 30 seconds.
     */
    private static void await(String what, Callable<Boolean> condition) {
        BackendTestHost.await(what, () -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The activity the screen started (a tap's result), waited for. */
    private static Intent next(Activity from, String what) {
        Intent[] started = new Intent[1];
        await(what, () -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A tap on a control that acts on it. */
    private void tap(View view) {
        assertTrue(screen + ": " + name(view) + " takes no tap", touch(view));
    }

    /** A field tapped and typed into. */
    private void type(View field, String text) {
        touch(field);
        ((TextView) field).setText(text);
    }

    /** A touch: the view is checked, the screen's faults so far fail the walk, then it is clicked. */
    private boolean touch(View view) {
        check(view);
        done();
        return view.performClick();
    }

    /** Fails with the faults found on the screen so far. */
    private void done() {
        if (!faults.isEmpty()) {
            String found = String.join("\n  ", faults);
            faults.clear();
            fail("on a 360 x 740 dp phone:\n  " + found);
        }
    }

    /**
     * A control the screen shows: shown, of a size, its rectangle inside the window (in a list or a
     * scroll view its top: the rest is scrolled to; the sheet that holds the mailbox's list is taller
     * than the window), and its middle not under another view that takes touches.
     */
    private void check(View view) {
        if (view == null) {
            faults.add(screen + ": a control the walk looks for is not there");
            return;
        }
        String what = screen + ": " + name(view);
        await(screen + " laid out", () -> !view.getRootView().isLayoutRequested());
        if (!view.isShown()) {
            faults.add(what + " is not shown");
            return;
        }
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        Rect seen = new Rect();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            faults.add(what + " is " + view.getWidth() + " x " + view.getHeight() + " px at " + place);
        } else if (!new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place.left, place.top,
                place.right, scrolls(view) ? place.top : place.bottom)) {
            faults.add(what + " at " + place + " lies outside the window " + window.getWidth() + " x " + window.getHeight());
        } else if (!view.getGlobalVisibleRect(seen) || !seen.contains(place.centerX(), place.centerY())) {
            faults.add(what + " at " + place + " is cut off by its parent (visible " + seen + ")");
        } else {
            View touched = touched(window, place.centerX(), place.centerY());
            if (touched != null && touched != view && !isWithin(touched, view) && !isWithin(view, touched)) {
                faults.add(what + " at " + place + " lies under " + name(touched));
            }
        }
    }

    /** The view that a touch at the window's point goes to: the topmost one that takes clicks (a toolbar takes all). */
    private static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = touched(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        return view.isClickable() || view instanceof Toolbar ? view : null;
    }

    /** A list, or a view in a list or a scroll view: the part below the window is scrolled to. */
    private static boolean scrolls(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof RecyclerView || v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWithin(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The view's id (or its parent's), class and text, or the first text a row shows. */
    private static String name(View view) {
        View named = view;
        while (named.getId() == View.NO_ID && named.getParent() instanceof View) {
            named = (View) named.getParent();
        }
        String id = named.getId() == View.NO_ID ? "" : (named == view ? "" : "in ")
                + view.getResources().getResourceEntryName(named.getId()) + " ";
        View text = find(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0);
        return id + view.getClass().getSimpleName() + (text == null ? "" : " \"" + ((TextView) text).getText() + "\"");
    }

    private static View find(View view, Predicate<View> test) {
        List<View> found = all(view, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> all(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }

    private static View shown(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The row that shows the text: the view around it that takes the tap. */
    private static View row(View root, String text) {
        for (View row : all(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))) {
            while (row != null && !row.hasOnClickListeners()) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static List<View> rows(View window) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) find(window, v -> v instanceof RecyclerView && v.isShown());
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
