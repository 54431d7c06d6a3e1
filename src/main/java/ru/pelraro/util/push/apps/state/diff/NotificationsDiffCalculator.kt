package ru.pelraro.util.push.apps.state.diff

import ru.pelraro.util.push.apps.state.State

/**
 * Tells what the pusher must be told to go from the state it last got to the current one.
 */
internal interface NotificationsDiffCalculator {

    fun calculateDiff(lastSyncedState: State, currentState: State): StateDiffResult
}
