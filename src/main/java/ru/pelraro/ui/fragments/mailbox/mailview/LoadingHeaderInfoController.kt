/*
 * Keeps the current HeaderInfo and publishes HeaderInfoUpdated events built either from it or from
 * the matching local MailMessage. setHeaderInfo has to be called first; until then, lookups and
 * content changes do nothing. Each lookup runs inside the accessor, finds the message by account
 * name and message id, and hands the result to an observer. One observer rebuilds the header info
 * from a found message; the other falls back to loading the message's thread when nothing is
 * found. As a ContentObserver of mail message content, the class repeats the lookup whenever that
 * content changes.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.StubCallback
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.util.log.Log

internal class LoadingHeaderInfoController(
        private val accessor: InteractorAccessInvoker,
        private val dataManager: DataManager,
        private val loadHeaderInfo: MutableEventFlow<MailViewInteractor.HeaderInfoUpdated>) : ContentObserver {

    private var headerInfo: HeaderInfo? = null

    /**
     * A missing message is ignored, so the last posted header info stays in place.
     */
    private val messageObserver = object : SuccessObserver<MailMessage?>() {
        override fun onDone(value: MailMessage?) {
            value?.let { updateHeaderInfoFromMessage(value) }
        }
    }

    private val messageOrEmptyObserver = object : SuccessObserver<MailMessage?>() {
        override fun onDone(message: MailMessage?) {
            // If no local message is found, the thread's messages are requested instead, and
            // nothing is posted.
            message?.let(::updateHeaderInfoFromMessage) ?: loadMoreSafely()
        }
    }

    override fun getContentTypes() = arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message")

    override fun onContentChanged() {
        headerInfo?.apply { loadItemsSafely(messageObserver) }
    }

    fun setHeaderInfo(headerInfo: HeaderInfo) {
        this.headerInfo = headerInfo

        // This lookup runs for every header. When the header is not comparable with a mail
        // message, a second lookup with the fallback observer follows, so the message is searched
        // for twice.
        loadItemsSafely(messageObserver)

        if (headerInfo.isComparableWithMailMessage()) {
            postHeaderInfo(headerInfo)
        } else {
            loadItemsSafely(messageOrEmptyObserver)
        }
    }

    private fun updateHeaderInfoFromMessage(message: MailMessage) {
        postHeaderInfo(HeaderInfoBuilder.fromMessage(message))
    }

    private fun postHeaderInfo(headerInfo: HeaderInfo) {
        loadHeaderInfo.value = MailViewInteractor.HeaderInfoUpdated(headerInfo)
    }

    private fun loadItemsSafely(observer: ObservableFuture.Observer<MailMessage?>) {
        headerInfo?.let { checkedHeaderInfo -> accessor.access { fetchMessage(checkedHeaderInfo, observer) } }
    }

    private fun loadMoreSafely() {
        accessor.access { loadThread(it) }
    }

    private fun loadThread(session: AccessCallBackHolder) {
        headerInfo?.apply {
            // Requests COUNT_MESSAGES_IN_THREAD messages from offset 0 of this thread. A
            // StubCallback is passed, so the outcome is not handled here.
            dataManager.entityRepositoryFactory.getThreadMessagesRepository().loadMore(session, threadId, RequestInitiator.MANUAL, 0, COUNT_MESSAGES_IN_THREAD, StubCallback())
        }
    }

    private fun fetchMessage(headerInfo: HeaderInfo, observer: ObservableFuture.Observer<MailMessage?>) {
        observer.onDone(dataManager.findMailMessage(headerInfo.accountName, headerInfo.mailMessageId))
    }

    companion object {
        private val LOG = Log.getLog(LoadingHeaderInfoController::class.java)

        // Number of thread messages requested when the message itself is not found locally
        private const val COUNT_MESSAGES_IN_THREAD = 60
    }

}
