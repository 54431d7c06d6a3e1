package ru.pelraro.ui.fragments.mailbox.pull

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable

/**
 * Watches an empty mail list being pulled past a threshold and then runs an action.
 */
interface PullForActionDispatcher : PullStateObservable, PullAnimationController {

    fun setExtraScrollDelegate(delegate: ExtraScrollDelegate)

    fun setPreActionListener(listener: PreActionListener)

    fun attach(recyclerView: RecyclerView?, backDropDelegate: BackDropDelegate?)

    fun reset()

    fun detach()

    fun release()

    fun observe(observable: MailListStateObservable)
}
