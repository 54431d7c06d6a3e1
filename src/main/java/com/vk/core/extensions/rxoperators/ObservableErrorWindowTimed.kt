/*
 * Wraps an observable so that items and completion pass straight through, while an upstream error
 * reaches the downstream no earlier than a set window after subscription. subscribeActual pairs
 * each observer with its own ErrorWindowTimed and a fresh scheduler worker. onSubscribe records
 * the start time and keeps the upstream disposable. onError then schedules delivery on that
 * worker. The worker is disposed once completion or the delayed error has been delivered, and its
 * state is what isDisposed reports.
 */
package com.vk.core.extensions.rxoperators

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class ObservableErrorWindowTimed<T : Any>(private val source: ObservableSource<T>, private val window: Long, private val timeUnit: TimeUnit, private val scheduler: Scheduler) : Observable<T>() {

    private class ErrorWindowTimed<T : Any>(
            private val downstream: Observer<in T>,
            window: Long,
            timeUnit: TimeUnit,
            val worker: Scheduler.Worker
    ) : Observer<T>, Disposable {

        /**
         * Runs on the worker; the finally block disposes the worker even if the downstream onError
         * throws.
         */
        inner class OnError(val throwable: Throwable) : Runnable {
            override fun run() {
                try {
                    downstream.onError(throwable)
                } finally {
                    worker.dispose()
                }
            }
        }

        private val windowMillis: Long = timeUnit.toMillis(window)

        private val subscribeTime: AtomicLong = AtomicLong()

        private val upstream: AtomicReference<Disposable?> = AtomicReference(null)

        override fun dispose() {
            upstream.get()?.dispose()
            worker.dispose()
        }

        /**
         * Only the worker is checked, so this also turns true after completion or delivery of the
         * delayed error, not just after dispose.
         */
        override fun isDisposed(): Boolean {
            return worker.isDisposed
        }

        override fun onComplete() {
            worker.dispose()
            downstream.onComplete()
        }

        // The error is held back until the window since subscription has passed.
        override fun onError(e: Throwable) {
            // With a 2000 ms window, an error 500 ms after subscribe waits 1500 ms, while one
            // after 3000 ms gives a negative delay, which is raised to 0 so the error is scheduled
            // at once.
            val delay: Long = (windowMillis - (System.currentTimeMillis() - subscribeTime.get())).coerceAtLeast(0)
            worker.schedule(OnError(e), delay, TimeUnit.MILLISECONDS)
        }

        override fun onNext(t: T) {
            downstream.onNext(t)
        }

        override fun onSubscribe(d: Disposable) {
            subscribeTime.set(System.currentTimeMillis())
            // A second onSubscribe is refused here once an upstream is already stored.
            if (DisposableHelper.validate(upstream.get(), d)) {
                upstream.set(d)
                downstream.onSubscribe(this)
            }
        }
    }

    override fun subscribeActual(observer: Observer<in T>) {
        val disposable: Observer<T> = ErrorWindowTimed(observer, window, timeUnit, scheduler.createWorker())
        source.subscribe(disposable)
    }
}
