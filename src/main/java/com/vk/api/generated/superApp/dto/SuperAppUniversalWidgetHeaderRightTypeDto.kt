package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What a widget header shows on its right.
 */
@Parcelize
enum class SuperAppUniversalWidgetHeaderRightTypeDto(val value: String) : Parcelable {
    @SerializedName("chevron")
    CHEVRON("chevron"),
    @SerializedName("more")
    MORE("more");
}
