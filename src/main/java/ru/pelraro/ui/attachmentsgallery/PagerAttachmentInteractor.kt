/*
 * Defines the contract a pager presenter uses: message loading reports Ok or Error through
 * messageState, and downloadAttaches reports progress, completion or failure through events. start
 * begins the interactor's work.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.march.channel.DataChannel

interface PagerAttachmentInteractor {

    sealed class MessageState {
        class Ok(val messageContent: MailMessageContent) : MessageState()
        object Error : MessageState()
    }

    sealed class Event {
        /**
         * All fields default to zero or an empty name.
         */
        class LoadingAttaches(val progress: Long = 0, val totalSize: Long = 0, val attachName: String = "") : Event()
        class AttachesDownloaded(val attaches: Map<String, AttachRequest.Result>) : Event()
        object Error : Event()
        object ErrorNotFound : Event()
    }

    fun messageState(): DataChannel<MessageState>

    fun events(): DataChannel<Event>

    fun downloadAttaches(allAttaches: Collection<AttachInformation>, destination: String?, mailId: String, from: String)

    fun start()
}
