/*
 * Carries the sign-up profile fields that may still be incomplete, built from a JSON object or
 * restored from a Serializer stream. serializeTo and createFromSerializer must keep the same field
 * order. Gender travels as its value string and is converted back through VkGender.fromValue.
 */
package com.vk.superapp.core.api.models

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class SignUpIncompleteFieldsModel(
    val birthday: SignUpIncompleteBirthday?,
    val avatarUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val gender: VkGender
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(birthday)
        s.writeString(avatarUrl)
        s.writeString(firstName)
        s.writeString(lastName)
        s.writeString(gender.value)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SignUpIncompleteFieldsModel> =
            object : Serializer.Creator<SignUpIncompleteFieldsModel> {

                override fun createFromSerializer(s: Serializer): SignUpIncompleteFieldsModel? {
                    return SignUpIncompleteFieldsModel(
                        birthday = s.readStreamParcelable(SignUpIncompleteBirthday::class.java.classLoader),
                        avatarUrl = s.readString(),
                        firstName = s.readString(),
                        lastName = s.readString(),
                        gender = VkGender.fromValue(s.readString())
                    )
                }

                override fun newArray(size: Int): Array<out SignUpIncompleteFieldsModel?> = arrayOfNulls(size)
            }

        fun parse(jo: JSONObject?): SignUpIncompleteFieldsModel {
            return SignUpIncompleteFieldsModel(
                birthday = jo?.optJSONObject("birthday")?.let(SignUpIncompleteBirthday.Companion::parse),
                avatarUrl = jo?.optString("avatar"),
                firstName = jo?.optString("name"),
                lastName = jo?.optString("last_name"),
                gender = VkGender.fromId(jo?.optInt("gender", 0))
            )
        }
    }
}
