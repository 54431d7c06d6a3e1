/*
 * Loads the model and item count for one folder and thread, and pushes each result to a registered
 * listener as a ThreadState. observe stores the callback, runs a first load, then registers for
 * content changes, and every change notification triggers another load through runWithAccess.
 * threadState keeps the latest model and count, so an update to one half carries the other half
 * forward. After release clears the callback, later loads are skipped with a warning.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadRepresentationUseCase")
class LoadRepresentationUseCase
(
        private val dataManager: DataManager,
        private val observableContent: ObservableContent,
        accessor: UseCaseAccessor,
        private val folderId: Long,
        private val threadId: String) : AccessUseCase(accessor),
        ContentObserver,
        UseCase<LoadRepresentationUseCase.Listener> {

    // Null before observe and after release, and loadThreadModel checks it before doing any work.
    private var callback: DataManager.Callback<Listener>? = null
    // Starts with both halves null; the model callback replaces only the model, and the count
    // check replaces only the count.
    private var threadState = ThreadState(null, null)

    override fun observe(callback: DataManager.Callback<Listener>?) {
        this.callback = callback
        requestLoad()
        observableContent.observe(this)
    }

    // A change to any of these content types reaches onContentChanged and causes a full reload.
    override fun getContentTypes(): Array<String> {
        return arrayOf(
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item")
    }

    override fun onContentChanged() {
        requestLoad()
    }

    override fun release() {
        observableContent.release(this)
        callback = null
    }

    private fun requestLoad() {
        runWithAccess { holder -> loadThreadModel(holder) }
    }

    private fun loadThreadModel(holder: AccessCallBackHolder) {
        // Copied to a local so that a release during this load does not change the null check
        // partway through.
        val callback = callback
        if (callback == null) {
            log.w("Cancel load thread model: no callback")
        } else {
            val repository = dataManager.getEntityRepositoryFactory().getLoadRepresentationRepository()
            // Passes the current count, so a new model keeps the last known count.
            repository.loadThreadRepresentations(holder, folderId, threadId) {
                threadModel: ThreadModel ->
                updateThreadState(threadModel, threadState.messagesCount)
            }
            val itemsCount = repository.getItemsCount(holder, threadId)
            // The count is pushed only when it is first known or has changed. If the stored count
            // is 3 and the repository returns 3, nothing is sent; if it returns 4, the listener
            // gets a state with the previous model and 4.
            if (threadState.messagesCount == null || itemsCount != threadState.messagesCount) {
                updateThreadState(threadState.threadModel, itemsCount)
            }
        }
    }

    private fun updateThreadState(threadModel: ThreadModel?, itemsCount: Int?) {
        threadState = ThreadState(threadModel, itemsCount)
        // Does nothing if the callback has already been released.
        callback?.handle { callee -> callee.onThreadState(threadState) }
    }

    fun interface Listener {
        fun onThreadState(threadState: ThreadState)
    }

    companion object {
        private val log = Log.getLog(LoadRepresentationUseCase::class.java)
    }
}
