/*
 * Carries a match score as text for each team, plus a prefix and a postfix, mapped from JSON keys.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Scores are kept as strings, not numbers.
 */
@Parcelize
data class SuperAppWidgetSportScoreVersionedDto(
    @SerializedName("team_a")
    val teamA: String? = null,
    @SerializedName("team_b")
    val teamB: String? = null,
    @SerializedName("prefix")
    val prefix: String? = null,
    @SerializedName("postfix")
    val postfix: String? = null
) : Parcelable
