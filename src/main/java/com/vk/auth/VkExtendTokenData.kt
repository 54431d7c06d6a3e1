package com.vk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which screen the auth activity opens first when a partial token is to be extended; travels in its intent. */
sealed class VkExtendTokenData : Parcelable {

    @Parcelize
    object EnterByLoginPassword : VkExtendTokenData()

    @Parcelize
    object SignUp : VkExtendTokenData()
}
