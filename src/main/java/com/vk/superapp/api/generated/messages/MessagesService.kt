package com.vk.superapp.api.generated.messages

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.messages.dto.MessagesIsMessagesFromGroupAllowedResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/**
 * The methods of a community's messages to the user. Lists go as comma-separated values; a
 * nullable argument left as null is not sent.
 */
interface MessagesService {

    /** The arguments are positional at the caller; the second is the community's own [trackCode]. */
    fun messagesAllowMessagesFromGroup(
        groupId: UserId,
        trackCode: String? = null,
        key: String? = null,
        appId: Int? = null,
        intent: List<String>? = null,
        subscribeId: List<Int>? = null
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "messages.allowMessagesFromGroup", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("group_id", groupId, 1L)
        addParam("track_code", trackCode)
        addParam("key", key)
        if (appId != null) addParam("app_id", appId)
        if (intent != null) addParam("intents", intent)
        if (subscribeId != null) addParam("subscribe_ids", subscribeId)
    }

    fun messagesIsMessagesFromGroupAllowed(
        groupId: UserId,
        userId: UserId,
        intent: List<String>? = null,
        subscribeId: List<Int>? = null
    ): ApiMethodCall<MessagesIsMessagesFromGroupAllowedResponseDto> = InternalApiMethodCall(
        "messages.isMessagesFromGroupAllowed",
        rootResponseParser<MessagesIsMessagesFromGroupAllowedResponseDto>(MessagesIsMessagesFromGroupAllowedResponseDto::class.java)
    ).apply {
        addParam("group_id", groupId, 1L)
        addParam("user_id", userId)
        if (intent != null) addParam("intents", intent)
        if (subscribeId != null) addParam("subscribe_ids", subscribeId)
    }
}

/**
 * Named like a constructor so callers write MessagesService(). Every member has a default body.
 */
fun MessagesService(): MessagesService = object : MessagesService {}
