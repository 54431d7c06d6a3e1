/*
 * Keeps one boolean in SharedPreferences and publishes it on checkedState. onCreate registers for
 * preference changes and posts the stored value. toggle writes the inverse of the stored value.
 * Edits to the same key made elsewhere are posted again, so onDestroy must follow onCreate to
 * unregister the listener.
 */
package ru.pelraro.settings.items.checkbox

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class CheckboxInteractorImpl(
    private val prefs: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : Interactor(), CheckboxInteractor, SharedPreferences.OnSharedPreferenceChangeListener {

    override val checkedState: DataChannel<Boolean> = createStateChannel<Boolean>()
    override val errorMessage: DataChannel<Int> = createChannel()

    override fun onCreate() {
        prefs.registerOnSharedPreferenceChangeListener(this)
        checkedState.post(readChecked())
    }

    override fun onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    protected fun saveChecked(checked: Boolean) {
        prefs.edit().putBoolean(prefKey, checked).apply()
        // Posts at once rather than waiting for the change listener, because apply() writes
        // asynchronously; the listener may later post the same value again.
        checkedState.post(checked)
    }

    fun readChecked(): Boolean = prefs.getBoolean(prefKey, defaultValue)

    override fun toggle() {
        saveChecked(!readChecked())
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to other keys are ignored, and a null key never matches.
        if (prefKey == key) {
            checkedState.post(readChecked())
        }
    }
}
