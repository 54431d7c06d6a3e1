/*
 * No-op Analytics: events are dropped, and withTag only chains tags, so "a" then "b" gives "a_b".
 */
package ru.pelraro.portal.app.adapter.analytics

class EmptyAnalytics(private val tag: String? = null) : Analytics {

    override fun logEvent(event: String, params: MutableMap<String, String>) {}

    override fun withTag(tag: String?): Analytics = EmptyAnalytics(if (this.tag != null) "${this.tag}_$tag" else tag)

}
