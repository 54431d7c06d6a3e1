package com.vk.api.generated.restore.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of restore.getInstantAuthByNotifyInfo: the sign-in's status and, while it waits, where it
 * comes from (device, place, time in seconds) and whose account it is.
 */
data class RestoreGetInstantAuthByNotifyInfoResponseDto(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,
    @SerializedName("place")
    val place: String? = null,
    @SerializedName("time")
    val time: Long? = null,
    @SerializedName("photo")
    val photo: String? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("city")
    val city: String? = null
)
