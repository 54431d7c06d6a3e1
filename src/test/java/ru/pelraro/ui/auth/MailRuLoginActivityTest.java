/*
 * Robolectric tests that drive the sign-in activity the way a user would, then check the results
 * in the account manager, the mailbox profiles and the backend. Each test seeds its own
 * MailBackendStandIn with accounts, phones, bound social accounts, served configuration or
 * letters, and the BackendTestHost rule wires that backend into the app. Helpers type into the
 * screen's fields and tap its buttons. Work the app finishes asynchronously is awaited with
 * waitFor, which keeps idling the main looper until a condition holds. Provider pages and
 * redirects are fetched over HTTP from the backend and handed back to the activity as a browser or
 * web view would.
 */
package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Flags;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.material.textfield.TextInputLayout;
import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.ServedConfigurationStartTest;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.WelcomeFragment;
import ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest;
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.PhoneUtils;
import standin.backend.MailBackendStandIn;

/**
 * The sign-in screen the launcher opens with no account (ru.pelraro.auth.LOGIN), as a user signs
 * in: the login and password typed into its fields and its button tapped; the account manager
 * asks the app's authenticator, which signs in at the sign-in service (the backend stand-in). A
 * phone number signs in with the code the service sends to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = {BackendTestHost.SystemAccountManager.class, BackendTestHost.SyncManager.class})
public class MailRuLoginActivityTest {

    // Login used by most tests; each test first registers it with the backend before signing in.
    private static final String LOGIN = "user@mail.example";

    // Robolectric's application for this test; the account manager, package manager, permissions
    // and started activities are all read through it.
    private final Application app = RuntimeEnvironment.getApplication();
    // A fresh backend per test instance, so accounts, codes and configuration never leak from one
    // test to the next.
    private final MailBackendStandIn backend = new MailBackendStandIn();

    // The rule hosts the backend for the app during each test; the names passed are used as the
    // rule receives them.
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa", "google_oauth", "outlook_oauth",
            "config_content", "vk_id", "credentials_exchanger", "mail_api");

    // Runs after every test so screen state set up by MailScreens does not carry over to the next
    // test.
    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    // Polls a condition until it holds or 20 seconds pass, failing with the given label. Between
    // checks it runs the main looper's pending tasks, so posted UI callbacks can fire, and sleeps
    // 20 ms so background threads can progress. At that rate a never-true condition is checked
    // roughly a thousand times before the AssertionError is thrown.
    static void waitFor(String what, BooleanSupplier done) {
        // The deadline is fixed once at loop start; the condition is checked before the deadline,
        // so a condition that is already true never idles the looper.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Without idling, results posted back to the main thread would never run under
            // Robolectric's paused looper and most conditions would stay false.
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    // Builds the sign-in activity from the same intent the authenticator creates, then drains the
    // main looper so the first screen is fully shown before any field is touched.
    private Activity openSignIn() {
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        // The login intent is resolved through the package manager and pinned to the resolving
        // activity's class, which also checks that the manifest routes it there.
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        Activity screen = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The design's two steps: the login and Next, then the password and Sign in. */
    public static void signIn(Activity screen, String login, String password) {
        ((TextView) screen.findViewById(R.id.n0)).setText(login);
        // performClick returns true only when a click listener is attached, so this fails if the
        // Next button is not wired.
        assertTrue(screen.findViewById(R.id.proceed_to_pass).performClick());
        // The password step appears through posted work; idling first lets the visibility check
        // below see it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.two_step_password_layout).getVisibility());
        ((TextView) screen.findViewById(R.id.C0)).setText(password);
        // The helper returns right after the tap; callers wait on the outcome themselves because
        // sign-in completes asynchronously.
        assertTrue(screen.findViewById(R.id.sign_in).performClick());
    }

    @Test
    public void rightPasswordSignsInAndOpensTheAccount() {
        // The backend must know the account and its password before the screen is opened, because
        // the sign-in is checked against it.
        backend.addAccount(LOGIN, "secret");
        Activity screen = openSignIn();

        signIn(screen, LOGIN, "secret");

        // Accounts are compared by name and type, so this expected value matches the one the
        // authenticator adds.
        Account account = new Account(LOGIN, "com.my.mail");
        // Waits for exactly one account of the app's type, which also shows that the sign-in did
        // not add a duplicate.
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, LOGIN));
        // Read only after the profile is authorized; the first activity started by the screen must
        // be the welcome screen, carrying the login in its extra.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LOGIN, next.getStringExtra("welcome_screen_account_key"));
    }

    /** The sign-in reads the account's user data: the cloud app that the friendly apps list names gets its profile. */
    @Test
    public void theSignedInProfileIsSharedWithTheListedCloudApp() {
        backend.addAccount(LOGIN, "secret");
        backend.setUserName(LOGIN, "Ann", "Smith");
        Activity screen = openSignIn();
        signIn(screen, LOGIN, "secret");
        // Waiting for the next started activity marks the end of sign-in, so the account's user
        // data exists before it is shared.
        waitFor("the sign-in's end", () -> shadowOf(screen).getNextStartedActivity() != null);

        // Binds to the app's sharing service in the role of the listed cloud app.
        IBinder binder = ServedConfigurationStartTest.bindAsTheCloudApp(app);
        List<UserProfileData> profiles = new ArrayList<>();
        // addAll returns true only when the answer added something, so the wait repeats until the
        // service returns at least one profile.
        waitFor("the shared profile", () -> profiles.addAll(ServedConfigurationStartTest.askProfiles(binder)));
        // The first profile carries the login and the first name set on the backend.
        assertEquals(LOGIN, profiles.get(0).getEmail());
        assertEquals("Ann", profiles.get(0).getName());
    }

    @Test
    public void wrongPasswordShowsItsError() {
        backend.addAccount(LOGIN, "secret");
        Activity screen = openSignIn();

        signIn(screen, LOGIN, "wrong");

        TextInputLayout error = screen.findViewById(R.id.error_password_input);
        // The error appears only after the backend refuses the password, so the test waits for it
        // instead of reading it right away.
        waitFor("the error", () -> error.getError() != null);
        assertEquals(app.getString(R.string.auth_invalid_login), error.getError().toString());
        // A refused password must leave the account manager with no account of the app's type.
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").length);
    }

    /**
     * A Google address signs in on Google's page: the browser (this host's part) opens it at the
     * stand-in and follows its redirect back to the screen, whose code the app trades.
     */
    @Test
    public void googleAddressSignsInOnGooglesPage() throws Exception {
        String gmail = "someone@gmail.com";
        // The backend still needs the account to exist; its password is never typed on this route.
        backend.addAccount(gmail, "unused");
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        // The controller is kept so the redirect can later be delivered to this same activity
        // through newIntent.
        ActivityController<MailRuLoginActivity> controller = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup();
        Activity screen = controller.get();

        ((TextView) screen.findViewById(R.id.n0)).setText(gmail);
        assertTrue(screen.findViewById(R.id.proceed_to_pass).performClick());
        Intent[] page = new Intent[1];
        // The single-element array lets the lambda hand the started intent out of the wait; the
        // started intent carries the page's URL as its data.
        waitFor("Google's page", () -> (page[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Uri url = page[0].getData();
        assertEquals(gmail, url.getQueryParameter("login_hint"));
        // The page is fetched from the backend's host with the page URL's encoded path and query
        // kept as they are, so the query parameters reach the backend unchanged.
        HttpURLConnection browser = (HttpURLConnection) new URL("http://" + backend.getHost()
                + url.getEncodedPath() + "?" + url.getEncodedQuery()).openConnection();
        // Redirects are not followed, so the Location header of the first answer, the redirect
        // back to the app, can be read.
        browser.setInstanceFollowRedirects(false);
        // Wraps the redirect the way a browser would hand a VIEW link back to the system.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        assertEquals(MailRuLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        // Delivers the redirect to the existing activity, as when the browser returns to a screen
        // already open.
        controller.newIntent(redirect);

        Account account = new Account(gmail, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        // The account's type user data records which sign-in route made it.
        assertEquals(Authenticator.Type.OAUTH.toString(), AccountManager.get(app).getUserData(account, "type"));
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, gmail));
    }

    /** An Outlook address signs in on Outlook's page in the app's web view; the page's code is traded. */
    @Test
    public void outlookAddressSignsInOnOutlooksPage() throws Exception {
        String outlook = "someone@outlook.com";
        backend.addAccount(outlook, "unused");

        // Drives the screen up to the point where its web view intercepts the provider's redirect;
        // the assertions below then wait on what follows.
        signInOnProvidersPage(outlook);

        Account account = new Account(outlook, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        assertEquals(Authenticator.Type.OUTLOOK_OAUTH.toString(), AccountManager.get(app).getUserData(account, "type"));
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, outlook));
    }

    /**
     * A Yandex address signs in on Yandex's page, which gives the access token itself: the mail
     * service takes it with its lifetime, which the account keeps.
     */
    @Test
    public void yandexAddressSignsInOnYandexsPage() throws Exception {
        String yandex = "someone@yandex.ru";
        backend.addAccount(yandex, "unused");

        signInOnProvidersPage(yandex);

        Account account = new Account(yandex, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        assertEquals(Authenticator.Type.YANDEX_OAUTH.toString(), AccountManager.get(app).getUserData(account, "type"));
        // The lifetime the backend gave with the token is stored verbatim as the account's user
        // data string.
        assertEquals("31536000", AccountManager.get(app).getUserData(account, "access_token_expired_time"));
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, yandex));
        // Asks the backend which provider it recorded for this login's push authorization.
        HttpURLConnection info = (HttpURLConnection) new URL("http://" + backend.getHost()
                + "/api/v1/pushauth/info?login=" + yandex).openConnection();
        // The \A delimiter makes Scanner return the whole response body as one token, which is
        // then searched for the provider field.
        assertTrue(new Scanner(info.getInputStream()).useDelimiter("\\A").next().contains("\"provider\":\"yandex\""));
    }

    /**
     * The address typed and Next tapped, the provider's page opens in the app's web view: the web
     * view (this host's part) loads it from the stand-in and offers its redirect to the screen.
     */
    private void signInOnProvidersPage(String login) throws Exception {
        // The cast is needed for getScreenFragment, which the wait below uses to find the web
        // view.
        MailRuLoginActivity screen = (MailRuLoginActivity) openSignIn();
        ((TextView) screen.findViewById(R.id.n0)).setText(login);
        assertTrue(screen.findViewById(R.id.proceed_to_pass).performClick());
        WebView[] web = new WebView[1];
        // Three conditions in order: the screen shows the token fragment, that fragment has a web
        // view, and the web view has loaded a URL; the array carries the web view out of the
        // lambda.
        waitFor("the provider's page", () -> screen.getScreenFragment() instanceof OAuthAccessTokenFragment
                && (web[0] = ((OAuthAccessTokenFragment) screen.getScreenFragment()).getWebView()) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null);
        // The shadow keeps the last URL the app asked the web view to load, which is the
        // provider's page with its login hint.
        Uri url = Uri.parse(shadowOf(web[0]).getLastLoadedUrl());
        assertEquals(login, url.getQueryParameter("login_hint"));
        HttpURLConnection page = (HttpURLConnection) new URL("http://" + backend.getHost()
                + url.getEncodedPath() + "?" + url.getEncodedQuery()).openConnection();
        // Not following redirects keeps the Location header, which the provider page answers with.
        page.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        // Offers the redirect to the web view's own client as a main-frame GET redirect with no
        // headers or gesture; the client must return true, meaning it takes over the URL instead
        // of letting the web view load it.
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
    }

    /**
     * The screen of the two-step design offers VK ID: its button opens VK ID's page, where the user
     * signs in with the VK account's login; the browser (this host's part) follows the redirect back
     * to the screen, and the mailbox bound to the VK account signs in.
     */
    @Test
    public void vkIdButtonSignsInTheMailboxBoundToTheVkAccount() throws Exception {
        backend.addAccount(LOGIN, "secret");
        backend.bindSocialAccount(LOGIN, "vk");
        // The served configuration turns on the two-step flow; it has to be loaded before the
        // activity is built, because the screen reads it when it sets up its views.
        backend.setConfiguration("1", "{\"auth_flow\": {\"two_step_auth\": {\"enabled\": true, \"skip_domain_chooser\": true}}}");
        // Fetches the configuration just set on the backend and reports it loaded through the test
        // host.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        ActivityController<MailRuLoginActivity> controller = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup();
        Activity screen = controller.get();

        // The VK ID button is visible only because of the configuration loaded above.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vk_id_button).getVisibility());
        assertTrue(screen.findViewById(R.id.vk_id_button).performClick());
        Intent[] page = new Intent[1];
        waitFor("VK ID's page", () -> (page[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Uri url = page[0].getData();
        // The login is appended to the page's query as the account the user signs in with on that
        // page; the backend's redirect then carries the sign-in back.
        HttpURLConnection browser = (HttpURLConnection) new URL("http://" + backend.getHost()
                + url.getEncodedPath() + "?" + url.getEncodedQuery() + "&login=" + LOGIN).openConnection();
        browser.setInstanceFollowRedirects(false);
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        assertEquals(MailRuLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        controller.newIntent(redirect);

        Account account = new Account(LOGIN, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        assertEquals(Authenticator.Type.VK_CONNECT.toString(), AccountManager.get(app).getUserData(account, "type"));
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, LOGIN));
        // The credentials exchange found the VK account bound to the mailbox.
        assertNotNull(backend.getVkUserId(LOGIN));
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(LOGIN, next[0].getStringExtra("welcome_screen_account_key"));
    }

    /**
     * An address of a provider the served configuration lists signs in at the provider's IMAP
     * server, which refuses a wrong password; its mailbox lists the server's letters.
     */
    @Test
    public void imapProviderAddressSignsInAtItsServer() throws Exception {
        String login = "someone@other-provider.example";
        // Port 0 lets the system pick a free port; the actual port is read back below when
        // building the configuration.
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        try {
            GreenMailUser user = server.setUser(login, login, "secret");
            // One letter is put in the user's INBOX on the IMAP server so the mailbox has
            // something to list later.
            server.getManagers().getImapHostManager().getFolder(user, "INBOX").appendMessage(GreenMailUtil.createTextEmail(
                    login, "friend@test.example", "Over IMAP", "Hi", server.getImap().getServerSetup()), new Flags(), new Date());
            // The served configuration maps the test domain to the local IMAP server without SSL,
            // so the app signs in there rather than at the mail service.
            backend.setConfiguration("1", "{\"providers_info\": [{\"domain-match\": [\"other-provider.example\"], \"servers\": "
                    + "{\"imap\": [{\"hostname\": \"127.0.0.1\", \"port\": " + server.getImap().getPort() + ", \"ssl\": false}]}}]}");
            BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
            Activity screen = openSignIn();
            // The wrong password is tried first; the IMAP server refuses it and the screen shows
            // the same error as a refused mail service password.
            signIn(screen, login, "wrong");
            TextInputLayout error = screen.findViewById(R.id.error_password_input);
            waitFor("the error", () -> error.getError() != null);
            assertEquals(app.getString(R.string.auth_invalid_login), error.getError().toString());

            ((TextView) screen.findViewById(R.id.C0)).setText("secret");
            // Retypes the password on the same screen and taps Sign in again, so a second attempt
            // after a refusal is covered too.
            assertTrue(screen.findViewById(R.id.sign_in).performClick());
            Intent[] next = new Intent[1];
            waitFor("the next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
            CommonDataManager dataManager = CommonDataManager.from(app);
            // Builds the profile for the login to check it uses IMAP as its transport.
            MailboxProfile profile = dataManager.createProfileFromLogin(login);
            assertEquals(MailboxProfile.TransportType.IMAP, profile.getTransportType());
            Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
            // Each pass runs the sync requests the app has queued, then looks for the letter's
            // subject; the letter shows only after a sync reaches the server.
            waitFor("the server's letter", () -> {
                BackendTestHost.runRequestedSyncs(app);
                return shows(mailbox.getWindow().getDecorView(), "Over IMAP");
            });
        } finally {
            // The server is stopped in finally so a failed assertion does not leave its port open.
            server.stop();
        }
    }

    @Test
    public void phoneNumberSignsInWithTheCodeSentToIt() {
        // The phone is bound in the formatted form the user later types; the backend looks up the
        // code by the compact form.
        backend.bindPhone(LOGIN, "+7 900 000-00-01");
        Activity screen = signInByPhone();


        Account account = new Account(LOGIN, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(Authenticator.Type.SMS.toString(), AccountManager.get(app).getUserData(account, "type"));
        // The account keeps the phone, which its phone settings show.
        assertEquals("+79000000001", PhoneUtils.normalizePhoneNumber(AccountManager.get(app).getUserData(account, "phone_number")));
        // Sign-in completes from typing the code alone; the helper does not tap a further button.
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, LOGIN));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The sign-in screen's phone sign-in: the number, then the code the server sends to it. */
    private Activity signInByPhone() {
        Activity screen = openSignIn();
        ((TextView) screen.findViewById(R.id.n0)).setText("+79000000001");
        // The login field takes the compact number; Next then switches the screen to its phone
        // sign-in.
        assertTrue(screen.findViewById(R.id.proceed_to_pass).performClick());
        // The phone field exists only once the phone step is shown, so findViewById returns null
        // until then.
        waitFor("the phone sign-in", () -> screen.findViewById(R.id.phone) != null);
        ((TextView) screen.findViewById(R.id.phone)).setText("+7 900 000-00-01");
        // Requesting the code makes the backend issue one for the number the phone field holds.
        assertTrue(screen.findViewById(R.id.request_code).performClick());
        // The code sent, the screen asks for it and keeps the phone it went to.
        waitFor("the code's field", () -> !screen.findViewById(R.id.phone).isEnabled());
        ((TextView) screen.findViewById(R.id.password)).setText(backend.getPhoneCode("+79000000001"));
        return screen;
    }

    /**
     * Signed in by phone at the screen, the account offers its deletion (Personal data, Delete
     * account): the code the server sends, mistyped, is refused on the screen; typed right, the
     * mailbox is deleted on the server, the app drops the account and the screen closes.
     */
    @Test
    public void phoneSignedInAccountIsDeletedWithTheCodeSentToIt() {
        backend.addAccount(LOGIN, "secret");
        backend.bindPhone(LOGIN, "+7 900 000-00-01");
        Activity screen = signInByPhone();
        waitFor("the sign-in's end", () -> shadowOf(screen).getNextStartedActivity() != null);
        // Registered before the mailbox activity is built, so it applies to every activity created
        // from here on.
        app.registerActivityLifecycleCallbacks(new MailScreens.FrameworkDrawables());
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        View drawer = SettingsFromMailboxTest.openAccountsDrawer(mailbox);
        // Opens the drawer's Personal data entry, then the Delete account entry on the screen that
        // opens, each opened activity built as Android would.
        FragmentActivity deletion = (FragmentActivity) tapAndOpen(SettingsFromMailboxTest.decor(tapAndOpen(drawer, "Personal data")), "Delete account");

        deletion.findViewById(R.id.delete_account_btn).performClick();
        DialogFragment[] question = new DialogFragment[1];
        // The confirmation is a dialog fragment found by its tag; its positive button sends the
        // deletion code.
        waitFor("the question", () -> (question[0] = (DialogFragment) deletion.getSupportFragmentManager().findFragmentByTag("delete_dialog")) != null);
        ((AlertDialog) question[0].requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the code sent", () -> backend.getDeleteCode(LOGIN) != null);
        String code = backend.getDeleteCode(LOGIN);
        waitFor("the code's field", () -> deletion.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        EditText codeText = deletion.findViewById(R.id.code_text);
        // Mistypes the code by changing only its first digit: a code starting with 1 gets 2, any
        // other gets 1, so "1234" becomes "2234" and "5678" becomes "1678", always unlike the real
        // code.
        codeText.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        waitFor("the refusal", () -> SettingsFromMailboxTest.findText(SettingsFromMailboxTest.decor(deletion), "Unable to complete request") != null);
        assertTrue(backend.hasAccount(LOGIN));
        // The error goes after its time; the code typed again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Typing the right code sends it; the same field is reused after the refusal cleared.
        codeText.setText(code);
        // Deletion must be seen everywhere: gone from the backend, the screen finishing, and the
        // account gone from the app's data and from the account manager.
        waitFor("the deletion", () -> !backend.hasAccount(LOGIN) && deletion.isFinishing()
                && !CommonDataManager.from(app).hasAccount(LOGIN) && AccountManager.get(app).getAccountsByType("com.my.mail").length == 0);
        // The account's stored data and cached pictures are dropped on the logout's own thread: until it is over.
        waitFor("the logout's end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "logout".equals(t.getName())));
    }

    /** Taps the row showing the text and opens the screen it starts, as Android would. */
    private Activity tapAndOpen(View root, String text) {
        // The row is looked up inside the wait because the screen may render it after being
        // opened.
        View[] row = new View[1];
        waitFor(text, () -> (row[0] = SettingsFromMailboxTest.findText(root, text)) != null);
        SettingsFromMailboxTest.clickableParent(row[0]).performClick();
        Intent[] next = new Intent[1];
        // Reads the next activity started through the application, since the row's screen may be
        // started from it rather than from an activity.
        waitFor("the screen of " + text, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager like the system would.
        String name = next[0].getComponent() != null ? next[0].getComponent().getClassName()
                : app.getPackageManager().resolveActivity(next[0], 0).activityInfo.name;
        try {
            // The started intent is passed on, so the new activity sees its extras.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Android's part: the system's answer to the screen's last permission request. */
    private void answerPermissions(Activity screen, boolean grant) {
        // Takes the last permission request the activity made; the answer is given only for that
        // one.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so on grant the results
        // need no filling.
        int[] results = new int[request.requestedPermissions.length];
        // Granting also records the permissions on the application, so later checkSelfPermission
        // calls see them.
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            // Denial only fills the results; nothing is revoked, so a permission never granted
            // stays denied.
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer as the system's callback with the request's own code and
        // permissions.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // Depth-first search for a TextView whose whole text equals the given text; a partial match
    // does not count.
    private static boolean shows(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop runs only for view groups; plain views have no children and fall through to
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new sign-in walks the welcome's steps: media allowed (the system grants it), contacts
     * skipped, the welcome's Done, then notifications (the system refuses); the mailbox follows.
     */
    @Test
    public void newSignInWalksTheWelcomeStepsToTheMailbox() throws Exception {
        backend.addAccount(LOGIN, "secret");
        // The inbox folder and two letters are put on the backend before sign-in, so the mailbox's
        // first sync has them.
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "1", "anna@mail.example", LOGIN, "Plans", 1000L, "Six?", "<p>Six?</p>", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "2", "shop@mail.example", LOGIN, "Order", 2000L, "Sent", "<p>Sent</p>", false);
        Activity screen = openSignIn();
        signIn(screen, LOGIN, "secret");
        Intent[] started = new Intent[1];
        waitFor("the welcome", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Intent toWelcome = started[0];
        // The welcome activity is built from the intent the sign-in screen started, keeping its
        // extras.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        waitFor("the media step", () -> shows(welcome.getWindow().getDecorView(), "Allow"));
        // A positive height shows the skip button is laid out on the media step, not merely
        // present.
        assertTrue(welcome.findViewById(R.id.button_skip).getHeight() > 0);
        welcome.findViewById(R.id.button_grand_permission).performClick();
        // The system grants the media permission the Allow tap requested.
        answerPermissions(welcome, true);
        waitFor("the contacts step", () -> welcome.getSupportFragmentManager()
                .findFragmentByTag("ordered_fragment_tag") instanceof ContactsPermissionFragment);
        welcome.findViewById(R.id.button_skip).performClick();
        waitFor("the welcome step", () -> welcome.getSupportFragmentManager()
                .findFragmentByTag("ordered_fragment_tag") instanceof WelcomeFragment);
        welcome.findViewById(R.id.welcome_done).performClick();
        // Done on the welcome step starts the notification permission screen.
        Intent toNotifications = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), toNotifications.getComponent().getClassName());
        Activity notifications = Robolectric.buildActivity(NotificationPermissionActivity.class, toNotifications).setup().get();
        notifications.findViewById(R.id.notification_permission_allow).performClick();
        // The notification request is refused; both that screen and the welcome must still finish.
        answerPermissions(notifications, false);
        assertTrue(notifications.isFinishing() && welcome.isFinishing());
        // Hands the welcome's result back to the sign-in screen, which then finishes as it would
        // when the welcome returns.
        shadowOf(screen).receiveResult(toWelcome, shadowOf(welcome).getResultCode(), null);
        assertTrue(screen.isFinishing());
        // Media was granted at its step; contacts stayed denied because that step was skipped.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES));
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(Manifest.permission.READ_CONTACTS));
        // The splash's part, behind its signature check: it opens the mailbox of the account the sign-in made current.
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        // The mailbox must show the signed-in login, which means the sign-in made it the current
        // account.
        waitFor("the account in the mailbox", () -> shows(mailbox.getWindow().getDecorView(), LOGIN));
        // Syncs are run on each pass until both letters' subjects appear in the mailbox.
        waitFor("the server's letters", () -> {
            BackendTestHost.runRequestedSyncs(app);
            return shows(mailbox.getWindow().getDecorView(), "Plans") && shows(mailbox.getWindow().getDecorView(), "Order");
        });
    }
}
