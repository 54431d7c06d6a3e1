/*
 * Builds settings item views whose user actions are reported to analytics, by passing
 * analytics-aware interactor factories into the shared SettingsItems builders. List items log
 * dialog opens and chosen values; checkboxes log toggles and forward the new state to an optional
 * action.
 */
package ru.pelraro.settings

import android.view.View

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems

object MailAppSettingsItems {
    fun createListItemView(
            dialogProvider: DialogProvider,
            fragment: Fragment,
            @StringRes title: Int,
            @ArrayRes arrayValues: Int,
            @ArrayRes arrayLabels: Int,
            prefKey: String,
            defaultValue: String
    ) : View {
        // Each call makes a new factory, which gets its analytics from this fragment's context.
        val listItemInteractorWithAnalyticsFactory = ListItemInteractorWithAnalyticsFactory(fragment)
        return SettingsItems.createListItemView(dialogProvider = dialogProvider,
                fragment = fragment, prefKey = prefKey, interactorFactory = listItemInteractorWithAnalyticsFactory,
                title = title, arrayValues = arrayValues, arrayLabels = arrayLabels, defaultValue = defaultValue)
    }

    fun createCheckboxView(
            fragment: Fragment,
            prefKey: String,
            @StringRes title: Int,
            @StringRes description: Int? = null,
            defValue: Boolean = false,
            action: (newCheckedState: String) -> Unit = { })
            : View {
        val factory = CheckboxWithAnalyticsInteractorFactory(fragment, action)
        return SettingsItems.createCheckboxView(fragment, prefKey, factory, title, description, defValue)
    }

}
