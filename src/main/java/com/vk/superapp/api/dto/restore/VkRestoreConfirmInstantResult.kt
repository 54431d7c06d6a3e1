package com.vk.superapp.api.dto.restore

import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyResponseDto

/** The outcome of confirming or rejecting a sign-in from a notification. */
enum class VkRestoreConfirmInstantResult {
    SUCCESS,

    /** The sign-in was confirmed or rejected before (or has expired). */
    ALREADY_CONFIRMED;

    companion object {
        /** The server's success flag 1 is [SUCCESS]; anything else [ALREADY_CONFIRMED]. */
        fun parse(dto: RestoreConfirmInstantAuthByNotifyResponseDto): VkRestoreConfirmInstantResult =
            if (dto.success == 1) SUCCESS else ALREADY_CONFIRMED
    }
}
