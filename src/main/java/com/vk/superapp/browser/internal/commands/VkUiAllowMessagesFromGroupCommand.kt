/*
 * Handles a mini app's request to let a community send the user messages. Both `execute` overloads
 * build a `Params` and store it in `params`, then ask the server whether messages are already
 * allowed for the requested intents. If they are, it answers success. If not, and the bridge
 * reports no blocking background work, it loads the group and opens a confirmation screen.
 * Confirming sends the allow request with the chosen intents and the stored key, while cancelling,
 * bad input or any failed request sends an error event instead.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.core.extensions.getStringOrNull
import com.vk.core.extensions.parseIntList
import com.vk.core.extensions.parseStringList
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupMessageStatus
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import com.vk.superapp.browser.internal.bridges.EventFactory
import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.AllowMessagesFromGroup
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONException
import org.json.JSONObject

internal class VkUiAllowMessagesFromGroupCommand(
    private val appId: Long
) : VkUiBaseCommand() {

    /**
     * Shared between the entry points and the later async callbacks, which read its intents and
     * key, so a second `execute` before those callbacks finish replaces what they see.
     */
    private var params: Params? = null

    override fun execute(data: String?) {
        try {
            // A malformed string raises `JSONException`, which the catch below reports as an
            // invalid-params error.
            val json = JSONObject(data)
            // A missing `group_id` ends the request with an invalid-params error and leaves
            // `params` unchanged.
            if (!json.has("group_id")) {
                bridge?.let {
                    val error = EventFactory.createInvalidParamsError(
                        EventNames.AllowMessagesFromGroup,
                        it
                    )
                    it.sendError(
                        EventNames.AllowMessagesFromGroup,
                        AllowMessagesFromGroup.Error(clientError = error)
                    )
                }
                return
            }

            // Missing `intents` becomes an empty list, while missing `subscribe_ids` stays null
            // and is passed to `AppIntent.listOf` as null.
            val intentsFromWeb = json.optJSONArray("intents")?.parseStringList().orEmpty()
            val subscribeIds = json.optJSONArray("subscribe_ids")?.parseIntList()
            // `getLong` throws `JSONException` for a non-numeric `group_id`, which also lands in
            // the catch.
            params = Params(
                groupId = json.getLong("group_id"),
                intents = AppIntent.listOf(intentsFromWeb, subscribeIds),
                key = json.getStringOrNull("key")
            )
            // `params` was assigned just above, so this block always runs; it only unwraps the
            // nullable field.
            params?.let {
                checkMessagesAllowed(it.groupId)
            }
        } catch (e: JSONException) {
            bridge?.let {
                val error = EventFactory.createInvalidParamsError(
                    EventNames.AllowMessagesFromGroup,
                    it
                )
                it.sendError(
                    EventNames.AllowMessagesFromGroup,
                    AllowMessagesFromGroup.Error(clientError = error)
                )
            }
        }
    }

    override fun execute(data: BaseEvent.Parameters) {
        // Callers must pass `AllowMessagesFromGroup.Parameters`, because any other type fails this
        // cast.
        val parameters = data as AllowMessagesFromGroup.Parameters
        params = Params(parameters.groupId, AppIntent.listOf(parameters.intents.orEmpty(), parameters.subscribeIds), parameters.key)
        checkMessagesAllowed(groupId = parameters.groupId)
    }

    private fun checkMessagesAllowed(groupId: Long) {
        val userId = superappAuth.getAuth().userId
        params?.let { params ->
            when {
                // Ids below 1, such as 0 or -5, are rejected locally without a network call.
                groupId < 1L -> {
                    bridge?.let {
                        val eventName = EventNames.AllowMessagesFromGroup
                        val error = EventFactory.createInvalidParamsError(eventName, it)
                        it.sendError(eventName, AllowMessagesFromGroup.Error(clientError = error))
                    }
                }
                else -> {
                    // If `disposables` is null, the safe call skips evaluating its argument, so
                    // the request is never started and no event is sent.
                    disposables?.add(
                        superappApi.messages.sendGroupsIsMessagesAllowed(groupId, userId, params.intents)
                            .subscribe({ handleMessageStatus(params, groupId, it) }, (::onCheckStatusError))
                    )
                }
            }
        }
    }

    private fun handleMessageStatus(params: Params, groupId: Long, response: WebGroupMessageStatus) {
        // Success needs both the flag and full coverage of the requested intents. Subtracting the
        // granted intents from the requested ones leaves the gaps: for example, requested [A, B]
        // minus granted [A] leaves [B], so confirmation is needed.
        if (response.isAllowed && (params.intents - response.intents).isEmpty()) {
            notifyAllowed()
        } else {
            // Lets the bridge report a blocking condition under this command's event name and
            // error type.
            val errorCreator = object : ErrorCreator {
                override fun getEventName() = EventNames.AllowMessagesFromGroup

                override fun wrapClientError(clientError: Responses.ClientError): BaseEvent.Error {
                    return AllowMessagesFromGroup.Error(clientError = clientError)
                }
            }
            // The confirmation screen is only shown when no background work blocks it
            if (bridge?.checkForBackgroundWork(errorCreator) != true) {
                // When the check fails, or there is no bridge, this command sends nothing further.
                return
            }
            fetchGroup(groupId, response)
        }
    }

    /**
     * Loads the group so the confirmation screen can display it, and a failure is reported through
     * `onGroupFetchError`.
     */
    private fun fetchGroup(groupId: Long, status: WebGroupMessageStatus) {
        disposables?.add(
            superappApi.group
                .sendGroupsGetById(groupId)
                .subscribe({ showIntentConfirmation(status, it) }, (::onGroupFetchError))
        )

    }

    /**
     * Only intents not yet granted are offered, each starting as false. The user's choice returns
     * through `IntentConfirmationCallback`, and the "show" analytics event is logged after the
     * screen is opened.
     */
    private fun showIntentConfirmation(status: WebGroupMessageStatus, group: WebGroup) {
        params?.let { params ->
            superappUiRouter.openIntentConfirmationScreen(
                group,
                (params.intents - status.intents).associateWith { false },
                IntentConfirmationCallback(this, group),
                IntentCancelCallback(this)
            )
            analytics?.addSettingsBoxEvent("allow_messages_from_group", "show")
        }
    }

    /**
     * `intentsFromWeb` is the list chosen on the confirmation screen, not the original request.
     * The key comes from `params` and is null if `params` is unset.
     */
    private fun allowMessagesFromGroup(group: WebGroup, intentsFromWeb: List<AppIntent>) {
        disposables?.add(
            superappApi.messages.sendGroupsAllowMessages(
                appId,
                group.id,
                intentsFromWeb,
                params?.key
            ).subscribe({ onMessagesAllowed(it) }, (::onAllowMessagesError))
        )
    }

    /**
     * The boolean is ignored, so any successful reply, even false, reports allowed = true.
     */
    private fun onMessagesAllowed(response: Boolean) {
        notifyAllowed()
    }

    /**
     * Reports a failure of the final allow request under this command's event.
     */
    private fun onAllowMessagesError(error: Throwable) {
        bridge?.let {
            val eventName = EventNames.AllowMessagesFromGroup
            val allowError = EventFactory.createError(eventName, it, error)
            it.sendError(eventName, AllowMessagesFromGroup.Error(clientError = allowError))
        }
    }

    /**
     * Reports a failure of the initial allowed-status check.
     */
    private fun onCheckStatusError(error: Throwable) {
        bridge?.let {
            val eventName = EventNames.AllowMessagesFromGroup
            val statusError = EventFactory.createError(eventName, it, error)
            it.sendError(eventName, AllowMessagesFromGroup.Error(clientError = statusError))
        }
    }

    /**
     * Reports a failure to load the group before confirmation.
     */
    private fun onGroupFetchError(error: Throwable) {
        bridge?.let {
            val eventName = EventNames.AllowMessagesFromGroup
            val statusError = EventFactory.createError(eventName, it, error)
            it.sendError(eventName, AllowMessagesFromGroup.Error(clientError = statusError))
        }
    }

    /**
     * Shared by the already-allowed path and the post-confirmation path, and it also logs the
     * "allow" analytics event.
     */
    private fun notifyAllowed() {
        bridge?.sendResponse(EventNames.AllowMessagesFromGroup, AllowMessagesFromGroup.Response(data = AllowMessagesFromGroup.Response.Data(true)))
        analytics?.addSettingsBoxEvent("allow_messages_from_group", "allow")
    }

    /**
     * Carries the command and group so the screen's result is routed back to
     * `allowMessagesFromGroup`.
     */
    private class IntentConfirmationCallback(
        private val command: VkUiAllowMessagesFromGroupCommand,
        private val group: WebGroup
    ) : (List<AppIntent>) -> Unit {
        override fun invoke(intents: List<AppIntent>) {
            command.allowMessagesFromGroup(group, intents)
        }
    }

    /**
     * A dismissed confirmation is reported to the mini app as an invalid-params error.
     */
    private class IntentCancelCallback(
        private val command: VkUiAllowMessagesFromGroupCommand
    ) : () -> Unit {
        override fun invoke() {
            command.bridge?.let {
                val eventName = EventNames.AllowMessagesFromGroup
                it.sendError(
                    eventName,
                    AllowMessagesFromGroup.Error(clientError = EventFactory.createInvalidParamsError(eventName, it))
                )
            }
        }
    }

    /**
     * Snapshot of one request: the target group, the intents to ensure, and an optional key
     * forwarded with the allow call.
     */
    private data class Params(
        val groupId: Long,
        val intents: List<AppIntent>,
        val key: String?
    )
}
