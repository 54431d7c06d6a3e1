package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform of apps.getRecents: the same two wire values as apps.clearRecents.
 */
@Parcelize
enum class AppsGetRecentsPlatformDto(val value: String) : Parcelable {
    @SerializedName("html5")
    HTML5("html5"),

    @SerializedName("vk_apps")
    VK_APPS("vk_apps");
}
