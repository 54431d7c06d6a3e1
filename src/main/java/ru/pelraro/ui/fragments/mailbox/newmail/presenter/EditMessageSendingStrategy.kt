/*
 * SendingMessageStrategy for an edited message: send passes the new params and the callback to
 * DataManager.resendMessage, together with the stored id fixed at construction.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

class EditMessageSendingStrategy(private val persistParamsId: Long) : SendingMessageStrategy {

    override fun send(params: SendMessagePersistParamsImpl,
                      dataManager: DataManager,
                      callback: DataManager.Callback<DataManager.SendMessageListener>) {
        dataManager.resendMessage(persistParamsId, params, callback)
    }
}
