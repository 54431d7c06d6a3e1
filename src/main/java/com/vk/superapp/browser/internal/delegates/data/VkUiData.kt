package com.vk.superapp.browser.internal.delegates.data

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.utils.analytics.MiniAppEntryPoint

/** What a browser screen shows: a mini app, or a plain web page. */
sealed class VkUiData {

    /** A mini app (or HTML5 game), opened at [urlToLoad] when given. */
    class App(
        val app: WebApiApplication,
        val urlToLoad: String?,
        val dialogId: Long? = null,
        val entryPoint: MiniAppEntryPoint = MiniAppEntryPoint.UNKNOWN
    ) : VkUiData()

    /** A web page at [urlToLoad], loaded with [headers]; [isVkUi] when it speaks the JS bridge. */
    class Page(
        val appId: Long,
        val urlToLoad: String?,
        val isVkUi: Boolean,
        val headers: Map<String, String> = emptyMap(),
        val shouldAppendVkUiQueries: Boolean = true
    ) : VkUiData()
}
