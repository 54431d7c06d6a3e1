package com.vk.superapp.core.extensions

import io.reactivex.rxjava3.core.Observable

/**
 * An observable of [block]'s result, made when subscribed; an error after the subscriber left is
 * dropped instead of reaching the global error handler.
 */
fun <T : Any> fromCallableSafe(block: () -> T): Observable<T> = Observable.create { emitter ->
    try {
        val result = block()
        if (!emitter.isDisposed) {
            emitter.onNext(result)
            emitter.onComplete()
        }
    } catch (t: Throwable) {
        emitter.tryOnError(t)
    }
}
