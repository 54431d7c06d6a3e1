package com.vk.silentauth

import android.os.Bundle
import com.vk.dto.common.id.UserId

/**
 * What a provider app needs to extend a user's token by the hash the server gave: the user, the
 * silent sign-in's uuid, the hash and this device's ids. It travels as a [Bundle] over the binder.
 */
data class SilentAuthExchangeData(
    val userId: UserId,
    val uuid: String,
    val extendHash: String,
    val deviceId: String,
    val externalDeviceId: String?
) {

    fun toBundle(): Bundle = Bundle().apply {
        putParcelable(KEY_USER_ID, userId)
        putString(KEY_UUID, uuid)
        putString(KEY_EXTEND_HASH, extendHash)
        putString(KEY_DEVICE_ID, deviceId)
        putString(KEY_EXTERNAL_DEVICE_ID, externalDeviceId)
    }

    private companion object {
        const val KEY_USER_ID = "userId"
        const val KEY_UUID = "uuid"
        const val KEY_EXTEND_HASH = "extendHash"
        const val KEY_DEVICE_ID = "deviceId"
        const val KEY_EXTERNAL_DEVICE_ID = "externalDeviceId"
    }
}
