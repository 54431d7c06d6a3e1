package ru.pelraro.portal.app.adapter.web.configurator.cookie

/** A cookie that the web views may carry: its [name] on the [domain]. */
data class Cookie(val domain: String, val name: String)
