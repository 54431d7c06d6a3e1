package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.await;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.clickableParent;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.decor;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.findText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.PortalAddressBookFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.portal.MailPortalActivity;
import standin.backend.MailBackendStandIn;

/**
 * The portal, turned on in the appearance settings where the served configuration offers it: the
 * app starts anew at the portal screen, whose apps bar switches between the mail, the calendar and
 * the to-do (pages of the backend stand-in) and the contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class PortalFromSettingsTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "portal_apps");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 180_000)
    public void theToggleOpensThePortalWhoseBarSwitchesApps() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}}");
        Application app = MailScreens.signIn();
        ((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration().getOrThrow(30, TimeUnit.SECONDS);
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        clickableParent(await(() -> findText(decor(mailbox), MailScreens.LOGIN))).performClick();
        View drawer = await(() -> {
            Fragment found = ((FragmentActivity) mailbox).getSupportFragmentManager().findFragmentByTag("account_drawer");
            return found == null ? null : found.getView();
        });
        clickableParent(await(() -> findText(drawer, "Appearance"))).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity appearance = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        clickableParent(await(() -> findText(decor(appearance), app.getString(R.string.portal_mode_setting)))).performClick();
        // The first time, the portal's promo asks for the user's agreement.
        SettingsFromMailboxTest.<View>await(() -> appearance.findViewById(R.id.button_agree)).performClick();

        Intent restart = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The splash screen (its signature check stops this build) opens the portal when it is on.
        FragmentActivity portal = Robolectric.buildActivity(MailPortalActivity.class,
                new Intent(app, MailPortalActivity.class).putExtras(restart)).setup().get();
        View bar = portal.findViewById(R.id.apps_bar);
        await(() -> shown(portal, MailsFragment.class));

        clickableParent(await(() -> findText(bar, "Calendar"))).performClick();
        String calendar = shadowOf((WebView) await(() -> shown(portal, Fragment.class)).getView()).getLastLoadedUrl();
        assertTrue(page(calendar).contains("<title>calendar</title>"));
        clickableParent(findText(bar, "To-do")).performClick();
        String todo = shadowOf((WebView) await(() -> shown(portal, Fragment.class)).getView()).getLastLoadedUrl();
        assertTrue(page(todo).contains("<title>todo</title>"));
        clickableParent(findText(bar, "Contacts")).performClick();
        await(() -> shown(portal, PortalAddressBookFragment.class));
        clickableParent(findText(bar, "Mail")).performClick();
        await(() -> shown(portal, MailsFragment.class));
    }

    /** The resumed app fragment of the portal of that class; null while another one is shown. */
    private static <T extends Fragment> T shown(FragmentActivity portal, Class<T> type) {
        for (Fragment fragment : portal.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getId() == R.id.portal_app_container && !fragment.isHidden()
                    && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
