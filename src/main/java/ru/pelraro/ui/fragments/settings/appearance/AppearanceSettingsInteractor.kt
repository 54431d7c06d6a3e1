/*
 * Builds, once in onCreate, the list of appearance settings rows to show and posts it on
 * itemsChannel. Each add helper checks one source and appends its rows to the shared items list.
 * The sources are static configuration, a feature flag for the app or the current account, portal
 * availability, smart sort state and saved preferences. The order of the add calls in onCreate is
 * the order of the posted list. The portal helper also reports an analytics event for each row it
 * adds.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.preference.PreferenceManager

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ForceAvatarsAndSnippetsStrategy
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsItems.*
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager

internal class AppearanceSettingsInteractor(
    private val context: Context,
    private val config: Configuration,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val portalManager: PortalManager,
    private val analytics: MailAppAnalytics
) : SettingsInteractor<AppearanceSettingsItems>() {
    override val itemsChannel: DataChannel<List<AppearanceSettingsItems>> = createChannel()
    /**
     * Filled only by the add helpers during onCreate and posted as a whole at its end.
     */
    private val items = ArrayList<AppearanceSettingsItems>()

    private fun isThreadsCheckboxAvailable(): Boolean {
        return dataManager.isFeatureEnabled(MailFeature.httpOnlyAlpha)
    }

    private fun addDarkThemeItem() {
        if (config.darkThemeConfig.isEnabled) {
            items.add(DARK_THEME)
        }
    }

    private fun addPulseOnEmptyStateItem() {
        if (dataManager.isFeatureEnabled(MailFeature.pulseEmptyStateCheckbox, context)) {
            items.add(PULSE_ON_EMPTY_STATE)
        }
    }

    private fun addAvatarAndSnippetsItems() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Both rows read the last stored value with a default of true, so a missing key counts as
        // enabled when shouldShowSetting weighs the force-hide strategy.
        if (shouldShowSetting(preferences.getBoolean("prefs_key_appearance_avatar_last_value", true), config.mailsListViewConfig.forceHideAvatarSettings)) {
            items.add(AVATAR_IN_MESSAGE_LIST)
        }
        if (shouldShowSetting(preferences.getBoolean("prefs_key_appearance_snippets_last_value", true), config.mailsListViewConfig.forceHideSnippetSettings)) {
            items.add(MESSAGE_SNIPPETS)
        }
    }

    private fun addPrivacyItem() {
        // The row needs both the fast reply config switch and the per-account feature for the
        // current token.
        val isPrivacyItemAvailable = config.fastReplyConfig.isEnabled && dataManager.isFeatureEnabledForAccount(dataManager.currentToken, MailFeature.httpOnlyIota)
        if (isPrivacyItemAvailable) {
            items.add(PRIVACY)
        }
    }

    private fun addPortalItems() {
        if (portalManager.isPortalToggleAvailable()) {
            items.add(PORTAL_MODE_TOGGLE)
            // The shown event is sent at the moment the row joins the list.
            analytics.onPortalEnableButtonInSettingsShown()
        }
        if (portalManager.isAppsChooserAvailable()) {
            items.add(PORTAL_APPS_CHOOSER)
            analytics.onPortalChooseAppsInSettingsShown()
        }
    }

    private fun addThemePickerItem() {
        if (dataManager.isFeatureEnabledForAccount(dataManager.currentToken, MailFeature.themePicker, context)) {
            items.add(THEME_PICKER)
        }
    }

    /**
     * With multi-window on, threads and smart sort each get their own optional row; otherwise a
     * single THREADS_SCREEN row is always added.
     */
    private fun addThreadsItems() {
        if (config.isMultiWindowEnabled) {
            if (isThreadsCheckboxAvailable()) {
                items.add(THREADS_CHECKBOX)
            }
            if (isSmartSortAvailable()) {
                items.add(SMART_SORT)
            }
        } else {
            items.add(THREADS_SCREEN)
        }
    }

    private fun isSmartSortAvailable(): Boolean {
        val profile = dataManager.mailboxContext.profile
        // True as soon as one meta-thread type is enabled for the current profile.
        return MetaThreadType.values().any {
            smartSortManager.isMetaThreadEnabled(it, profile)
        }
    }

    private fun shouldShowSetting(lastPrefValue: Boolean,
                                  strategy: ForceAvatarsAndSnippetsStrategy): Boolean  {
        // NONE always shows the row and ALL always hides it. Any other strategy shows it only when
        // the last stored value is false: stored true under that strategy gives false, and stored
        // false gives true.
        return strategy == ForceAvatarsAndSnippetsStrategy.NONE
                || !lastPrefValue && strategy != ForceAvatarsAndSnippetsStrategy.ALL
    }

    override fun onCreate() {
        addPortalItems()
        addPulseOnEmptyStateItem()
        addDarkThemeItem()
        addThemePickerItem()
        addAvatarAndSnippetsItems()
        addThreadsItems()
        addPrivacyItem()
        itemsChannel.post(items)
    }
}
