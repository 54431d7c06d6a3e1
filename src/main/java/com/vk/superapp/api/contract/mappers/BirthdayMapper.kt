package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponseDto
import com.vk.superapp.api.dto.birthday.SuperAppBirthdayResponse

/** Maps the birthday answer; a missing flag is not a birthday. */
internal class BirthdayMapper {

    fun map(dto: SuperAppGetBirthdayResponseDto): SuperAppBirthdayResponse = SuperAppBirthdayResponse(dto.isBirthday ?: false)
}
