/*
 * Builds the SMS code-check screen for three flows: auth, validation and sign-up. Each companion
 * function packs a phone mask, a validation sid, a CheckPresenterInfo variant and an optional
 * initial code state into an argument Bundle. createPresenter reads these back through
 * getInitialCodeState, validationSid and presenterInfo to build an SmsCheckPresenter, and
 * attachView binds this view to that presenter.
 */
package com.vk.auth.verification.sms

import android.os.Bundle
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.states.VkAuthState

class SmsCheckFragment : BaseCheckFragment<SmsCheckContract.SmsCheckPresenter>(), SmsCheckContract.SmsCheckView {

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckContract.SmsCheckPresenter {
        // startActivityForResult is passed as a function reference, so the presenter can launch
        // activities through this fragment.
        return SmsCheckPresenter(getInitialCodeState(), savedInstanceState, validationSid, presenterInfo, ::startActivityForResult)
    }

    companion object {

        fun createArgsForAuth(phoneMask: String, authState: VkAuthState, validationSid: String, initialCodeState: CodeState?, useLoginInRestore: Boolean, codeLength: Int): Bundle {
            // The username is taken only when useLoginInRestore is true, and it is null when
            // authCredentials is null.
            val login = if (useLoginInRestore) authState.authCredentials?.username else null
            return createBundle(phoneMask, validationSid, CheckPresenterInfo.Auth(authState, codeLength), initialCodeState, login, 0)
        }

        fun createArgsForValidation(phone: String?, phoneMask: String, validationSid: String, isAuth: Boolean, initialCodeState: CodeState?): Bundle {
            // A null phone becomes an empty string through orEmpty.
            return createBundle(phoneMask, validationSid, CheckPresenterInfo.Validation(phone.orEmpty(), isAuth), initialCodeState)
        }

        fun createArgsForSignUp(signUpValidationData: SignUpValidationScreenData, validationSid: String, initialCodeState: CodeState?): Bundle {
            // For sign-up, the masked data is used as the phone mask, and showAnotherPhoneButton
            // is passed on by name.
            return createBundle(signUpValidationData.maskedData, validationSid, CheckPresenterInfo.SignUp(signUpValidationData), initialCodeState, showAnotherPhoneButton = signUpValidationData.showAnotherPhoneButton)
        }
    }
}
