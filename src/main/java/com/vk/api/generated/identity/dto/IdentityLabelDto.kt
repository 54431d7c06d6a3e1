package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The label of an identity item; a user-defined label comes without an id. */
@Parcelize
data class IdentityLabelDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable
