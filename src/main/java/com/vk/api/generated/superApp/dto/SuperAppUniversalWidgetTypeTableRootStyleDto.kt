package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param sizes - Array of column widths
 * @param columns - Array of table columns
 */
@Parcelize
data class SuperAppUniversalWidgetTypeTableRootStyleDto(
    @SerializedName("sizes")
    val sizes: List<Int>,
    @SerializedName("columns")
    val columns: List<SuperAppUniversalWidgetTypeTableColumnItemRootStyleDto>
) : Parcelable
