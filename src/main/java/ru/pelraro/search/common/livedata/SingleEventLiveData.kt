/*
 * Gates delivery with one pending flag shared by every wrapped observer: setValue raises it, and
 * whichever wrapped observer runs first clears it and forwards the value.
 */
package ru.pelraro.search.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each value that is set to its observers only once.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean()

    private fun wrapObserver(observer: Observer<in T>): Observer<T> {
        // Because the flag is cleared on the first delivery, a second observer, or a redelivery
        // after the owner restarts, gets nothing for that value.
        return Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrapObserver(observer))
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

}
