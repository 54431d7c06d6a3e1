/*
 * Turns requests to open a message or an attachment into asynchronous loads, then routes each load
 * result to navigation or failure handling. Two interactors are created from the factory at
 * construction, and the init block subscribes to their result channels. A result from loadAttach
 * or loadMessageContent therefore comes back through processAttachResult or processContentResult,
 * not as a return value. Successes go to the matching navigator; failures are logged, counted in
 * analytics and then passed to that navigator's failure callback.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.ui.webview.AttachNavigator
import ru.pelraro.ui.webview.AttachmentsInteractor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "OpenMessageAttachActionDelegate", logLevel = Level.V)
class OpenMessageAttachActionDelegate(
    interactorFactory: InteractorFactory,
    private val openMessageNavigator: ReadMessageNavigator,
    private val openAttachNavigator: AttachNavigator,
    private val appAnalytics: MailAppAnalytics
) : OpenMessageAndAttachResolver {
    private val attachmentsInteractor = interactorFactory.createAttachmentsInteractor()

    private val loadContentInteractor = interactorFactory.createLoadMessageContentInteractor()

    init {
        // Both subscriptions are made once, in init, and nothing else in this class routes
        // results, so these callbacks are the only path from a finished load to a navigator.
        attachmentsInteractor.resultChannel.observe { processAttachResult(it) }
        loadContentInteractor.getContentChannel().observe { processContentResult(it) }
    }

    private fun processAttachResult(result: AttachmentsInteractor.Result) {
        when (result) {
            is AttachmentsInteractor.Result.Success -> {
                log.d("On success to load attach for messageId = ${result.content.id} ; attachId = ${result.attachId}")
                // attachId takes precedence: when both attachId and attachInfo are set only
                // openAttach runs, and when both are null a success produces nothing beyond the
                // log line.
                if (result.attachId != null) {
                    openAttachNavigator.openAttach(result.content, result.attachId, result.pos)
                } else if (result.attachInfo != null) {
                    openAttachNavigator.openAttachInfo(result.content, result.attachInfo, result.pos)
                }
            }
            is AttachmentsInteractor.Result.Fail -> {
                // No retry happens here; the failure is reported to analytics first and then
                // handed to the navigator to react.
                log.e("On failed to load attach for messageId = ${result.messageId} ; attachId = ${result.attachId}")
                appAnalytics.onLoadAttachActionFailed()
                openAttachNavigator.onAttachLoadFailed()
            }
        }
    }

    private fun processContentResult(result: LoadMessageContentInteractor.ContentResult) {
        when (result) {
            is LoadMessageContentInteractor.ContentResult.Success -> {
                log.d("On success load message for messageId = ${result.content.id} ; threadId = ${result.threadId}")
                // The header is built from the loaded content plus the threadId carried by the
                // result, which may be null.
                val header: HeaderInfo = HeaderInfoBuilder.fromContent(result.content, result.threadId)
                openMessageNavigator.openMessage(header)
            }
            is LoadMessageContentInteractor.ContentResult.Fail -> {
                log.e("On failed to load message content for messageId = ${result.messageId} ; threadId = ${result.threadId}")
                appAnalytics.onLoadMessageContentActionFailed()
                openMessageNavigator.onMessageLoadFailed()
            }
        }
    }

    override fun loadAttach(messageId: String, attachPartId: String) {
        // Only starts the load; the navigator is called later from processAttachResult. Every call
        // from here passes position 0 and a null last argument.
        attachmentsInteractor.loadAttach(messageId, 0, attachPartId, null)
    }

    /**
     * Starts loading; the outcome arrives in processContentResult through the channel subscribed
     * in init.
     */
    override fun loadMessageContent(messageId: String, threadId: String?) {
        loadContentInteractor.loadMessageContent(
            messageId = messageId,
            threadId = threadId)
    }

    companion object {
        private val log = Log.getLog(OpenMessageAttachActionDelegate::class.java)
    }
}
