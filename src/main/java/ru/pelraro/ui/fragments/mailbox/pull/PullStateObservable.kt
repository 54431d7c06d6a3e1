/*
 * Lets the pull logic take the observer of threshold crossings.
 */
package ru.pelraro.ui.fragments.mailbox.pull

interface PullStateObservable {
    fun setPullStateObserver(observer: PullStateObserver)
}
