package com.vk.auth.ui.password.askpassword

import com.vk.core.serialize.Serializer

/**
 * The password of the signed-in account is asked to go on with the superapp token check that
 * gave [sid]; [user] is shown when known.
 */
class VkAskPasswordSATLoginData(
    val sid: String,
    val user: VkAskPasswordData.User? = null
) : VkAskPasswordData() {

    /** Write order must match the read order in createFromSerializer: sid first, then user. */
    override fun serializeTo(s: Serializer) {
        s.writeString(sid)
        s.writeParcelable(user)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VkAskPasswordSATLoginData> = object : Serializer.Creator<VkAskPasswordSATLoginData> {
            override fun newArray(size: Int): Array<VkAskPasswordSATLoginData?> = arrayOfNulls(size)

            override fun createFromSerializer(s: Serializer): VkAskPasswordSATLoginData =
                VkAskPasswordSATLoginData(
                    sid = s.readString()!!,
                    user = s.readParcelable(VkAskPasswordData.User::class.java.classLoader)
                )
        }
    }
}
