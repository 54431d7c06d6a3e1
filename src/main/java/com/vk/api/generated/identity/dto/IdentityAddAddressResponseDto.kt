package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of identity.addAddress: the id the new address got and the full address the server
 * composed from its parts.
 */
@Parcelize
data class IdentityAddAddressResponseDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("full_address")
    val fullAddress: String
) : Parcelable
