/*
 * Opens the image viewer at an index and reports the outcome to the web app. It sends success when
 * the router opens the viewer, an unknown error when the router refuses, and invalid params when
 * the index is out of range.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class ShowImagesAction(
    private val index: Int,
    private val images: List<WebImage>,
    private val bridge: JsVkBrowserCoreBridge
) : () -> Unit {

    override fun invoke() {
        // Valid indices run from 0 to size minus one: with 3 images, index 3 or -1 fails, and an
        // empty list rejects every index.
        if (index >= 0 && index < images.size) {
            if (superappUiRouter.openImageViewer(index, images)) {
                bridge.sendEventSuccess(JsApiMethodType.SHOW_IMAGES, BaseWebBridge.createSuccessData())
            } else {
                bridge.sendEventFailed(JsApiMethodType.SHOW_IMAGES, VkAppsErrors.Client.UNKNOWN_ERROR)
            }
        } else {
            bridge.sendEventFailed(JsApiMethodType.SHOW_IMAGES, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
