package com.vk.superapp.api.contract

import com.vk.api.generated.auth.dto.AuthValidateEmailResponseDto
import com.vk.api.generated.base.dto.BaseOkResponseDto

// How GeneratedSuperappApi.VkAuth reads the answers it reduces to a value.

/** A phone check passed when the server says OK. */
internal fun isOkResponse(dto: BaseOkResponseDto): Boolean = dto == BaseOkResponseDto.OK

/** A logout went through when the server says OK. */
internal fun isOkResult(dto: BaseOkResponseDto): Boolean = dto == BaseOkResponseDto.OK

/** The sid the e-mail code check goes on with. */
internal fun extractSid(dto: AuthValidateEmailResponseDto): String = dto.sid
