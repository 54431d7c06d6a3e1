/*
 * Hands out lazy channels at once. Until setFactory is called, each one is kept in a list;
 * setFactory then has every kept channel build its real channel from the given factory and empties
 * the list.
 */
package ru.pelraro.march.channel

/**
 * Hands out lazy channels at once and gives each its real channel when the factory is set.
 */
class LazyDataChannelFactory : DataChannelFactory {

    private var factory: DataChannelFactory? = null

    private val channels = mutableListOf<LazyDataChannel<*>>()

    fun setFactory(factory: DataChannelFactory) {
        this.factory = factory
        channels.forEach { it.createDelegate(factory) }
        // Clearing the list means a second setFactory reaches only channels made since the first
        // one; earlier channels keep the real channels they already got.
        channels.clear()
    }

    private fun <T> register(channel: LazyDataChannel<T>): DataChannel<T> {
        val current = factory
        // Once a factory is set, a new channel gets its real channel at once and is never added to
        // the list.
        if (current != null) {
            channel.createDelegate(current)
        } else {
            channels.add(channel)
        }
        return channel
    }

    override fun <T> createChannel(): DataChannel<T> = register(object : LazyDataChannel<T>() {
        override fun createDelegate(factory: DataChannelFactory) {
            setDelegate(factory.createChannel())
        }
    })

    override fun <T> createEventChannel(): DataChannel<T> = register(object : LazyDataChannel<T>() {
        override fun createDelegate(factory: DataChannelFactory) {
            setDelegate(factory.createEventChannel())
        }
    })

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        register(StateChannel(comparator))
}
