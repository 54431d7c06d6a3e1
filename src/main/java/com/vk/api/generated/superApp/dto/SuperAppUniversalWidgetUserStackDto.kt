/*
 * Pairs a user stack payload with its type tag; both default to null when the JSON leaves them
 * out.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppUniversalWidgetUserStackDto(
    @SerializedName("type")
    val type: TypeDto? = null,
    @SerializedName("payload")
    val payload: SuperAppUniversalWidgetUserStackBasePayloadDto? = null
) : Parcelable {
    @Parcelize
    enum class TypeDto(
        val value: String
    ) : Parcelable {
        /**
         * Gson matches this constant by the annotated string, not by the enum name.
         */
        @SerializedName("user_stack")
        USER_STACK("user_stack");
    }
}
