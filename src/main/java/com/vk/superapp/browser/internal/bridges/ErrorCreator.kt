package com.vk.superapp.browser.internal.bridges

import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames

/** Makes the failure answer of one event out of a client error. */
interface ErrorCreator {
    fun getEventName(): EventNames

    fun wrapClientError(clientError: Responses.ClientError): BaseEvent.Error
}
