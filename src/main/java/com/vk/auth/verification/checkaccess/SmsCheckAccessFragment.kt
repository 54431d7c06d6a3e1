/*
 * Hosts the screen where the user enters a code to confirm access. It builds a
 * SmsCheckAccessPresenter from the arguments BaseCheckFragment reads back, attaches itself as that
 * presenter's view and finishes the activity when the presenter reports success. If the view is
 * destroyed before success, outside a configuration change, every AuthLib callback is told the
 * access flow was cancelled.
 */
package com.vk.auth.verification.checkaccess

import android.os.Bundle
import com.vk.auth.main.AuthLib
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState

internal class SmsCheckAccessFragment : BaseCheckFragment<SmsCheckAccessContract.SmsCheckPresenter>(), SmsCheckAccessContract.SmsCheckAccessView {
    override fun attachView() {
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckAccessContract.SmsCheckPresenter {
        return SmsCheckAccessPresenter(getInitialCodeState(), savedInstanceState, validationSid, presenterInfo)
    }

    /**
     * Only onSuccess sets this to true. onDestroyView reads it to tell a completed check from an
     * abandoned one.
     */
    private var accessGranted: Boolean = false

    override fun onDestroyView() {
        // Rotation and other configuration changes recreate the view, so they do not count as a
        // cancel. A null activity makes the comparison true, so cancel is still reported in that
        // case.
        if (!accessGranted && activity?.isChangingConfigurations != true) {
            AuthLib.forEachCallback {
                it.onAccessFlowCancel()
            }
        }
        super.onDestroyView()
    }

    override fun onSuccess() {
        // Set before finish so that the onDestroyView which follows skips the cancel callbacks.
        accessGranted = true
        activity?.finish()
    }

    companion object {
        fun createArgsForAccessValidation(
            satToken: String?
        ): Bundle {
            // Starts in CodeState.CheckAccess and stores the SAT token inside a Validation info,
            // where the presenter reads it back.
            return createBundle(
                login = "",
                sid = "",
                checkPresenterInfo = CheckPresenterInfo.Validation("", false, satToken),
                initialCodeState = CodeState.CheckAccess()
            )
        }
    }
}
