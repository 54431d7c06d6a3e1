/*
 * Holds the data a sign-up code-check screen needs, as sealed subclasses for a phone, an email and
 * a login, each written to and read from a Serializer stream. The base serializeTo writes login,
 * masked form, sid, code length and validation result. Each subclass appends its own flags, and
 * its CREATOR must read the base fields first, in that order, and then the flags in the order they
 * were written. sid, codeLength and validationResult are vars, so a later validation can change
 * them on the same object.
 */
package com.vk.auth.screendata

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import kotlin.jvm.JvmField

/**
 * What a code-check screen of the sign-up needs: the [login] being confirmed, the masked form the
 * screen shows ([maskedData]) and the validation [sid]. A new validation of the same data updates
 * [sid], [codeLength] and [validationResult] in place.
 */
sealed class SignUpValidationScreenData(
    val login: String,
    val maskedData: String,
    var sid: String,
    var codeLength: Int,
    var validationResult: VkAuthValidatePhoneResult?
) : Serializer.StreamParcelableAdapter() {

    /** The phone sent again to the server on a new validation; null when only a login is known. */
    open val phoneForValidation: String? get() = null

    /** Whether the code screen offers to enter another phone. */
    open val showAnotherPhoneButton: Boolean get() = false

    /** Whether a confirmed phone signs the user in without a password when the server allows it. */
    open val autoLogin: Boolean get() = false

    /**
     * Only Phone overrides this, taking it from its constructor.
     */
    open val useFlowWithoutPassword: Boolean get() = false

    /** The base fields in the order each CREATOR reads them first. */
    override fun serializeTo(s: Serializer) {
        s.writeString(login)
        s.writeString(maskedData)
        s.writeString(sid)
        s.writeInt(codeLength)
        // May be null; each CREATOR reads it back with the result class's class loader.
        s.writeParcelable(validationResult)
    }

    /**
     * The only subclass that overrides phoneForValidation and showAnotherPhoneButton.
     */
    class Phone(
        login: String,
        maskedPhone: String,
        sid: String,
        override val autoLogin: Boolean = false,
        codeLength: Int = VkAuthValidatePhoneResult.NO_CODE_LENGTH,
        validatePhoneResult: VkAuthValidatePhoneResult? = null,
        val autoInitLibverify: Boolean = false,
        val externalAuthAvailable: Boolean = false,
        override val useFlowWithoutPassword: Boolean = false,
        val availableLoginByPassword: Boolean = false
    ) : SignUpValidationScreenData(login, maskedPhone, sid, codeLength, validatePhoneResult) {

        /**
         * The login itself is the phone sent again on a new validation.
         */
        override val phoneForValidation: String get() = login

        override val showAnotherPhoneButton: Boolean get() = true

        override fun serializeTo(s: Serializer) {
            super.serializeTo(s)
            // The five flags follow the base fields in this order.
            s.writeBoolean(autoLogin)
            s.writeBoolean(autoInitLibverify)
            s.writeBoolean(externalAuthAvailable)
            s.writeBoolean(useFlowWithoutPassword)
            s.writeBoolean(availableLoginByPassword)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Phone> = object : Serializer.Creator<Phone> {
                override fun newArray(size: Int): Array<Phone?> = arrayOfNulls(size)

                // Kotlin evaluates named arguments in the order written at the call site, not the
                // constructor's order. So the reads follow the write order: three strings, the
                // code length, the result, then the five flags.
                override fun createFromSerializer(s: Serializer): Phone = Phone(
                    login = s.readString()!!,
                    maskedPhone = s.readString()!!,
                    sid = s.readString()!!,
                    codeLength = s.readInt(),
                    validatePhoneResult = s.readParcelable(VkAuthValidatePhoneResult::class.java.classLoader),
                    autoLogin = s.readBoolean(),
                    autoInitLibverify = s.readBoolean(),
                    externalAuthAvailable = s.readBoolean(),
                    useFlowWithoutPassword = s.readBoolean(),
                    availableLoginByPassword = s.readBoolean()
                )
            }
        }
    }

    /**
     * Writes only the base fields; its constructor fixes codeLength to NO_CODE_LENGTH and the
     * result to null.
     */
    class Email(
        login: String,
        maskedEmail: String,
        sid: String
    ) : SignUpValidationScreenData(login, maskedEmail, sid, VkAuthValidatePhoneResult.NO_CODE_LENGTH, null) {

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Email> = object : Serializer.Creator<Email> {
                override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Email = Email(
                    login = s.readString()!!,
                    maskedEmail = s.readString()!!,
                    sid = s.readString()!!
                ).apply {
                    // The constructor can't take these two, so they are restored after
                    // construction, read right after the three strings as written.
                    codeLength = s.readInt()
                    validationResult = s.readParcelable(VkAuthValidatePhoneResult::class.java.classLoader)
                }
            }
        }
    }

    /** A login whose phone the server knows but shows only masked. */
    class Login(
        login: String,
        maskedLogin: String,
        sid: String,
        val isResend: Boolean = false,
        val autoInitLibverify: Boolean = false,
        codeLength: Int = VkAuthValidatePhoneResult.NO_CODE_LENGTH
    ) : SignUpValidationScreenData(login, maskedLogin, sid, codeLength, null) {

        /**
         * isResend and then autoInitLibverify follow the base fields.
         */
        override fun serializeTo(s: Serializer) {
            super.serializeTo(s)
            s.writeBoolean(isResend)
            s.writeBoolean(autoInitLibverify)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Login> = object : Serializer.Creator<Login> {
                override fun newArray(size: Int): Array<Login?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Login {
                    val login = s.readString()!!
                    val maskedLogin = s.readString()!!
                    val sid = s.readString()!!
                    // Read into locals first because the stream holds codeLength and the result
                    // before the two flags, while the constructor takes codeLength after them and
                    // takes no result at all.
                    val codeLength = s.readInt()
                    val validationResult = s.readParcelable<VkAuthValidatePhoneResult>(VkAuthValidatePhoneResult::class.java.classLoader)
                    // The two readBoolean calls run left to right, giving isResend and then
                    // autoInitLibverify; the result is set after construction.
                    return Login(login, maskedLogin, sid, s.readBoolean(), s.readBoolean(), codeLength).also {
                        it.validationResult = validationResult
                    }
                }
            }
        }
    }
}
