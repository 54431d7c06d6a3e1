package com.vk.api.generated.restore.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of restore.confirmInstantAuthByNotify: [success] 1 when the choice was taken.
 */
data class RestoreConfirmInstantAuthByNotifyResponseDto(
    @SerializedName("success")
    val success: Int? = null
)
