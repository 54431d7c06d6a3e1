package ru.pelraro.ui.auth.universal.vkidbindpromo;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.my.mail.R;
import com.vk.auth.internal.AuthLibBridge;
import com.vk.auth.main.SilentAuthSource;
import com.vk.dto.common.id.UserId;
import com.vk.silentauth.SilentAuthInfo;
import com.vk.superapp.SuperappKit;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindDefaultPromo;
import standin.backend.MailBackendStandIn;

/**
 * The VK ID bind promo of the mailbox, served on in the configuration with the VK kit: a regular
 * account without a second factor and no VK app on the device is offered the default promo; its
 * bind button opens VK sign-in, whose tokens go to the promo's bind, and the bind's answer closes
 * the sign-in sheet and the promo.
 * A host matter: the VK kit starts once per class loader and keeps the application (and the
 * stand-in's address) it started with, so this test takes a class loader of its own (one more
 * instrumented package), apart from the portal's tests, which start the kit too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, instrumentedPackages = "ru.pelraro.ui.auth.universal.vkidbindpromo")
public class VKIDBindPromoFromMailboxTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content",
            "credentials_exchanger", "vk_api");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 180_000)
    public void bindButtonHandsTheVkSignInToTheBind() throws Exception {
        SlideStackActivity mailbox = mailbox();
        FragmentManager fragments = mailbox.getSupportFragmentManager();
        VKIDBindDefaultPromo promo = promo(mailbox);
        View bind = promo.requireView().findViewById(R.id.bind_email_to_vkid_button_default);
        assertTrue(bind.isShown() && bind.performClick());
        BackendTestHost.await("the VK sign-in sheet", () -> fragments.findFragmentByTag("VKIDSignInTag") != null);
        Fragment sheet = fragments.findFragmentByTag("VKIDSignInTag");

        // The VK sign-in (its service is not part of the app) ends as the VK kit ends it: its
        // silent token goes to the app's token exchanger, on a thread of its own.
        SilentAuthInfo user = new SilentAuthInfo(new UserId(1001L), "uuid-1", "silent-1", 0L, "Ann", null, null, null,
                "Lee", null, null, null, null, null, 0, false);
        Thread signIn = new Thread(() -> AuthLibBridge.INSTANCE.getSilentTokenExchanger()
                .exchangeSilentToken(user, null, SilentAuthSource.FAST_LOGIN));
        signIn.start();

        BackendTestHost.await("the bind's answer", () -> !signIn.isAlive() && !sheet.isAdded() && !promo.isAdded());
    }

    /** The mailbox of the signed-in account, opened once the VK kit has started. */
    private SlideStackActivity mailbox() throws Exception {
        backend.setConfiguration("1", "{\"social_login\": {\"super_app_kit_enabled\": true},"
                + " \"vkid_bind_email_promo\": {\"enabled\": true, \"get_social_accounts_request_timeout\": 10000,"
                + " \"bind_email_request_timeout\": 10000}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        // As the next start does with the served configuration: its configuration step starts the VK kit.
        InitConfigurationRepoManager.getInstance(app).startLoadingActualConfiguration();
        BackendTestHost.await("the VK kit", SuperappKit::isInitialized);
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The sign-in reads the account's user data: a regular one, signed in without a second factor.
        MailScreens.completeSignIn(MailScreens.LOGIN);
        Account account = new Account(MailScreens.LOGIN, "com.my.mail");
        BackendTestHost.await("the account's user data", () ->
                AccountManager.get(app).getUserData(account, MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED) != null);
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
    }

    private static VKIDBindDefaultPromo promo(SlideStackActivity mailbox) {
        FragmentManager fragments = mailbox.getSupportFragmentManager();
        BackendTestHost.await("the promo", () -> {
            Fragment promo = fragments.findFragmentByTag("VKIDBindPromo");
            return promo instanceof VKIDBindDefaultPromo && promo.getView() != null;
        });
        return (VKIDBindDefaultPromo) fragments.findFragmentByTag("VKIDBindPromo");
    }
}
