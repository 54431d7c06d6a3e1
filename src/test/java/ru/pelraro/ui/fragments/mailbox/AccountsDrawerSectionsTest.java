package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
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
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The accounts drawer's served sections: the cloud's space as the server counts it, with its offer
 * of more space, and the antivirus promo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountsDrawerSectionsTest.App.class)
public class AccountsDrawerSectionsTest {

    private static final String LOGIN = "user@pelraro.ru";

    private static final long GB = 1024L * 1024 * 1024;

    private static MailBackendStandIn backend;

    /** The stand-in serves, from the process's start, a configuration with both sections on. */
    public static class App extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            BackendTestHost.returningUser(this, LOGIN);
            // The password a sign-in keeps with the account: the mailbox counts as signed in.
            AccountManager.get(this).setPassword(new Account(LOGIN, "com.my.mail"), "secret");
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                backend.start();
                backend.setConfiguration("9", "{\"mail_cloud_section_enabled\": true, \"show_cloud_quota_purchase\": true,"
                        + " \"kaspersky_config\": {\"promo_type\": \"in_account_drawer\", \"antivirus_item_enabled\": true}}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "mail_api");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        PushUpdates.awaitLaunched();
        backend.stop();
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void fullCloudShowsInTheDrawerAndOffersMoreSpace() {
        // Over its quota: the server says so, and the drawer still shows the cloud's space.
        backend.setCloudSpace(LOGIN, 8 * GB, 9 * GB);
        FragmentActivity mailbox = openDrawer();
        View drawer = drawer(mailbox);

        row(drawer, "Your cloud is over its space");
        assertNotNull(shown(drawer, "9 GB of 8 GB used"));
        tap(shown(drawer, "Add space"));

        Intent page = await(() -> Shadows.shadowOf(mailbox.getApplication()).getNextStartedActivity());
        assertEquals(AuthorizedWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("extra_url");
        assertTrue(url, url.startsWith("https://cloud-quota.example/?") && url.endsWith("#price"));
    }

    @Test(timeout = 120_000)
    public void antivirusPromoTurnedOnSaysItIsComingAndLeavesTheDrawer() {
        FragmentActivity mailbox = openDrawer();
        View drawer = drawer(mailbox);

        row(drawer, "Antivirus protection");
        tap(shown(drawer, "Turn on"));

        await(() -> mailbox.getSupportFragmentManager().findFragmentByTag("FeatureComingSoonPopup"));
        BackendTestHost.await("the promo gone", () -> shown(drawer, "Antivirus protection") == null);
    }

    private static FragmentActivity openDrawer() {
        Application app = MailScreens.signIn(LOGIN);
        BackendTestHost.signIn(app, LOGIN, backend.openSession(LOGIN));
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        tap(await(() -> shown(mailbox.getWindow().getDecorView(), LOGIN)));
        return mailbox;
    }

    private static View drawer(FragmentActivity mailbox) {
        return await(() -> {
            Fragment fragment = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return fragment == null ? null : fragment.getView();
        });
    }

    /** The drawer's row with the text, scrolled to row by row as a user would. */
    private static View row(View drawer, String text) {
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

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T> T await(Supplier<T> found) {
        Object[] result = new Object[1];
        BackendTestHost.await("the view", () -> (result[0] = found.get()) != null);
        @SuppressWarnings("unchecked")
        T view = (T) result[0];
        return view;
    }
}
