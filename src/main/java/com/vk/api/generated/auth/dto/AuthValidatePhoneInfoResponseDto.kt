/*
 * Wraps the optional callreset object of a phone info response; it stays null when the key is
 * absent.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthValidatePhoneInfoResponseDto(
    @SerializedName("callreset")
    val callreset: AuthValidatePhoneCallresetInfoDto? = null
) : Parcelable
