/*
 * Platform filters for apps.getActivity; Gson maps each constant to and from the string in its
 * SerializedName, and Parcelize lets a constant be written to a Parcel.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Platform filter of apps.getActivity: the platforms apps.getRequests knows (AppsGetRequestsPlatformDto).
 */
@Parcelize
enum class AppsGetActivityPlatformDto(val value: String) : Parcelable {
    @SerializedName("android")
    ANDROID("android"),

    @SerializedName("html5")
    HTML5("html5"),

    @SerializedName("ios")
    IOS("ios"),

    @SerializedName("web")
    WEB("web"),

    @SerializedName("winphone")
    WINPHONE("winphone");
}
