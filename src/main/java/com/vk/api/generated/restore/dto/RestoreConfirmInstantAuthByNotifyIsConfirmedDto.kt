package com.vk.api.generated.restore.dto

import com.google.gson.annotations.SerializedName

/**
 * Whether the user confirms the sign-in (1) or rejects it (0).
 */
enum class RestoreConfirmInstantAuthByNotifyIsConfirmedDto(val value: Int) {
    @SerializedName("0")
    ZERO_(0),

    @SerializedName("1")
    ONE_(1);
}
