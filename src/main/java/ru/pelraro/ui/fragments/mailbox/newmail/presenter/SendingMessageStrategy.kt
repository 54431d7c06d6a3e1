package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

/**
 * How the new-mail screen hands its letter to the data manager: sent as a new message or resent
 * under the id of the one being edited.
 */
interface SendingMessageStrategy {

    fun send(
        params: SendMessagePersistParamsImpl,
        dataManager: DataManager,
        callback: DataManager.Callback<DataManager.SendMessageListener>
    )
}
