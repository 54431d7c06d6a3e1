/*
 * Builds the actions behind each settings entry, mostly as Navigation objects the caller runs
 * later by calling navigate(). Most factories wrap an activity class or URL in
 * StartActivityNavigator, StartAuthorizedWevViewActivityNavigator or
 * StartChangePassAuthorizedActivityNavigator, along with a callback that logs the click. The
 * others return anonymous Navigation objects whose navigate() starts intents, shows dialogs or
 * checks state itself. Each factory captures the Context or Activity it receives; the object keeps
 * no state of its own. openApplicationSettings and openApplicationSettingsPin start their activity
 * at once and return nothing.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.RateTheAppDialog
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameActivity
import ru.pelraro.ui.fragments.settings.AccountSettingsPreference
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity
import ru.pelraro.ui.fragments.settings.SoundSettingsActivity
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.ui.settings.DeleteAccountActivity
import ru.pelraro.ui.settings.FiltersSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Stateless holder of factory methods, so the same entry point can be called from any settings
 * screen without setup.
 */
object SettingsNavigator {

    /**
     * Shared click logger: every settings-item click reported through here passes false as the
     * first argument and differs only by key, so two entries logging the same key cannot be told
     * apart in analytics.
     */
    private fun sendSettingsItemAnalytics(context: Context, key: String) {
        MailAppDependencies.analytics(context).clickSettingsItemAction(false, key)
    }

    /**
     * The recovery URL comes from a string resource, and the key is taken from
     * AccountSettingsPreference.RECOVERY so it matches the preference definition.
     */
    fun openRecoverySettings(context: Context): Navigation {
        val url = context.getString(R.string.recovery_url)
        return StartAuthorizedWevViewActivityNavigator(context, url) {
            sendSettingsItemAnalytics(context, AccountSettingsPreference.RECOVERY.preferenceKey)
        }
    }

