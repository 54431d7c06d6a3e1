/*
 * Shows the push notification settings screen. It inflates the push preference XML and decides
 * once, from the Android version and a configured manufacturer list, whether sound, vibration and
 * do-not-disturb are set here or through the system notification settings. On every start it
 * rebuilds one row per visible portal app below the XML rows. Sound previews share one MediaPlayer
 * among the sound listener, the playback stop and the lifecycle: it is created in onCreate, reset
 * before each new source and released in onDestroy. Storage and post-notification permission
 * requests come back through onRequestPermissionsResult, which then opens the file picker or
 * enables push.
 */
package ru.pelraro.ui.fragments.settings;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.my.mail.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.app.adapter.AppAdapter;
import ru.pelraro.portal.app.adapter.TabAppAdapter;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsActivity;
import ru.pelraro.ui.portal.MailAppAdapter;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.SystemUtils;

@LogConfig(logTag = "PushSettingsActivity", logLevel = Level.D)
public class PushSettingsActivity extends PushBaseSettingsActivity {

    private static final Log LOG = Log.getLog(PushSettingsActivity.class);
    /**
     * A single instance is kept so that onActivityResult can push a picked file through the same
     * preview-and-store path as a choice made in the sound list.
     */
    private final PushSoundPreferenceListener mSoundPreferenceListener = new PushSoundPreferenceListener();
    /**
     * Holds only the rows added at runtime, so rebuildPortalPreferences can remove exactly these
     * and leave the rows inflated from XML in place.
     */
    private final Collection<Preference> dynamicPreferences = new ArrayList<>();
    /**
     * Set in onFiltersLoaded; setupFiltrationScreen reads it, so it must be assigned before that
     * method runs.
     */
    private FilterAccessor mFilterAccessor;
    /**
     * Created in initMediaPlayer, returned to its idle state by stopPlayback before each new data
     * source, and released in onDestroy; it must not be used after release.
     */
    private MediaPlayer mediaPlayer;
    private UiTaskScheduler taskScheduler;
    /**
     * Pending ten-second stop for a file preview; it stays null until the first file preview.
     * stopPlayback cancels it so that an earlier timer cannot cut off a later preview.
     */
    private UiTaskScheduler.CancellationToken soundTimeoutToken;
    /**
     * Decided once in onCreate. It selects which XML rows are removed and which mode name is sent
     * to analytics in onStart.
     */
    private boolean systemSettingsMode;

    /**
     * Opens the Android settings page of the notification channel that the portal settings map to
     * this app id. Channels exist only from API 26, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openChannelNotificationSettings(@NonNull String appId) {
        String channelId = Portal.Notifications.getNotificationsSettings().getChannelId(appId);
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        startActivity(intent);
    }

    /**
     * Opens the app-wide notification page. handleInactiveClick uses it when notifications are off
     * for the whole app, and the push_system_setting row uses it too.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openAppNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Runs on every onStart. It first removes the rows added last time and clears the list, so
     * rows do not pile up across starts. It then rebuilds them, which picks up apps or channels
     * that changed while the screen was hidden.
     */
    private void rebuildPortalPreferences() {
        PreferenceScreen pushSettings = (PreferenceScreen) findPreference("push");
        for (Preference preference : dynamicPreferences) {
            pushSettings.removePreference(preference);
        }
        dynamicPreferences.clear();
        buildPortalPreferences(pushSettings);
    }

    /**
     * Used in system-settings mode, where the push_system_setting row leads to the system page in
     * place of these three rows.
     */
    private void removeSoundAndVibrationPreferences(PreferenceScreen pushSettings) {
        removePreferenceByKey(pushSettings, "push_sound");
        removePreferenceByKey(pushSettings, "push_vibration");
        removePreferenceByKey(pushSettings, "push_dont_disturb");
    }

    /**
     * A key that is absent is ignored, so calling this on a screen that lacks the row, or calling
     * it twice, does nothing.
     */
    private void removePreferenceByKey(PreferenceScreen pushSettings, String key) {
        Preference preference = pushSettings.findPreference(key);
        if (preference != null) {
            pushSettings.removePreference(preference);
        }
    }

