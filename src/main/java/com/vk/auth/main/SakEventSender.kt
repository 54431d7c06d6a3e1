/*
 * Sends a batch of stat events through the superapp API. It picks the request by platform value
 * and by whether the user is logged in, and blocks until the request emits its Boolean result.
 */
package com.vk.auth.main

import com.google.gson.JsonObject
import com.vk.stat.send.EventSender
import com.vk.stat.utils.Platform
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.bridges.getSuperappAuth

class SakEventSender : EventSender {

    override fun send(events: List<JsonObject>, platform: Platform): Boolean {
        // SAK and VK each have a logged-in and an anonymous request; any other platform value
        // sends nothing and returns false.
        return if (platform.value == "SAK") {
            val singleObservable = if (getSuperappAuth().isLoggedIn()) {
                getSuperappApi().stat.sendStatSAKMobileEventsAddRequest(events)
            } else {
                getSuperappApi().stat.sendStatSAKMobileEventsAnonymouslyAddRequest(events)
            }

            // blockingFirst holds the calling thread until the request emits, and that value
            // becomes the return; an error from the request is rethrown here.
            singleObservable.blockingFirst()
        } else {
            if (platform.value == "VK") {
                val singleObservable = if (getSuperappAuth().isLoggedIn())
                    getSuperappApi().stat.sendStatEventsAddRequest(events)
                else
                    getSuperappApi().stat.sendStatEventsAnonymouslyAddRequest(events)

                singleObservable.blockingFirst()
            } else {
                false
            }
        }
    }
}
