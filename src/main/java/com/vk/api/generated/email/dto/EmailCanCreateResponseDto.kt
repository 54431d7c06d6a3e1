package com.vk.api.generated.email.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of email.canCreate: whether the mailbox name can be taken, and why not.
 */
data class EmailCanCreateResponseDto(
    @SerializedName("can_create")
    val canCreate: Boolean? = null,
    @SerializedName("reason")
    val reason: String? = null
)
