package com.vk.api.generated.utils.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The sex the server guesses from a name. */
@Parcelize
data class UtilsGuessUserSexResponseDto(
    @SerializedName("sex")
    val sex: SexDto
) : Parcelable {
    /** Sent as 0 (not known), 1 (female) or 2 (male); [value] keeps that number as text. */
    @Parcelize
    enum class SexDto(
        val value: String
    ) : Parcelable {
        @SerializedName("0")
        UNDEFINED("0"),

        @SerializedName("1")
        FEMALE("1"),

        @SerializedName("2")
        MALE("2")
    }
}
