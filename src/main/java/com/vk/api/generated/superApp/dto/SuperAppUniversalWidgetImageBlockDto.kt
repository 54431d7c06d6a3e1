package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An image block of a universal widget: either images given inline (in sizes) or an entity (a user
 * or group of the answer's objects) shown by its photo. Either may carry a tap action.
 */
sealed class SuperAppUniversalWidgetImageBlockDto : Parcelable {

    @Parcelize
    data class SuperAppUniversalWidgetImageInlineDto(
        @SerializedName("items")
        val items: List<SuperAppUniversalWidgetImageItemDto>,
        @SerializedName("action")
        val action: SuperAppUniversalWidgetActionDto? = null
    ) : SuperAppUniversalWidgetImageBlockDto()

    @Parcelize
    data class SuperAppUniversalWidgetImageEntityDto(
        @SerializedName("object_id")
        val objectId: Long? = null,
        @SerializedName("action")
        val action: SuperAppUniversalWidgetActionDto? = null
    ) : SuperAppUniversalWidgetImageBlockDto()
}
