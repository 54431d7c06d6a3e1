package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The type tag of a paginated apps payload.
 */
@Parcelize
enum class AppsMiniappsCatalogItemPayloadAppPaginatedTypeDto(val value: String) : Parcelable {
    @SerializedName("app_paginated")
    APP_PAGINATED("app_paginated");
}
