package com.vk.api.generated.email.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of email.create: the created mailbox's address.
 */
data class EmailCreateResponseDto(
    @SerializedName("email")
    val email: String
)
