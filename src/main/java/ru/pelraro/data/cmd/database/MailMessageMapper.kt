/*
 * Merges a freshly loaded message into its stored copy while keeping what the stored copy must not
 * lose. That means its generated id, a thread id or snippet the new data lacks, its meta blocks
 * when shouldUpdateMeta is false, and pending local edits. Everything that must survive is read
 * from the target before mapFrom overwrites it, then written back.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.util.log.Log

class MailMessageMapper @JvmOverloads constructor(private val shouldUpdateMeta: Boolean = true) {

    fun mergeMessage(from: MailMessage, to: MailMessage) {
        val generatedId = to.generatedId
        val mailThreadId = to.mailThreadId
        val snippet = to.snippet

        val localChangesInfo = LocalChangesInfo(to.localChangesBitmask,
            to.folderId,
            to.isFlagged,
            to.isUnread)

        val metaData = to.metaData
        val paymentsData = to.mailPaymentsMeta
        val goToActionMeta = to.goToActionMeta
        val icsMeta = to.eventICSMeta

        to.mapFrom(from, to)

        if (!shouldUpdateMeta) {
            to.metaData = metaData
            to.mailPaymentsMeta = paymentsData
            to.goToActionMeta = goToActionMeta
            to.eventICSMeta = icsMeta
        }
        to.generatedId = generatedId

        if (to.mailThreadId == null) {
            to.mailThreadId = mailThreadId
        }

        if (TextUtils.isEmpty(to.snippet)) {
            to.snippet = snippet
        }
        // A zero bitmask means no pending local edits, so the incoming unread, flag and folder
        // values stand.
        if (localChangesInfo.localChangesBitmask != 0) {
            applyLocalChanges(to, localChangesInfo)
        }
    }

    /**
     * Puts the locally changed values back over the incoming ones, bit by bit: bit 0 restores the
     * unread state, bit 1 the flag, and any of bits 2, 4 or 8 the folder. The bitmask itself is
     * restored as well, so the edits stay pending.
     */
    private fun applyLocalChanges(element: MailMessage, localChangesInfo: LocalChangesInfo) {
        log.d("saveLocalChanges")
        element.localChangesBitmask = localChangesInfo.localChangesBitmask

        val bits = ChangesBitmask.Builder(localChangesInfo.localChangesBitmask).build()
        if (bits.hasBit(0)) {
            element.isUnread = localChangesInfo.isUnread
        }

        if (bits.hasBit(1)) {
            element.isFlagged = localChangesInfo.isFlagged
        }
        if (bits.hasBit(2)
            || bits.hasBit(4)
            || bits.hasBit(8)
        ) {
            log.d("saveLocalChanges ChangesBitmask.SPAM_NOSPAM_BIT_INDEX) || bits.getBit(ChangesBitmask.MOVE_BIT_INDEX " +
                    "|| bits.getBit(ChangesBitmask.UNSUBSCRIBE_BIT_INDEX)")
            element.folderId = localChangesInfo.folderId
        }
    }

    companion object {
        @Deprecated("")
        private val log = Log.getLog(MailMessageMapper::class.java)
    }
}
