package com.vk.auth.verification.libverify

import android.content.Context
import android.os.Bundle
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.sms.SmsCheckContract
import com.vk.auth.verification.sms.SmsCheckPresenter

/**
 * The phone check of a sign-up that the server hands to the verification library: the code the
 * phone receives is entered and checked with the check's sid, as on the SMS screen.
 */
class LibverifyCheckFragment : BaseCheckFragment<SmsCheckContract.SmsCheckPresenter>(), SmsCheckContract.SmsCheckView {

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckContract.SmsCheckPresenter =
        SmsCheckPresenter(getInitialCodeState(), savedInstanceState, validationSid, presenterInfo, ::startActivityForResult)

    companion object {

        /** The screen's arguments for the sign-up check [data] (the phone, its sid and check). */
        fun createArgs(context: Context, data: LibverifyScreenData.SignUp): Bundle =
            createBundle(data.phone, data.sid, data.presenterInfo, null)
    }
}
