/*
 * Implements ChannelFactory by passing each request for a plain, state or event channel straight
 * to the wrapped Interactor, with the same element type.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator
import ru.pelraro.march.interactor.Interactor

internal class ChannelFactoryImpl(private val interactor: Interactor) : ChannelFactory {
    override fun <T> createChannel() = interactor.createChannel<T>()

    override fun <T> createStateChannel(comparator: StateComparator<T>) =
        interactor.createStateChannel<T>(comparator)

    override fun <T> createEventChannel() = interactor.createEventChannel<T>()
}
