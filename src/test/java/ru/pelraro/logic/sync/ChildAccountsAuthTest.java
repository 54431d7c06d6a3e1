/*
 * Configures parental control with child sign-in on, signs the main login in, and adds a second
 * account that gets a stored session profile and is then signed out. It then opens
 * SlideStackActivity, waits until the child sign-in's completion time is stored in shared
 * preferences, and checks that the activity is still open.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The child accounts' sign-in that the mailbox runs when it opens (parental control's child
 * sign-in on): one request per account, and the sign-in completes with what they brought back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class ChildAccountsAuthTest {

    private static final String SIGNED_OUT = "second@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content");

    @After
    public void tearDown() throws InterruptedException {
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
    }

    /**
     * The 120 second limit covers the whole test, including every BackendTestHost.await poll.
     */
    @Test(timeout = 120_000)
    public void theSignInCompletesWhenTheLastAccountIsSignedOut() throws Exception {
        // The configuration is put on the backend before sign-in and then loaded explicitly, so
        // child sign-in is on before the mailbox activity opens.
        backend.setConfiguration("1", "{\"parental_control\": {\"enabled\": true, \"child_auth_enabled\": true,"
                + " \"parent_account_sync_interval\": 60}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // A second account, added after the first and signed out since.
        CommonDataManager dataManager = CommonDataManager.from(app);
        Account second = new Account(SIGNED_OUT, "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(second, "password", null);
        AccountManager.get(app).setUserData(second, "type", "DEFAULT");
        // Storing a session profile for the second login and then clearing its session leaves an
        // account the app knows but that has no session. getOrThrow waits up to 30 seconds for the
        // store.
        new UpdateSessionWithProfileCmd(app, dataManager.createProfileFromLogin(SIGNED_OUT))
                .execute(Locator.locate(app, RequestArbiter.class)).getOrThrow(30, TimeUnit.SECONDS);
        dataManager.clearAccountSession(SIGNED_OUT);
        // Two profiles show that the second one still exists after clearAccountSession.
        BackendTestHost.await("both accounts", () -> dataManager.getAllMailboxProfiles().size() == 2);

        // setup() takes the activity through create, start and resume, the opening during which
        // the mailbox runs the child sign-in.
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();

        // The sign-in records its time once it has completed.
        BackendTestHost.await("the child accounts' sign-in completed", () -> app.getSharedPreferences(
                "PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME", Context.MODE_PRIVATE).getLong("PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME", 0) > 0);
        // By now the awaited preference, with one string used as both file name and key, holds a
        // value above getLong's default of 0, which is a recorded time; the mailbox must still be
        // open.
        assertFalse(mailbox.isFinishing());
    }
}
