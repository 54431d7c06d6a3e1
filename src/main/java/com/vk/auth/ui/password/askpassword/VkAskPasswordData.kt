/*
 * Sealed parcelable payload for the ask-password screen, written and read through the Serializer
 * stream adapter. The nested User keeps three nullable strings.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.core.serialize.Serializer

sealed class VkAskPasswordData : Serializer.StreamParcelableAdapter() {

    class User(val fullName: String?, val phone: String?, val avatar: String?) : Serializer.StreamParcelableAdapter() {

        /**
         * The write order fullName, phone, avatar must match the read order in
         * createFromSerializer, or the fields swap.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(fullName)
            s.writeString(phone)
            s.writeString(avatar)
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
             */
            @JvmField
            val CREATOR: Serializer.Creator<User> = object : Serializer.Creator<User> {

                override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): User = User(s.readString(), s.readString(), s.readString())
            }
        }
    }
}
