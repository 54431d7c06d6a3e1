/*
 * Holds the result of a phone validation call. Gson maps the snake_case JSON keys onto these
 * properties, and the Parcelize plugin makes the class Parcelable.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
@Parcelize
data class AuthValidatePhoneDto(
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("has_2fa")
    val has2fa: Boolean? = null,
    @SerializedName("signup_restricted_subject")
    val signupRestrictedSubject: String? = null,
    @SerializedName("libverify_support")
    val libverifySupport: Boolean? = null,
    @SerializedName("external_id")
    val externalId: String? = null
) : Parcelable
