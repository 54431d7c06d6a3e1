package ru.pelraro.logic.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * The helpers job under the application's own set-up (no @Config application): a change of a
 * helper goes to the server, and a later load brings the server's helpers back to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersRepositoryServerTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Before
    public void setUp() throws Exception {
        Glide.tearDown();
        backend.start();
        backend.addAccount(LOGIN, "secret");
        Application app = RuntimeEnvironment.getApplication();
        // The host providers add the Firebase instance id: Firebase starts with its components
        // listed and placeholder options, as in PingCommandTest.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:0").setProjectId("mail-example")
                    .setApiKey("A-placeholder-key-for-tests-00000000000").build());
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", backend.getHost())
                .apply();
        String token = backend.openSession(LOGIN);
        Account account = new Account(LOGIN, "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, token);
        AccountManager.get(app).setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, token);
    }

    @After
    public void tearDown() throws InterruptedException {
        PushUpdates.awaitLaunched();
        backend.stop();
        Glide.tearDown();
    }

    @Test
    public void changedHelperIsKeptByTheServerAndComesBackWithTheLoad() throws Exception {
        HelpersRepository repository = HelpersRepositoryImpl.from(RuntimeEnvironment.getApplication());
        MailboxContext mailbox = new BaseMailboxContext(new MailboxProfile(LOGIN));

        CountDownLatch sent = new CountDownLatch(1);
        boolean[] succeeded = new boolean[1];
        repository.updateHelperWithListener(mailbox, new HelperUpdateTransaction(5, true, true, false, false),
                new HelpersRepository.UpdateOperationListener() {
                    @Override
                    public void onUpdateSucceeded() {
                        succeeded[0] = true;
                        sent.countDown();
                    }

                    @Override
                    public void onUpdateFailed() {
                        sent.countDown();
                    }
                });
        assertTrue(sent.await(20, TimeUnit.SECONDS));
        assertTrue(succeeded[0]);

        List<Helper> loaded = new ArrayList<>();
        repository.addHelperUpdateListener(5, new HelpersRepository.HelperUpdateListener() {
            @Override
            public void onHelperLoaded(MailboxContext appContext, Helper helper) {
                loaded.add(helper);
            }

            @Override
            public void onHelperUpdated(MailboxContext appContext, Helper helper) {
            }
        });
        repository.loadHelpers(mailbox);
        for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).getState());
        assertEquals(1, loaded.get(0).getShowCount());
        assertEquals(0, loaded.get(0).getCloseCount());
    }
}
