/*
 * Holds a session id and an optional user as password-prompt data and writes them through the
 * Serializer. The companion CREATOR reads them back in the same order, sid first and then user, so
 * serializeTo and createFromSerializer must change together.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

class VkcMigrationPasswordForLoginData(
    val sid: String,
    val user: VkAskPasswordData.User? = null
) : VkAskPasswordData() {

    override fun serializeTo(s: Serializer) {
        s.writeString(sid)
        s.writeParcelable(user)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VkcMigrationPasswordForLoginData> = object : Serializer.Creator<VkcMigrationPasswordForLoginData> {
            override fun newArray(size: Int): Array<VkcMigrationPasswordForLoginData?> = arrayOfNulls(size)

            // The sid read is forced non-null, so a record with a null sid throws here when
            // restored.
            override fun createFromSerializer(s: Serializer): VkcMigrationPasswordForLoginData {
                return VkcMigrationPasswordForLoginData(
                    sid = s.readString()!!,
                    user = s.readParcelable(VkAskPasswordData.User::class.java.classLoader)
                )
            }
        }
    }
}
