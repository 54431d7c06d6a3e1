/*
 * Records the first and latest interaction time of each registration element, using Stat's time
 * provider. The first time an element is touched, it also fires a funnel event. collectInfo later
 * reads these times as strings.
 */
package com.vk.registration.funnels

import com.vk.stat.Stat
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.time.TimeProvider
import java.io.Serializable
import java.util.HashMap

object RegistrationElementsTracker : ElementsTracker {

    private val timeProvider: TimeProvider = Stat.timeProvider()
    private var interactions: HashMap<TrackingElement, InteractionTime> = hashMapOf()

    /**
     * An element that has not been tracked since reset yields a zeroed InteractionTime, so both
     * getters return "0".
     */
    private fun findInteraction(element: TrackingElement) =
        interactions[element]
            ?: InteractionTime()

    fun getFirstInteraction(element: TrackingElement) =
        findInteraction(element).firstTime.toString()

    fun getLastInteraction(element: TrackingElement) =
        findInteraction(element).lastTime.toString()

    fun reset() {
        interactions.clear()
    }

    override fun trackInteraction(trackingElement: TrackingElement, firstInteractionEvent: SchemeStatSak.TypeRegistrationItem.EventType?) {
        val old = interactions[trackingElement]
        val isFirstInteraction = old == null
        val time = timeProvider.currentTimeMs()
        // Keeps firstTime and moves only lastTime. For example, touches at 1000 and then 1500 give
        // first "1000" and last "1500".
        interactions[trackingElement] = old?.copy(lastTime = time) ?: InteractionTime(firstTime = time, lastTime = time)
        // Fires once per element until reset clears the map.
        if (isFirstInteraction && firstInteractionEvent != null) {
            RegistrationFunnelsTracker.event(firstInteractionEvent)
        }
    }

    data class InteractionTime(val firstTime: Long = 0, val lastTime: Long = 0) : Serializable
}
