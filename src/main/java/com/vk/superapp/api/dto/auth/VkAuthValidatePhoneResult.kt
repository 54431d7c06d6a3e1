package com.vk.superapp.api.dto.auth

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

/**
 * The server's answer to a phone validation: the sid that the code check goes on with, the length
 * of the code sent, and whether the phone can be confirmed through libverify ([externalId] then
 * names the libverify session). [maskedPhone] is the phone as the server shows it, with asterisks.
 * Kept inside the sign-up screen data, so it is written and read through [Serializer].
 */
class VkAuthValidatePhoneResult(
    val sid: String,
    val libverifySupport: Boolean,
    val externalId: String?,
    val maskedPhone: String?,
    val codeLength: Int = NO_CODE_LENGTH
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(sid)
        s.writeBoolean(libverifySupport)
        s.writeString(externalId)
        s.writeString(maskedPhone)
        s.writeInt(codeLength)
    }

    companion object {
        /** The server named no code length. */
        const val NO_CODE_LENGTH = -1

        @JvmField
        val CREATOR: Serializer.Creator<VkAuthValidatePhoneResult> = object : Serializer.Creator<VkAuthValidatePhoneResult> {
            override fun newArray(size: Int): Array<VkAuthValidatePhoneResult?> = arrayOfNulls(size)

            override fun createFromSerializer(s: Serializer): VkAuthValidatePhoneResult = VkAuthValidatePhoneResult(
                sid = s.readString()!!,
                libverifySupport = s.readBoolean(),
                externalId = s.readString(),
                maskedPhone = s.readString(),
                codeLength = s.readInt()
            )
        }
    }
}
