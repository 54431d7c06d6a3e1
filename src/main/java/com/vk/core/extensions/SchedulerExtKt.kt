package com.vk.core.extensions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Set the subscriber as [io.reactivex.rxjava3.schedulers.Schedulers.io] and the observer as [io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread] */
fun Completable.applyDefaultSchedulers(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Completable {
    // Operators chained after this call run on observer, so add any heavy mapping before it to
    // keep that work off the main thread.
    return this.subscribeOn(subscriber).observeOn(observer)
}

/** Set the subscriber as [io.reactivex.rxjava3.schedulers.Schedulers.io] and the observer as [io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread] */
fun <T : Any> Observable<T>.applyDefaultSchedulers(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> {
    // If the upstream already sets subscribeOn, the upstream scheduler wins for the source, and
    // subscriber has no effect on it.
    return this.subscribeOn(subscriber).observeOn(observer)
}

/** Set the subscriber as [io.reactivex.rxjava3.schedulers.Schedulers.io] and the observer as [io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread] */
fun <T : Any> Single<T>.applyDefaultSchedulers(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Single<T> {
    return this.subscribeOn(subscriber).observeOn(observer)
}
