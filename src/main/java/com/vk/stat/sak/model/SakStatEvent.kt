package com.vk.stat.sak.model

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/** A SAK product event: what happened ([event]) on which [screen]. */
data class SakStatEvent(
    val screen: SchemeStatSak.EventScreen,
    val event: SchemeStatSak.EventProductMain.Payload,
    override val storeImmediately: Boolean = false
) : StatEvent {

    override fun isProductStatEvent(): Boolean = true
}
