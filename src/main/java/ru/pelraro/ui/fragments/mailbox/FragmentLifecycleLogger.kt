/*
 * Records each lifecycle event of a MailViewFragment as a text line of time, event and message id,
 * and registers itself as an observer when constructed.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class FragmentLifecycleLogger(
    private val fragment: MailViewFragment
) : LifecycleEventObserver {
    private val events: MutableList<String> = mutableListOf()

    init {
        fragment.lifecycle.addObserver(this)
    }

    fun getEvents(): List<String> = events

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The check runs before adding, so at most 21 lines are kept: size 20 still adds a line,
        // size 21 returns.
        if (events.size > 20) {
            return
        }
        val time = System.currentTimeMillis()
        // id is null when the fragment has no header info, giving a line such as "<time> ON_START
        // id=null".
        val id = fragment.headerInfo?.mailMessageId
        events.add("$time $event id=$id")
    }
}
