package ru.pelraro.util.push.apps.state.storage

import ru.pelraro.util.push.apps.state.State

/**
 * Keeps two notification states of the portal apps: the last one seen on the device and the last
 * one the server took.
 */
internal interface StateStorage {

    fun getLastLocalState(): State?

    fun getLastSyncedState(): State?

    fun saveCurrentLocalState(state: State)

    fun saveStateSyncedWithServer(state: State)

    /** Forgets both states. */
    fun clear()
}
