/*
 * Carries what a libverify phone-check screen needs, as a sealed class with Auth and SignUp
 * variants. Each variant builds its CheckPresenterInfo from its own fields. Both variants go
 * through the Serializer stream, and each CREATOR must read fields back in exactly the order its
 * serializeTo writes them. Auth adds its auth state and phone mask after the base fields written
 * by super. SignUp writes its own layout without the base one. fromApiResponse builds a SignUp
 * from a phone-validation response, or returns null when libverify is unsupported.
 */
package com.vk.auth.screendata

import android.content.Context
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import java.util.Objects
import kotlin.jvm.JvmField

sealed class LibverifyScreenData(val phone: String, open val sid: String, open val externalId: String?, val presenterInfo: CheckPresenterInfo) : Serializer.StreamParcelableAdapter() {

    class Auth(
            phone: String,
            sid: String,
            externalId: String?,
            val authState: VkAuthState,
            val phoneMask: String
    ) : LibverifyScreenData(phone, sid, externalId, CheckPresenterInfo.Auth(authState)) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Auth

            if (other.phone != phone) return false
            if (other.sid != sid) return false
            if (other.externalId != externalId) return false
            if (other.authState != authState) return false
            if (other.phoneMask != phoneMask) return false

            return true
        }

        /**
         * The leading "auth" tag keeps this hash apart from a SignUp holding the same phone, sid
         * and externalId, which hashes with "signup" instead.
         */
        override fun hashCode(): Int = Objects.hash("auth", phone, sid, externalId, authState, phoneMask)

        /**
         * Written order is phone, sid, externalId (from super), then authState and phoneMask,
         * matching the reads in createFromSerializer below.
         */
        override fun serializeTo(s: Serializer) {
            super.serializeTo(s)
            s.writeParcelable(authState)
            s.writeString(phoneMask)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Auth> = object : Serializer.Creator<Auth> {
                override fun newArray(size: Int): Array<Auth?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Auth = with(s) {
                    Auth(
                        phone = readStringNotNull(),
                        sid = readStringNotNull(),
                        externalId = readString(),
                        authState = readParcelableNotNull(),
                        phoneMask = readStringNotNull()
                    )
                }

            }
        }
    }

    class SignUp(
            private val phoneSignUpValidationData: SignUpValidationScreenData.Phone,
            sid: String, externalId: String?
    ) : LibverifyScreenData(phoneSignUpValidationData.login, sid, externalId, CheckPresenterInfo.SignUp(phoneSignUpValidationData)) {

        /**
         * Only phone, sid and externalId are compared, so two SignUp objects whose validation data
         * differ except in login still count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SignUp

            if (other.phone != phone) return false
            if (other.sid != sid) return false
            if (other.externalId != externalId) return false

            return true
        }

        override fun hashCode(): Int = Objects.hash("signup", phone, sid, externalId)

        /**
         * super is not called here, so phone is never written; on read it comes back as the
         * validation data's login. The order here is validation data, sid, externalId, and the
         * CREATOR below reads in that same order.
         */
        override fun serializeTo(s: Serializer) {
            s.writeParcelable(phoneSignUpValidationData)
            s.writeString(sid)
            s.writeString(externalId)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<SignUp> = object : Serializer.Creator<SignUp> {
                override fun newArray(size: Int): Array<SignUp?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): SignUp = with(s) {
                    SignUp(
                            phoneSignUpValidationData = readParcelableNotNull(),
                            sid = readStringNotNull(),
                            externalId = readString()
                    )
                }

            }

            fun fromApiResponse(
                context: Context,
                phone: String,
                response: VkAuthValidatePhoneResult,
                autoLogin: Boolean = false,
                useFlowWithoutPassword: Boolean = false,
                availableLoginByPassword: Boolean = false
            ): SignUp? {
                // When libverifySupport is false the caller gets null and must take another
                // verification path.
                if (!response.libverifySupport) return null
                // The raw phone is kept as login, and through it as the screen's phone. The
                // formatted form is used only as maskedPhone. The response sid fills both the
                // validation data and the screen's sid.
                val formattedPhone = VkPhoneFormatUtils.formatPhone(context, phone)
                return SignUp(
                        phoneSignUpValidationData = SignUpValidationScreenData.Phone(
                                login = phone,
                                maskedPhone = formattedPhone,
                                sid = response.sid,
                                autoLogin = autoLogin,
                                useFlowWithoutPassword = useFlowWithoutPassword,
                                availableLoginByPassword = availableLoginByPassword
                        ),
                        sid = response.sid,
                        externalId = response.externalId
                )
            }
        }

    }

    /**
     * Base layout shared by Auth through super. externalId may be null, which is why every reader
     * uses readString rather than readStringNotNull for it.
     */
    override fun serializeTo(s: Serializer) = with(s) {
        writeString(phone)
        writeString(sid)
        writeString(externalId)
    }

}
