package com.vk.auth.verification.email

import com.vk.auth.verification.base.BaseCheckContract

/** The check of the code sent to an email. */
internal interface EmailCheckContract {

    interface EmailCheckView : BaseCheckContract.View

    interface EmailCheckPresenter : BaseCheckContract.Presenter<EmailCheckView>
}
