package ru.pelraro.ui.quickactions.folders

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Watches the account's folders and tells whether its only archive is the system one (or there is
 * none), which decides what the swipe-to-archive quick action may offer.
 */
interface FoldersWatcherInteractor {

    val onlySystemArchives: StateFlow<Boolean>

    /**
     * Starts watching; folder reads run through the accessor.
     */
    fun attach(accessor: InteractorAccessInvoker)

    fun release()
}
