/*
 * Holds a super app token validation response whose sid and need_password are declared non-null,
 * with need_password read into a nested enum.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthValidateSuperAppTokenResponseDto(
    @SerializedName("sid")
    val sid: String,
    @SerializedName("need_password")
    val needPassword: NeedPasswordDto
) : Parcelable {
    @Parcelize
    enum class NeedPasswordDto(
        val value: Int
    ) : Parcelable {
        /**
         * Gson matches constants by their SerializedName strings, so JSON 0 picks NO and 1 picks
         * YES; value keeps the number.
         */
        @SerializedName("0")
        NO(0),

        @SerializedName("1")
        YES(1)
    }
}
