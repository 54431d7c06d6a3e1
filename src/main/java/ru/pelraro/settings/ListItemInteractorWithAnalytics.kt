/*
 * Extends the list preference interactor so that openAction runs whenever its choice dialog opens
 * and chooseAction runs with each saved value.
 */
package ru.pelraro.settings

import android.content.SharedPreferences

import ru.pelraro.settings.items.list.ListItemInteractorImpl

class ListItemInteractorWithAnalytics(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: String,
    private val openAction: () -> Unit,
    private val chooseAction: (choosedItem:String) -> Unit
) : ListItemInteractorImpl(sharedPref, prefKey, defaultValue) {

    override fun onDialogOpened() {
        super.onDialogOpened()
        openAction()
    }

    override fun saveValue(value: String) {
        super.saveValue(value)
        // This is called after super.saveValue, so the value is stored before the callback sees
        // it.
        chooseAction(value)
    }
}
