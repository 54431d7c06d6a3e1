/*
 * Supplies list item interactors that log a settings click for the key when the dialog opens. Each
 * saved choice is logged as the key and the value joined by an underscore.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.list.ListItemInteractor

class ListItemInteractorWithAnalyticsFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)
    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        return interactorObtainer.obtain(ListItemInteractorWithAnalytics::class.java, prefKey) {
            // For example, prefKey "theme" with choice "dark" is logged as "theme_dark".
            ListItemInteractorWithAnalytics(preferences, prefKey, defaultValue,{analytics.clickSettingsItemAction(false, prefKey)},{ it -> analytics.settingsItemWasChosen("${prefKey}_${it}")})
        }
    }
}
