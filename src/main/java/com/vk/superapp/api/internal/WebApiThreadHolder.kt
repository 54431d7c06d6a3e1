package com.vk.superapp.api.internal

import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Ties a blocking API call to its subscriber: while bound, disposing the subscription interrupts
 * the thread that runs the call.
 */
class WebApiThreadHolder {

    private var thread: Thread? = null

    fun bind(emitter: ObservableEmitter<*>) {
        synchronized(this) { thread = Thread.currentThread() }
        emitter.setCancellable { synchronized(this) { thread?.interrupt() } }
    }

    fun unbind(emitter: ObservableEmitter<*>) {
        synchronized(this) { thread = null }
    }
}
