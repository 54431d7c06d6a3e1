package ru.pelraro.portal.app.adapter.web

/** The JavaScript bridge of a portal web app: the page's named events reach the listeners. */
interface WebEventsInterface {
    fun addListener(event: String, callback: (data: String) -> Unit)
}
