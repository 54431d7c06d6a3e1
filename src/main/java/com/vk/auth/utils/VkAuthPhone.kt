package com.vk.auth.utils

import android.os.Parcelable
import com.vk.auth.enterphone.choosecountry.Country
import kotlinx.parcelize.Parcelize

/** A phone number as the user enters it: the chosen [country] and the number without its dialling code. */
@Parcelize
data class VkAuthPhone(
    val country: Country,
    val phoneWithoutCode: String
) : Parcelable
