package com.vk.registration.funnels

/** A screen that reports its input fields with the funnel events; each value is read when reported. */
interface TrackingFieldsProvider {

    fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>>?
}
