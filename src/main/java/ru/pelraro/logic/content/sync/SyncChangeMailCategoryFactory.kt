/*
 * Sync factory for mail category changes. Each ChangeMailCategorySyncInfo is placed alone in a
 * single-action builder using MailCategoryCommandCreator, and its id, converted with toInt(), is
 * the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.MailCategoryCommandCreator

internal class SyncChangeMailCategoryFactory : SyncActionsFactory<ChangeMailCategorySyncInfo>(ChangeMailCategorySyncInfo::class.java) {
    override fun createBuilder(): PendingActionBuilder<ChangeMailCategorySyncInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), MailCategoryCommandCreator())
    }

    override fun getSyncId(param: ChangeMailCategorySyncInfo): Int {
        return param.id.toInt()
    }
}
