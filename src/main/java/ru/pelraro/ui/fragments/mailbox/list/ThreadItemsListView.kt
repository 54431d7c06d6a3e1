/*
 * Shared list view contract, plus showing a thread model or an empty thread.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.data.entities.ThreadModel

interface ThreadItemsListView : ItemsListView {

    fun showThreadEmpty()

    fun showThread(threadModel: ThreadModel)
}
