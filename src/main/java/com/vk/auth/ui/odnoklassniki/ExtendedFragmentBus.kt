package com.vk.auth.ui.odnoklassniki

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** What the list of the other accounts found (the extended screen) tells the migration screen. */
internal sealed class Event {
    /** The user picked [user] from the list. */
    class ChoseUserEvent(val user: UserInfo) : Event()

    /** The user chose to sign in with another phone. */
    object LogInEvent : Event()
}

/** Carries the extended screen's [Event]s to the migration screen's presenter. */
internal class ExtendedFragmentBus {
    private val subject = PublishSubject.create<Event>()

    val events: Observable<Event> = subject

    fun publish(event: Event) = subject.onNext(event)
}

/** The one bus of the migration screens. */
internal val extendedFragmentBus = ExtendedFragmentBus()
