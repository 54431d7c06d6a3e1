/*
 * Describes one team by name, description and icon images, read from JSON and passed between
 * Android components as a Parcelable.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImageDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppWidgetSportTeamDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icons")
    val icons: List<BaseImageDto>? = null
) : Parcelable
