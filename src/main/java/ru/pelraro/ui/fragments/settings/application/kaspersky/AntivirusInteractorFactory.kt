/*
 * Creates antivirus checkbox interactors through interactorObtainer, keyed by class and pref key.
 * Each one gets the factory's preferences plus the feature interactor and analytics given to the
 * factory.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class AntivirusInteractorFactory(fragment: Fragment,
                                 private val kasperskyInteractor: KasperskyInteractor,
                                 private val analytics: MailAppAnalytics) : ItemsInteractorFactoryImpl(fragment) {

    /**
     * Delegates so that callers needing the concrete type, for its comingSoonChannel, get the same
     * keyed instance.
     */
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor = createAntivirusInteractor(prefKey, defaultValue)

    fun createAntivirusInteractor(prefKey: String, defaultValue: Boolean): AntivirusInteractor {
        return interactorObtainer.obtain(AntivirusInteractor::class.java, prefKey) {
            AntivirusInteractor(
                preferences,
                prefKey,
                defaultValue,
                kasperskyInteractor,
                analytics
            )
        }
    }
}
