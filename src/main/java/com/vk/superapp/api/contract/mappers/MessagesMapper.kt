package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.messages.dto.MessagesIsMessagesFromGroupAllowedResponseDto
import com.vk.superapp.api.dto.group.WebGroupMessageStatus

/** Maps the answers about a community's messages to the user. */
internal class MessagesMapper {

    /** The answer names no intents, so the status carries none. */
    fun mapToWebGroupMessageStatus(dto: MessagesIsMessagesFromGroupAllowedResponseDto): WebGroupMessageStatus =
        WebGroupMessageStatus(isAllowed = dto.isAllowed == 1, intents = emptyList())
}
