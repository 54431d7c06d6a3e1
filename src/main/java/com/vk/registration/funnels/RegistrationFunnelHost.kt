package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/** A screen whose funnel and error events are reported for its [eventScreen]. */
interface RegistrationFunnelHost {

    val eventScreen: SchemeStatSak.EventScreen
}
