package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of identity.addEmail: the id the new e-mail got.
 */
@Parcelize
data class IdentityAddEmailResponseDto(
    @SerializedName("id")
    val id: Int
) : Parcelable