    fun openSecuritySettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SecuritySettingsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "security")
        }

    /**
     * Starts immediately rather than returning a Navigation, passing "settings/pin" under the
     * "deepling_settings_pin" extra so ApplicationSettingsActivity can tell this launch apart from
     * openApplicationSettings.
     */
    fun openApplicationSettingsPin(context: Context) {
        val intent = Intent(context, ApplicationSettingsActivity::class.java).apply {
            putExtra("deepling_settings_pin", "settings/pin")
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context; an Activity context keeps the new screen in the
        // current task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * No analytics callback is passed here, unlike most other StartActivityNavigator factories.
     */
    fun openSubscriptPreference(context: Context): Navigation =
        StartActivityNavigator(context, SubscriptPreferenceActivity::class.java)

    fun openSmartSort(activity: Activity): Navigation =
        StartActivityNavigator(activity, SmartSortActivity::class.java)

    fun openSoundSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SoundSettingsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "sound_settings")
        }

    fun openThemePicker(context: Context): Navigation {
        return StartActivityNavigator(context, ThemePickerActivity::class.java) {
            sendSettingsItemAnalytics(context, "prefs_key_theme_picker")
        }
    }

    fun openThreadPreference(activity: Activity): Navigation =
        StartActivityNavigator(activity, ThreadPreferenceActivity::class.java)

    /**
     * Delegates entirely to VkConnectNavigation; no click is logged from this object.
     */
    fun openVKConnect(activity: Activity): Navigation = VkConnectNavigation(activity)

    /**
     * The caller supplies the id of the chosen share option at navigate time. For example,
     * R.id.share_sms opens the SMS chooser, while an id matching none of the three branches shares
     * nothing but still logs "share".
     */
    fun shareToFriends(activity: Activity): NavigationWithId = object : NavigationWithId {
        override fun navigate(id: Int) {
            // A new SharingPreferenceNavigator is created on every navigate call, so no sharing
            // state carries over between clicks.
            val navigator = SharingPreferenceNavigator(activity)
            when (id) {
                R.id.share_app -> navigator.shareText()
                R.id.share_email -> navigator.openEmailChooser()
                R.id.share_sms -> navigator.openSmsChooser()
            }
            sendSettingsItemAnalytics(activity, "share")
        }
    }

    /**
     * Everything happens only when approveAndApply returns true; on false the theme change is not
     * applied, nothing is restarted and nothing is logged.
     */
    fun darkThemeApplyNew(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            val darkThemeUtils = DarkThemeUtils(activity)
            if (darkThemeUtils.approveAndApply()) {
                val portalManager: PortalManager = Locator.locate(activity, PortalManager::class.java)
                val intent = Intent().apply {
                    // CLEAR_TASK together with NEW_TASK drops the whole existing activity stack
                    // and starts the chosen root activity in a fresh task, so every screen is
                    // rebuilt under the new theme.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The restart target follows the portal setting: MailPortalActivity when the
                    // portal is enabled, SlideStackActivity otherwise.
                    if (portalManager.isPortalEnabled()) {
                        setClass(activity, MailPortalActivity::class.java)
                    } else {
                        setClass(activity, SlideStackActivity::class.java)
                    }
                }

                // prepareRestart is called before the restart intent is launched.
                DarkThemeUtils.prepareRestart(activity)

                activity.startActivity(intent)

                // The setting is read through a fresh DarkThemeUtils after applying, so the logged
                // value reflects what was just approved. LIGHT maps to "light", DARK to "dark",
                // and any other setting is logged as "system".
                val darkThemeValue = DarkThemeUtils(activity).getSetting().let { setting ->
                    when (setting) {
                        DarkThemeUtils.DarkThemeSetting.LIGHT -> "light"
                        DarkThemeUtils.DarkThemeSetting.DARK -> "dark"
                        else -> "system"
                    }
                }
                MailAppDependencies.analytics(activity).sendDarkThemeAnalytic(darkThemeValue)
            }
        }
    }

    fun openAbout(activity: Activity): Navigation = StartActivityNavigator(activity, AboutActivity::class.java)

    fun openAccountAvatarAndName(context: Context): Navigation {
        return StartActivityNavigator(context, AccountAvatarAndNameActivity::class.java) {
            sendSettingsItemAnalytics(context, "name_and_avatar")
        }
    }

    fun openAddPhone(activity: Activity): Navigation {
        // Unlike the other web pages here, the phone URL comes from the remote configuration
        // rather than a string resource, so its value can differ between configurations.
        val configuration = ConfigurationRepository.from(activity).configuration
        val url = configuration.addPhoneUrl
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            sendSettingsItemAnalytics(activity, "security_phone_settings")
        }
    }

    fun openAdsSubscriptionsSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, SubscriptionsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "prefs_key_appearance_ads_subscriptions")
        }
    }

    fun openApplicationSettings(context: Context) {
        val intent = Intent(context, ApplicationSettingsActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openAuthType(activity: Activity): Navigation {
        return StartActivityNavigator(activity, AuthTypePreferenceActivity::class.java) {
            sendSettingsItemAnalytics(activity, "auth_type_change")
        }
    }

    /**
     * Uses the change-password navigator and tags it with RequestCode.CHANGE_PASS_SUCCESS, so the
     * caller can match the screen's result by that code.
     */
    fun openChangePassword(activity: Activity): Navigation {
        val url = activity.getString(R.string.change_password_url)
        return StartChangePassAuthorizedActivityNavigator(activity, url) {
            sendSettingsItemAnalytics(activity, AccountSettingsPreference.CHANGE_PASSWORD.preferenceKey)
        }.withRequestCode(RequestCode.CHANGE_PASS_SUCCESS)
    }

    /**
     * Works through the application context only, so the consent screen and the offline message do
     * not depend on this activity's window.
     */
    fun openConsentManager(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            val applicationContext = activity.applicationContext
            // The consent screen is forced open only when a network is available; offline, a
            // message from R.string.mapp_restore_inet is shown through AppReporter instead, and no
            // click is logged in either case.
            if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                ConsentManager.getInstance(applicationContext).openConsentScreenForced("InformationSettings")
            } else {
                applicationContext.getString(R.string.mapp_restore_inet).let {
                    AppReporter.from(applicationContext).createBuilder().withMessage(it).show()
                }
            }
        }
    }

    /**
     * The bundle key is read from a string resource at call time, with the value "SMS";
     * openPhoneSettings builds the same extra.
     */
    fun openDeleteAccount(activity: Activity): Navigation =
        StartActivityNavigator(activity, DeleteAccountActivity::class.java, Bundle().apply {
            putString(activity.resources.getString(R.string.extra_visibility_controller), "SMS")
        }) {
            sendSettingsItemAnalytics(activity, "delete_account")
        }

    fun openFAQ(activity: Activity): Navigation {
        val url = activity.getString(R.string.faq_link)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            MailAppDependencies.analytics(activity).settingsFAQAction()
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added unconditionally because the context may not be an Activity;
     * the compose screen is prefilled from the R.string.action_feedback resource, and no click is
     * logged.
     */
    fun openFeedback(context: Context): Navigation = object : Navigation {
        override fun navigate() {
            val intent = WriteActivity.createIntentForResId(context, R.string.action_feedback)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openFiltersSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, FiltersSettingsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "filters")
        }

    fun openFoldersSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, FoldersSettingsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "folders")
        }

    fun openGarage(activity: Activity): Navigation {
        val url = activity.getString(R.string.garage_url)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            sendSettingsItemAnalytics(activity, AccountSettingsPreference.GARAGE.preferenceKey)
        }
    }

    fun openHelp(activity: Activity): Navigation {
        val url = activity.getString(R.string.help_link)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            MailAppDependencies.analytics(activity).settingsHelpAction()
        }
    }

    fun openImapSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SentMsgImapSettingsActivity::class.java) {
            sendSettingsItemAnalytics(activity, "sent_messages_imap_setting_activity")
        }

    fun openInstallCertificatesDialog(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            // The click is logged before the dialog is requested, so it is recorded even if the
            // certificates dialog does not appear.
            MailAppDependencies.analytics(activity).onInstallCertificateSettingsItemClick()
            Locator.locate(activity, SSLCertificatesManager::class.java).showInstallCertificatesDialog(activity)
        }
    }

    /**
     * The permission is checked when openNotifications is called, not when navigate runs, so a
     * permission granted in between is not reflected.
     */
    fun openNotifications(context: Context): Navigation {
        val permissionGranted = Permission.POST_NOTIFICATIONS.isGranted(context)
        return StartActivityNavigator(context, PushSettingsActivity::class.java, Bundle().apply {
            putString("extra_key", "push")
            putString("extra_title", context.getString(R.string.mapp_set_notif))
            // The default is true only when notifications are permitted and the resource flag is
            // true. For example, with POST_NOTIFICATIONS denied the default is false whatever
            // push_preference_default holds.
            putBoolean(
                "extra_default_value",
                permissionGranted && context.resources.getBoolean(R.bool.push_preference_default)
            )
        }) {
            sendSettingsItemAnalytics(context, "push")
        }
    }

    fun openOauth(activity: Activity): Navigation {
        val url = activity.getString(R.string.oauth_url)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            sendSettingsItemAnalytics(activity, AccountSettingsPreference.OAUTH.preferenceKey)
        }
    }

    fun openPhoneSettings(context: Context): Navigation =
        StartActivityNavigator(context, AccountPhoneSettingsActivity::class.java, Bundle().apply {
            putString(context.resources.getString(R.string.extra_visibility_controller), "SMS")
        }) {
            sendSettingsItemAnalytics(context, "change_phone_number")
        }

    /**
     * When a PIN is already set, the user must first validate it; the result arrives in the
     * activity under VALIDATE_PIN_BEFORE_ENTER_SETTINGS. Without a PIN, the protection settings
     * open directly for the current account.
     */
    fun openPinSettings(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            if (ProtectionSettingsActivity.isPinEnabled(activity)) {
                activity.startActivityForResult(
                    Intent(activity, PinChangeActivity::class.java)
                        .setAction("action_validate_pin")
                        .putExtra("pin_change_extra_key_title", R.string.pin_protection),
                    RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id()
                )
            } else {
                val intent = Intent(activity, ProtectionSettingsActivity::class.java)
                // Precondition: a current token must exist; if it is null, !! throws
                // NullPointerException and the screen does not open.
                val login = CommonDataManager.getInstance(activity).currentToken!!
                activity.startActivity(intent.putExtra("account_login", login))
            }
            // Logged under the key "unknown" after either branch, so PIN-validation and direct
            // entries share one analytics key.
            sendSettingsItemAnalytics(activity, "unknown")
        }
    }

    /**
     * The intent comes from createIntent, and the click is logged after the activity is started.
     */
    fun openPortalAppsChooser(context: Context): Navigation = object : Navigation {
        override fun navigate() {
            val intent = createIntent(context, AppsChooserActivity::class.java)
            context.startActivity(intent)
            sendSettingsItemAnalytics(context, "portal_apps_chooser")
        }
    }

    fun openPrivacySettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, PersonalDataProcessingActivity::class.java) {
            sendSettingsItemAnalytics(activity, "prefs_key_appearance_personal_data_processing")
        }

    fun openRateApp(activity: FragmentActivity): Navigation = object : Navigation {
        override fun navigate() {
            // The dialog is created with true and shown under the tag "RateTheApp", and the click
            // is logged after the show request.
            val rateTheApp = RateTheAppDialog.newInstance(true)
            rateTheApp.show(activity.fragmentManager, "RateTheApp")
            sendSettingsItemAnalytics(activity, "rate_app")
        }
    }
}
