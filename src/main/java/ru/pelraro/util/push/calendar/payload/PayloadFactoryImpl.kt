/*
 * Maps each Action to its Payload subclass, passing the same action and string map to the
 * constructor; UNKNOWN yields null.
 */
package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

class PayloadFactoryImpl : PayloadFactory {

    override fun createPayload(action: Action, payload: Map<String, String>): Payload? {
        return when (action) {
            Action.MESSAGE -> MessagePayload(action, payload)
            Action.ATTACH -> AttachPayload(action, payload)
            Action.URL -> UrlPayload(action, payload)
            // Callers must handle this null result.
            Action.UNKNOWN -> null
        }
    }
}
