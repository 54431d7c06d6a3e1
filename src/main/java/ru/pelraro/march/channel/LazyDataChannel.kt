package ru.pelraro.march.channel

/**
 * A channel made before its interactor has a factory: posts and observers wait here until
 * createDelegate is called with the factory, then go to the channel that it sets.
 */
abstract class LazyDataChannel<T> : DataChannel<T> {

    private var delegate: DataChannel<T>? = null

    private val pendingObservers = mutableListOf<(T) -> Unit>()

    private var pendingValue: T? = null

    private var hasPendingValue = false

    abstract fun createDelegate(factory: DataChannelFactory)

    protected fun setDelegate(channel: DataChannel<T>) {
        delegate = channel
        pendingObservers.forEach { channel.observe(it) }
        pendingObservers.clear()
        if (hasPendingValue) {
            @Suppress("UNCHECKED_CAST")
            channel.post(pendingValue as T)
            hasPendingValue = false
            pendingValue = null
        }
    }

    override fun post(value: T) {
        val channel = delegate
        if (channel != null) {
            channel.post(value)
        } else {
            pendingValue = value
            hasPendingValue = true
        }
    }

    override fun observe(observer: (t: T) -> Unit) {
        delegate?.observe(observer) ?: pendingObservers.add(observer)
    }

    override fun observe(observer: DataChannel.Observer<T?>) {
        observe { observer.onChanged(it) }
    }

    override val value: T?
        get() = delegate?.value ?: pendingValue
}
