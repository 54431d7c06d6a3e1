/*
 * Sync factory for folder mark changes. Every ChangeFolderMarkSyncInfo is built alone through
 * FolderMarkCommandCreator, and its id is converted with toInt() to give the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMarkCommandCreator

internal class SyncChangeFolderMarkFactory : SyncActionsFactory<ChangeFolderMarkSyncInfo>(ChangeFolderMarkSyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ChangeFolderMarkSyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), FolderMarkCommandCreator())
    }

    override fun getSyncId(param: ChangeFolderMarkSyncInfo): Int {
        return param.id.toInt()
    }
}
