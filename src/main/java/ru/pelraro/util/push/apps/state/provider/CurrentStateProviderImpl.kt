/*
 * Builds the current notification State by splitting every tab app into an enabled set and a
 * disabled set of PusherApplication. The enabled candidates come from getEnabledTabApps.
 * withEnabledNotifications then cuts that list to nothing when global notifications are off or
 * portal mode is inactive, and otherwise filters it by each app's own setting. Disabled is all
 * apps minus enabled, so no app is placed in both groups. Each app is mapped by appId through the
 * converter and carries the tags the user has not switched off. Apps the converter cannot resolve
 * are logged and appear in neither set.
 */
package ru.pelraro.util.push.apps.state.provider

import android.content.Context
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.SharedPrefsAppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State
import ru.pelraro.utils.Locator

@LogConfig(logTag = "CurrentStateProviderImpl")
internal class CurrentStateProviderImpl(private val context: Context) : CurrentStateProvider {

    private val notificationsSettings: PortalNotificationsSettings = Portal.Notifications.notificationsSettings
    private val tagsStorage: AppTagsStorage = SharedPrefsAppTagsStorage(context)
    private val appAdapterConverter: AppAdapterPusherApplicationConverter = AppAdapterPusherApplicationConverterImpl(context)

    override fun getCurrentState(): State {
        val allApps = PortalKit.appsRepository.getAllTabApps().values
        val fullNotificationsApps = PortalKit.appsRepository.getEnabledTabApps().values
        val enabledApps = fullNotificationsApps.withEnabledNotifications()
        // Collection subtraction relies on TabAppAdapter equality. For example, with 5 apps of
        // which 2 are enabled, 3 are disabled. With global notifications off, all 5 are disabled.
        val disabledApps = allApps - enabledApps
        // Apps whose conversion returns null are dropped, and toSet removes duplicate
        // PusherApplication values.
        val enabledPusherApps = enabledApps.mapNotNull { it.convert() }.toSet()
        val disabledPusherApps = disabledApps.mapNotNull { it.convert() }.toSet()
        return State(enabledPusherApps, disabledPusherApps)
    }

    private fun areGlobalNotificationsEnabled() = BaseSettingsActivity.isNotificationsEnabled(context)

    private fun isPortalModeActive() = Locator.locate(context, PortalManager::class.java).isPortalEnabled()

    /**
     * Returns null when the converter has no application for appId. Such an app is then missing
     * from both sets of the State.
     */
    private fun TabAppAdapter.convert(): PusherApplication? {
        val application = appAdapterConverter.convertFromAppId(appId)
        return if (application == null) {
            LOG.e("Pusher application for app $appId not found")
            null
        } else {
            PusherApplication(application, enabledTags)
        }
    }

    /**
     * Starts from the tags the app offers and removes those whose idForPusher is in the stored
     * disabled set. For example, available {a, b, c} with disabled {b} gives {a, c}.
     */
    private val TabAppAdapter.enabledTags: Set<Tag>
        get() {
            // The storage keeps the pusher ids of the tags the user switched off
            val disabledTags = tagsStorage.getDisabledTagIds(appId)
            return tagsProvider.getAvailableTags().filterNot { disabledTags.contains(it.idForPusher) }.toSet()
        }

    /**
     * Both global checks run before any per-app setting is read. While either check fails, per-app
     * settings have no effect.
     */
    private fun Collection<TabAppAdapter>.withEnabledNotifications(): Collection<TabAppAdapter> {
        if (!areGlobalNotificationsEnabled()) {
            LOG.i("Global notifications are disabled so there are no apps with enabled notifications")
            return emptyList()
        }
        if (!isPortalModeActive()) {
            LOG.i("Portal mode is not active so there are no apps with enabled notifications")
            return emptyList()
        }
        return filter { notificationsSettings.isNotificationsEnabled(it.appId) }
    }

    companion object {
        private val LOG = Log.getLog(CurrentStateProviderImpl::class.java)
    }

}
