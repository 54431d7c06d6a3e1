package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.restore.dto.RestoreGetInstantAuthByNotifyInfoResponseDto
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth

/** Maps the answers about a sign-in confirmed from a notification. */
class RestoreMapper {

    fun mapToVkRestoreInstantAuth(dto: RestoreGetInstantAuthByNotifyInfoResponseDto): VkRestoreInstantAuth = VkRestoreInstantAuth(
        status = VkRestoreInstantAuth.Status.from(dto.status),
        deviceName = dto.deviceName,
        place = dto.place,
        time = dto.time,
        photo = dto.photo,
        fullName = dto.fullName,
        city = dto.city
    )

    companion object {
        /** One mapper for every caller. */
        val instance: RestoreMapper by lazy { RestoreMapper() }
    }
}
