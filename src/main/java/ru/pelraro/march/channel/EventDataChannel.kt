/*
 * Wraps a lifecycle-bound channel so each posted value reaches observers once, using a flag set on
 * post and cleared on delivery.
 */
package ru.pelraro.march.channel

import java.util.concurrent.atomic.AtomicBoolean

class EventDataChannel<T> : LiveDataChannel<T>() {

    private val pending = AtomicBoolean()

    override fun post(value: T) {
        pending.set(true)
        super.post(value)
    }

    override fun observe(observer: (t: T) -> Unit) {
        // A posted value is delivered only once
        super.observe {
            // The flag is shared by every observer, so only the first one run after a post
            // receives the value.
            if (pending.getAndSet(false))
                observer(it)
        }
    }
}
