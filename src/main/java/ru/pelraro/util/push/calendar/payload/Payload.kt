package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

/**
 * The data of a calendar push together with the action it leads to.
 */
sealed class Payload(val action: Action, val data: Map<String, String>)

/** A push that opens a letter. */
class MessagePayload(action: Action, data: Map<String, String>) : Payload(action, data)

/** A push that opens an attachment. */
class AttachPayload(action: Action, data: Map<String, String>) : Payload(action, data)

/** A push that opens a link. */
class UrlPayload(action: Action, data: Map<String, String>) : Payload(action, data)
