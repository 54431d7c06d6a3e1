package com.vk.superapp.api.dto.auth

import com.vk.superapp.core.api.models.SignUpField
import org.json.JSONObject

/**
 * The answer of a confirmed phone or e-mail code: the [sid] sign-up or sign-in goes on with, the
 * existing account the phone belongs to ([profile], null for a new one), what sign-up still has to
 * collect ([signUpFields], [signUpParams]) and the step the server asks for next ([nextStep]).
 */
class VkAuthConfirmResponse(
    val sid: String,
    val profile: VkAuthProfileInfo?,
    val canSkipPassword: Boolean,
    val nextStep: NextStep?,
    val signUpFields: List<SignUpField>,
    val restrictedSubject: String?,
    val signUpParams: SignUpParams,
    private val isPasswordScreenSkipped: Boolean
) {

    /** Sign-in to the found account goes on without the password screen. */
    fun skipPasswordScreen(): Boolean = isPasswordScreenSkipped

    /** The found account signs in with its password. */
    fun askPassword(): Boolean = profile?.hasPassword ?: false

    /** What the sign-up screens must respect; [passwordMinLength] 0 sets no minimum. */
    data class SignUpParams(val passwordMinLength: Int)

    enum class NextStep(val value: String) {
        SHOW_WITH_PASSWORD("show_with_password"),
        SHOW_WITHOUT_PASSWORD("show_without_password"),
        AUTH("auth"),
        REGISTRATION("registration");

        companion object {
            fun from(value: String?): NextStep? = values().firstOrNull { it.value == value }
        }
    }

    companion object {
        /** Reads the "response" object; [sid] is the request's own, used when the answer names none. */
        fun parse(json: JSONObject, sid: String?): VkAuthConfirmResponse {
            val fields = json.optJSONArray("signup_fields")
            val signUpFields = (0 until (fields?.length() ?: 0)).mapNotNull { i ->
                val name = fields!!.optString(i)
                SignUpField.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            }
            return VkAuthConfirmResponse(
                sid = json.optString("sid").takeIf { it.isNotEmpty() } ?: sid.orEmpty(),
                profile = json.optJSONObject("profile")?.let(VkAuthProfileInfo::parse),
                canSkipPassword = json.optBoolean("can_skip_password"),
                nextStep = NextStep.from(json.optString("next_step").takeIf { it.isNotEmpty() }),
                signUpFields = signUpFields,
                restrictedSubject = json.optString("signup_restricted_subject").takeIf { it.isNotEmpty() },
                signUpParams = SignUpParams(
                    passwordMinLength = json.optJSONObject("signup_params")?.optInt("password_min_length") ?: 0
                ),
                isPasswordScreenSkipped = json.optBoolean("skip_password")
            )
        }
    }
}
