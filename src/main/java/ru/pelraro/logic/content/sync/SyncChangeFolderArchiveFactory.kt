/*
 * Sync factory for folder archive changes. It is keyed on ChangeFolderMoveSyncInfo like the folder
 * move factory but builds commands through FolderArchiveCommandCreator, one action per builder,
 * with the id converted by toInt() into the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderArchiveCommandCreator

internal class SyncChangeFolderArchiveFactory : SyncActionsFactory<ChangeFolderMoveSyncInfo>(ChangeFolderMoveSyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ChangeFolderMoveSyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), FolderArchiveCommandCreator())
    }

    override fun getSyncId(param: ChangeFolderMoveSyncInfo): Int {
        return param.id.toInt()
    }
}
