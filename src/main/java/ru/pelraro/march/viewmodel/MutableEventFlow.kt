package ru.pelraro.march.viewmodel

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A state flow whose collectors receive a value only once, and only when it was assigned through
 * value.
 */
class MutableEventFlow<T> : MutableStateFlow<T> {

    /**
     * Starts at null, so reading value before any assignment throws. Each value is held in its own
     * [Posted], which equals only itself, so a value equal to the last one still reaches collectors.
     */
    private val state = MutableStateFlow<Posted<T>?>(null)

    private val unposted: AtomicBoolean = AtomicBoolean(false)

    override val subscriptionCount: StateFlow<Int> = state.subscriptionCount

    @Suppress("UNCHECKED_CAST")
    override val replayCache: List<T>
        get() = state.replayCache.map { it?.value } as List<T>

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        state.resetReplayCache()
    }

    /**
     * tryEmit, emit and compareAndSet bypass the unposted flag, so collectors drop values sent
     * this way.
     */
    override fun tryEmit(value: T): Boolean = state.tryEmit(Posted(value))

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        // Every collector shares one flag, so the first collector to see a value consumes it and
        // others skip it.
        val eventCollector = EventFlowCollector(collector, unposted) as FlowCollector<T?>
        state.collect { eventCollector.emit(it?.value) }
    }

    override fun compareAndSet(expect: T, update: T): Boolean =
        state.value.let { it?.value == expect && state.compareAndSet(it, Posted(update)) }

    override suspend fun emit(value: T) {
        state.emit(Posted(value))
    }

    override var value: T
        get() = state.value!!.value
        set(value) {
            // Set before the write so the collector sees the flag when the new value arrives.
            unposted.set(true)
            state.value = Posted(value)
        }

    private class Posted<T>(val value: T)

    // Forwards a value only if it was set through [value] and has not been delivered yet.
    class EventFlowCollector<T>(
            private val baseFlowCollector: FlowCollector<T>,
            private val unpostedValue: AtomicBoolean
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            if (unpostedValue.get()) {
                // The check and reset are separate calls, so two collectors running together can
                // both forward the same value.
                unpostedValue.set(false)
                baseFlowCollector.emit(value)
            }
        }
    }
}
