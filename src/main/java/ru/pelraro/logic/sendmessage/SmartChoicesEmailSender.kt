package ru.pelraro.logic.sendmessage

import android.content.Context
import android.text.TextUtils
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.SubjectBuilder
import ru.pelraro.util.log.Log

/**
 * Sends the smart reply picked under a letter: a reply with the chosen text to the letter's
 * sender, from [from] of the account [login]. Like a letter written by hand it is put in the
 * sending queue first, then the sending service takes it.
 */
class SmartChoicesEmailSender(
    private val context: Context,
    private val dataManager: DataManager,
    private val login: String,
    private val from: String,
    private val messageId: String,
    private val reply: String
) {

    fun send() {
        val params = SendMessagePersistParamsImpl().apply {
            setLogin(login)
            setFrom(from)
            setReplyMessageId(messageId)
            setSendMessageType(SendMessageType.SMART_REPLY)
            setSendMessageReason(SendMessageReason.NEW_MAIL)
            setMessageBodyPlain(reply)
            setMessageBodyHtml(TextUtils.htmlEncode(reply))
            setCreateDate(System.currentTimeMillis())
            // The recipient and the subject are those of the letter answered; a letter no longer
            // stored leaves them empty and the reply goes by its reply message id alone.
            dataManager.findMailMessage(login, messageId)?.let { message ->
                setTo(message.from)
                setSubject(SubjectBuilder(message.subject).addReplyPrefix().subject)
            }
        }
        dataManager.sendMessage(params) { call ->
            call.call(object : DataManager.SendMessageListener {
                override fun onMessageSent(params: SendMessagePersistParamsImpl) {
                    SendMailService.startSendNewMail(context, params)
                }

                override fun onError() {
                    LOG.w("Queueing the smart reply to $messageId failed")
                }
            })
        }
    }

    private companion object {
        val LOG: Log = Log.getLog(SmartChoicesEmailSender::class.java)
    }
}
