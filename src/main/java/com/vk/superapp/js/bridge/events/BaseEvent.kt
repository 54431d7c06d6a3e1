package com.vk.superapp.js.bridge.events

/**
 * An event of the web app bridge: the parameters a web app sends with it, the response the
 * client answers with and the error it may answer with instead.
 */
interface BaseEvent {

    interface Parameters

    interface Response {
        /** The response with the request id of the call it answers. */
        fun setRequestId(requestId: String): Response
    }

    interface Error
}
