package com.vk.auth.verification.sms

import com.vk.auth.verification.base.BaseCheckContract

/** The check of the code sent to a phone by SMS or call, to sign in, validate or sign up. */
interface SmsCheckContract {

    interface SmsCheckView : BaseCheckContract.View

    interface SmsCheckPresenter : BaseCheckContract.Presenter<SmsCheckView>
}
