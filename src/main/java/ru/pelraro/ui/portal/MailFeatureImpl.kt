/*
 * Opens settings screens and other destinations for the portal's mail features, starting from a
 * plain Context. It uses three routes. Some screens are started directly as activities in a new
 * task. Others are built by SettingsNavigator and then navigated to. Configured URLs are resolved
 * through a Navigator found with Locator, and the current account token goes with them. The
 * configuration and data manager are looked up once, at construction.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.utils.Locator

class MailFeatureImpl(private val context: Context) : MailFeature {
    /**
     * Captured at construction; openConfiguredUrl and openAccountUrl read their URLs from this
     * object.
     */
    private val configuration: Configuration = ConfigurationRepository.from(context).configuration
    private val dataManager: DataManager = CommonDataManager.from(context)

    private fun startActivityInNewTask(activityClass: Class<out Activity>) {
        // An activity started from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // or Android refuses the start.
        context.startActivity(Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun openUrl(url: String) {
        // The executor is bound to the application context, not to the context passed in.
        val executor = AppContextExecutor(context.applicationContext)
        // The current account token is attached under "account_login", so the action for the
        // resolved URL carries the active account.
        executor.extras.putString("account_login", dataManager.currentToken)
        val navigator = Locator.from(context).locate(Navigator::class.java)
        // The resolved action is observed on the main thread. PendingActionObserver passes it to
        // the executor built above.
        navigator.resolveUrl(url).observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    override fun openFeedback() {
        SettingsNavigator.openFeedback(context).navigate()
    }

    override fun openSmartSortSettings() {
        startActivityInNewTask(SmartSortActivity::class.java)
    }


    override fun openPersonalDataSettings() {
        startActivityInNewTask(PersonalDataSettingsActivity::class.java)
    }

    override fun openAccountAvatarAndName() {
        SettingsNavigator.openAccountAvatarAndName(context).navigate()
    }

    override fun openPortalAppsChooser() {
        SettingsNavigator.openPortalAppsChooser(context).navigate()
    }

    override fun openCalls() {
        CallsActivity.start(context)
    }

    override fun openSecuritySettings() {
        startActivityInNewTask(SecuritySettingsActivity::class.java)
    }

    override fun openInformationSettings() {
        startActivityInNewTask(InformationSettingsActivity::class.java)
    }

    override fun openApplicationSettings() {
        SettingsNavigator.openApplicationSettings(context)
    }

    override fun openPhoneSettings() {
        SettingsNavigator.openPhoneSettings(context).navigate()
    }

    override fun openConfiguredUrl() {
        // Opens the support URL from the configuration.
        openUrl(configuration.supportUrl)
    }

    override fun openRecoverySettings() {
        SettingsNavigator.openRecoverySettings(context).navigate()
    }

    override fun openAccountUrl() {
        // Opens the payment center URL from the configuration.
        openUrl(configuration.paymentCenterSettings.url)
    }

    override fun openSubscriptPreference() {
        SettingsNavigator.openSubscriptPreference(context).navigate()
    }

    override fun openApplicationSettingsPin() {
        SettingsNavigator.openApplicationSettingsPin(context)
    }


    override fun openMailSettings() {
        startActivityInNewTask(MailSettingsActivity::class.java)
    }

    override fun openAppearanceSettings() {
        startActivityInNewTask(AppearanceSettingsActivity::class.java)
    }

    override fun openNotifications() {
        SettingsNavigator.openNotifications(context).navigate()
    }

    override fun openThemePicker() {
        SettingsNavigator.openThemePicker(context).navigate()
    }

}
