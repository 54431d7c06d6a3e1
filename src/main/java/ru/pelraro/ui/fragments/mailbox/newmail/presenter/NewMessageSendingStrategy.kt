/*
 * Sends by passing the params and callback unchanged to DataManager.sendMessage, with nothing
 * added before or after the call.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

class NewMessageSendingStrategy : SendingMessageStrategy {
    override fun send(params: SendMessagePersistParamsImpl, dataManager: DataManager, callback: DataManager.Callback<DataManager.SendMessageListener>) {
        dataManager.sendMessage(params, callback)
    }
}
