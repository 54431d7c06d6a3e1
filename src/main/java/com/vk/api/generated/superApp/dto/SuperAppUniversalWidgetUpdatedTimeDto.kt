package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param isShow - Определяет, отображается ли время обновления
 * @param updatedAt - Время обновления
 */
@Parcelize
data class SuperAppUniversalWidgetUpdatedTimeDto(
    @SerializedName("is_show")
    val isShow: Boolean,
    @SerializedName("updated_at")
    val updatedAt: String? = null
) : Parcelable
