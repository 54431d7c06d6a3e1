/*
 * Describes a catalog entry holding a list of mini-apps and an optional section id, which Gson
 * decodes from the type, apps and section_id keys.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, and sectionId is null when a Kotlin caller leaves it out.
 */
@Parcelize
data class AppsMiniappsCatalogItemPayloadAppsDto(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadAppsTypeDto,
    @SerializedName("apps")
    val apps: List<AppsMiniappsCatalogAppDto>,
    @SerializedName("section_id")
    val sectionId: String? = null,
) : AppsMiniappsCatalogItemPayloadDto
