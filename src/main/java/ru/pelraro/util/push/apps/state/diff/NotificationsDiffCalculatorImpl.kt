package ru.pelraro.util.push.apps.state.diff

import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State

/**
 * Compares the two states app by app (by type): an app enabled now and not enabled before needs
 * enabling, an app disabled now and not disabled before needs disabling, an app enabled in both
 * with other tags has its tags changed, and the rest did not change.
 */
internal class NotificationsDiffCalculatorImpl : NotificationsDiffCalculator {

    override fun calculateDiff(lastSyncedState: State, currentState: State): StateDiffResult {
        val lastEnabled = lastSyncedState.appsWithEnabledNotifications.associateBy { it.type }
        val lastDisabledTypes = lastSyncedState.appsWithDisabledNotifications.map { it.type }.toSet()
        val needEnable = mutableListOf<PusherApplication>()
        val needDisable = mutableListOf<PusherApplication>()
        val tagsChanged = mutableListOf<PusherApplication>()
        val noChanges = mutableListOf<PusherApplication>()
        for (app in currentState.appsWithEnabledNotifications) {
            val last = lastEnabled[app.type]
            when {
                last == null -> needEnable.add(app)
                last.enabledTags != app.enabledTags -> tagsChanged.add(app)
                else -> noChanges.add(app)
            }
        }
        for (app in currentState.appsWithDisabledNotifications) {
            if (app.type in lastDisabledTypes) noChanges.add(app) else needDisable.add(app)
        }
        return StateDiffResult(needEnable, needDisable, tagsChanged, noChanges)
    }
}
