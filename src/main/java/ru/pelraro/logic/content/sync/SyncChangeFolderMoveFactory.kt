/*
 * Sync factory for folder moves. Each ChangeFolderMoveSyncInfo gets its own single-action builder
 * with a FolderMoveCommandCreator, and its id is converted with toInt() to serve as the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMoveCommandCreator

internal class SyncChangeFolderMoveFactory : SyncActionsFactory<ChangeFolderMoveSyncInfo>(ChangeFolderMoveSyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ChangeFolderMoveSyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), FolderMoveCommandCreator())
    }

    override fun getSyncId(param: ChangeFolderMoveSyncInfo): Int {
        return param.id.toInt()
    }
}
