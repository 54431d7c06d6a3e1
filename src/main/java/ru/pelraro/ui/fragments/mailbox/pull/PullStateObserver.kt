package ru.pelraro.ui.fragments.mailbox.pull

/**
 * Told when a pull on the empty list crosses the action threshold, and when it goes back.
 */
interface PullStateObserver {
    fun onThresholdCrossed()
    fun onThresholdBackCrossed()
}
