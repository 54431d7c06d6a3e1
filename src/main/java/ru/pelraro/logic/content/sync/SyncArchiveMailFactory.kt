/*
 * Sync factory for archive mail actions. Each ArchiveSyncInfo goes into its own single-action
 * builder with a SyncArchiveMailCreator, and its id is used unchanged as the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncArchiveMailCreator

internal class SyncArchiveMailFactory : SyncActionsFactory<ArchiveSyncInfo>(ArchiveSyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ArchiveSyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), SyncArchiveMailCreator())
    }

    override fun getSyncId(param: ArchiveSyncInfo): Int {
        return param.id
    }
}
