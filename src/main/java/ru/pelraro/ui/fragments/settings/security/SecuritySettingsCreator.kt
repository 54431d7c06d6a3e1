/*
 * Builds the login and security rows for SettingsScreen. createInteractor gives the obtainer the
 * interactor class and a way to build a SecuritySettingsInteractor on the fragment's activity.
 * createView turns one item into its row view. Text rows come from SettingsItems, given the
 * navigator's result for the activity and a title. The antivirus row comes from KasperskyView,
 * given a preference key and a presenter factory that wraps the Kaspersky interactor and
 * analytics.
 */
package ru.pelraro.ui.fragments.settings.security

import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.application.kaspersky.AntivirusInteractorFactory
import ru.pelraro.ui.fragments.settings.application.kaspersky.AntivirusPresenterFactory
import ru.pelraro.ui.fragments.settings.application.kaspersky.KasperskyView
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * The rows of the login and security screen: each opens its page, the antivirus row is a switch.
 */
class SecuritySettingsCreator(
    val fragment: Fragment,
    private val kasperskyInteractor: KasperskyInteractor,
    private val analytics: MailAppAnalytics
) : SettingsScreen.Creator<SecuritySettingsItems> {

    /**
     * The class is the key handed to the obtainer; the lambda builds the interactor whenever the
     * obtainer runs it.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<SecuritySettingsItems> =
        interactorObtainer.obtain(SecuritySettingsInteractor::class.java) {
            SecuritySettingsInteractor(fragment.requireActivity())
        }

    /**
     * The when is the returned value, so it must cover every SecuritySettingsItems constant; a new
     * constant will not compile until it has a branch here.
     */
    override fun createView(item: SecuritySettingsItems): View {
        val inflater = fragment.layoutInflater
        // requireActivity throws if the fragment is not attached, so rows can only be created
        // while it is.
        val activity = fragment.requireActivity()
        return when (item) {
            // Each navigator call runs now, while the row is built, and its result goes to the
            // row.
            SecuritySettingsItems.RECOVERY ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openRecoverySettings(activity), inflater, R.string.security_settings_recovery)
            SecuritySettingsItems.GARAGE ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openGarage(activity), inflater, R.string.security_settings_garage)
            SecuritySettingsItems.OAUTH ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openOauth(activity), inflater, R.string.security_settings_oauth)
            SecuritySettingsItems.AUTH_TYPE ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openAuthType(activity), inflater, R.string.auth_type_preference_title)
            SecuritySettingsItems.ADD_PHONE ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openAddPhone(activity), inflater, R.string.security_settings_add_phone)
            SecuritySettingsItems.CHANGE_PASSWORD ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openChangePassword(activity), inflater, R.string.security_settings_change_password)
            SecuritySettingsItems.ANTIVIRUS_KASPERSKY ->
                KasperskyView.createView(
                    fragment,
                    KASPERSKY_PREF_KEY,
                    AntivirusPresenterFactory(AntivirusInteractorFactory(fragment, kasperskyInteractor, analytics)),
                    R.string.security_settings_antivirus
                )
        }
    }

    companion object {
        /**
         * Passed to KasperskyView as the row's preference key; a different string names a
         * different preference.
         */
        private const val KASPERSKY_PREF_KEY = "prefs_key_kaspersky_antivirus"
    }
}
