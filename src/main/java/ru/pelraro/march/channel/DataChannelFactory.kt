package ru.pelraro.march.channel

interface DataChannelFactory {

    fun <T> createChannel(): DataChannel<T>

    /**
     * A channel that delivers a posted value once, to one observer.
     */
    fun <T> createEventChannel(): DataChannel<T>

    /**
     * A channel that drops a posted state that the comparator finds the same as the held one.
     */
    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T>
}
