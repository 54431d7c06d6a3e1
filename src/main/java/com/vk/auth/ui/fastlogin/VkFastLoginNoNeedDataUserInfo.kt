package com.vk.auth.ui.fastlogin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The user shown when the fast login needs no data from them: [fullName] and the masked [phone]. */
@Parcelize
data class VkFastLoginNoNeedDataUserInfo(
    val fullName: String,
    val phone: String
) : Parcelable
