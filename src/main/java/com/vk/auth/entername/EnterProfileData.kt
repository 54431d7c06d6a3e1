package com.vk.auth.entername

import android.net.Uri
import com.vk.superapp.core.api.models.VkGender

/** What the profile screen of sign-up collected; the name parts the screen did not ask for are null. */
data class EnterProfileData(
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val gender: VkGender,
    val avatarUri: Uri?,
    val birthday: SimpleDate
)
