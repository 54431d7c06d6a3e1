package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.email.dto.EmailCanCreateResponseDto
import com.vk.api.generated.email.dto.EmailCreateResponseDto
import com.vk.superapp.api.dto.email.VkEmailCanCreateResult
import com.vk.superapp.api.dto.email.VkEmailCreateResult

/** Maps the mailbox answers. */
internal class EmailMapper {

    /** A missing flag means the name cannot be taken. */
    fun map(dto: EmailCanCreateResponseDto): VkEmailCanCreateResult =
        VkEmailCanCreateResult(canCreate = dto.canCreate ?: false, reason = dto.reason)

    fun map(dto: EmailCreateResponseDto): VkEmailCreateResult = VkEmailCreateResult(dto.email)
}
