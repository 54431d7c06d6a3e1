package com.vk.auth.ui.password.askpassword

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

/** The password of [login] is asked; [user] is shown when known, else the login itself is. */
class VkAskPasswordForLoginData(
    val login: String,
    val user: VkAskPasswordData.User? = null
) : VkAskPasswordData() {

    /** Write order must match the read order in createFromSerializer: login first, then user. */
    override fun serializeTo(s: Serializer) {
        s.writeString(login)
        s.writeParcelable(user)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VkAskPasswordForLoginData> = object : Serializer.Creator<VkAskPasswordForLoginData> {
            override fun newArray(size: Int): Array<VkAskPasswordForLoginData?> = arrayOfNulls(size)

            override fun createFromSerializer(s: Serializer): VkAskPasswordForLoginData =
                VkAskPasswordForLoginData(
                    login = s.readString()!!,
                    user = s.readParcelable(VkAskPasswordData.User::class.java.classLoader)
                )
        }
    }
}
