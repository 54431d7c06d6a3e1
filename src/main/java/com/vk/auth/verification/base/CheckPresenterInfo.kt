/*
 * Describes why a code-check screen runs, and travels as a Parcelable in the fragment arguments.
 * Each subclass writes its fields in serializeTo, and its CREATOR reads them back in the same
 * order, so the two lists must stay in step.
 */
package com.vk.auth.verification.base

import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import kotlin.jvm.JvmField

/**
 * Why a code-check screen runs, handed to its presenter through the fragment's arguments: signing
 * in ([Auth]), confirming a phone for a service ([Validation]) or a sign-up step ([SignUp]).
 */
sealed class CheckPresenterInfo : Serializer.StreamParcelableAdapter() {

    /**
     * codeLength defaults to the value VkAuthValidatePhoneResult defines for a missing length.
     */
    class Auth(
        val authState: VkAuthState,
        val codeLength: Int = VkAuthValidatePhoneResult.NO_CODE_LENGTH
    ) : CheckPresenterInfo() {

        override fun serializeTo(s: Serializer) {
            s.writeParcelable(authState)
            s.writeInt(codeLength)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Auth> = object : Serializer.Creator<Auth> {
                override fun newArray(size: Int): Array<Auth?> = arrayOfNulls(size)

                // Reads the auth state and then the length, matching serializeTo; a null auth
                // state throws.
                override fun createFromSerializer(s: Serializer): Auth =
                    Auth(s.readParcelable<VkAuthState>(VkAuthState::class.java.classLoader)!!, s.readInt())
            }
        }
    }

    /** [satToken] is the service access token that the check of access goes on with, if any. */
    class Validation(
        val phone: String,
        val isAuth: Boolean,
        val satToken: String? = null
    ) : CheckPresenterInfo() {

        override fun serializeTo(s: Serializer) {
            s.writeString(phone)
            s.writeBoolean(isAuth)
            // satToken is written even when null, so the read side always consumes three values.
            s.writeString(satToken)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Validation> = object : Serializer.Creator<Validation> {
                override fun newArray(size: Int): Array<Validation?> = arrayOfNulls(size)

                // phone must be present or this throws; satToken may come back null.
                override fun createFromSerializer(s: Serializer): Validation =
                    Validation(s.readString()!!, s.readBoolean(), s.readString())
            }
        }
    }

    /**
     * Carries the sign-up validation data that BaseCheckPresenter hands to the sign-up strategy
     * once the code is confirmed.
     */
    class SignUp(val validationData: SignUpValidationScreenData) : CheckPresenterInfo() {

        override fun serializeTo(s: Serializer) {
            s.writeParcelable(validationData)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<SignUp> = object : Serializer.Creator<SignUp> {
                override fun newArray(size: Int): Array<SignUp?> = arrayOfNulls(size)

                // Uses the class loader of SignUpValidationScreenData to rebuild it; a null value
                // throws.
                override fun createFromSerializer(s: Serializer): SignUp =
                    SignUp(s.readParcelable<SignUpValidationScreenData>(SignUpValidationScreenData::class.java.classLoader)!!)
            }
        }
    }
}
