/*
 * Contract between the new-mail presenter and its interactor. Commands go in as method calls, and
 * every method returns Unit, so their results come back as posts on the DataChannel properties
 * that subscribers listen to.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.RequestCode

interface NewMailInteractor {

    val aliasesChannel: DataChannel<List<Alias>>

    val cancelableChannel: DataChannel<Cancelable>

    val takePhotoChannel: DataChannel<Unit>

    val storagePermissionChannel: DataChannel<Unit>

    val sendResultChannel: DataChannel<Result<SendMessagePersistParamsImpl>>

    val imageSizesChannel: DataChannel<Unit>

    val scaleDialogChannel: DataChannel<ScaleDialogData>

    val startSendingChannel: DataChannel<Unit>

    val startSendingDraftChannel: DataChannel<Unit>

    fun onPhotoTaken()

    fun requestTakingPhoto()

    /**
     * initialDefaultAttachmentsSize is the count of attachments already on the message; the
     * implementation subtracts it from its overall limit before limiting addedAttachments.
     */
    fun addAttachments(initialDefaultAttachmentsSize: Int,
                       addedAttachments: List<MailAttacheEntry>,
                       requestCode: RequestCode)

    fun checkAuthAccess()

    fun performChecks(actionBuilder: ActionBuilder<*>,
                      onSuccess: () -> Unit,
                      onPermissionDenied: () -> Unit)

    /**
     * The strategy picks which DataManager call does the sending; the outcome is posted on
     * sendResultChannel.
     */
    fun sendMessage(params: SendMessagePersistParamsImpl,
                    sendingMessageStrategy: SendingMessageStrategy)
}
