/*
 * Holds one sport match from JSON: two teams, a state, a web view link and a score, each mapped by
 * its serialized key.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null when not given.
 */
@Parcelize
data class SuperAppWidgetSportMatchDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("team_a")
    val teamA: SuperAppWidgetSportTeamDto? = null,
    @SerializedName("team_b")
    val teamB: SuperAppWidgetSportTeamDto? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null,
    @SerializedName("score")
    val score: SuperAppWidgetSportScoreVersionedDto? = null
) : Parcelable
