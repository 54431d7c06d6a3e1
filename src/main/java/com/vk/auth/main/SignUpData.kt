/*
 * Carries sign-up profile values and converts them to and from a Serializer stream, so the object
 * can travel as a parcelable.
 */
package com.vk.auth.main

import android.net.Uri
import com.vk.auth.entername.SimpleDate
import com.vk.core.serialize.Serializer
import com.vk.superapp.core.api.models.VkGender
import kotlin.jvm.JvmField

data class SignUpData(
    val phone: String?,
    val gender: VkGender,
    val birthday: SimpleDate?,
    val avatarUri: Uri?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order is the format. createFromSerializer reads phone, gender, birthday and avatar
     * in this same order, so the two must change together. Gender is written as its value string.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(phone)
        s.writeString(gender.value)
        s.writeParcelable(birthday)
        s.writeParcelable(avatarUri)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<SignUpData> {

            override fun createFromSerializer(s: Serializer): SignUpData {
                // Gender comes back from its stored value string through VkGender.fromValue.
                return SignUpData(
                    phone = s.readString(),
                    gender = VkGender.fromValue(s.readString()),
                    birthday = s.readParcelable(SimpleDate::class.java.classLoader),
                    avatarUri = s.readParcelable(Uri::class.java.classLoader)
                )
            }

            // Required by the creator contract; every slot in the returned array starts as null.
            override fun newArray(size: Int): Array<SignUpData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
