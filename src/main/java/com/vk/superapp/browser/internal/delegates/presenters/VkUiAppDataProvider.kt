/*
 * Supplies mini-app values from a VkUiData.App, reading most of them from data on each access, so
 * they follow a replaced data. linkToLoad builds the app's page address from the host, app id,
 * optional community id and current location.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.api.sdk.VKHost
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.MiniAppEntryPoint

internal class VkUiAppDataProvider(override var data: VkUiData.App) : VkUiDataProvider {

    /**
     * The fixed values here mark this provider as non-VK UI, with no extra headers and no appended
     * VK UI queries.
     */
    override val isVkUi: Boolean = false
    override val app: WebApiApplication? get() = data.app
    override val appId: Long get() = data.app.id
    override val dialogId: Long? get() = data.dialogId
    override val isFavorite: Boolean get() = data.app.isFavorite
    override val isHtmlGame: Boolean get() = data.app.isHtmlGame
    override val entryPoint: MiniAppEntryPoint get() = data.entryPoint
    override val httpHeaders: Map<String, String>? = null
    override val shouldAppendVkUiQueries: Boolean = false

    override var location: UrlFragment? = null
    override val urlToLoad: String? get() = data.urlToLoad

    override val linkToLoad: String
        get() {
            val app = data.app
            val communityPostfix = if (app.communityId != 0L) "_${app.communityId}" else ""
            val locationStr = location?.value
            // A null, empty or whitespace-only location adds no fragment.
            val locationPostfix =
                if (locationStr.isNullOrBlank()) "" else "#$locationStr"
            return "https://${VKHost.host}/app${app.id}$communityPostfix$locationPostfix"
        }
}
