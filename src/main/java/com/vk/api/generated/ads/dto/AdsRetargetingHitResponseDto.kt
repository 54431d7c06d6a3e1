package com.vk.api.generated.ads.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of ads.retargetingHit. Gson bypasses Kotlin null checks: a missing "success" stays null,
 * which the caller counts as false.
 */
@Parcelize
data class AdsRetargetingHitResponseDto(
    @SerializedName("success")
    val success: Boolean? = null
) : Parcelable
