package com.vk.auth.main

import android.net.Uri
import com.vk.auth.entername.EnterProfileData
import com.vk.auth.entername.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel
import com.vk.superapp.core.api.models.VkGender

/**
 * What one sign-in or sign-up flow has gathered so far. The sign-up strategy fills it screen by
 * screen; each data screen marks its fields entered, and [missingFields] says what is still to ask.
 */
class SignUpDataHolder {
    var signUpSid: String? = null
    var country: Country? = null
    var email: String? = null
    var password: String? = null
        set(value) {
            field = value
            if (value != null) enteredFields.addAll(SignUpRouter.DataScreen.PASSWORD.fields)
        }
    var phone: String? = null
        set(value) {
            field = value
            if (value != null) enteredFields.addAll(SignUpRouter.DataScreen.PHONE.fields)
        }

    /** The login that signs in after sign-up when no phone was entered. */
    val login: String?
        get() = phone ?: email

    var firstName: String? = null
    var lastName: String? = null
    var fullName: String? = null
    var gender: VkGender = VkGender.UNDEFINED
    var birthday: SimpleDate? = null
    var avatarUri: Uri? = null

    /** Takes what the profile screen collected and marks that screen's fields entered. */
    var name: EnterProfileData? = null
        set(value) {
            field = value
            if (value != null) {
                firstName = value.firstName
                lastName = value.lastName
                fullName = value.fullName
                gender = value.gender
                birthday = value.birthday
                avatarUri = value.avatarUri
                enteredFields.addAll(SignUpRouter.DataScreen.NAME.fields)
            }
        }

    var requiredFields: List<SignUpField> = emptyList()
    val enteredFields: MutableList<SignUpField> = mutableListOf()

    /** The required fields not entered yet, in the server's order. */
    val missingFields: List<SignUpField>
        get() = requiredFields.filter { it !in enteredFields }

    var signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel? = null
    var signupRestrictedSubject: String? = null
    var minPasswordLength: Int = 0
    var isAdditionalSignUp: Boolean = false
    var forceSignUp: Boolean = false
    var forceSidSaving: Boolean = false
    var forcePhoneValidation: Boolean = false
    var useFlowWithoutPassword: Boolean = false
    var forcedPassword: String? = null

    /** The meta info the flow started with; setting it also starts the current [authMetaInfo] from it. */
    var initialAuthMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
        set(value) {
            field = value
            authMetaInfo = value
        }
    var authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY

    /** What sign-up gathered that the screens after it show: the phone, gender, birthday and avatar. */
    fun createSignUpData(): SignUpData = SignUpData(phone, gender, birthday, avatarUri)

    /**
     * Forgets what sign-up gathered, for a new registration. The flow's settings stay: the
     * passwordless flag, forced phone validation, the forced password and the meta info.
     */
    fun reset() {
        signUpSid = null
        country = null
        email = null
        password = null
        phone = null
        firstName = null
        lastName = null
        fullName = null
        gender = VkGender.UNDEFINED
        birthday = null
        avatarUri = null
        name = null
        requiredFields = emptyList()
        enteredFields.clear()
        signUpIncompleteFieldsModel = null
        signupRestrictedSubject = null
        minPasswordLength = 0
        isAdditionalSignUp = false
        forceSignUp = false
        forceSidSaving = false
    }
}
