/*
 * Tests the web sign-in by QR code under Robolectric against the backend the rule serves for swa,
 * mail_api and config_content. Each test loads a served configuration that enables the web
 * sign-in, and then signs in through MailRuLoginActivity. It opens QrWebLoginActivity from a
 * scanned link with a token the backend may or may not know. The activities it starts are built by
 * hand from the intents it records. The helpers wait on the backend and the UI: scanned resolves
 * and builds the QR screen, started takes its next real screen, and popup waits for a popup
 * fragment with its view.
 */
package ru.pelraro.ui.auth.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.MailRuLoginActivityTest;
import ru.pelraro.ui.auth.qr.popup.QrExpiredPopup;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginConfirmPopup;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginSuccessPopup;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * A web page shows a sign-in code; its scanned link opens the app, which offers the signed-in
 * account, confirms it in a popup and lets the page in; a link the server does not know says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SystemAccountManager.class)
public class QrWebLoginTest {

    /**
     * A new backend for each test instance, so tokens and accounts do not carry over between
     * tests.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa", "mail_api", "config_content");

    @After
    public void tearDown() {
        // Runs after each test so MailScreens state does not leak into the next one.
        MailScreens.tearDown();
    }

    /**
     * Builds a view link with the token as its t parameter and resolves it through the manifest.
     * Naming that class on the intent builds the screen the link would really open; a link nothing
     * handles fails here with a null resolve.
     */
    private static QrWebLoginActivity scanned(Application app, String token) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.mail.example/login?t=" + token));
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(QrWebLoginActivity.class, link).setup().get();
    }

    /** The next screen the activity starts other than the mailbox it opens under itself. */
    private static Intent started(Activity from) {
        // Each poll takes one intent off the started queue, so mailbox intents it skips are
        // consumed and not seen by later checks.
        Intent[] next = new Intent[1];
        BackendTestHost.await("the next screen", () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && !SlideStackActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    private static Fragment popup(FragmentActivity activity, Class<?> type) {
        // Polls the fragment tagged leeloo_popup until it is of the wanted type and has a view; a
        // popup of another type under that tag keeps the wait going.
        Fragment[] shown = new Fragment[1];
        BackendTestHost.await("the popup", () -> type.isInstance(shown[0] = activity.getSupportFragmentManager()
                .findFragmentByTag("leeloo_popup")) && shown[0].getView() != null);
        return shown[0];
    }

    @Test(timeout = 120_000)
    public void scannedLinkLetsTheWebPageInToTheConfirmedAccount() throws Exception {
        // The app signs in with OAuth tokens (the web sign-in is offered only so).
        backend.setConfiguration("1", "{\"qr_auth\": {\"web_auth_enabled\": true}, \"auth_flow\": {\"oauth_enabled\": true}}");
        backend.addAccount(MailScreens.LOGIN, "secret");
        Application app = RuntimeEnvironment.getApplication();
        // The served configuration is loaded into the app before the sign-in screen starts, so its
        // flags apply from the start.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        // Pinning the resolved class makes Robolectric build the screen the login intent really
        // reaches.
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        Activity signIn = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup().get();
        MailRuLoginActivityTest.signIn(signIn, MailScreens.LOGIN, "secret");
        // The sign-in is done once its screen starts the next activity.
        BackendTestHost.await("the sign-in's end", () -> shadowOf(signIn).getNextStartedActivity() != null);

        // A code whose time ran out, which the server no longer knows: the mailbox opens with the
        // popup that tells it expired.
        QrWebLoginActivity expired = scanned(app, "no-such-code");
        // Waiting for the expired popup is the whole check for an unknown token.
        popup(expired, QrExpiredPopup.class);

        // The backend registers a new web sign-in for this page's URL and returns its token.
        String token = backend.addWebLogin("https://web.mail.example/");
        QrWebLoginActivity qr = scanned(app, token);
        // Robolectric does not launch started activities, so the chooser is built from the intent
        // the QR screen started.
        Intent toChooser = started(qr);
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, toChooser).setup().get();
        ListView accounts = chooser.findViewById(R.id.listView);
        // The signed-in account is offered (the list's one row, with no layout pass on this host).
        assertEquals(MailScreens.LOGIN, ((MailboxProfile) accounts.getAdapter().getItem(0)).getLogin());
        // The adapter's row view stands in for the list's child, which has no layout pass here;
        // clicking it picks row 0.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, accounts.getAdapter().getItemId(0));
        View confirm = popup(chooser, QrWebLoginConfirmPopup.class).getView();
        assertEquals(MailScreens.LOGIN, ((TextView) confirm.findViewById(R.id.email)).getText().toString());
        // performClick is true only when the button has a click listener.
        assertTrue(confirm.findViewById(R.id.popup_primary_button).performClick());
        BackendTestHost.await("the choice", chooser::isFinishing);
        // The chooser's result is passed back to the QR screen by hand, against the same intent it
        // started, as the system would when the chooser finishes.
        shadowOf(qr).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // The backend records the login for the token once the app has let the page in.
        BackendTestHost.await("the web page let in", () -> MailScreens.LOGIN.equals(backend.getWebLogin(token)));
        View success = popup(qr, QrWebLoginSuccessPopup.class).getView();
        // The success text is the app string formatted with the login, compared as a whole.
        assertEquals(app.getString(R.string.qr_success_description, MailScreens.LOGIN),
                ((TextView) success.findViewById(R.id.popup_description)).getText().toString());
    }

    @Test(timeout = 120_000)
    public void confirmPopupOfAPageOnTheAppsOwnDomainShowsNoDomainWarning() throws Exception {
        // This configuration also turns on the confirm and domain warnings, to check that the
        // page's domain still switches the latter off.
        backend.setConfiguration("1", "{\"qr_auth\": {\"web_auth_enabled\": true, \"show_confirm_warning\": true,"
                + " \"show_domain_warning\": true}, \"auth_flow\": {\"oauth_enabled\": true}}");
        backend.addAccount(MailScreens.LOGIN, "secret");
        Application app = RuntimeEnvironment.getApplication();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        Activity signIn = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup().get();
        MailRuLoginActivityTest.signIn(signIn, MailScreens.LOGIN, "secret");
        BackendTestHost.await("the sign-in's end", () -> shadowOf(signIn).getNextStartedActivity() != null);

        // A page on pelraro.ru, the domain the test calls the app's own.
        QrWebLoginActivity qr = scanned(app, backend.addWebLogin("https://pelraro.ru/inbox"));
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, started(qr)).setup().get();
        ListView accounts = chooser.findViewById(R.id.listView);
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, accounts.getAdapter().getItemId(0));
        View confirm = popup(chooser, QrWebLoginConfirmPopup.class).getView();
        // The confirm popup shows only the page's host, not its full URL.
        assertEquals("pelraro.ru", ((TextView) confirm.findViewById(R.id.target_page)).getText().toString());
        // The domain warning's view is gone for this domain even though the configuration asks for
        // it.
        assertEquals(View.GONE, confirm.findViewById(R.id.extra_suffix).getVisibility());
    }
}
