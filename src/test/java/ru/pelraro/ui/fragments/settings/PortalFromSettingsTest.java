package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.await;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.clickableParent;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.decor;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.findText;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;
import com.vk.superapp.SuperappKit;
import com.vk.superapp.apps.redesignv2.categories.VKAppsCatalogCategoriesFragment;
import com.vk.superapp.browser.ui.VkBrowserActivity;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.miniapp.repo.LocalBindsRepository;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity;
import ru.pelraro.portal.kit.activity.AppsChooserActivity;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.PortalAddressBookFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.moretab.MoreTabFragment;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The portal, turned on in the appearance settings where the served configuration offers it: the
 * app starts anew at the portal screen, whose apps bar switches between the mail, the calendar and
 * the to-do (pages of the backend stand-in) and the contacts (with their own toolbar in the portal's toolbar place);
 * a scroll of the mail list hides the portal's bottom bar; a letter's "create event" opens the
 * calendar's new event page with the letter's subject and sender; the apps chooser of the
 * appearance settings keeps the apps the user takes off the bar; the more tab's mini apps card opens
 * the mini apps catalog, with its categories and a category's apps, for the VK account bound to the mail account, and a mini
 * app's page calls the app through the bridge and hears each answer; the accounts drawer's voice
 * assistant item opens the assistant's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class PortalFromSettingsTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "portal_apps",
            "credentials_exchanger", "vk_api");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 180_000)
    public void theToggleOpensThePortalWhoseBarSwitchesApps() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        FragmentActivity portal = portalFromAppearance(app);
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
        // The address book's own toolbar stands in the portal's toolbar place.
        await(() -> findText(portal.findViewById(R.id.toolbar_container), app.getString(R.string.contacts)));
        clickableParent(findText(bar, "Mail")).performClick();
        await(() -> shown(portal, MailsFragment.class));
    }

    @Test(timeout = 180_000)
    public void aLettersCreateEventOpensTheCalendarsNewEvent() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}, \"calendar_todo\": {\"calendar_enabled\": true}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        Locator.locate(app, PortalManager.class).activatePortalMode();
        syncInbox(app, "Lunch");
        FragmentActivity portal = Robolectric.buildActivity(MailPortalActivity.class, new Intent(app, MailPortalActivity.class)).setup().get();
        await(() -> shown(portal, MailsFragment.class));
        // The letter opens as the list's tap opens it.
        MailMessage letter = new MailMessage();
        letter.setId("100");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject("Lunch");
        letter.setFrom("anna@mail.example");
        letter.setDate(new Date(1700000000000L));
        Intent read = HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app);
        read.setClassName(app, app.getPackageManager().resolveActivity(read, 0).activityInfo.name);
        FragmentActivity reader = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(read.getComponent().getClassName()).asSubclass(Activity.class), read).setup().get();
        // The letter shown: its page resumed with the letter's content loaded (the event's guests come from it).
        await(() -> reader.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof MailViewFragment && fragment.isResumed()
                        && ((MailViewFragment) fragment).getContent() != null) ? true : null);
        shadowOf(app).clearNextStartedActivities();

        assertTrue(shadowOf(reader).clickMenuItem(R.id.toolbar_mailview_action_create_event));
        Intent calendar = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(BaseWebAuthActivity.class.getName(), calendar.getComponent().getClassName());
        String page = page(calendar.getStringExtra("url"));
        assertTrue(page.contains("<title>calendar</title>"));
        assertTrue(page.contains("<li>title: Lunch</li>") && page.contains("<li>attendees: anna@mail.example</li>"));
    }

    @Test(timeout = 180_000)
    public void aScrollOfTheMailListHidesThePortalsBottomBar() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        syncInbox(app, "Lunch 1", "Lunch 2", "Lunch 3", "Lunch 4", "Lunch 5", "Lunch 6", "Lunch 7", "Lunch 8");
        FragmentActivity portal = portalFromAppearance(app);
        View mails = await(() -> shown(portal, MailsFragment.class)).getView();
        await(() -> findText(mails, "Lunch 8"));
        View bar = portal.findViewById(R.id.bottom_app_bar_container);
        assertTrue(bar.isShown());

        ((RecyclerView) mails.findViewById(R.id.recycler_view)).scrollBy(0, 400);
        await(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return bar.isShown() ? null : true;
        });
    }

    /** The Inbox's letters of these subjects on the server, loaded as the letter list's sync does. */
    private void syncInbox(Application app, String... subjects) throws Exception {
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        for (int i = 0; i < subjects.length; i++) {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, String.valueOf(100 + i), "anna@mail.example",
                    MailScreens.LOGIN, subjects[i], 1700000000L + i, "See you at noon", "<p>See you at noon</p>", true);
        }
        CommonDataManager dataManager = CommonDataManager.from(app);
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
    }

    @Test(timeout = 180_000)
    public void theAppsChooserKeepsTheChosenAppsOnTheBar() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        Locator.locate(app, PortalManager.class).activatePortalMode();
        Activity appearance = appearance(app);
        clickableParent(await(() -> findText(decor(appearance), app.getString(R.string.portal_apps_chooser_setting)))).performClick();
        ActivityController<AppsChooserActivity> chooser = Robolectric.buildActivity(AppsChooserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        View list = chooser.get().findViewById(R.id.apps);
        // The mail app is fixed: its tap keeps it; the to-do's tap takes it off the bar.
        await(() -> row(list, "MailApp")).performClick();
        row(list, "todo").performClick();
        await(() -> checks(list).equals(Arrays.asList(true, true, true, false)) ? true : null);
        chooser.pause().stop().destroy();

        FragmentActivity portal = Robolectric.buildActivity(MailPortalActivity.class, new Intent(app, MailPortalActivity.class)).setup().get();
        View bar = portal.findViewById(R.id.apps_bar);
        await(() -> findText(bar, "Calendar"));
        assertTrue(findText(bar, "Mail") != null && findText(bar, "Contacts") != null && findText(bar, "To-do") == null);
    }

    @Test(timeout = 180_000)
    public void theMoreTabsMiniAppsCardOpensTheCatalogWithTheAccountsVkAccount() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}, \"social_login\": {\"super_app_kit_enabled\": true},"
                + " \"miniapps\": {\"miniapps_catalog_in_more_tab_usage\": \"enabled_for_all_users\"}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        // As the next start does with the served configuration: its configuration step starts the VK kit.
        InitConfigurationRepoManager.getInstance(app).startLoadingActualConfiguration();
        await(() -> SuperappKit.isInitialized() ? true : null);
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The sign-in reads the account's user data: a regular one, signed in without a second factor.
        MailScreens.completeSignIn(MailScreens.LOGIN);
        Account account = new Account(MailScreens.LOGIN, "com.my.mail");
        await(() -> AccountManager.get(app).getUserData(account, MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED));
        backend.bindSocialAccount(MailScreens.LOGIN, "vk");
        backend.addMiniApp(51, "Weather", "utilities", "Utilities");
        backend.addMiniApp(52, "Chess", "games", "Games");
        FragmentActivity portal = portalFromAppearance(app);
        View bar = portal.findViewById(R.id.apps_bar);

        clickableParent(await(() -> findText(bar, "MoreTab"))).performClick();
        View more = await(() -> shown(portal, MoreTabFragment.class)).getView();
        clickableParent(await(() -> findText(more, app.getString(R.string.more_tab_miniapps_catalog_title)))).performClick();
        Intent toCatalog = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MiniAppsCatalogActivity.class.getName(), toCatalog.getComponent().getClassName());
        FragmentActivity catalog = Robolectric.buildActivity(MiniAppsCatalogActivity.class, toCatalog).setup().get();
        // The bind check finds the VK account bound on the server and keeps it; the catalog shows.
        await(() -> catalog.getSupportFragmentManager().findFragmentById(R.id.miniapp_content)
                instanceof VKAppsCatalogCategoriesFragment ? true : null);
        assertTrue(!catalog.isFinishing());
        // The catalog lists the categories of the mini apps the VK API serves.
        await(() -> findText(decor(catalog), "Games"));
        assertTrue(findText(decor(catalog), "Utilities") != null);
        // A category lists its own apps.
        clickableParent(findText(decor(catalog), "Games")).performClick();
        await(() -> findText(decor(catalog), "Chess"));
        assertTrue(findText(decor(catalog), "Weather") == null);
        assertEquals(backend.getVkUserId(MailScreens.LOGIN), new LocalBindsRepository(app).getBind(MailScreens.LOGIN).getVkId());
        // The app opens in the browser screen at the page the VK API gives for it.
        shadowOf(app).clearNextStartedActivities();
        // The catalog takes one tap in 400 ms: the user taps the app after that.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        clickableParent(findText(decor(catalog), "Chess")).performClick();
        Intent toApp = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(VkBrowserActivity.class.getName(), toApp.getComponent().getClassName());
        FragmentActivity browser = Robolectric.buildActivity(VkBrowserActivity.class, toApp).setup().get();
        WebView page = await(() -> SettingsFromMailboxTest.findWebView(decor(browser)));
        String url = await(() -> shadowOf(page).getLastLoadedUrl());
        assertTrue(page(url).contains("<title>Chess</title>"));
        // The page calls the app through its bridge and hears each answer.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidBridge");
        // VK Pay: the order ends unpaid.
        call(bridge, "VKWebAppVkPayCheckout", "{\"merchant_id\": 1, \"merchant_signature\": \"s\", \"order_id\": \"7\","
                + " \"amount\": 100, \"currency\": \"RUB\", \"request_id\": \"pay\"}");
        JSONObject unpaid = answer(page, "VKWebAppVkPayCheckoutFailed");
        assertEquals("pay", unpaid.getString("request_id"));
        assertEquals(1, unpaid.getJSONObject("error_data").getInt("error_code"));
        call(bridge, "VKWebAppTapticImpactOccurred", "{\"style\": \"heavy\", \"request_id\": \"tap\"}");
        assertEquals("tap", answer(page, "VKWebAppTapticImpactOccurredResult").getString("request_id"));
        // The heavy impact's pattern: 30 ms at once.
        assertArrayEquals(new long[] {0, 30}, shadowOf((Vibrator) browser.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // A notification type the app does not know is refused.
        call(bridge, "VKWebAppTapticNotificationOccurred", "{\"type\": \"loud\"}");
        assertEquals(5, answer(page, "VKWebAppTapticNotificationOccurredFailed").getJSONObject("error_data").getInt("error_code"));
        call(bridge, "VKWebAppShowActionMenu", "{\"disabled_actions\": [\"share\"]}");
        answer(page, "VKWebAppShowActionMenuResult");
        await(() -> browser.getSupportFragmentManager().findFragmentByTag("mini_app_options"));
        // Back from the category's apps shows the categories again.
        catalog.getOnBackPressedDispatcher().onBackPressed();
        await(() -> findText(decor(catalog), "Utilities"));
    }

    /** Calls the bridge's method {@code name} with {@code data} as the page's script does, off the main thread. */
    private static void call(Object bridge, String name, String data) throws Exception {
        Method method = bridge.getClass().getMethod(name, String.class);
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        Thread script = new Thread(() -> {
            try {
                method.invoke(bridge, data);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        script.start();
        script.join();
    }

    /** The data of the bridge's event {@code type}, sent into the page. */
    private static JSONObject answer(WebView page, String type) throws Exception {
        String script = await(() -> {
            String last = shadowOf(page).getLastEvaluatedJavascript();
            return last != null && last.contains("\"" + type + "\"") ? last : null;
        });
        String event = script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1);
        return new JSONObject(event).getJSONObject("detail").getJSONObject("data");
    }

    @Test(timeout = 180_000)
    public void theAccountsDrawersVoiceAssistantItemOpensTheAssistant() throws Exception {
        backend.setConfiguration("1", "{\"portal\": {\"portal_mode_enabled\": true}, \"marusia\": {\"marusia_enabled\": true}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        Locator.locate(app, PortalManager.class).activatePortalMode();
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        View drawer = SettingsFromMailboxTest.openAccountsDrawer(mailbox);
        shadowOf(app).clearNextStartedActivities();

        clickableParent(await(() -> findText(drawer, app.getString(R.string.menu_item_marusia)))).performClick();
        Intent assistant = await(() -> shadowOf(app).getNextStartedActivity());
        FragmentActivity single = Robolectric.buildActivity(SingleMailAppActivity.class, assistant).setup().get();
        WebView page = await(() -> {
            Fragment shown = single.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return shown == null || shown.getView() == null ? null : SettingsFromMailboxTest.findWebView(shown.getView());
        });
        String url = await(() -> shadowOf(page).getLastLoadedUrl());
        assertTrue(page(url).contains("<title>marusia</title>"));
    }

    /** The portal turned on in the appearance settings: the screen the app starts anew at. */
    public static FragmentActivity portalFromAppearance(Application app) throws Exception {
        Activity appearance = appearance(app);
        clickableParent(await(() -> findText(decor(appearance), app.getString(R.string.portal_mode_setting)))).performClick();
        // The first time, the portal's promo asks for the user's agreement.
        SettingsFromMailboxTest.<View>await(() -> appearance.findViewById(R.id.button_agree)).performClick();
        Intent restart = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The splash screen (its signature check stops this build) opens the portal when it is on.
        return Robolectric.buildActivity(MailPortalActivity.class, new Intent(app, MailPortalActivity.class).putExtras(restart)).setup().get();
    }

    /** The appearance settings, opened from the mailbox's account drawer. */
    private static Activity appearance(Application app) throws Exception {
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        clickableParent(await(() -> findText(decor(mailbox), MailScreens.LOGIN))).performClick();
        View drawer = await(() -> {
            Fragment found = ((FragmentActivity) mailbox).getSupportFragmentManager().findFragmentByTag("account_drawer");
            return found == null ? null : found.getView();
        });
        clickableParent(await(() -> findText(drawer, "Appearance"))).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** The chooser's row of the app (it carries the app's id as its description). */
    private static View row(View list, String appId) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, appId, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The chooser's check boxes from the top: the chosen apps, then the others. */
    private static List<Boolean> checks(View view) {
        List<Boolean> checks = new ArrayList<>();
        if (view instanceof CheckBox) {
            checks.add(((CheckBox) view).isChecked());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            checks.addAll(checks(((ViewGroup) view).getChildAt(i)));
        }
        return checks;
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
