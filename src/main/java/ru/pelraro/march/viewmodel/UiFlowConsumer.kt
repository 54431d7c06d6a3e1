/*
 * Collects flows on behalf of a view only while its lifecycle owner is at least STARTED, running
 * the callback on the view for each value.
 */
package ru.pelraro.march.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class UiFlowConsumer<V>(private val lifecycleOwner: LifecycleOwner, private val view: V): ViewModel.FlowConsumer<V> {
    override fun <R> collectFlow(flow: Flow<R>, callback: V.(R) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted with a fresh collect on each
            // return to STARTED.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    view.callback(it)
                }
            }
        }
    }

}
