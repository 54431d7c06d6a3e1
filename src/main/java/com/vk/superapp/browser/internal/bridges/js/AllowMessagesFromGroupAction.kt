/*
 * Turns the JSON payload into allow-messages-from-group parameters and runs the matching command
 * from the presenter's commands controller, all only when the action is invoked.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.EventFactory
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.js.bridge.events.AllowMessagesFromGroup
import com.vk.superapp.js.bridge.events.EventNames

internal class AllowMessagesFromGroupAction(
    private val payload: String,
    private val bridge: JsVkBrowserBridge,
    private val errorCreator: VKWebAppAllowMessagesFromGroup.ErrorCreator
) : () -> Unit {

    override fun invoke() {
        // A null from parseParams, or a missing presenter, controller or command, means nothing
        // runs; any error reporting is left to parseParams, which gets the bridge and error
        // creator.
        EventFactory.parseParams<AllowMessagesFromGroup.Parameters>(
            payload, AllowMessagesFromGroup.Parameters::class.java, EventNames.AllowMessagesFromGroup, bridge, errorCreator
        )?.let { parameters ->
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.ALLOW_MESSAGES_FROM_GROUP)?.execute(parameters)
        }
    }
}
