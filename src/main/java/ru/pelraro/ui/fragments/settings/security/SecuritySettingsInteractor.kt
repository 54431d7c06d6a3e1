/*
 * Builds the list of rows for the security settings screen: a row is added only when the current
 * profile's mailbox reports the matching feature, and the antivirus row also needs the enabled
 * flag from the app configuration. onCreate runs the checks in a fixed order and posts the
 * finished list once to itemsChannel. Every check goes through isFeatureAvailable, which reads the
 * current profile from CommonDataManager each time it is called.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.SettingsInteractor

class SecuritySettingsInteractor(private val context: Context) : SettingsInteractor<SecuritySettingsItems>() {

    override val itemsChannel = createChannel<List<SecuritySettingsItems>>()

    /**
     * Looks up the current context's profile on every call and wraps it in a new
     * BaseMailboxContext, so each check sees the profile that is active when onCreate runs.
     */
    private fun isFeatureAvailable(mailFeature: MailFeature<Context>) = CommonDataManager.getInstance(context)
            .getCurrentContext()
            .profile
            .let {
                BaseMailboxContext(it).hasFeatures(mailFeature, context)
            }

    override fun onCreate() {
        val items = mutableListOf<SecuritySettingsItems>()

        // Read once before the checks; only the antivirus condition uses it.
        val configuration = ConfigurationRepository.from(context).getConfiguration()

        // Adding a phone is offered only when recovery settings are unavailable
        if (isFeatureAvailable(MailFeature.recoverySetting)) {
            items.add(SecuritySettingsItems.RECOVERY)
        } else if (isFeatureAvailable(MailFeature.addPhoneSetting)) {
            items.add(SecuritySettingsItems.ADD_PHONE)
        }
        if (isFeatureAvailable(MailFeature.garageSetting)) {
            items.add(SecuritySettingsItems.GARAGE)
        }

        if (isFeatureAvailable(MailFeature.oauthSetting)) {
            items.add(SecuritySettingsItems.OAUTH)
        }

        if (isFeatureAvailable(MailFeature.authTypeChange)) {
            items.add(SecuritySettingsItems.AUTH_TYPE)
        }

        if (isFeatureAvailable(MailFeature.changePassword)) {
            items.add(SecuritySettingsItems.CHANGE_PASSWORD)
        }

        // Both conditions must hold, so a profile with the feature still gets no antivirus row
        // when the configuration has it turned off.
        if (isFeatureAvailable(MailFeature.kasperskyAntivirus) && configuration.kasperskyConfig.isEnabled) {
            items.add(SecuritySettingsItems.ANTIVIRUS_KASPERSKY)
        }

        // The list order follows the checks above, not the enum; for example, a profile with only
        // recovery and changePassword yields [RECOVERY, CHANGE_PASSWORD]. An empty list is still
        // posted.
        itemsChannel.post(items)
    }
}
