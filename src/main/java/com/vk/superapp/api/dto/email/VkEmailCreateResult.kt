package com.vk.superapp.api.dto.email

/** The created mailbox's address ([email]). */
data class VkEmailCreateResult(
    val email: String
)
