package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.MiniAppEntryPoint

/** What a browser presenter loads and shows, read from its [data]. */
interface VkUiDataProvider {

    val data: VkUiData

    /** The page speaks the JS bridge. */
    val isVkUi: Boolean

    /** The mini app shown, or null for a plain page. */
    val app: WebApiApplication?

    val appId: Long

    val dialogId: Long?

    val isFavorite: Boolean

    val isHtmlGame: Boolean

    val entryPoint: MiniAppEntryPoint

    /** Headers sent with the first load, if any. */
    val httpHeaders: Map<String, String>?

    val shouldAppendVkUiQueries: Boolean

    /** The place inside the app to open. */
    var location: UrlFragment?

    /** An address given to open instead of the app's own. */
    val urlToLoad: String?

    /** The address the screen loads. */
    val linkToLoad: String
}
