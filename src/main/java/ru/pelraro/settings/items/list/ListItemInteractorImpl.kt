/*
 * Reads and writes one string preference and publishes it on a state channel. onCreate posts the
 * stored value, and saveValue writes the new value and then posts it.
 */
package ru.pelraro.settings.items.list

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class ListItemInteractorImpl(
    private val prefs: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: String
) : Interactor(), ListItemInteractor {

    override val valueChannel: DataChannel<String> = createStateChannel()

    override fun onDialogOpened() {
        // Do nothing
    }

    override fun onCreate() {
        val v = prefs.getString(prefKey, defaultValue)
        // Null or empty stored values are not posted, so observers get nothing until a non-empty
        // value exists.
        if (!v.isNullOrEmpty()) {
            valueChannel.post(v)
        }
    }

    override fun saveValue(value: String) {
        prefs.edit().putString(prefKey, value).apply()
        valueChannel.post(value)
    }
}
