package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of superApp.markBadgeAsClicked: the item's badge after the click, absent when the item
 * has none left.
 */
@Parcelize
data class SuperAppMarkBadgeAsClickedResponseDto(
    @SerializedName("badge_info")
    val badgeInfo: SuperAppBadgeInfoDto? = null
) : Parcelable
