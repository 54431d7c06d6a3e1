/*
 * Keeps every channel it makes and attaches each one to the lifecycle owner. bind attaches all
 * channels made so far, and register attaches a later channel at once if an owner is already
 * bound.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner

/**
 * Makes LiveData channels and attaches every one of them to the lifecycle owner given to bind.
 */
class LiveDataChannelFactory : DataChannelFactory {

    private val channels = mutableListOf<LiveDataChannel<*>>()

    private var owner: LifecycleOwner? = null

    fun bind(owner: LifecycleOwner) {
        this.owner = owner
        channels.forEach { it.attach(owner) }
    }

    private fun <T> register(channel: LiveDataChannel<T>): DataChannel<T> {
        // Channels stay in the list after they are attached, so each later bind attaches every
        // channel again, to the new owner.
        channels.add(channel)
        owner?.let { channel.attach(it) }
        return channel
    }

    override fun <T> createChannel(): DataChannel<T> = register(LiveDataChannel())

    override fun <T> createEventChannel(): DataChannel<T> = register(EventDataChannel())

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        register(object : LiveDataChannel<T>() {
            override fun post(value: T) {
                val current = this.value
                // A null held value always lets the post through, so the first state is delivered;
                // after that, a state the comparator finds the same as the held one is dropped.
                if (current == null || !comparator.isSame(current, value)) {
                    super.post(value)
                }
            }
        })
}
