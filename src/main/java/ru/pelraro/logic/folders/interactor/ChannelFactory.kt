package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

/**
 * Makes the data channels that an items list's features publish on, bound to the interactor
 * that owns them.
 */
interface ChannelFactory {

    fun <T> createChannel(): DataChannel<T>

    /**
     * Each posted value is delivered once.
     */
    fun <T> createEventChannel(): DataChannel<T>

    /**
     * A value equal to the current one by the comparator is not delivered again.
     */
    fun <T> createStateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T>
}
