package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A badge of a super app item: a promo text, the "new" mark, a dot, a counter and the favourite
 * flag (the fields BadgeInfo is built from). Gson bypasses Kotlin null checks: a missing key
 * stays null.
 */
@Parcelize
data class SuperAppBadgeInfoDto(
    @SerializedName("promo")
    val promo: String? = null,
    @SerializedName("is_new")
    val isNew: Boolean? = null,
    @SerializedName("has_dot")
    val hasDot: Boolean? = null,
    @SerializedName("counter")
    val counter: Int? = null,
    @SerializedName("is_favourite")
    val isFavourite: Boolean? = null
) : Parcelable
