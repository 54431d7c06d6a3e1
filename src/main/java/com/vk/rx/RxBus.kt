package com.vk.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Event bus: every published event goes to the subscribers of [events] at that time.
 */
class RxBus<T : Any> {

    private val subject = PublishSubject.create<T>().toSerialized()

    val events: Observable<T>
        get() = subject

    fun publishEvent(event: T) {
        subject.onNext(event)
    }

    companion object {
        /** The process-wide bus of untyped events. */
        @JvmStatic
        val instance: RxBus<Any> by lazy { RxBus<Any>() }
    }
}
