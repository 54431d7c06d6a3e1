package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The message counters of the current folder and the unread count of the other folders, loaded
 * with access granted and loaded again whenever the stored folders change, until release.
 */
@LogConfig(logTag = "CalculateCounterUseCase")
class CalculateCounterUseCase(
        private val dataManager: DataManager,
        private val observableContent: ObservableContent,
        accessor: UseCaseAccessor) : AccessUseCase(accessor), ContentObserver {

    private var callback: DataManager.Callback<Listener>? = null

    fun execute(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        requestCount()
        observableContent.observe(this)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(MailBoxFolder.CONTENT_TYPE)
    }

    override fun onContentChanged() {
        requestCount()
    }

    fun release() {
        observableContent.release(this)
        callback = null
    }

    private fun requestCount() {
        runWithAccess { holder -> countMessages(holder) }
    }

    private fun countMessages(holder: AccessCallBackHolder) {
        val callback = callback
        if (callback == null) {
            log.w("Cancel counting: no callback")
            return
        }
        val folderId = dataManager.mailboxContext.folderId
        val folder = dataManager.getFoldersManager().getFolders(holder).firstOrNull { it?.id == folderId }
        val counters = Counters(
                folder?.unreadMessagesCount ?: 0,
                folder?.messagesCount ?: 0,
                dataManager.countUnreadInOtherFolders(holder, folderId).toLong())
        callback.handle { callee -> callee.onCountersLoaded(counters) }
    }

    data class Counters(val unreadInFolder: Int, val messagesInFolder: Int, val unreadInOtherFolders: Long)

    fun interface Listener {
        fun onCountersLoaded(counters: Counters)
    }

    companion object {
        private val log = Log.getLog(CalculateCounterUseCase::class.java)
    }
}
