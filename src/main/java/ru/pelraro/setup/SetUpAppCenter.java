/*
 * Defers App Center start until the configuration is loaded: setUp only registers an
 * AppCenterConfigListener with the configuration manager, and startOnConfigLoaded is the static
 * entry that starts it. App Center starts only when the loaded configuration has read-only
 * enabled. Starting also registers an account listener that sets the App Center user id. When web
 * push is enabled, starting also passes the crash minidump directory to a token consumer. Native
 * crash setup is a separate static entry point, independent of this flow.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.utils.Locator;

public class SetUpAppCenter implements SetUp {

    public static void handleNativeToken(MailApplication application, String breakpadAppSecret) {
        setupNativeBreakpad(application, breakpadAppSecret);
    }

    private static void setupNativeBreakpad(MailApplication application, String breakpadAppSecret) {
        // A null secret skips native crash setup entirely, so no assertion can be raised.
        if (breakpadAppSecret != null) {
            NativeBreakpad.a(breakpadAppSecret);
            if (NativeBreakpad.b()) {
                Assertions.create(application).fail("NativeBreakpad init failed", Descriptions.fromContext(application));
            }
        }
    }

    public static void startOnConfigLoaded(SetUpAppCenter setUpAppCenter, MailApplication application) {
        setUpAppCenter.startConfiguredAppCenter(application);
    }

    private void startConfiguredAppCenter(MailApplication application) {
        Configuration config = ConfigurationRepository.from(application).getConfiguration();
        // With read-only off, neither App Center nor its account listener is started.
        if (config.isReadOnlyEnabled()) {
            startAppCenter(application, config.isWebPushEnabled());
        }
    }
    
    private void startAppCenter(MailApplication application, boolean isWebPushEnabled) {
        AppCenter.setLogLevel(BaseSettingsActivity.getAppCenterLogLevel(application));
        Distribute.setEnabledForDebuggableBuild(true);
        // Analytics, Crashes and Distribute start together in one call; Distribute was enabled for
        // debuggable builds just before this.
        AppCenter.start(application,
                "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class, Distribute.class);
        if (isWebPushEnabled) {
            // the minidump directory is handed on once App Center provides it
            Crashes.getMinidumpDirectory().thenAccept(new AppCenterTokenConsumer(application));
        }
        CommonDataManager.getInstance(application)
                .addAccountsChangeListener(new DataManagerAccChangeListener());
    }

    @Override
    public void setUp(@NotNull MailApplication application) {
        // The listener keeps this instance and the application, so the start can happen later,
        // once configuration loads.
        AppCenterConfigListener listener = new AppCenterConfigListener(this, application);
        InitConfigurationRepoManager initConfigurationRepoManager =
                Locator.from(application).locate(InitConfigurationRepoManager.class);
        initConfigurationRepoManager.addListener(listener);
    }

    private static class DataManagerAccChangeListener implements DataManager.AccountsChangeListener {
        @Override
        public void onAccountActivated(@NonNull MailboxProfile account) {
            AppCenter.setUserId("unauthorized");
        }

        @Override
        public void onAccountDeactivated(@NonNull MailboxProfile account) {
            AppCenter.setUserId(account.getLogin());
        }
    }
}
