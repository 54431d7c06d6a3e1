/*
 * Drives another app's OAuth sign-in through SdkAuthActivity under Robolectric, end to end against
 * the in-process backend the rule serves for the swa, mail_api and oauth hosts. The test signs the
 * mail account in and installs a client package. The backend registers that package's certificate
 * fingerprint for the client id. The test then launches the SDK action as if that package had
 * called it for a result. It finds the sign-in WebView in the latest dialog, fetches the page's
 * redirect straight from the backend, and hands it to the WebView's client. Last, it trades the
 * returned code at the token endpoint.
 */
package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.ui.MailScreens;
import standin.backend.MailBackendStandIn;

/**
 * Another app signs in with the mail account: it starts the sign-in SDK's action for a result;
 * the screen asks the OAuth host for the apps of the client id, then opens the mail service's
 * sign-in page for the signed-in account, whose code goes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SystemAccountManager.class)
public class SdkAuthActivityTest {

    /**
     * Used both for the backend account and for the login_hint the sign-in page must carry.
     */
    private static final String LOGIN = "user@inbox.ru";
    /**
     * The same package name is installed in the package manager, registered at the backend and set
     * as the calling activity, so all three agree.
     */
    private static final String CLIENT = "com.client.example";
    private static final String CLIENT_ID = "client-id";

    /**
     * JUnit makes a new test instance per test, so each test gets an empty backend of its own.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa", "mail_api", "oauth");

    /**
     * Runs after each test so screens and state left by MailScreens do not leak into the next
     * test.
     */
    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    @Test
    public void anotherAppSignsInWithTheMailAccount() throws Exception {
        // The account has to exist at the backend before MailScreens.signIn can sign it in.
        backend.addAccount(LOGIN, "password");
        Application app = MailScreens.signIn(LOGIN);
        // The way it signed in, as the sign-in keeps it: the password.
        Authenticator.getAccountManagerWrapper(app).setUserData(new Account(LOGIN, "com.my.mail"), "type",
                Authenticator.Type.DEFAULT.name());
        // The other app, installed with its signing certificate and registered for its client id.
        Signature certificate = new Signature(new byte[] {1, 2, 3, 4});
        // The client package carries the certificate whose SHA-256 fingerprint is registered
        // below, so the installed signature and the backend record match byte for byte.
        PackageInfo client = new PackageInfo();
        client.packageName = CLIENT;
        client.applicationInfo = new ApplicationInfo();
        client.applicationInfo.packageName = CLIENT;
        client.signatures = new Signature[] {certificate};
        shadowOf(app.getPackageManager()).installPackage(client);
        // The fingerprint is computed from the same certificate bytes installed above.
        backend.addClientApp(CLIENT_ID, CLIENT, fingerprint(certificate.toByteArray()));

        Intent signIn = new Intent("ru.pelraro.auth.sdk.OAUTH_LOGIN_V2").setPackage(app.getPackageName())
                .putExtras(new OAuthParams(CLIENT_ID, "https://client.example/cb", "https://o2.mail.example/login", true).toBundle());
        // Checks that the app's manifest routes the SDK action, inside this package, to
        // SdkAuthActivity.
        assertEquals(SdkAuthActivity.class.getName(), app.getPackageManager().resolveActivity(signIn, 0).activityInfo.name);
        // Built but not yet created, so the calling activity can be set before the screen's
        // lifecycle runs.
        ActivityController<SdkAuthActivity> controller = Robolectric.buildActivity(SdkAuthActivity.class, signIn);
        // Set before setup(), because setup() runs onCreate and the screen can read its caller
        // there.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(CLIENT, CLIENT + ".Main"));
        Activity screen = controller.setup().get();

        // A one-element array lets the wait condition's lambda keep the WebView it found.
        WebView[] web = new WebView[1];
        // The condition is polled until the latest dialog holds a WebView that has loaded a URL;
        // the assignment inside it stores that WebView for the checks below.
        MailRuLoginActivityTest.waitFor("the sign-in page", () -> ShadowDialog.getLatestDialog() != null
                && (web[0] = findWebView(ShadowDialog.getLatestDialog())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(web[0]).getLastLoadedUrl());
        assertEquals(LOGIN, url.getQueryParameter("login_hint"));
        assertEquals(CLIENT_ID, url.getQueryParameter("client_id"));
        // The web view (this host's part) loads the page from the stand-in and offers its redirect.
        HttpURLConnection page = (HttpURLConnection) new URL("http://" + backend.getHost()
                + url.getEncodedPath() + "?" + url.getEncodedQuery()).openConnection();
        // Redirects are not followed, so the first answer's Location header, which is the redirect
        // with the code, can be read.
        page.setInstanceFollowRedirects(false);
        // Reading the header sends the request.
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        // A main-frame GET redirect request carrying that URL; true from shouldOverrideUrlLoading
        // means the client handles the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));

        // The screen finishes once it has set its result from the redirect.
        MailRuLoginActivityTest.waitFor("the answer", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String code = shadowOf(screen).getResultIntent().getStringExtra(MailRuSdkServiceActivity.EXTRA_AUTH_CODE);
        // The other app trades the code at the service.
        HttpURLConnection trade = (HttpURLConnection) new URL("http://" + backend.getHost() + "/o/oauth2/token").openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        trade.setDoOutput(true);
        try (OutputStream out = trade.getOutputStream()) {
            // A form-encoded body; the code is appended as it came, without URL encoding.
            out.write(("grant_type=authorization_code&code=" + code).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner read the whole response as a single token.
        assertTrue(new Scanner(trade.getInputStream()).useDelimiter("\\A").next().contains("refresh_token"));
    }

    /**
     * Upper-case hex byte pairs of the SHA-256 digest, joined by colons; for digest bytes 0x0A and
     * 0xFF it yields "0A:FF". The & 0xff turns each byte into 0..255, so every byte gives exactly
     * two digits.
     */
    private static String fingerprint(byte[] certificate) throws Exception {
        StringBuilder fingerprint = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate)) {
            fingerprint.append(fingerprint.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
        }
        return fingerprint.toString();
    }

    private static WebView findWebView(Dialog dialog) {
        // A dialog without a window has no views to search.
        return dialog.getWindow() == null ? null : findWebView(dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
