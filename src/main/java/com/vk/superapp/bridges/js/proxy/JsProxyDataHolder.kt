package com.vk.superapp.bridges.js.proxy

/**
 * Hands the bodies of a mini app's AJAX requests from the page's script (which puts them, by
 * request id) to the thread that sends the request (which waits for them), and keeps the device
 * info the script asks for.
 */
interface JsProxyDataHolder {
    var deviceInfo: String

    fun registerAsyncRequest(requestId: String)
    fun unregisterAsyncRequest(requestId: String)
    fun asyncPutBody(requestId: String, body: String, contentType: String)

    /** The body and its content type, or null when none came in time. */
    fun awaitPopBody(requestId: String): Pair<String, String>?

    fun updateInfo(info: String)
}
