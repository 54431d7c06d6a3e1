/*
 * Drives whole push flows on a signed-in app. Each push map is delivered through
 * NewMailNotificationTest's Firebase delivery, and the posted notification is found by its title.
 * Its content intent is then sent and followed screen by screen until an app's web page opens.
 * signedIn serves a configuration with or without the router switch appended, signs in, loads that
 * configuration, and turns the portal on. The last test delivers pushes lacking an account, a link
 * or a known app, together with one complete push, and expects only the complete one posted.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.util.push.NewMailNotificationTest.deliverFirebasePushes;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.fragments.settings.PortalFromSettingsTest;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.push.router.RedirectActivity;
import standin.backend.MailBackendStandIn;

/**
 * The pushes that lead to a link, delivered as Android delivers a Firebase message: a calendar
 * push is posted on its account's calendar channel, another portal app's on the app's channel, a
 * link push on the info channel; a tap opens the push's page in its app (with the notification
 * router served on or not), a link push's in the browser. A push missing what it needs posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class AppPushNotificationTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "portal_apps");

    /**
     * Six pairs under Map.of's limit of ten. The account is the signed-in login, so the push
     * belongs to that account's calendar channel.
     */
    private static final Map<String, String> CALENDAR = Map.of("app", "calendar", "account", MailScreens.LOGIN,
            "action", "url", "url", "portal://calendar/event/7", "title", "Standup", "body", "At 10:00");

    private static final Map<String, String> TODO = Map.of("app", "todo", "url", "portal://todo/task/5", "title", "Buy milk");

    /** The served switch that sends the taps through the notification router. */
    private static final String ROUTER = ", \"router_notification_enabled\": true";

    /**
     * Runs after every test to tear down MailScreens' shared state.
     */
    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void calendarPushPostsOnTheAccountsCalendarChannelAndItsTapOpensTheEvent() throws Exception {
        Application app = signedIn("");
        Notification shown = posted(app, CALENDAR);

        // The expected channel id comes from the same channels helper, for the signed-in login.
        assertEquals(NotificationChannelsCompat.from(app).getNewCalendarNotificationChanelId(MailScreens.LOGIN), shown.getChannelId());
        assertTapOpens(app, shown, "/calendar#event/7", "calendar");
    }

    @Test(timeout = 120_000)
    public void calendarPushTapOpensTheEventThroughTheNotificationRouter() throws Exception {
        Application app = signedIn(ROUTER);

        // With the router switch served, the chain of started screens includes RedirectActivity
        // before the web page.
        assertTrue(assertTapOpens(app, posted(app, CALENDAR), "/calendar#event/7", "calendar")
                .contains(RedirectActivity.class.getName()));
        // The router's screen closed the tapped notification.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test(timeout = 120_000)
    public void portalPushPostsOnItsAppsChannelAndItsTapOpensItsPage() throws Exception {
        // The channel is named after the app; this test runs with the router on, the next one
        // without it.
        Application app = signedIn(ROUTER);
        Notification shown = posted(app, TODO);

        assertEquals("todo", shown.getChannelId());
        assertTapOpens(app, shown, "/todo#task/5", "todo");
    }

    @Test(timeout = 120_000)
    public void portalPushTapOpensItsPageWithoutTheNotificationRouter() throws Exception {
        Application app = signedIn("");

        assertTapOpens(app, posted(app, TODO), "/todo#task/5", "todo");
    }

    @Test(timeout = 120_000)
    public void linkPushPostsOnTheInfoChannelAndItsTapOpensItsLink() throws Exception {
        // A plain sign-in: the link push needs no portal configuration.
        Application app = MailScreens.signIn();
        // The device's browser.
        ComponentName browser = new ComponentName("org.browser.example", "org.browser.example.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registering an activity with an https VIEW filter gives the link an activity to resolve
        // to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // An https link with a push_type and no app.
        Notification shown = posted(app, Map.of("url", "https://news.example/today", "title", "News", "push_type", "promo"));

        assertEquals(NotificationChannelsCompat.from(app).getInfoChannelId(), shown.getChannelId());
        shown.contentIntent.send();
        Intent[] opened = new Intent[1];
        // Polls the started activities until one appears; the array lets the lambda hand it out.
        BackendTestHost.await("the link opened", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("https://news.example/today", opened[0].getDataString());
    }

    @Test(timeout = 120_000)
    public void pushesMissingTheirAccountLinkOrAppPostNothing() throws Exception {
        Application app = signedIn("");
        // The four pushes go in turn to one running service, and only the last is complete.
        // Waiting for its title and then counting a single notification shows that the three
        // others posted nothing.
        deliverFirebasePushes(app,
                Map.of("app", "calendar", "url", "portal://calendar/event/7", "title", "No account"),
                Map.of("app", "todo", "title", "No link"),
                Map.of("app", "weather", "url", "portal://weather/today", "title", "No such app"),
                TODO);

        awaitNotification(app, "Buy milk");
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /** Signed in, with the portal turned on in the appearance settings, under a configuration the server serves. */
    private Application signedIn(String configuration) throws Exception {
        // The argument is spliced into the outer object. With ROUTER this gives {"portal":
        // {"portal_mode_enabled": true}, "router_notification_enabled": true}, and with "" only
        // the portal part.
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}" + configuration + "}");
        Application app = MailScreens.signIn();
        // Loading is awaited through BackendTestHost.loaded before the portal is turned on in the
        // appearance settings.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        PortalFromSettingsTest.portalFromAppearance(app);
        return app;
    }

    /** The push delivered; its notification once posted. */
    private static Notification posted(Application app, Map<String, String> push) throws Exception {
        // The title doubles as the lookup key, so pushes awaited in one test need distinct titles.
        deliverFirebasePushes(app, push);
        return awaitNotification(app, push.get("title"));
    }

    /**
     * Polls every posted notification until one's title extra equals the wanted title; if several
     * match, the last one in the list is kept.
     */
    private static Notification awaitNotification(Application app, String title) {
        Notification[] found = new Notification[1];
        BackendTestHost.await("the notification " + title, () -> {
            for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (title.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The notification tapped: Android starts the screens it leads to until an app's web page
     * opens, at the address wanted, with the app's page; the screens started. The splash screen,
     * whose signature check stops this build, opens the portal with the app to open, as it does.
     */
    private static List<String> assertTapOpens(Application app, Notification shown, String address, String title) throws Exception {
        // Sends the tap; each poll then takes the next started activity and builds it, so every
        // screen in the chain runs and can start the next.
        shown.contentIntent.send();
        String[] page = new String[1];
        List<String> screens = new ArrayList<>();
        BackendTestHost.await("a page opened", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // An empty name records a poll in which no new activity had started.
            String screen = next == null ? "" : next.getComponent().getClassName();
            screens.add(screen);
            if (screen.equals(BaseWebAuthActivity.class.getName())) {
                // The web screen is not built; its url extra is the address checked below.
                page[0] = next.getStringExtra("url");
            } else if (screen.equals(SplashScreenActivity.class.getName())) {
                // The splash intent's extras, which name the app to open, are passed to the portal
                // screen.
                Robolectric.buildActivity(MailPortalActivity.class, new Intent(app, MailPortalActivity.class).putExtras(next)).setup();
            } else if (!screen.isEmpty()) {
                // Any other screen is built from its class name, with its own intent.
                Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup();
            }
            return page[0] != null;
        });
        assertTrue(page[0], page[0].endsWith(address));
        // Fetches the opened page from its address and expects the app's name as its HTML title.
        assertTrue(read(page[0]).contains("<title>" + title + "</title>"));
        return screens;
    }

    private static String read(String url) throws Exception {
        // Reads the whole body as UTF-8 and closes the stream, even on failure.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
