/*
 * Copies the content fields of a message entity one to one into the linked-message fields of send
 * persistence parameters, and clears the attachment metadata. The params object is changed in
 * place, and nothing is returned.
 */
package ru.pelraro.data.entities

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

object MsgContentToPersistParamsMapper {
    fun fillLinkedMessageInfo(entity: MessageContentEntity, params: SendMessagePersistParamsImpl) {
        with(params) {
            linkedHtmlBody = entity.bodyHTML
            linkedHtmlBodyPlain = entity.bodyPlain
            linkedCc = entity.cc
            linkedBcc = entity.bcc
            linkedDate = entity.fullDate
            linkedFromFull = entity.fromFull
            linkedFrom = entity.from
            linkedSubject = entity.subject
            linkedTo = entity.to
            linkedAttachMetadata = ""
        }
    }
}
