/*
 * Collects the notification setup of the mail app and of portal apps and sends it to analytics
 * only when it differs from the last state sent. sendNotificationsState first reports a change in
 * system notification permission against the previous snapshot. It then builds a
 * NotificationsSettingsState from in-app settings, system channels, volume, sound and push-filter
 * database lookups run through the caller's selector. Last, it builds the portal app states. Both
 * last snapshots live only in this instance, so duplicates are filtered only while it lives. The
 * forced flag makes every event report a first launch.
 */
package ru.pelraro.logic.analytics;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAllSenderFiltersDbCmd;
import ru.pelraro.data.cmd.database.GetFilterByTypeCommand;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.PusherApplicationType;
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl;
import ru.pelraro.util.push.apps.PusherApplication;
import ru.pelraro.util.push.apps.state.State;
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl;

@LogConfig(logTag = "MailNotificationsManagerImpl", logLevel = Level.D)
public class NotificationAnalyticsManagerImpl implements NotificationAnalyticsManager {

    private final Log log = Log.getLog(NotificationAnalyticsManagerImpl.class);
    private final NotificationManager notificationManager;
    private final Context context;
    /**
     * Last mail settings snapshot that was sent. It is null until the first send, so the system
     * enable/disable event cannot fire on the first call.
     */
    private NotificationsSettingsState lastSettingsState;
    @Nullable
    private PortalAppsNotificationsState lastPortalAppsState;
    /**
     * When true, isFirstLaunch reports true whatever the stored preference holds.
     */
    private boolean forced = false;

