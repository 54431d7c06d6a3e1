package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

/**
 * Builds the payload of a calendar push from its action and the push's data; null when the action
 * carries none.
 */
interface PayloadFactory {
    fun createPayload(action: Action, payload: Map<String, String>): Payload?
}
