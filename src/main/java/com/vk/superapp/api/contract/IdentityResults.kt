package com.vk.superapp.api.contract

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.identity.dto.IdentityPhoneResponseDto
import com.vk.superapp.api.contract.mappers.IdentityMapper
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone

// The results of GeneratedSuperappApi.Identity's calls: an added phone comes from the answer, an
// edited entry is the one sent once the server took it, a deletion is done when the server says OK.

internal fun toWebIdentityPhone(label: WebIdentityLabel, dto: IdentityPhoneResponseDto): WebIdentityPhone =
    IdentityMapper.instance.mapToWebIdentityPhone(dto, label)

internal fun toWebIdentityPhone(phone: WebIdentityPhone, @Suppress("UNUSED_PARAMETER") dto: BaseOkResponseDto): WebIdentityPhone = phone

internal fun toWebIdentityEmail(email: WebIdentityEmail, @Suppress("UNUSED_PARAMETER") dto: BaseOkResponseDto): WebIdentityEmail = email

internal fun toWebIdentityAddress(address: WebIdentityAddress, @Suppress("UNUSED_PARAMETER") dto: BaseOkResponseDto): WebIdentityAddress = address

internal fun isOk(dto: BaseOkResponseDto): Boolean = dto == BaseOkResponseDto.OK

internal fun isAddressDeleted(dto: BaseOkResponseDto): Boolean = isOk(dto)

internal fun isPhoneDeleted(dto: BaseOkResponseDto): Boolean = isOk(dto)
