/*
 * Base Android ViewModel in which execute launches a suspend block in viewModelScope and runs it
 * on the given dispatcher. bind lets a subclass register its flows with a FlowConsumer.
 */
package ru.pelraro.march.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

abstract class ViewModel<V>(private val dispatcher: CoroutineDispatcher = Dispatchers.Default) :
    androidx.lifecycle.ViewModel() {

    fun execute(block: suspend () -> Unit) {
        // viewModelScope cancels the block when the view model is cleared.
        viewModelScope.launch {
            withContext(dispatcher) {
                block()
            }
        }
    }

    abstract fun bind(consumer: FlowConsumer<V>)

    public override fun onCleared() {

    }

    interface FlowConsumer<T> {
        fun <R> collectFlow(flow: Flow<R>, callback: T.(R)->Unit)
    }
}
