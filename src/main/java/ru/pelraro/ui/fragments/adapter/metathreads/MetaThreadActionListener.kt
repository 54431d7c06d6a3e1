package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

/**
 * What the user does with a meta thread row of the mail list: opens its folder, or uses its quick
 * actions (shown, mark as read, delete, closed).
 */
interface MetaThreadActionListener {

    fun openMetaThreadFolder(metaThread: MetaThread)

    fun onMarkAction(metaThread: MetaThread)

    fun onDeleteAction(metaThread: MetaThread)

    fun onShowAction(metaThread: MetaThread)

    fun onActionClosed(metaThread: MetaThread)
}
