package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The type tag of an apps payload.
 */
@Parcelize
enum class AppsMiniappsCatalogItemPayloadAppsTypeDto(val value: String) : Parcelable {
    @SerializedName("apps")
    APPS("apps");
}
