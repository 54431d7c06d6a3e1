package com.vk.api.generated.friends.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserFullDto
import kotlinx.parcelize.Parcelize

/** The answer of friends.get asked for fields: how many friends there are and this page of them. */
@Parcelize
data class FriendsGetFieldsResponseDto(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<UsersUserFullDto> = emptyList()
) : Parcelable
