package ru.pelraro.util.push.apps.state

/**
 * Keeps the notification state of the portal apps in step with the server: the state the device
 * has now, the last one stored locally and the last one the server acknowledged.
 */
internal interface PortalAppsNotificationsStateManager {

    fun getCurrentState(): State

    fun getLastLocalState(): State?

    fun getLastSyncedState(): State?

    fun saveSyncedState(state: State)

    /** Drops the saved states and syncs as on a first run. */
    fun syncAppsForced()

    /** Schedules a sync only when the current state differs from the last synced one. */
    fun syncAppsIfNeeded()
}
