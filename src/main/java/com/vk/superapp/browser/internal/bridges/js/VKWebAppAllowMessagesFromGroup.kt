package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.AllowMessagesFromGroup
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames

/** The page's call asking the user to allow messages from a community. */
internal interface VKWebAppAllowMessagesFromGroup {

    /** The call, with its JSON [payload]. */
    fun VKWebAppAllowMessagesFromGroup(payload: String)

    /** Wraps client errors into the failure answer of this call. */
    class ErrorCreator : com.vk.superapp.browser.internal.bridges.ErrorCreator {
        override fun getEventName(): EventNames = EventNames.AllowMessagesFromGroup

        override fun wrapClientError(clientError: Responses.ClientError): BaseEvent.Error =
            AllowMessagesFromGroup.Error(clientError = clientError)
    }
}
