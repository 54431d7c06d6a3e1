package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An extra icon in a widget header: its image block (which may carry the icon's action).
 */
@Parcelize
data class SuperAppUniversalWidgetAdditionalHeaderIconDto(
    @SerializedName("image")
    val image: SuperAppUniversalWidgetImageBlockDto
) : Parcelable
