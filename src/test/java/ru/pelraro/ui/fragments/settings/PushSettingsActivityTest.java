package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Collections;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.pin.PinAccountRepository;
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
 * The notification settings screen, opened the way the settings list opens it: its push switch
 * stores nothing while there is no account to send the settings for, and switches back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushSettingsActivityTest.HostApp.class)
public class PushSettingsActivityTest {

    /**
     * The mail application with the services this screen looks up (what the set-up steps register
     * once the start path is complete).
     */
    public static class HostApp extends MailApplication {
        @Override
        protected void setUpApplication() {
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
            locator.register(CommonDataManager.class, new DefaultDataManagerImpl(this));
            PortalNotificationsSettingsCompat notifications = new PortalNotificationsSettingsCompat(this, new EmptyLogger(), null);
            notifications.initialize(Collections.singletonList("MailApp"), Collections.emptyList());
            Portal.getLocator("PortalApp").register(PortalNotificationsSettings.class, notifications);
        }
    }

    @Test
    public void pushSwitchStoresNothingWithoutAnAccount() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The extras SettingsNavigator.openNotifications gives (its navigate() needs an account).
        Intent intent = new Intent(app, PushSettingsActivity.class)
                .putExtra("extra_key", "push")
                .putExtra("extra_title", "Notifications")
                .putExtra("extra_default_value", true);
        PushSettingsActivity activity = Robolectric.buildActivity(PushSettingsActivity.class, intent).setup().get();
        assertTrue(activity.getPushSwitch().isChecked());

        activity.findViewById(R.id.switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getPushSwitch().isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("push"));
    }
}