    public NotificationAnalyticsManagerImpl(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    private State getCurrentState() {
        return new CurrentStateProviderImpl(getContext()).getCurrentState();
    }

    @Keep
    private Context getContext() {
        return context;
    }

    private boolean isSettingsNotificationsEnabled() {
        return BaseSettingsActivity.isNotificationsEnabled(context);
    }

    /**
     * Fully enabled needs both the in-app setting and the system-level permission and channel
     * checks.
     */
    private boolean isNotificationsFullyEnabled() {
        return isSettingsNotificationsEnabled() && areSystemNotificationsEnabled();
    }

    /**
     * True only when the folder group filter is on (see hasGroupFilterEnabled) and at least one
     * loaded folder filter entity has state true. Commands block on getOrThrow, and a failed or
     * interrupted load is logged and counts as false. A null list also gives false.
     */
    private boolean hasFolderFilterEnabled(ExecutorSelector executorSelector) {
        PushFilter.Type folderType = PushFilter.Type.FOLDER;
        if (hasGroupFilterEnabled(folderType, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command = new GetFilterByTypeCommand(context, folderType);

            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> result = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> folderFilters = result.getList();
                if (folderFilters != null) {
                    for (PushFilterEntity filter : folderFilters) {
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get folder filter settings", e);
            }
        }

        return false;
    }

    /**
     * Same rule as the folder check, applied to SERVICE filters.
     */
    private boolean hasServiceFilterEnabled(ExecutorSelector executorSelector) {
        PushFilter.Type serviceFilter = PushFilter.Type.SERVICE;
        if (hasGroupFilterEnabled(serviceFilter, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command = new GetFilterByTypeCommand(context, serviceFilter);
            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> result = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> filters = result.getList();
                if (filters != null) {
                    for (PushFilterEntity filter : filters) {
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get new letters filter settings", e);
            }
        }
        return false;
    }

    /**
     * True only when the configuration flag is on and at least one local sender filter exists.
     * Only the number of filters matters, not any per-filter state. A null or empty list gives
     * false, and so does a failed load.
     */
    private boolean hasSenderFilterEnabled(ExecutorSelector executorSelector) {
        boolean senderFilterEnabled = ConfigurationRepository.from(context).getConfiguration().isNotificationViewStateEnabled();
        if (!senderFilterEnabled){
            return false;
        }
        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command = new GetAllSenderFiltersDbCmd(context);
        try {
            List<LocalNotificationFilter> senderFilters = command.execute(executorSelector).getOrThrow().getList();
            if (senderFilters != null && senderFilters.size() > 0) {
                return true;
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    /**
     * Same rule as the folder check, applied to SOCIAL filters.
     */
    private boolean hasSocialFilterEnabled(ExecutorSelector executorSelector) {
        PushFilter.Type socialFilterType = PushFilter.Type.SOCIAL;
        if (hasGroupFilterEnabled(socialFilterType, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command = new GetFilterByTypeCommand(context, socialFilterType);
            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> result = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> socialFilters = result.getList();
                if (socialFilters != null) {
                    for (PushFilterEntity filter : socialFilters) {
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get social filter settings", e);
            }
        }

        return false;
    }

    /**
     * Loads all filters and reads the group filter for the given type. It returns true only when
     * the response has no exception, its object is a FilterAccessor, filtering as a whole is
     * enabled and that group's state is on. Every other outcome gives false, including a failed or
     * interrupted load. Each typed check calls this, so one full send loads the filters three
     * times.
     */
    private boolean hasGroupFilterEnabled(PushFilter.Type type, ExecutorSelector executorSelector){
        Command command = new LoadFiltersDbCommand(context);
        try {
            AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) command.execute(executorSelector).getOrThrow();
            if (!result.hasException()) {
                Object obj = result.getObj();
                if (obj instanceof FilterAccessor) {
                    FilterAccessor filterAccessor = (FilterAccessor) obj;
                    return filterAccessor.isEnabled() && filterAccessor.getGroupFilter(type).getState();
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    private boolean isPushEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference counts as push enabled.
        return prefs.getBoolean("mail_app_push", true);
    }

    private boolean isVolumeAudible() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // A notification-stream volume of zero counts as silent, and any positive level counts as
        // audible.
        return currentVolume > 0;
    }

    /**
     * On Android 8 and later, returns true if any channel whose group is
     * "new_message_channel_group_id" has importance at or above default. Channels in other groups
     * are ignored, and finding no such channel gives false. Before Android 8 it reads the app-wide
     * importance and accepts only default or unspecified.
     */
    private boolean hasHighImportanceChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup())) {
                    if (channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(context);
            int importance = mNotificationManagerCompat.getImportance();
            return importance == NotificationManager.IMPORTANCE_DEFAULT
                    || importance == NotificationManagerCompat.IMPORTANCE_UNSPECIFIED;
        }
    }

    private String getSoundState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8+, value "post-o".
            return "post-o";
        } else {
            // Android pre-8, value "true" or "false".
            NotificationSound notificationSound = new NotificationSound();
            // "false" only when the sound is switched off.
            return notificationSound.getSound(context) == NotificationSound.Sound.EMPTY ? "false" : "true";
        }
    }

    /**
     * Checks run in this order: app-level notifications, then on Android 9 and later whether the
     * new message channel group is blocked, then on Android 8 and later whether any channel in
     * that group has importance none. Any one of them failing returns false. Before Android 8 only
     * the app-level check applies.
     */
    private boolean areSystemNotificationsEnabled() {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<NotificationChannelGroup> groups = notificationManager.getNotificationChannelGroups();
                for (NotificationChannelGroup group : groups) {
                    if ("new_message_channel_group_id".equals(group.getId())) {
                        if (group.isBlocked()) {
                            return false;
                        }
                    }
                }
            }
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup())) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Sends one analytics event per app, carrying its id, the availability's analytics name and
     * its enabled tag ids joined by commas.
     */
    private void sendPortalAppsStateAnalytics(@NonNull PortalAppsNotificationsState state) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        for (PortalAppsNotificationsState.AppState appState : state.getAppStates()) {
            final String appId = appState.getAppId();
            final PortalAppsNotificationsState.AppState.Availability availability = appState.getAvailability();
            String enabledTags = joinTagIds(appState.getEnabledTags());
            analytics.sendPortalAppNotificationsState(appId, availability.getAnalyticsName(), enabledTags);
        }
    }

    @NonNull
    private String joinTagIds(@NonNull Set<Tag> tags) {
        if (tags.isEmpty()) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Tag tag : tags) {
            // Puts a comma before every tag except the first.
            if (i > 0) {
                sb.append(',');
            }
            sb.append(tag.getIdForPusher());
            i++;
        }

        return sb.toString();
    }

    /**
     * Returns early, without touching lastPortalAppsState, when no app is notifiable, so an empty
     * snapshot is never stored or sent. Otherwise it builds one state per notifiable app from its
     * availability and enabled tags. The snapshot is stored and sent only when it differs from the
     * last one.
     */
    private void updatePortalAppsState() {
        Set<String> notifiableAppIds = getNotifiableAppIds();
        if (notifiableAppIds.isEmpty()) {
            return;
        }

        State state = getCurrentState();
        Set<PortalAppsNotificationsState.AppState> appStates = new HashSet<>();
        AppAdapterPusherApplicationConverter converter = createPusherApplicationConverter();

        for (String appId : notifiableAppIds) {
            appStates.add(createAppState(appId, state, converter));
        }

        PortalAppsNotificationsState currentState = new PortalAppsNotificationsState(appStates);
        if (!currentState.equals(lastPortalAppsState)) {
            lastPortalAppsState = currentState;
            sendPortalAppsStateAnalytics(currentState);
        }
    }

    @NonNull
    private Set<String> getNotifiableAppIds() {
        // Narrows all known app ids to those the portal notification settings mark as notifiable.
        Set<String> allAppIds = PortalKit.getAppsRepository().getAllApps().keySet();
        Set<String> notifiableAppIds = new HashSet<>();
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        for (String appId : allAppIds) {
            if (settings.isNotifiable(appId)) {
                notifiableAppIds.add(appId);
            }
        }
        return notifiableAppIds;
    }

    @NonNull
    private PortalAppsNotificationsState.AppState createAppState(@NonNull String appId, @NonNull State state,
                                                                 @NonNull AppAdapterPusherApplicationConverter converter) {
        final PortalAppsNotificationsState.AppState.Availability availability = getAvailability(appId);
        Set<Tag> enabledTags = getEnabledTags(appId, state, converter);
        return new PortalAppsNotificationsState.AppState(appId, availability, enabledTags);
    }

    @NonNull
    private Set<Tag> getEnabledTags(@NonNull String appId, @NonNull State state,
                                    @NonNull AppAdapterPusherApplicationConverter converter) {
        PusherApplication application = findPusherApplication(appId, state, converter);
        // An app with no matching pusher application reports an empty tag set rather than null.
        return application == null ? Collections.<Tag>emptySet() : application.getEnabledTags();
    }

    @NonNull
    private AppAdapterPusherApplicationConverter createPusherApplicationConverter() {
        return new AppAdapterPusherApplicationConverterImpl(getContext());
    }

    /**
     * Maps the app id to a pusher application type, then searches the apps with enabled
     * notifications before those with disabled ones and returns the first of that type. Returns
     * null when the id has no type or no app matches.
     */
    @Nullable
    private PusherApplication findPusherApplication(@NonNull String appId, @NonNull State state,
                                                    @NonNull AppAdapterPusherApplicationConverter converter) {
        PusherApplicationType applicationType = converter.convertFromAppId(appId);
        if (applicationType == null) {
            return null;
        }

        for (PusherApplication application : state.getAppsWithEnabledNotifications()) {
            if (application.getType() == applicationType) {
                return application;
            }
        }

        for (PusherApplication application : state.getAppsWithDisabledNotifications()) {
            if (application.getType() == applicationType) {
                return application;
            }
        }

        return null;
    }

    /**
     * The checks are ordered, and the first true one wins: enabled, then disabled locally, then
     * disabled in system. If none holds, the app is reported as disabled everywhere.
     */
    @NonNull
    private PortalAppsNotificationsState.AppState.Availability getAvailability(@NonNull String appId) {
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        if (settings.isNotificationsEnabled(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.ENABLED;
        } else if (settings.isDisabledLocally(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_LOCALLY;
        } else if (settings.isDisabledInSystem(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_IN_SYSTEM;
        } else {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_EVERYWHERE;
        }
    }

    /**
     * Compares the current system permission to the value stored in the last sent snapshot, so
     * nothing is sent while that snapshot is still null. It must run before sendNotificationsState
     * replaces the snapshot, or a change would never be seen.
     */
    private void sendSystemNotificationsEventIfChanged() {
        boolean newSystemNotificationsState = areSystemNotificationsEnabled();
        if (lastSettingsState != null && newSystemNotificationsState != lastSettingsState.getEnabledSystem()) {
            if (newSystemNotificationsState) {
                MailAppDependencies.analytics(getContext()).sendSystemNotificationsEnableEvent(isFirstLaunch());
            } else {
                MailAppDependencies.analytics(getContext()).sendSystemNotificationsDisableEvent(isFirstLaunch());
            }
        }
    }

    @Override
    public void onAppNotificationsEnabled() {
        // The event carries the first-launch flag, which is true when forced.
        MailAppDependencies.analytics(getContext()).sendAppNotificationsEnableEvent(isFirstLaunch());
    }

    @Override
    public void onAppNotificationsDisabled() {
        MailAppDependencies.analytics(getContext()).sendAppNotificationsDisableEvent(isFirstLaunch());
    }

    @Override
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public void sendNotificationsState(ExecutorSelector executorSelector) {
        // Must come first, because it compares against the previous snapshot that the lines below
        // may overwrite.
        sendSystemNotificationsEventIfChanged();

        // Every value is computed fresh on each call, and the four filter checks block on database
        // commands, so this call waits for all of them.
        NotificationsSettingsState currentState = new NotificationsSettingsState(isSettingsNotificationsEnabled(),
                areSystemNotificationsEnabled(), isNotificationsFullyEnabled(), isFirstLaunch(), isVolumeAudible(),
                getSoundState(), hasHighImportanceChannel(), hasSenderFilterEnabled(executorSelector),
                hasFolderFilterEnabled(executorSelector), hasSocialFilterEnabled(executorSelector),
                hasServiceFilterEnabled(executorSelector), isPushEnabled());
        // A snapshot is stored and sent only when it differs from the previous one, so repeated
        // calls with an unchanged state send nothing.
        if (!currentState.equals(lastSettingsState)) {
            lastSettingsState = currentState;
            currentState.sendAnalytics(context);
        }

        // Portal app states are rebuilt on every call, whether or not the mail settings changed.
        updatePortalAppsState();
    }

    public boolean isFirstLaunch() {
        // True when forced, or when the "app_first_launch" preference is true or missing.
        return forced || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_first_launch", true);
    }

}
