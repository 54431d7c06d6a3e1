package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The settings as a signed-in user reaches them: the account view of the mailbox's bottom bar
 * opens the accounts drawer, whose options menu lists the settings sections; each row opens its
 * screen, and the screens' rows open theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class SettingsFromMailboxTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
    }

    @Test
    public void accountDrawerOpensTheSettings() {
        View drawer = openAccountsDrawer();

        Activity settings = openFrom(drawer, "Settings");

        assertEquals("ApplicationSettingsActivity", settings.getClass().getSimpleName());
        assertEquals("Application", toolbarTitle(settings));
    }

    @Test
    public void everySectionOfTheDrawerOpensWithItsTitle() {
        View drawer = openAccountsDrawer();
        String[][] sections = {
                {"Mail", "Mail"}, {"Appearance", "Appearance"}, {"Personal data", "Personal data"},
                {"Information", "Information"}};
        for (String[] section : sections) {
            assertEquals(section[1], toolbarTitle(openFrom(drawer, section[0])));
        }
    }

    static View openAccountsDrawer() {
        Application app = MailScreens.signIn();
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        View account = await(() -> findText(mailbox.getWindow().getDecorView(), MailScreens.LOGIN));
        clickableParent(account).performClick();
        return await(() -> {
            Fragment drawer = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return drawer == null ? null : drawer.getView();
        });
    }

    /** Taps the row showing the text and opens the screen it starts, as Android would. */
    static Activity openFrom(View root, String text) {
        clickableParent(await(() -> findText(root, text))).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String toolbarTitle(Activity activity) {
        CustomToolbar toolbar = activity.findViewById(com.my.mail.R.id.toolbar);
        return String.valueOf(toolbar.getTitle());
    }

    static View findText(View view, String text) {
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
        return null;
    }

    static View clickableParent(View view) {
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable;
    }

    /** Moves the main looper until the value is there (the screens load on other threads), at most 20 s. */
    static <T> T await(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T found = value.get();
            if (found != null) {
                return found;
            }
            LockSupport.parkNanos(10_000_000L);
        }
        throw new AssertionError("not there in 20 s");
    }
}
