/*
 * Base class for business logic that creates data channels through a lazy factory and runs
 * background work in a replaceable coroutine scope. A concrete channel factory is plugged in with
 * registerFactory, and onCreate and onDestroy are hooks for subclasses.
 */
package ru.pelraro.march.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.DataChannelFactory
import ru.pelraro.march.channel.LazyDataChannelFactory
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

abstract class Interactor {
    private val channelFactory =
        LazyDataChannelFactory()
    /**
     * Work launched before this is reassigned stays in the original empty-context scope, which
     * nothing here cancels.
     */
    var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    fun registerFactory(factory: DataChannelFactory) {
        channelFactory.setFactory(factory)
    }

    open fun onCreate() {}

    open fun onDestroy() {}

    fun <T> createChannel(): DataChannel<T> = channelFactory.createChannel()

    fun execute(block: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            withContext(Dispatchers.Default) {
                block()
            }
        }
    }

    fun <T> createEventChannel(): DataChannel<T> = channelFactory.createEventChannel()

    fun <T> createStateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T> {
        return channelFactory.createStateChannel(comparator)
    }

}
