package ru.pelraro.march.channel

/**
 * A stream of values from an interactor to its view: post on one side, observe on the other.
 */
interface DataChannel<T> {

    interface Observer<T> {
        fun onChanged(t: T)
    }

    fun post(value: T)

    fun observe(observer: (t: T) -> Unit)

    fun observe(observer: Observer<T?>)

    /**
     * The last value the channel holds, or null when none has been posted yet.
     */
    val value: T?
}
