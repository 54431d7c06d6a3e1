package com.vk.auth.verification.base

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView

/** What every code-check screen (SMS, call, email, access check) and its presenter share. */
interface BaseCheckContract {

    interface View : AuthView {

        /** Shows the titles, the code field and the buttons of [codeState]. */
        fun updateByCodeState(codeState: CodeState)
    }

    interface Presenter<V : View> : AuthPresenter<V> {

        /** Sends the code again; [isConfirmAnotherWay]: the next way of the state, not the same one. */
        fun onResendClick(isConfirmAnotherWay: Boolean)

        /** Checks the [code] the user entered. */
        fun useCode(code: String)

        fun onSaveState(outState: android.os.Bundle)
    }
}
