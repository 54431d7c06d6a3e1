package com.vk.auth.verification.checkaccess

import com.vk.auth.verification.base.BaseCheckContract

/** The check of access to the account by a code, for a service that asked for it. */
internal interface SmsCheckAccessContract {

    interface SmsCheckAccessView : BaseCheckContract.View {

        /** Access is granted: the screen closes. */
        fun onSuccess()
    }

    interface SmsCheckPresenter : BaseCheckContract.Presenter<SmsCheckAccessView>
}
