/*
 * Builds checkbox interactors that, on each toggle, log a settings click for the preference key
 * and then forward the new state to the action given to this factory. Instances are requested from
 * the inherited interactorObtainer with the class and prefKey.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CheckboxWithAnalyticsInteractorFactory(
        fragment: Fragment,
        private val analyticsAction: (newCheckedState: String) -> Unit) : ItemsInteractorFactoryImpl(fragment) {
    val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        return interactorObtainer.obtain(CheckboxWithAnalyticsInteractor::class.java, prefKey) {
            CheckboxWithAnalyticsInteractor(preferences, prefKey, defaultValue) {
                newCheckedState ->
                analytics.clickSettingsItemAction(false, prefKey)
                // This runs after the click is logged and gets the same "true" or "false" string.
                analyticsAction(newCheckedState)
            }
        }
    }
}
