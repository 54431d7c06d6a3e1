/*
 * Hosts the email code screen used in sign-up. createArgs packs the masked address as the login,
 * the confirmation sid, the sign-up validation data and an initial EmailWait state.
 * createPresenter passes those values, plus the saved state, to EmailCheckPresenter.
 */
package com.vk.auth.verification.email

import android.os.Bundle
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState

internal class EmailCheckFragment : BaseCheckFragment<EmailCheckContract.EmailCheckPresenter>(), EmailCheckContract.EmailCheckView {
    override fun attachView() {
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): EmailCheckContract.EmailCheckPresenter {
        return EmailCheckPresenter(
            context = requireContext(),
            initialCodeState = getInitialCodeState(),
            savedState = savedInstanceState,
            sid = validationSid,
            info = presenterInfo
        )
    }

    companion object {
        /**
         * confirmationSid becomes the presenter's starting sid, which a later resend may replace.
         */
        fun createArgs(signUpValidationData: SignUpValidationScreenData, confirmationSid: String): Bundle {
            return createBundle(
                login = signUpValidationData.maskedData,
                sid = confirmationSid,
                checkPresenterInfo = CheckPresenterInfo.SignUp(signUpValidationData),
                initialCodeState = CodeState.EmailWait()
            )
        }
    }
}
