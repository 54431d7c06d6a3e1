package ru.pelraro.util.push.apps.state.storage

import android.content.Context
import ru.pelraro.util.push.apps.state.State

/**
 * [StateStorage] in a preferences file of its own, each state kept as the string of
 * [State.convertToString]; a missing or unreadable string reads as no state.
 */
internal class SharedPrefsStateStorage(context: Context) : StateStorage {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getLastLocalState(): State? = State.convertFromString(prefs.getString(KEY_LOCAL_STATE, null))

    override fun getLastSyncedState(): State? = State.convertFromString(prefs.getString(KEY_SYNCED_STATE, null))

    override fun saveCurrentLocalState(state: State) {
        prefs.edit().putString(KEY_LOCAL_STATE, state.convertToString()).apply()
    }

    override fun saveStateSyncedWithServer(state: State) {
        prefs.edit().putString(KEY_SYNCED_STATE, state.convertToString()).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val PREFS_NAME = "portal_apps_notifications_state"
        const val KEY_LOCAL_STATE = "last_local_state"
        const val KEY_SYNCED_STATE = "last_synced_state"
    }
}
