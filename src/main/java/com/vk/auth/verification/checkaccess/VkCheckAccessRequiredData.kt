/*
 * Carries the nullable SAT token through the Serializer stream format. serializeTo writes exactly
 * one string and CREATOR reads exactly one string back, so the field order on both sides must stay
 * identical for data written by one side to be read correctly by the other.
 */
package com.vk.auth.verification.checkaccess

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

/**
 * Данные, необходимые для проверки доступа.
 */
data class VkCheckAccessRequiredData(
    val satToken: String?
) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeString(satToken)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VkCheckAccessRequiredData> {
            override fun createFromSerializer(s: Serializer): VkCheckAccessRequiredData {
                return VkCheckAccessRequiredData(s.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<VkCheckAccessRequiredData>(size)
        }
    }
}
