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
 * The folders of an account for a folders screen, loaded with access granted and loaded again
 * whenever the stored folders change. With realFolderOnly the virtual folders are left out.
 */
@LogConfig(logTag = "LoadFoldersUseCase")
class LoadFoldersUseCase(
        private val dataManager: DataManager,
        private val observableContent: ObservableContent,
        accessor: UseCaseAccessor,
        private val realFolderOnly: Boolean,
        private val folderOwner: String?) : AccessUseCase(accessor),
        ContentObserver,
        UseCase<LoadFoldersUseCase.Listener> {

    private var callback: DataManager.Callback<Listener>? = null

    override fun observe(callback: DataManager.Callback<Listener>?) {
        this.callback = callback
        requestLoad()
        observableContent.observe(this)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(
                MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads")
    }

    override fun onContentChanged() {
        requestLoad()
    }

    override fun release() {
        observableContent.release(this)
        callback = null
    }

    private fun requestLoad() {
        runWithAccess { holder -> loadFolders(holder) }
    }

    private fun loadFolders(holder: AccessCallBackHolder) {
        val callback = callback
        if (callback == null) {
            log.w("Cancel load folders: no callback")
        } else {
            val folders = dataManager.getFoldersManager()
                    .getFoldersByOwner(holder, folderOwner, !realFolderOnly)
                    .filterNotNull()
            callback.handle { callee -> callee.onFoldersLoaded(folders) }
        }
    }

    interface Listener {
        fun onFoldersLoaded(folders: List<MailBoxFolder>)
    }

    companion object {
        private val log = Log.getLog(LoadFoldersUseCase::class.java)
    }
}
