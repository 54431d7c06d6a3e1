/*
 * Supplies the information screen with both its interactor and its row views. createInteractor
 * picks which InformationSettingsItems show, dropping CONSENT when ConsentManager reports consent
 * off. createView turns each shown item into a text row bound to a SettingsNavigator navigation
 * built from the fragment's activity.
 */
package ru.pelraro.ui.fragments.settings.information

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.PredefinedSettingsInteractor
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * Turns each InformationSettingsItems value into a text row that opens its page, letter or
 * dialog; the privacy choices are offered only while the consent tool is in use
 * (ConsentManager.isConsentEnabled).
 */
class InformationSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<InformationSettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<InformationSettingsItems> {
        // Read when the interactor is built, and the list made below is fixed at that moment.
        val consent = ConsentManager.getInstance(fragment.requireContext()).isConsentEnabled()
        // obtain is asked by class, so its result is cast to the typed interactor.
        @Suppress("UNCHECKED_CAST")
        return interactorObtainer.obtain(PredefinedSettingsInteractor::class.java, InformationSettingsItems::class.java.name) {
            // Keeps declaration order: with consent off the list is ABOUT, HELP, FAQ, FEEDBACK,
            // RATE_APP, and with it on, CONSENT follows as the sixth.
            PredefinedSettingsInteractor(InformationSettingsItems.values().filter { consent || it != InformationSettingsItems.CONSENT })
        } as PredefinedSettingsInteractor<InformationSettingsItems>
    }

    override fun createView(item: InformationSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        return when (item) {
            InformationSettingsItems.ABOUT ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openAbout(activity), inflater, R.string.mapp_set_other_about)
            InformationSettingsItems.HELP ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openHelp(activity), inflater, R.string.settings_help)
            InformationSettingsItems.FAQ ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openFAQ(activity), inflater, R.string.settings_faq)
            InformationSettingsItems.FEEDBACK ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openFeedback(activity), inflater, R.string.action_feedback)
            InformationSettingsItems.RATE_APP ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openRateApp(activity), inflater, R.string.settings_rate_app)
            // Still needed for the when to be exhaustive, even though the interactor may leave
            // this item out.
            InformationSettingsItems.CONSENT ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openConsentManager(activity), inflater, R.string.settings_consent)
        }
    }
}
