/*
 * Adds a callback to the preference-backed checkbox that fires after every toggle.
 */
package ru.pelraro.settings

import android.content.SharedPreferences

import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class CheckboxWithAnalyticsInteractor(
        sharedPref: SharedPreferences,
        prefKey: String,
        defaultValue: Boolean,
        private val action: (newCheckedState: String) -> Unit
) :
        CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    override fun toggle() {
        super.toggle()
        // This runs after super.toggle(), so readChecked() returns the new state, which is passed
        // on as "true" or "false".
        action(readChecked().toString())
    }
}
