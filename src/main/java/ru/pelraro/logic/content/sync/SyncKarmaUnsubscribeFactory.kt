/*
 * Sync factory for KarmaUnsubscribeInfo unsubscribe actions. It builds one action per
 * SinglePendingActionBuilder through SyncKarmaUnsubscribeCreator and returns the param's id
 * directly as the sync id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncKarmaUnsubscribeCreator

internal class SyncKarmaUnsubscribeFactory : SyncActionsFactory<KarmaUnsubscribeInfo>(KarmaUnsubscribeInfo::class.java) {

    override fun createBuilder(): PendingActionBuilder<KarmaUnsubscribeInfo> {
        return SinglePendingActionBuilder(getClazz(), getIdColumn(), SyncKarmaUnsubscribeCreator())
    }

    override fun getSyncId(param: KarmaUnsubscribeInfo): Int {
        return param.id
    }
}
