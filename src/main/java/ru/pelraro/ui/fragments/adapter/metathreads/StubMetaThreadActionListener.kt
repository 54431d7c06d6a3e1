package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

/**
 * For lists that show no meta threads (search results, the reading pager): every action is
 * ignored.
 */
class StubMetaThreadActionListener : MetaThreadActionListener {

    override fun openMetaThreadFolder(metaThread: MetaThread) {}

    override fun onMarkAction(metaThread: MetaThread) {}

    override fun onDeleteAction(metaThread: MetaThread) {}

    override fun onShowAction(metaThread: MetaThread) {}

    override fun onActionClosed(metaThread: MetaThread) {}
}
