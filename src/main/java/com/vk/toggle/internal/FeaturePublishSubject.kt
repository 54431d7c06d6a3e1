/*
 * Broadcasts feature events to subscribers of events, who receive only events published after they
 * subscribe.
 */
package com.vk.toggle.internal

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Subject for all the feature events.
 */
class FeaturePublishSubject {

    /**
     * Serialized so publishEvent can be called from several threads.
     */
    private val subject = PublishSubject.create<FeatureSubjectEvent>().toSerialized()

    val events: Observable<FeatureSubjectEvent> get() = subject

    open class FeatureSubjectEvent

    class FeatureSyncCompletedEvent : FeatureSubjectEvent()

    fun publishEvent(o: FeatureSubjectEvent) {
        subject.onNext(o)
    }
}
