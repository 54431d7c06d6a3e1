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
     * Starts at null, so reading value before any assignment throws.
     */
    private val state = MutableStateFlow<T?>(null)

    private val unposted: AtomicBoolean = AtomicBoolean(false)

    override val subscriptionCount: StateFlow<Int> = state.subscriptionCount

    @Suppress("UNCHECKED_CAST")
    override val replayCache: List<T>
        get() = state.replayCache as List<T>

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        state.resetReplayCache()
    }

    /**
     * tryEmit, emit and compareAndSet bypass the unposted flag, so collectors drop values sent
     * this way.
     */
    override fun tryEmit(value: T): Boolean = state.tryEmit(value)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        // Every collector shares one flag, so the first collector to see a value consumes it and
        // others skip it.
        state.collect(EventFlowCollector(collector, unposted) as FlowCollector<T?>)
    }

    override fun compareAndSet(expect: T, update: T): Boolean = state.compareAndSet(expect, update)

    override suspend fun emit(value: T) {
        state.emit(value)
    }

    override var value: T
        get() = state.value!!
        set(value) {
            // Set before the write so the collector sees the flag when the new value arrives.
            unposted.set(true)
            state.value = value
        }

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
