/*
 * Posts a boolean state that is true only when the fixed extra condition holds and the stored
 * preference flag is on. It registers for preference changes in onCreate, reposts when its own key
 * changes, and unregisters in onDestroy.
 */
package ru.pelraro.settings.items.statefultext

import android.content.SharedPreferences

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class StatefulTextItemInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val additionalCondition: Boolean
) : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, StatefulTextItemInteractor {

    override val stateChannel: DataChannel<Boolean> = createStateChannel()

    private fun publishState() {
        // An absent key reads as true, so then the extra condition alone decides the state.
        val prefState = sharedPref.getBoolean(prefKey, true)
        stateChannel.post(additionalCondition && prefState)
    }

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        publishState()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == prefKey) {
            publishState()
        }
    }
}
