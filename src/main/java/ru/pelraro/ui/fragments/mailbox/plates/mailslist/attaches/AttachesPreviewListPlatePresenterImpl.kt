/*
 * Drives the attachment preview strip shown for a message in the mail list. createViewModel turns
 * a message into a list of attachments, or of null placeholders while they are not loaded yet,
 * plus the scroll position saved for that message. Clicks go to the attachments interactor. Its
 * results come back asynchronously on resultChannel, which is observed from construction on and
 * routed to the navigator. Scroll positions live only in an in-memory map keyed by message id, so
 * they last as long as this presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItem
import ru.pelraro.ui.webview.AttachNavigator
import ru.pelraro.ui.webview.AttachmentsInteractor

class AttachesPreviewListPlatePresenterImpl(
    interactorFactory: InteractorFactory,
    private val navigator: AttachNavigator,
    private val analytics: MailAppAnalytics,
    configuration: Configuration,
    private val dataManager: DataManager,
) : AttachesPreviewListPlatePresenter {

    private val interactor = interactorFactory.createAttachmentsInteractor()
    private val config = configuration.mailsListAttachPreviewsConfig
    /**
     * Scroll offset per mailMessageId, written by savePosition and read by createViewModel; it is
     * neither persisted nor cleared here.
     */
    private val positions = mutableMapOf<String, Int>()

    init {
        // Subscribing in init means a result of any loadAttach call reaches the navigator. A
        // Success with both attachId and attachInfo null opens nothing.
        interactor.resultChannel.observe { result ->
            when (result) {
                is AttachmentsInteractor.Result.Success -> {
                    if (result.attachId != null) {
                        navigator.openAttach(result.content, result.attachId!!, result.pos)
                    } else if (result.attachInfo != null) {
                        navigator.openAttachInfo(result.content, result.attachInfo!!, result.pos)
                    }
                }
                is AttachmentsInteractor.Result.Fail -> navigator.onAttachLoadFailed()
            }
        }
    }

    // Empty slots shown while the message's attachments are not loaded yet
    private fun createPlaceholders(count: Int): List<AttachInformation?> {
        return kotlin.arrayOfNulls<AttachInformation?>(count).toMutableList()
    }

    private fun isFolderEnabled(folderId: Long): Boolean =
        config.isEnabledForFolder(folderId)

    override fun createViewModel(message: MailItem<*>): AttachesPreviewViewModel {
        val attaches = message.attaches
        val items = if (attaches.isEmpty()) {
            // maxOf keeps at least one slot: attachesCount 0 gives one null item, while 3 gives
            // three nulls that later give way to real attachments.
            createPlaceholders(maxOf(1, message.attachesCount))
        } else {
            attaches
        }
        // A message never scrolled starts at position 0.
        return AttachesPreviewViewModel(items, positions[message.mailMessageId] ?: 0)
    }

    override fun getAccountName(): String {
        // Falls back to an empty string when there is no current token; the result is only passed
        // on to analytics.
        return dataManager.currentToken ?: ""
    }

    override fun onAttachLongClicked(
        messageId: String,
        folderId: Long,
        attach: AttachInformation,
        pos: Int,
        totalCount: Int,
    ) {
        analytics.onAttachPreviewFromListLongClicked(totalCount, messageId, folderId, getAccountName())
    }

    override fun onAttachClicked(
        messageId: String,
        folderId: Long,
        attach: AttachInformation,
        pos: Int,
        totalCount: Int,
    ) {
        // The opened attachment does not come back here; it arrives through the resultChannel
        // observer set up in init.
        interactor.loadAttach(messageId, pos, null, attach)
        analytics.onAttachPreviewFromListClicked(totalCount, messageId, folderId, getAccountName())
    }

    override fun savePosition(message: MailItem<*>, position: Int) {
        positions[message.mailMessageId] = position
    }

    /**
     * Both conditions must hold: a message with attachments still gets no preview in a folder the
     * config has not enabled.
     */
    override fun hasPreview(message: MailItem<*>): Boolean =
        message.hasAttach() && isFolderEnabled(message.folderId)
}
