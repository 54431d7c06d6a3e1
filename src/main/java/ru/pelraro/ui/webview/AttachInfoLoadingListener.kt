/*
 * Callback for attachment loading: it signals the start, then takes either a resolved attachment
 * or only its id, with the message content and position.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManagerProvider

interface AttachInfoLoadingListener : DataManagerProvider {

	fun onLoadingStarted()

	fun onAttachLoaded(content : MailMessageContent, targetAttach: AttachInformation, pos : Int)

    fun onAttachIdLoaded(content: MailMessageContent, targetAttachId: String, pos: Int)
}
