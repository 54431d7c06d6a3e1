/*
 * Holds the partial token for the ask-password screen and passes it through Serializer:
 * serializeTo writes the single string and CREATOR reads it back in that order.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

/** The password is asked to extend a partial token; restoring access passes [partialToken] on. */
class VkExtendPartialTokenData(
    val partialToken: String
) : VkAskPasswordData() {

    override fun serializeTo(s: Serializer) {
        s.writeString(partialToken)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<VkExtendPartialTokenData> = object : Serializer.Creator<VkExtendPartialTokenData> {
            override fun newArray(size: Int): Array<VkExtendPartialTokenData?> = arrayOfNulls(size)

            // A null string read back throws here instead of producing a token.
            override fun createFromSerializer(s: Serializer): VkExtendPartialTokenData =
                VkExtendPartialTokenData(s.readString()!!)
        }
    }
}
