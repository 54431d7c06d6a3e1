/*
 * Robolectric tests of the push notification settings screen, run under two host applications that
 * differ only in whether an account exists. HostApp registers the services the screen looks up,
 * AccountHostApp adds a returning user on top, and openScreen opens the screen with the extras the
 * settings list passes. Each test taps the switch row, drains the main looper, then checks the
 * switch, the stored "push" preference and, with an account, that the push preference is disabled.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.MailApplication;
import ru.pelraro.analytics.AnalyticTracker;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppAnalyticsImpl;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.config.ConfigStorageFactoryImpl;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.pin.PinAccountRepository;
import ru.pelraro.setup.SetUpDesignManager;
import ru.pelraro.setup.SetUpPortalManager;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.logger.EmptyLogger;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettingsCompat;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.util.analytics.SessionTrackerImpl;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The notification settings screen, opened with the extras the settings list gives it: a tap on
 * the push row stores the new state and enables or disables the rows under it, but only while
 * there is an account to send the settings for; without one the switch goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushSettingsActivityTest.HostApp.class)
public class PushSettingsActivityTest {

    /**
     * The mail application with the services this screen looks up (what the set-up steps are to
     * register once the start path is complete), and no account; it ends as BackendTestHost.App
     * ends, once the data manager's start is over.
     */
    public static class HostApp extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            // The account manager wrapper is set before PinAccountRepository is built from
            // getAccountManagerWrapper(), so that repository sees this wrapper rather than an
            // earlier one.
            Locator locator = getLocator();
            setAccountManagerWrapper(new BypassAccountManagerWrapper(this));
            locator.register(DirectoryRepository.class, new DirectoryRepository(this));
            locator.register(RequestArbiter.class, new RequestArbiter());
            locator.register(ConfigurationRepository.class, new ConfigurationRepositoryImpl(this, new ConfigStorageFactoryImpl(this)));
            locator.register(ConnectionClassManager.class, new CompositeConnectionClassManager(this));
            AnalyticTracker tracker = new AnalyticTracker();
            locator.register(MailAppAnalytics.class, new MailAppAnalyticsImpl(new MailAnalyticsKt(tracker), new MailAnalytics(tracker)));
            locator.register(SessionTracker.class, new SessionTrackerImpl(this, System.currentTimeMillis(), null));
            locator.register(PinAccountRepository.class, new PinAccountRepository(getAccountManagerWrapper()));
            locator.register(UiTaskScheduler.class, new UiTaskScheduler());
            locator.register(SyncCommandBuilder.class, new DefaultSyncCommandBuilder(this));
            locator.register(NotificationAnalyticsManager.class, new NotificationAnalyticsManagerImpl(this));
            // Accounts are added before DefaultDataManagerImpl is created, so a subclass's
            // accounts already exist when the data manager reads them at construction.
            addAccounts();
            locator.register(CommonDataManager.class, new DefaultDataManagerImpl(this));
            new SetUpPortalManager().setUp(this);
            new SetUpDesignManager().setUp(this);
            // Notification settings are set up with the single app id "MailApp" and an empty
            // second list, then registered in the locator named "PortalApp" rather than the
            // application's own locator.
            PortalNotificationsSettingsCompat notifications = new PortalNotificationsSettingsCompat(this, new EmptyLogger(), null);
            notifications.initialize(Collections.singletonList("MailApp"), Collections.emptyList());
            Portal.getLocator("PortalApp").register(PortalNotificationsSettings.class, notifications);
        }

        /**
         * Empty here, so HostApp starts with no account; AccountHostApp overrides it to add one.
         */
        protected void addAccounts() {
        }
    }

    public static class AccountHostApp extends HostApp {
        @Override
        protected void addAccounts() {
            // Not the first start of this version: the data manager keeps the accounts it reads.
            BackendTestHost.returningUser(this, "box@mail.example");
        }
    }

    /**
     * Builds the screen with the same three extras the settings list gives it: the preference key
     * "push", a title and a default of true.
     */
    private static PushSettingsActivity openScreen() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        // Runs the tasks posted during application start before the activity is built, so the
        // screen opens against a fully set-up application.
        shadowOf(Looper.getMainLooper()).idle();
        // The extras SettingsNavigator.openNotifications gives.
        Intent intent = new Intent(app, PushSettingsActivity.class)
                .putExtra("extra_key", "push")
                .putExtra("extra_title", "Notifications")
                .putExtra("extra_default_value", true);
        // setup() takes the activity through create, start and resume, so its views and
        // preferences exist when this returns.
        return Robolectric.buildActivity(PushSettingsActivity.class, intent).setup().get();
    }

    @Test
    @Config(application = AccountHostApp.class)
    public void pushRowTurnedOffIsStoredAndDisablesTheRowsUnderIt() {
        // Here AccountHostApp supplies the account, so the tap is accepted and stored.
        PushSettingsActivity activity = openScreen();
        assertTrue(activity.getPushSwitch().isChecked());

        // The click goes to the row's layout rather than the switch itself, as a user's tap on the
        // row would.
        activity.findViewById(R.id.switch_layout).performClick();
        // Lets work posted by the click handler finish before the assertions read state.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getPushSwitch().isChecked());
        // Reading with a default of true means false can only come from a stored false value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("push", true));
        // The push preference itself reports disabled after the tap turned it off.
        assertFalse(activity.findPreference("push").isEnabled());
    }

    @Test
    public void pushRowStoresNothingWithoutAnAccount() {
        // Under plain HostApp there is no account to send the setting for.
        PushSettingsActivity activity = openScreen();
        assertTrue(activity.getPushSwitch().isChecked());

        activity.findViewById(R.id.switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch is back on after the tap, because without an account the change is refused.
        assertTrue(activity.getPushSwitch().isChecked());
        // The key is absent, not merely true, so the refused tap wrote nothing at all.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("push"));
    }
}
