package ru.pelraro.march.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Hands each value of the flow to the action on the main thread while the owner is at least
 * started; collection stops when it stops and begins again when it starts.
 */
fun <T> LifecycleOwner.collectFlow(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/**
 * Like collectFlow for a state that starts empty: null (no state yet) is not handed on.
 */
fun <T : Any> LifecycleOwner.observe(flow: Flow<T?>, action: (T) -> Unit) {
    collectFlow(flow.filterNotNull(), action)
}
