package com.vk.superapp.api.dto.email

/** Whether the mailbox name can be taken ([canCreate]), and the [reason] when it cannot. */
data class VkEmailCanCreateResult(
    val canCreate: Boolean,
    val reason: String?
)
