package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.welcome.WelcomeActivity;
import standin.backend.MailBackendStandIn;

/**
 * The sign-in screen the launcher opens with no account (ru.pelraro.auth.LOGIN), as a user signs
 * in: the login and password typed into its fields and its button tapped; the account manager
 * asks the app's authenticator, which signs in at the sign-in service (the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SystemAccountManager.class)
public class MailRuLoginActivityTest {

    private static final String LOGIN = "user@mail.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    static void waitFor(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    private Activity openSignIn() {
        Intent login = Authenticator.createLoginIntent(app.getPackageName());
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void signIn(Activity screen, String login, String password) {
        ((TextView) screen.findViewById(R.id.n0)).setText(login);
        ((TextView) screen.findViewById(R.id.C0)).setText(password);
        assertTrue(screen.findViewById(R.id.Z0).performClick());
    }

    @Test
    public void rightPasswordSignsInAndOpensTheAccount() {
        backend.addAccount(LOGIN, "secret");
        Activity screen = openSignIn();

        signIn(screen, LOGIN, "secret");

        Account account = new Account(LOGIN, "com.my.mail");
        waitFor("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(account, AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        waitFor("the profile", () -> MailboxProfile.isProfileAuthorized(app, LOGIN));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LOGIN, next.getStringExtra("welcome_screen_account_key"));
    }

    @Test
    public void wrongPasswordShowsItsError() {
        backend.addAccount(LOGIN, "secret");
        Activity screen = openSignIn();

        signIn(screen, LOGIN, "wrong");

        TextView error = screen.findViewById(R.id.N);
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.auth_invalid_login), error.getText().toString());
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").length);
    }
}
