/*
 * Bridges the channel interface to a MutableLiveData: posts go through postValue, and observers
 * are registered against a lifecycle owner that must be attached first. The owner is cleared
 * whenever the live data goes inactive, so attach must be called again before later observe calls
 * register anything.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class LiveDataChannel<T> : DataChannel<T> {

    class ExpandedLifecycleObserver<T>(private val channelObserver: (t: T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            // Null values are skipped, so channel observers never receive null.
            value?.let(channelObserver)
        }
    }

    private var lifecycleOwner: LifecycleOwner? = null

    private val liveData = ExpandedLiveData()

    open override fun post(value: T) {
        liveData.postValue(value)
    }

    open override fun observe(observer: (t: T) -> Unit) {
        lifecycleOwner?.apply {
            val wrapper = ExpandedLifecycleObserver(observer)
            liveData.observe(this, wrapper)
        }
    }

    override fun observe(observer: DataChannel.Observer<T?>) {
        observe { observer.onChanged(it) }
    }

    fun attach(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    override val value: T? get() = liveData.value

    inner class ExpandedLiveData : MutableLiveData<T>() {

        // Drops the owner once there are no active observers
        override fun onInactive() {
            lifecycleOwner = null
        }

    }

}
