/*
 * Supplies values for a plain page from a VkUiData.Page, with no app, no dialog id, no favorite or
 * game flags and an unknown entry point.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.MiniAppEntryPoint

internal class VkUiPageDataProvider(override val data: VkUiData.Page) : VkUiDataProvider {

    override val isVkUi: Boolean get() = data.isVkUi
    override val app: WebApiApplication? = null
    override val appId: Long get() = data.appId
    override val dialogId: Long? = null
    override val isFavorite = false
    override val isHtmlGame = false
    override val entryPoint: MiniAppEntryPoint = MiniAppEntryPoint.UNKNOWN
    /**
     * Unlike the app provider, headers come from the page data.
     */
    override val httpHeaders: Map<String, String> get() = data.headers
    override val urlToLoad: String? get() = data.urlToLoad
    override val shouldAppendVkUiQueries: Boolean get() = data.shouldAppendVkUiQueries

    /**
     * The location can be set, but linkToLoad does not use it.
     */
    override var location: UrlFragment? = null
    override val linkToLoad: String
        get() = data.urlToLoad.orEmpty()
}
