package com.vk.auth.satauth

import com.vk.auth.delegates.password.VkNeedPasswordContract
import com.vk.auth.delegates.validatephone.VkValidatePhoneContract
import io.reactivex.rxjava3.core.Observable

/**
 * Sign-in through the super app token (SAT) before a screen that needs it: the view shows the
 * progress and the errors, the router the screens the sign-in may need, the callback hears the result.
 */
interface VkSatAuthenticatorContract {

    interface View {
        fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T>

        fun showErrorToast(message: String)

        fun showErrorDialog(message: String)
    }

    interface Router : VkNeedPasswordContract.Router, VkValidatePhoneContract.Router

    interface Callback {
        fun onFail()

        fun onSuccess()
    }
}
