package com.vk.stat.builder

import com.vk.stat.Stat
import com.vk.stat.model.StatEvent

/**
 * Builds one statistics event and hands it to [Stat]. [build] gives null while a required part is
 * missing; then nothing is sent.
 */
abstract class BaseEventBuilder<T : StatEvent> {

    /** Whether the event is stored at once, before the caller goes on. */
    protected var saveState: Boolean = false

    abstract fun build(): T?

    /** Whether this event is to be made at all. */
    open fun validate(): Boolean = true

    protected fun <V> nonNullField(value: V?): V? = value

    fun buildAndSend() {
        if (!validate()) return
        build()?.let { Stat.save(it, important = false) }
    }
}
