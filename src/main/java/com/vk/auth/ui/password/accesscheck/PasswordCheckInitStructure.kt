/*
 * Carries the user details and optional token that open the password check screen, so they can be
 * stored in fragment arguments. The fields are written and read through Serializer strictly by
 * position.
 */
package com.vk.auth.ui.password.accesscheck

import com.vk.core.serialize.Serializer

class PasswordCheckInitStructure(
    val userName: String,
    val maskedPhone: String,
    val userAvatarLink: String?,
    val satToken: String?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order must match the read order in createFromSerializer, because fields are
     * matched by position, not by name.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(userName)
        s.writeString(maskedPhone)
        s.writeString(userAvatarLink)
        s.writeString(satToken)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<PasswordCheckInitStructure> {
            override fun newArray(size: Int): Array<PasswordCheckInitStructure?> = arrayOfNulls(size)
            // The !! on the first two reads throws if a null was stored for userName or
            // maskedPhone.
            override fun createFromSerializer(s: Serializer): PasswordCheckInitStructure? {
                return PasswordCheckInitStructure(
                    userName = s.readString()!!,
                    maskedPhone = s.readString()!!,
                    userAvatarLink = s.readString(),
                    satToken = s.readString()
                )
            }
        }
    }
}
