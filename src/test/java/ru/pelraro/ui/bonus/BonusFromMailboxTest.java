/*
 * Tests the offline bonuses under Robolectric for a returning user of the pelraro.ru domain. The
 * test App starts the backend and serves a configuration with the bonuses on before the
 * application starts up. Each test signs in, loads the served configuration, opens the mailbox and
 * taps through the accounts drawer. Views are found by their shown text with shown, waited for
 * with await, and clicked through their clickable parents with tap. The backend is shared in a
 * static field between the App and the tests, and is stopped after each test.
 */
package ru.pelraro.ui.bonus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The offline bonuses as a user of the service's own domain reaches them while the served
 * configuration promotes them: the accounts drawer's bonus row, the welcome with its terms, the
 * list of the account's bonuses, a tapped bonus with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BonusFromMailboxTest.App.class)
public class BonusFromMailboxTest {

    /**
     * A login of the pelraro.ru domain, the domain that gets the bonuses.
     */
    private static final String LOGIN = "user@pelraro.ru";

    /**
     * Static because the App sets it while the application starts up, before the test instance
     * that reads it exists.
     */
    private static MailBackendStandIn backend;

    /** The stand-in serves the configuration from the process's start, as the server does. */
    public static class App extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            // Sets up the returning user and starts Firebase first.
            BackendTestHost.returningUser(this, LOGIN);
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                // The backend has to run before getHost below can give its address.
                backend.start();
                // Version "9" of the configuration turns on the bonuses and the drawer's promo
                // star.
                backend.setConfiguration("9", "{\"bonus_offline\": {\"enabled\": true, \"promo_star_in_sidebar_enabled\": true}}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Points the config_content, mail_api and bonus hosts at the backend before
            // super.setUpApplication, so the app's start already uses it.
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "mail_api", "bonus");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Waits for PushUpdates to launch before the backend goes away.
        PushUpdates.awaitLaunched();
        backend.stop();
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void drawersBonusRowOpensTheBonusesAndATappedBonusShowsItsCode() throws Exception {
        Application app = MailScreens.signIn(LOGIN);
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        // Two bonuses, so the list must show both, and tapping one must open that one.
        backend.addBonus(LOGIN, bonus("Bakery", "BAKE10"));
        backend.addBonus(LOGIN, bonus("Cinema", "FILM10"));
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        // Tapping the shown login opens the accounts drawer.
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));
        // Polls until the drawer fragment is added and has a view.
        View drawer = await(() -> {
            Fragment fragment = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return fragment == null ? null : fragment.getView();
        });

        tap(row(drawer, "Bonuses"));
        // The bonus screen is started through the application, so its intent is taken from the
        // application's shadow.
        Intent next = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        Activity bonuses = Robolectric.buildActivity(BonusActivity.class, next).setup().get();
        View screen = bonuses.getWindow().getDecorView();
        // The welcome's button leads on to the list of bonuses.
        tap(await(() -> shown(screen, "See discounts")));
        // Both partners must be listed before one is tapped.
        await(() -> shown(screen, "Cinema"));
        tap(await(() -> shown(screen, "Bakery")));

        // The tapped bonus's detail shows its short description, "Bakery discount".
        await(() -> shown(screen, "Bakery discount"));
        // The code's view holds the code; it shows once its barcode image is loaded.
        assertEquals("BAKE10", ((TextView) bonuses.findViewById(com.my.mail.R.id.p)).getText().toString());
    }

    @Test(timeout = 120_000)
    public void theDrawerShowsTheBonusesPromoWhileTheConfigurationPromotesIt() throws Exception {
        Application app = MailScreens.signIn(LOGIN);
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        // Version "10" is set after sign-in and then loaded, so the drawer reads the promo flag
        // from the loaded configuration.
        backend.setConfiguration("10", "{\"bonus_offline\": {\"enabled\": true, \"promo_button_new_enabled\": true}}");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));

        await(() -> shown(mailbox.getWindow().getDecorView(), "New: discounts from partners under Bonuses"));
    }

    /** The drawer's option row with the text, scrolled to row by row as a user would. */
    private static View row(View drawer, String text) {
        // Each poll without a match moves the list's selection on by one row, wrapping around;
        // with 4 rows it selects 0, 1, 2, 3, 0 and so on until the text shows.
        ListView options = drawer.findViewById(com.my.mail.R.id.options_list);
        int[] next = {0};
        return await(() -> {
            View found = shown(drawer, text);
            if (found == null && options.getCount() > 0) {
                options.setSelection(next[0]++ % options.getCount());
            }
            return found;
        });
    }

    private static String bonus(String partner, String code) {
        // The partner name goes into both the short description, as "<partner> discount", and the
        // partner title; the image and barcode fields are empty strings.
        return "{\"short_description\": \"" + partner + " discount\", \"long_description\": \"Ten percent off\","
                + " \"promo_image\": \"\", \"promo_code\": {\"id\": 1, \"code\": \"" + code + "\", \"bar_code\": \"\"},"
                + " \"partner\": {\"logo\": \"\", \"title\": \"" + partner + "\", \"shops\": [{\"short_address\": \"Main st 1\","
                + " \"long_address\": \"Main street 1\", \"hours\": \"9-18\"}]}, \"date_from\": \"2026-01-01\","
                + " \"date_to\": \"2027-01-01\", \"discount\": \"10%\"}";
    }

    private static View shown(View view, String text) {
        // Only the view's own visibility is checked, not its parents'; the text must match in
        // full.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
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

    /** Taps the view, or the row that holds it. */
    private static void tap(View view) {
        // Climbs to the nearest ancestor with a click listener; with none, the topmost view is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T> T await(Supplier<T> found) {
        Object[] result = new Object[1];
        // Polls the supplier until it returns non-null, then returns that value.
        BackendTestHost.await("the view", () -> (result[0] = found.get()) != null);
        @SuppressWarnings("unchecked")
        T view = (T) result[0];
        return view;
    }
}
