/*
 * Carries the login, whether it is a phone number, an optional sid and the verify-by-phone flag
 * into the password screen, and writes and reads them through the stream serializer.
 */
package com.vk.auth.fullscreenpassword

import com.vk.core.serialize.Serializer

class FullscreenPasswordData(
    val login: String,
    val isLoginPhone: Boolean,
    val sid: String?,
    val allowVerifyByPhone: Boolean
) : Serializer.StreamParcelable {

    /**
     * Fields are written in a fixed order that createFromSerializer reads back in the same order,
     * so both sides must change together or the stream is misread.
     */
    override fun serializeTo(s: Serializer) {
        with(s) {
            writeString(login)
            writeBoolean(isLoginPhone)
            writeString(sid)
            writeBoolean(allowVerifyByPhone)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FullscreenPasswordData> {
            override fun createFromSerializer(s: Serializer): FullscreenPasswordData {
                return FullscreenPasswordData(
                    login = s.readString()!!,
                    isLoginPhone = s.readBoolean(),
                    sid = s.readString(),
                    allowVerifyByPhone = s.readBoolean()
                )
            }

            override fun newArray(size: Int): Array<FullscreenPasswordData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
