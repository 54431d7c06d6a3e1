package com.vk.api.generated.survey.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The answer of survey.getSurveyData: whether a survey matches the user now, and the script that
 * shows it. Either may be absent.
 */
@Parcelize
data class SurveyGetSurveyDataResponseDto(
    @SerializedName("match")
    val match: Boolean? = null,
    @SerializedName("script")
    val script: String? = null
) : Parcelable
