package ru.pelraro.portal.features

import ru.pelraro.portal.app.adapter.Feature

/**
 * The mail app's screens that the portal's apps and links can open.
 */
interface MailFeature : Feature {

    fun openFeedback()

    fun openSmartSortSettings()

    fun openPersonalDataSettings()

    fun openAccountAvatarAndName()

    fun openPortalAppsChooser()

    fun openCalls()

    fun openSecuritySettings()

    fun openInformationSettings()

    fun openApplicationSettings()

    fun openPhoneSettings()

    /** The support page of the configuration. */
    fun openConfiguredUrl()

    fun openRecoverySettings()

    /** The account's payments page. */
    fun openAccountUrl()

    fun openSubscriptPreference()

    fun openApplicationSettingsPin()

    fun openMailSettings()

    fun openAppearanceSettings()

    fun openNotifications()

    fun openThemePicker()
}
