package com.vk.auth.screendata

import android.os.Parcelable
import com.vk.auth.entername.RequiredNameType
import kotlinx.parcelize.Parcelize

/** What the profile screen of sign-up asks for; it travels in the screen's arguments. */
@Parcelize
data class EnterProfileScreenData(
    val name: RequiredNameType,
    val isGenderRequired: Boolean,
    val isBirthdayRequired: Boolean,
    val isAdditionalSignUp: Boolean
) : Parcelable
