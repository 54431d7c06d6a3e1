/*
 * Sync factory for snooze changes. Each ChangeSnoozeSyncInfo is built alone via
 * SyncSnoozeCommandCreator, and its id is returned directly as the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncSnoozeCommandCreator

internal class SyncSnoozeFactory : SyncActionsFactory<ChangeSnoozeSyncInfo>(ChangeSnoozeSyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ChangeSnoozeSyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), SyncSnoozeCommandCreator())
    }

    override fun getSyncId(param: ChangeSnoozeSyncInfo): Int {
        return param.id
    }
}
