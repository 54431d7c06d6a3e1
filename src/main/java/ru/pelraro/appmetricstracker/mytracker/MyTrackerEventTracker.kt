/*
 * Forwards each named event and its optional string parameters straight to the static
 * MyTracker.trackEvent, as an EventTracker implementation.
 */
package ru.pelraro.appmetricstracker.mytracker

import com.my.tracker.MyTracker
import ru.pelraro.appmetricstracker.api.sender.EventTracker

class MyTrackerEventTracker : EventTracker {

    override fun trackEvent(name: String, eventParams: Map<String, String>?) {
        MyTracker.trackEvent(name, eventParams)
    }
}
