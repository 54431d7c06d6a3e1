/*
 * Turns the archive-folder state pushed by FoldersWatcherViewModel into one boolean for a single
 * OnArchiveFoldersListener, filtered by the swipe-right configuration. The view model is obtained
 * at construction with this object as its view. The last state is cached so refresh can resend it
 * to a listener set later.
 */
package ru.pelraro.ui.quickactions.folders

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModelObtainer

class FoldersWatcher(private val viewModelObtainer: ViewModelObtainer,
                     private val quickActionSwipeRightConfig: Configuration.QuickActionSwipeRightConfig,
                     accessor: InteractorAccessInvoker) :
        FoldersWatcherViewModel.View {

    private val viewModel =
            viewModelObtainer.obtainViewModelWithData(FoldersWatcherViewModel::class.java, this, accessor)

    private var isOnlySystemArchive = false

    private var listener: OnArchiveFoldersListener? = null

    override fun onArchiveStateChanged(isOnlySystemArchive: Boolean) {
        this.isOnlySystemArchive = isOnlySystemArchive
        notifyListener(isOnlySystemArchive)
    }

    fun refresh() {
        if (listener != null) {
            notifyListener(isOnlySystemArchive)
        }
    }

    fun setListener(listener: OnArchiveFoldersListener?) {
        this.listener = listener
    }

    /**
     * If the config is disabled, false is always sent. If it is enabled for custom archives, true
     * is always sent. Otherwise the cached only-system-archive flag passes through.
     */
    private fun notifyListener(isOnlySystemArchive: Boolean) {
        if (quickActionSwipeRightConfig.isEnabled) {
            if (quickActionSwipeRightConfig.isEnabledForCustomArchives) {
                listener?.onArchiveFoldersStateChanged(true)
            } else {
                listener?.onArchiveFoldersStateChanged(isOnlySystemArchive)
            }
        } else {
            listener?.onArchiveFoldersStateChanged(false)
        }
    }
}
