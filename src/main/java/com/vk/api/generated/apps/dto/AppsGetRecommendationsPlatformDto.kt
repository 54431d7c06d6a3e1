package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform of apps.getRecommendations; GeneratedSuperappApi maps "vk_apps" and "html5" to it.
 */
@Parcelize
enum class AppsGetRecommendationsPlatformDto(val value: String) : Parcelable {
    @SerializedName("vk_apps")
    VK_APPS("vk_apps"),

    @SerializedName("html5")
    HTML5("html5");
}