    private void removeSystemSettingPreference(PreferenceScreen pushSettingsScreen) {
        removePreferenceByKey(pushSettingsScreen, "push_system_setting");
    }

    /**
     * Stops only a playing player, cancels any pending timeout, then always resets. The reset puts
     * the MediaPlayer back to idle, which setDataSource requires; without it the next preview
     * would fail with an illegal-state error. The timeout runnable also calls this method.
     */
    private void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (soundTimeoutToken != null) {
            soundTimeoutToken.cancel();
        }
        mediaPlayer.reset();
    }

    /**
     * A missing key is skipped, which matters because onCreate may already have removed the row.
     */
    private void setClickListenerByKey(String key, Preference.OnPreferenceClickListener preferenceClickListener) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(preferenceClickListener);
        }
    }

    /**
     * The summary is rebuilt from the screen's shared preferences. After that the nested push
     * screen's root adapter is told its data changed, so a list that is already shown redraws with
     * the new summary.
     */
    private void updateDontDisturbSummary() {
        Preference preference = findPreference("push_dont_disturb");
        if (preference != null) {
            preference.setSummary(BaseSettingsActivity.getDontDisturbSummary(getPreferenceScreen().getSharedPreferences(), this));
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("push");
        ((BaseAdapter) preferenceScreen.getRootAdapter()).notifyDataSetChanged();
    }

    private void setPushEnabled(boolean enabled) {
        // Enabling or disabling the nested screen applies to every row under it.
        findPreference("push").setEnabled(enabled);
    }

    /**
     * The summary reflects mFilterAccessor.isEnabled(). The row's intent carries the accessor
     * under "filters", so the filter screen opens with the current filter state. The row must
     * exist in the XML because it is not null-checked.
     */
    private void setupFiltrationScreen() {
        Preference filtrationSettingsPref = getPreferenceScreen().findPreference("push_filtration_screen");
        filtrationSettingsPref.setSummary(BaseSettingsActivity.getFiltrationSummary(mFilterAccessor.isEnabled(), this));
        Intent intent = new Intent(this, PushFilterSettingsActivity.class);
        intent.putExtra("filters", mFilterAccessor);
        filtrationSettingsPref.setIntent(intent);
    }

    /**
     * Static entry point that only forwards to handleCheckboxClick with the same arguments.
     */
    public static boolean checkboxPreferenceClicked(MailCheckboxPreference checkboxPreference, String appId, PortalNotificationsSettings notificationsSettings, MailAppAnalytics analytics, Preference preference) {
        return handleCheckboxClick(checkboxPreference, appId, notificationsSettings, analytics, preference);
    }

    /**
     * Each listener records an analytics action and returns false. Returning false leaves the
     * click unconsumed, so the row's default handling still runs; for the filtration row that is
     * starting the intent set in setupFiltrationScreen.
     */
    private void setupAnalyticsClickListeners() {
        setClickListenerByKey("push_sound", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Context applicationContext = getApplicationContext();
                MailAppAnalytics analytics = MailAppDependencies.analytics(applicationContext);
                analytics.notificationsAction("Sound");
                return false;
            }
        });
        setClickListenerByKey("push_vibration", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Context applicationContext = getApplicationContext();
                MailAppAnalytics analytics = MailAppDependencies.analytics(applicationContext);
                analytics.notificationsAction("Vibration");
                return false;
            }
        });
        // Unlike the two rows above, this row has no null check, so push_filtration_screen is
        // required to be present.
        Preference preference = findPreference("push_filtration_screen");
        Preference.OnPreferenceClickListener filterListener =
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference pref) {
                        Context applicationContext = getApplicationContext();
                        MailAppAnalytics analytics = MailAppDependencies.analytics(applicationContext);
                        analytics.notificationsAction("Filter");
                        return false;
                    }
                };
        preference.setOnPreferenceClickListener(filterListener);
    }

    /**
     * Static entry point that only forwards to handleCheckboxChange.
     */
    public static boolean checkboxPreferenceChanged(PortalNotificationsSettings notificationsSettings, String appId, MailAppAnalytics analytics, Preference preference, Object newValue) {
        return handleCheckboxChange(notificationsSettings, appId, analytics, preference, newValue);
    }

    /**
     * Static entry point that forwards to the given activity's openPortalAppNotifications.
     */
    public static boolean portalPreferenceClicked(PushSettingsActivity listener, String appId, MailAppAnalytics analytics, Preference preference) {
        return listener.openPortalAppNotifications(appId, analytics, preference);
    }

    /**
     * The Oreo check can only fail before API 26. In that case nothing opens, but onCreate removes
     * this row whenever systemSettingsMode is false, and that mode is never true below Oreo.
     */
    private void setupSystemSettingListener() {
        setClickListenerByKey("push_system_setting", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    openAppNotificationSettings();
                }
                return false;
            }
        });
    }

    /**
     * Static entry point that forwards to the given activity's handleInactiveClick.
     */
    public static boolean inactivePreferenceClicked(PushSettingsActivity listener, String appId, MailAppAnalytics analytics, Preference preference) {
        return listener.handleInactiveClick(appId, analytics, preference);
    }

    /**
     * An app counts as active when its notification config lists at least one channel. The default
     * portal app counts as active even with no channels.
     */
    private boolean isAppActive(TabAppAdapter adapter) {
        return !adapter.getNotificationsConfig().getChannels().isEmpty() || isDefaultPortalApp(adapter);
    }

    /**
     * Static entry point that forwards to the given activity's openPortalAppNotificationsFromMail.
     */
    public static boolean portalAppPreferenceClicked(PushSettingsActivity pushSettingsActivity, String appId, MailAppAnalytics analytics, Preference preference) {
        return pushSettingsActivity.openPortalAppNotificationsFromMail(appId, analytics, preference);
    }

    /**
     * prepare is synchronous and throws IOException when the source cannot be prepared; callers
     * catch it. start is reached only after a successful prepare.
     */
    private void startSoundPlayback() throws IOException {
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Static entry point that forwards to the given activity's handleMailAppChange.
     */
    public static boolean mailAppPreferenceChanged(PushSettingsActivity activity, MailAppAnalytics analytics, String appId, Preference preference, Object newValue) {
        return activity.handleMailAppChange(analytics, appId, preference, newValue);
    }

    /**
     * Title and icon come from the adapter for every kind of app row.
     */
    private void bindAdapterToPreference(TabAppAdapter appAdapter, Preference preference) {
        preference.setTitle(appAdapter.getTitle());
        preference.setIcon(appAdapter.getIconResource());
    }

    /**
     * In landscape, line breaks in the subtitle become spaces; for example "Turn
     * on\nnotifications" becomes "Turn on notifications", so the text runs along the wider row.
     */
    private void setupDisabledPreference(TabAppAdapter appAdapter, PortalAppNotificationsDisabledPreference disabledPreference) {
        bindAdapterToPreference(appAdapter, disabledPreference);
        String string = getString(R.string.portal_app_enable_notifications_subtitle);
        if (SystemUtils.isLandscape(this)) {
            string = string.replace('\n', ' ');
        }
        disabledPreference.setSubtitle(string);
        disabledPreference.setButtonText(R.string.portal_app_enable_notifications_button);
    }

    /**
     * Called from onStop so that changes made on this screen reach the push transport;
     * syncPortalAppsIfNeeded decides whether anything is actually sent.
     */
    private void syncPortalApps() {
        MailApplication mailApplication = (MailApplication) getApplication();
        mailApplication.getPushComponent().getPusherTransport().syncPortalAppsIfNeeded();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Preference createActivePreference(TabAppAdapter appAdapter, PreferenceScreen parent) {
        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        MailCheckboxPreference activePref = new MailCheckboxPreference(this);
        bindAdapterToPreference(appAdapter, activePref);
        if (isAppActive(appAdapter)) {
            activePref.setCheckboxVisible(false);
            activePref.setOnPreferenceClickListener(new PushSettingsPrimaryClickListener(this, appId, analytics));
        } else {
            activePref.setCheckboxVisible(true);
            activePref.setChecked(notificationsSettings.isChannelNotificationsEnabled(appId));
            activePref.setOnPreferenceClickListener(new PushCheckboxClickListener(activePref, appId, notificationsSettings, analytics));
        }
        LOG.i("Active preference for app " + appId + " has been shown");
        parent.addPreference(activePref);
        return activePref;
    }

    /**
     * The pre-Oreo row. The checkbox reflects isNotificationsEnabled rather than channel state and
     * is updated through a change listener. The shown event is always reported with true here,
     * because there are no channels to be inactive.
     */
    private Preference createPortalPreference(TabAppAdapter appAdapter, PreferenceScreen parent) {
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        MailCheckboxPreference checkboxPreference = new MailCheckboxPreference(this);
        bindAdapterToPreference(appAdapter, checkboxPreference);
        if (isAppActive(appAdapter)) {
            checkboxPreference.setCheckboxVisible(false);
            checkboxPreference.setOnPreferenceClickListener(new PushSettingsTertiaryClickListener(this, appId, analytics));
        } else {
            checkboxPreference.setCheckboxVisible(true);
            checkboxPreference.setChecked(settings.isNotificationsEnabled(appId));
            checkboxPreference.setOnPreferenceChangeListener(new PushNotificationsChangeListener(settings, appId, analytics));
        }
        LOG.i("Preference for app " + appId + " has been shown");
        parent.addPreference(checkboxPreference);
        analytics.onPortalNotificationPreferenceShown(appId, true);
        return checkboxPreference;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Preference createPreferenceForApp(TabAppAdapter appAdapter, PreferenceScreen parent) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        String appId = appAdapter.getAppId();
        boolean channelExistsInSettings = settings.hasActiveChannel(appId);

        if (channelExistsInSettings) {
            analytics.onPortalNotificationPreferenceShown(appId, true);
            return createActivePreference(appAdapter, parent);
        } else {
            analytics.onPortalNotificationPreferenceShown(appId, false);
            return createInactivePreference(appAdapter, parent);
        }
    }

    /**
     * A spacer is always added first. App rows follow only when at least one visible app is not
     * the mail app. For example, adapters {mail} give just the spacer, while {mail, A} give
     * spacer, mail row and A row, in the map's value order.
     */
    private void buildPortalPreferences(PreferenceScreen screen) {
        Collection<TabAppAdapter> adapters;
        Preference spacePreference = createSpacePreference(screen);
        dynamicPreferences.add(spacePreference);
        adapters = getVisibleAdapters();

        if (hasNonMailApps(adapters)) {
            for (TabAppAdapter appAdapter : adapters) {
                Preference preference;
                if (isMailApp(appAdapter)) {
                    MailAppAdapter mailAppAdapter = (MailAppAdapter) appAdapter;
                    preference = createMailAppPreference(mailAppAdapter, screen);
                } else {
                    // Channel-based rows need API 26; older systems fall back to the plain
                    // checkbox row.
                    if (SdkUtils.isAtLeastOreo()) {
                        preference = createPreferenceForApp(appAdapter, screen);
                    } else {
                        preference = createPortalPreference(appAdapter, screen);
                    }
                }
                dynamicPreferences.add(preference);
            }
        }
    }

    /**
     * Row for an app without an active channel: a disabled-notifications layout with a button. The
     * button is enabled only when isAppActive is false. Clicks go to
     * PushSettingsSecondaryClickListener.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Preference createInactivePreference(TabAppAdapter appAdapter, PreferenceScreen parent) {
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalAppNotificationsDisabledPreference inactivePref = new PortalAppNotificationsDisabledPreference(this);
        setupDisabledPreference(appAdapter, inactivePref);
        inactivePref.setButtonEnabled(!isAppActive(appAdapter));
        inactivePref.setOnPreferenceClickListener(new PushSettingsSecondaryClickListener(this, appId, analytics));
        LOG.i("Inactive preference for app " + appId + " has been shown");
        parent.addPreference(inactivePref);
        return inactivePref;
    }

    @NonNull
    private Preference createMailAppPreference(@NonNull MailAppAdapter mailAppAdapter, @NonNull PreferenceScreen parent) {
        MailCheckboxPreference mailAppPreference = new MailCheckboxPreference(this);
        bindAdapterToPreference(mailAppAdapter, mailAppPreference);
        mailAppPreference.setKey("mail_app_push");
        boolean mailAppPushEnabled = isMailAppPushEnabled();
        mailAppPreference.setChecked(mailAppPushEnabled);
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        String appId = mailAppAdapter.getAppId();
        analytics.onPortalNotificationPreferenceShown(appId, true);
        mailAppPreference.setOnPreferenceChangeListener(new PushSettingsChangeListener(this, analytics, appId));
        parent.addPreference(mailAppPreference);
        return mailAppPreference;
    }

    /**
     * The spacer's height comes from a dimension resource, so it scales with screen density.
     */
    private Preference createSpacePreference(PreferenceScreen parent) {
        SpacePreference pref = new SpacePreference(this);
        int height = getResources().getDimensionPixelSize(R.dimen.push_settings_activity_portal_apps_margin);
        pref.setHeight(height);
        parent.addPreference(pref);
        return pref;
    }

    /**
     * The browser allows files, not only folders, shows audio files through AudioFileFilter, and
     * allows a single selection. Its result comes back to onActivityResult under GET_SOUND_FILE.
     */
    private void openSoundFilePicker() {
        Intent fileBrowserIntent = new Intent(PushSettingsActivity.this, MailFileBrowserActivity.class);
        fileBrowserIntent.putExtra("extra_only_folder", false);
        fileBrowserIntent.putExtra("extra_file_filter", new AudioFileFilter());
        fileBrowserIntent.putExtra("EXT_SELECTION_COUNT", 1);
        startActivityForResult(fileBrowserIntent, RequestCode.GET_SOUND_FILE.id());
    }

    /**
     * Stops at the first adapter that is not a mail app. An empty collection returns false.
     */
    private boolean hasNonMailApps(@NonNull Collection<TabAppAdapter> adapters) {
        for (TabAppAdapter appAdapter : adapters) {
            if (!isMailApp(appAdapter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mail app is always kept; any other app is kept only if its id supports notifications.
     * Map values are cast to TabAppAdapter, so every value in the apps map is expected to be one.
     */
    private Collection<TabAppAdapter> getVisibleAdapters() {
        Map appsMap = PortalKit.getAppsRepository().getAllApps();
        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();
        Collection<TabAppAdapter> adapters = new ArrayList<>();
        for (TabAppAdapter adapter : (Collection<TabAppAdapter>) appsMap.values()) {
            if (isMailApp(adapter) || notificationsSettings.isNotificationsSupported(adapter.getAppId())) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

    /**
     * Value sent with the settings analytics event in onStart.
     */
    private String getPushModeName() {
        return systemSettingsMode ? "system" : "app";
    }

    /**
     * An unset key falls back to SILENT. A stored string that is not a PushDisturbMode constant
     * name makes valueOf throw IllegalArgumentException.
     */
    public static PushDisturbMode getPushDisturbMode(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("prefs_key_push_disturb_mode", PushDisturbMode.SILENT.toString());
        return PushDisturbMode.valueOf(value);
    }

    private ErrorBuilder createErrorBuilder() {
        return AppReporter.getErrorReporter(getApplicationContext()).createBuilder();
    }

    /**
     * Previews play on the ring stream, so the ringer volume controls their loudness.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    }

    /**
     * The do-not-disturb summary is refreshed on every resume; the push screen is refreshed only
     * when the base class's isRefreshRequired says so.
     */
    private void refreshPreferencesOnResume() {
        updateDontDisturbSummary();
        if (isRefreshRequired()) {
            refreshPreference(findPreference("push"));
        }
    }

    /**
     * areNotificationsEnabled needs API 24. A missing NotificationManager counts as disabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean areSystemNotificationsEnabled() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        return notificationManager != null && notificationManager.areNotificationsEnabled();
    }

    private boolean isMailApp(@NonNull TabAppAdapter adapter) {
        return adapter instanceof MailAppAdapter;
    }

    /**
     * Defaults to true when the key has never been stored.
     */
    private boolean isMailAppPushEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getBoolean("mail_app_push", true);
    }

    /**
     * equals is called on the default id, so an adapter whose id is null simply yields false.
     */
    private boolean isDefaultPortalApp(AppAdapter appAdapter) {
        final String appId = PortalAppIdProviderImpl.Companion.getDefaultAppId();
        return appId.equals(appAdapter.getAppId());
    }

    /**
     * Below Oreo this always returns false. On Oreo and above it returns false when
     * Build.MANUFACTURER matches any item in the configured list, and true otherwise. For example,
     * with a list holding "X", a device made by X keeps the in-app sound rows, and any other
     * device uses the system settings. An empty list means system mode on every Oreo device.
     */
    private boolean shouldUseSystemSettings() {
        final ConfigurationRepository repository = Locator.from(this).locate(ConfigurationRepository.class);
        final Configuration config = repository.getConfiguration();
        final Configuration.ManufacturerItem gotManufacturer = new Configuration.ManufacturerItem(Build.MANUFACTURER);
        final List<Configuration.ManufacturerItem> manufacturerItemList = config.getManufacturerItems();
        for (Configuration.ManufacturerItem manufacturer : manufacturerItemList) {
            if (manufacturer.getManufacturer().equals(gotManufacturer.getManufacturer()) && SdkUtils.isAtLeastOreo()) {
                return false;
            }
        }
        return SdkUtils.isAtLeastOreo();
    }

    /**
     * Records the click and opens the per-app portal notifications screen. Returning true consumes
     * the click.
     */
    private boolean openPortalAppNotifications(String appId, MailAppAnalytics analytics, Preference preference) {
        LOG.i("Preference clicked for app " + appId);
        analytics.onPortalNotificationPreferenceClicked(appId);
        startActivity(PortalAppNotificationsActivity.createIntent(this, appId));
        return true;
    }

    /**
     * Takes the checkbox's current checked state as the new value, stores it in the portal
     * settings and reports enable or disable. Returning true consumes the click.
     */
    private static boolean handleCheckboxClick(MailCheckboxPreference checkboxPreference, String appId, PortalNotificationsSettings notificationsSettings, MailAppAnalytics analytics, Preference preference) {
        boolean newValue = checkboxPreference.isChecked();
        LOG.i("Preference checkbox clicked for app " + appId + ", is checked: " + newValue);
        notificationsSettings.setNotificationsEnabled(appId, newValue);
        if (newValue) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        return true;
    }

    /**
     * Records the click, logs it and opens the per-app portal notifications screen; true consumes
     * the click.
     */
    private boolean openPortalAppNotificationsFromMail(String appId, MailAppAnalytics analytics, Preference preference) {
        LOG.i("Preference clicked for app " + appId);
        analytics.onPortalNotificationPreferenceClicked(appId);
        startActivity(PortalAppNotificationsActivity.createIntent(this, appId));
        return true;
    }

    /**
     * newValue must be a Boolean, or the unboxing cast throws. The value is stored before
     * analytics run, and returning true lets the checkbox take the new state.
     */
    private static boolean handleCheckboxChange(PortalNotificationsSettings notificationsSettings, String appId, MailAppAnalytics analytics, Preference preference, Object newValue) {
        boolean isEnabled = (boolean) newValue;
        notificationsSettings.setNotificationsEnabled(appId, isEnabled);
        LOG.i("Checkbox change for app " + appId + ", new value: " + isEnabled);
        if (isEnabled) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        return true;
    }

    /**
     * If notifications are allowed at app level, the channel page for this app opens directly;
     * otherwise the app-wide page opens. Either way the inactive-row click is reported, and true
     * consumes it.
     */
    private boolean handleInactiveClick(String appId, MailAppAnalytics analytics, Preference preference) {
        if (areSystemNotificationsEnabled()) {
            openChannelNotificationSettings(appId);
        } else {
            openAppNotificationSettings();
        }

        LOG.i("Preference clicked for app " + appId + ", opening channel system settings");
        analytics.onInactivePortalNotificationPreferenceClicked(appId);
        return true;
    }

    /**
     * newValue must be a Boolean. Analytics are recorded first, then the settings of all accounts
     * are sent. Returning true accepts the change, so the checkbox stores it under its key.
     */
    private boolean handleMailAppChange(MailAppAnalytics analytics, String appId, Preference preference, Object newValue) {
        boolean isChecked = (boolean) newValue;
        LOG.i("Notifications checkbox change for mail app, new value: " + isChecked);
        if (isChecked) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        SettingsUtil.sendSettingsAllAccounts(this);
        return true;
    }

    /**
     * check() throws PermissionException when storage access is missing. The request is then made,
     * and a grant reopens the picker through onRequestPermissionsResult.
     */
    public void pickSoundFile() {
        List<Permission> permissions = new ArrayList<Permission>();
        permissions.add(Permission.WRITE_EXTERNAL_STORAGE);
        try {
            PermissionAccess permissionAccess = new PermissionAccess(PushSettingsActivity.this, permissions);
            permissionAccess.check();
            openSoundFilePicker();
        } catch (PermissionAccess.PermissionException e) {
            requestPermissions(Permission.permissionsToNames(PushSettingsActivity.this, permissions), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
        }
    }

    @Override
    protected void enablePush() {
        final Permission permission = Permission.POST_NOTIFICATIONS;
        if (permission.isGranted(getApplicationContext())) {
            super.enablePush();
        } else {
            List<Permission> permissions = new ArrayList<>();
            permissions.add(permission);
            requestPermissions(Permission.permissionsToNames(PushSettingsActivity.this, permissions), RequestCode.GET_POST_NOTIFICATIONS_PERMISSION.id());
        }
    }

    @Override
    protected PushFilterChangedObserver createFilterChangedObserver() {
        return PushFilterChangedObserver.createGroupFiltersChangeObserver(getFilterGroups());
    }

    /**
     * Null-checked because onCreate removes push_sound in system-settings mode.
     */
    protected void setupSoundPreferenceListener() {
        Preference soundPreference = findPreference("push_sound");
        if (soundPreference != null) {
            soundPreference.setOnPreferenceChangeListener(mSoundPreferenceListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.GET_SOUND_FILE.id()) {
                List<String> files = result.getStringArrayListExtra("EXT_FILE_SET");
                // Only the first path is used; the picker was limited to one selection.
                if (!files.isEmpty()) {
                    String filePath = files.get(0);
                    File soundFile = new File(filePath);

                    NotificationSound notificationSound = new NotificationSound();
                    if (!notificationSound.verifySoundFile(soundFile)) {
                        createErrorBuilder().withMessageRes(R.string.push_sound_file_not_found).show();
                    } else if (!notificationSound.verifySoundSize(soundFile)) {
                        String unsupportedSize = getString(R.string.push_sound_unsupported_size);
                        // The size message's placeholder is filled with the number 1.
                        String errorMessage = String.format(unsupportedSize, Integer.valueOf(1));
                        createErrorBuilder().withMessage(errorMessage).show();
                    } else if (!notificationSound.verifyCanBePlayed(this, soundFile)) {
                        createErrorBuilder().withMessageRes(R.string.push_sound_file_not_found).show();
                    } else if (notificationSound.setSoundFile(this, soundFile)) {
                        NotificationSoundPreference soundPref = (NotificationSoundPreference) findPreference("push_sound");
                        String soundValue = NotificationSound.Sound.FILE.toString();
                        soundPref.setValue(soundValue);
                        mSoundPreferenceListener.onPreferenceChange(soundPref, soundValue);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            getPushSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showNoNetworkError(this);
            return;
        }
        if (!canChangePushState()) {
            getPushSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showPushChangeError(getApplicationContext());
            return;
        }
        // Order: enable the push rows, run the base handling, notify the push state change, then
        // record analytics for the new state.
        findPreference("push").setEnabled(isChecked);
        super.onCheckedChanged(buttonView, isChecked);
        onPushStateChanged(isChecked);
        NotificationAnalyticsManager analyticsManager = Locator.from(this).locate(NotificationAnalyticsManager.class);
        if (isChecked) {
            analyticsManager.onAppNotificationsEnabled();
        } else {
            analyticsManager.onAppNotificationsDisabled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.push_preference);
        PreferenceScreen pushSettingsScreen = (PreferenceScreen) findPreference("push");

        this.systemSettingsMode = shouldUseSystemSettings();

        if (systemSettingsMode) {
            removeSoundAndVibrationPreferences(pushSettingsScreen);
        } else {
            removeSystemSettingPreference(pushSettingsScreen);
        }

        // set preference filters after load
        CommonDataManager manager = CommonDataManager.getInstance(this);
        FilterAccessor filterAccessor = manager.createPushFilterEditor().getAccessor();
        onFiltersLoaded(filterAccessor);

        initPushSwitch();

        setupSoundPreferenceListener();
        setupSystemSettingListener();
        setupAnalyticsClickListeners();

        initMediaPlayer();
        taskScheduler = Locator.from(this).locate(UiTaskScheduler.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        mediaPlayer.release();
    }

    @Override
    public void onFiltersLoaded(@NotNull FilterAccessor filterAccessor) {
        mFilterAccessor = filterAccessor;
        setupFiltrationScreen();
    }

    @Override
    public void onFiltersLoadingFailed() {
        createErrorBuilder().withMessageRes(R.string.error_loading_push_filters).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openSoundFilePicker();
                    }
                    break;
                case Manifest.permission.POST_NOTIFICATIONS:
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        super.enablePush();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPreferencesOnResume();
        setPushEnabled(isPushEnabled());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "push_border_from":
            case "push_border_to":
            case "push_dont_disturb":
                updateDontDisturbSummary();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        rebuildPortalPreferences();
        Context applicationContext = getApplicationContext();
        MailAppAnalytics analytics = MailAppDependencies.analytics(applicationContext);
        analytics.sendSettingsNotificationsAnalyticEvent(getPushModeName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        syncPortalApps();
    }

    /**
     * Serializable because it travels to the file browser as an intent extra. Directories always
     * pass so the user can move through folders; files pass only when their extension maps to an
     * audio type.
     */
    private static class AudioFileFilter implements FileFilter, Serializable {

        private static final long serialVersionUID = -2541780129283031281L;

        @Override
        public boolean accept(File file) {
            String extension = FileUtils.getExtension(file.getName());
            return file.isDirectory() || MimetypeFactory.isAudio(extension);
        }

    }

    /**
     * Always returns false, so the framework never stores newValue itself; instead the sound
     * actually used is written to the row. For example, if FILE is chosen but cannot be played, an
     * error shows, the default sound plays and the default is stored in place of FILE.
     */
    private class PushSoundPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The value must be a Sound constant name, or valueOf throws.
            NotificationSound.Sound sound = NotificationSound.Sound.valueOf((String) newValue);
            if (sound == NotificationSound.Sound.FILE) {
                NotificationSound notificationSound = new NotificationSound();
                if (!playSoundFromUri(sound)) {
                    createErrorBuilder().withMessageRes(R.string.push_sound_file_not_found).show();
                    sound = notificationSound.getDefaultSound(PushSettingsActivity.this);
                    playSound(sound);
                }
            } else {
                // EMPTY only stops any running preview; nothing plays.
                if (sound == NotificationSound.Sound.EMPTY) { // No sound
                    stopPlayback();
                } else {
                    playSound(sound);
                }
            }

            NotificationSoundPreference soundPref = (NotificationSoundPreference) findPreference("push_sound");
            soundPref.setValue(sound.toString());

            return false;
        }

        /**
         * Raw-resource sounds are read through a descriptor with offset and length because the
         * resource lies inside a larger file. The descriptor is closed right after setDataSource.
         * A null descriptor skips playback. These previews get no ten-second timeout.
         */
        private void playSound(NotificationSound.Sound soundUri) {
            try {
                stopPlayback();
                AssetFileDescriptor afd = getResources().openRawResourceFd(soundUri.getRawId());
                if (afd != null) {
                    try {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                    startSoundPlayback();
                }
            } catch (IOException e) {
                LOG.e("pushSoundPreference changed", e);
            }
        }

        /**
         * Returns false only when the data source cannot be set or prepared, which makes the
         * caller fall back to the default sound. On success a stop is scheduled after 10000 ms,
         * that is ten seconds.
         */
        private boolean playSoundFromUri(NotificationSound.Sound sound) {
            NotificationSound notificationSound = new NotificationSound();
            stopPlayback();
            try {
                mediaPlayer.setDataSource(getApplicationContext(), notificationSound.getSoundUri(PushSettingsActivity.this, sound));
                startSoundPlayback();
                // stop the preview after ten seconds
                soundTimeoutToken = taskScheduler.scheduleDelayed(10000L, new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
                return true;
            } catch (IOException e) {
                LOG.d("Cannot set media player data source", e);
                return false;
            }
        }

    }
}
