package ru.pelraro.portal.app.adapter.analytics

/**
 * The analytics the portal and its apps send events to; the host app hands in its own
 * (PortalAnalytics). [withTag] gives one that prefixes its events with the tag.
 */
interface Analytics {

    fun logEvent(event: String, params: MutableMap<String, String> = mutableMapOf())

    fun withTag(tag: String?): Analytics
}
