/*
 * Carries the silent-auth users and auth meta info for the install-service screen, written and
 * read through the Serializer stream format.
 */
package com.vk.auth.validation

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.core.serialize.Serializer
import com.vk.silentauth.SilentAuthInfo
import kotlin.jvm.JvmField

class VkInstallServiceRouterInfo(
    val users: List<SilentAuthInfo>,
    val authMetaInfo: VkAuthMetaInfo
) : Serializer.StreamParcelableAdapter() {

    /**
     * Field order here must match the reads in createFromSerializer: users first, then
     * authMetaInfo.
     */
    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(users)
        s.writeParcelable(authMetaInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VkInstallServiceRouterInfo> =
            object : Serializer.Creator<VkInstallServiceRouterInfo> {
                override fun createFromSerializer(s: Serializer): VkInstallServiceRouterInfo {
                    val users =
                        s.readParcelableList<SilentAuthInfo>(SilentAuthInfo::class.java.classLoader)
                    // authMetaInfo is non-null and always written by serializeTo, so it is
                    // asserted non-null on read.
                    val authMetaInfo = s.readParcelable<VkAuthMetaInfo>(VkAuthMetaInfo::class.java.classLoader)!!
                    return VkInstallServiceRouterInfo(users, authMetaInfo)
                }

                // Supplies an array of nulls of the requested size.
                override fun newArray(size: Int): Array<VkInstallServiceRouterInfo?> =
                    arrayOfNulls(size)
            }
    }
}
