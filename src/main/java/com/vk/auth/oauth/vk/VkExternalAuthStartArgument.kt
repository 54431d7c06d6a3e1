/*
 * Two serializable start arguments for external VK auth: OpenProvider carries a package name and
 * OpenWeb an optional sid. Each writes its single string in serializeTo, and its CREATOR reads it
 * back from the stream.
 */
package com.vk.auth.oauth.vk

import com.vk.core.serialize.Serializer

sealed class VkExternalAuthStartArgument : Serializer.StreamParcelableAdapter() {

    class OpenProvider(val packageName: String) : VkExternalAuthStartArgument() {
        override fun serializeTo(s: Serializer) {
            s.writeString(packageName)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<OpenProvider> {
                // readString is forced non-null here, so a null string in the stream throws
                // NullPointerException instead of building an OpenProvider.
                override fun createFromSerializer(s: Serializer): OpenProvider? = OpenProvider(s.readString()!!)
                override fun newArray(size: Int): Array<OpenProvider?> = arrayOfNulls(size)
            }
        }
    }

    class OpenWeb(val sid: String?) : VkExternalAuthStartArgument() {
        override fun serializeTo(s: Serializer) {
            s.writeString(sid)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<OpenWeb> {
                // Unlike OpenProvider, a null sid is read back as null.
                override fun createFromSerializer(s: Serializer): OpenWeb? = OpenWeb(s.readString())
                override fun newArray(size: Int): Array<OpenWeb?> = arrayOfNulls(size)
            }
        }
    }
}
