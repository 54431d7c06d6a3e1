/*
 * Items list interactor that also publishes thread state and can reload threads.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.ThreadState
import ru.pelraro.march.channel.DataChannel

interface ThreadItemsInteractor : ItemsListInteractor {

    val threadStateChannel: DataChannel<ThreadState>

    fun reloadThreads()
}
