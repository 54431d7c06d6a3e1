/*
 * Opens the restore-users search screen with the token. If the router reports it could not open
 * it, the web app gets an inactive-screen failure, and success sends no event.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class UsersSearchAction(
    private val token: String,
    private val bridge: JsVkBrowserCoreBridge
) : () -> Unit {

    override fun invoke() {
        if (!superappUiRouter.openSearchRestoreUsers(token)) {
            bridge.sendEventFailed(JsApiMethodType.USERS_SEARCH, VkAppsErrors.Client.INACTIVE_SCREEN)
        }
    }
}
