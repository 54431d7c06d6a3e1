package com.vk.api.generated.messages.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of messages.isMessagesFromGroupAllowed: whether the community may write ([isAllowed] 1).
 */
data class MessagesIsMessagesFromGroupAllowedResponseDto(
    @SerializedName("is_allowed")
    val isAllowed: Int? = null
)
