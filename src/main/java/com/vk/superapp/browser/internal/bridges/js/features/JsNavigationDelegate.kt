/*
 * Handles three web-app requests: the code reader, contacts and vmoji photo upload. Each request
 * logs a connect event, lets the bridge accept or reject the call, and then runs the matching UI
 * command on the UI thread. Only the contacts request is dropped while an earlier one is still
 * running. Only the vmoji command receives the raw data string.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.core.utils.ThreadUtils

internal open class JsNavigationDelegate(protected open val bridge: JsVkBrowserCoreBridge) {

    fun delegateVKWebAppOpenCodeReader(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CODE_READER.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_CODE_READER, data)) return

        ThreadUtils.runUiThread {
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CODE_READER)?.execute()
        }
    }

    fun delegateVKWebAppOpenContacts(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CONTACTS.fullName)
        // This check comes before onJsApiCalled, so a repeated request returns early, before the
        // bridge sees it.
        if (bridge.isAlreadyRunning(JsApiMethodType.OPEN_CONTACTS)) return
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_CONTACTS, data)) return

        ThreadUtils.runUiThread {
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CONTACTS)?.execute()
        }
    }

    fun delegateVKWebAppVmojiUploadPhoto(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.VMOJI_UPLOAD_PHOTO.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.VMOJI_UPLOAD_PHOTO, data)) return

        ThreadUtils.runUiThread {
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_VMOJI_CAPTURE)?.execute(data)
        }
    }
}
