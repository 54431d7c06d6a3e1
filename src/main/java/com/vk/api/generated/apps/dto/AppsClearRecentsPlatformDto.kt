package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform of apps.clearRecents; [value] is its wire value (GeneratedSuperappApi matches a
 * caller's platform string against it).
 */
@Parcelize
enum class AppsClearRecentsPlatformDto(val value: String) : Parcelable {
    @SerializedName("html5")
    HTML5("html5"),

    @SerializedName("vk_apps")
    VK_APPS("vk_apps");
}
