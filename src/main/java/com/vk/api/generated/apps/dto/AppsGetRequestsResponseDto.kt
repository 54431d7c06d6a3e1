/*
 * Groups request items with lists of full user profiles and apps, all filled by Gson and
 * parcelable as one object.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserFullDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetRequestsResponseDto(
    @SerializedName("items")
    val items: List<AppsRequestItemDto>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("profiles")
    val profiles: List<UsersUserFullDto>,
    @SerializedName("apps")
    val apps: List<AppsAppDto>,
) : Parcelable
