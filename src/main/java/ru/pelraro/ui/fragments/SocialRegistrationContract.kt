/*
 * Declares the presenter and view pair for social registration. The presenter exposes only create
 * and destroy hooks. The view supplies account data, takes prefilled fields, and shows progress,
 * results, errors and hidden fields. It also navigates on to registration, another login way, or
 * the end of the flow.
 */
package ru.pelraro.ui.fragments

import androidx.fragment.app.Fragment
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.AccountData

interface SocialRegistrationContract {
    interface Presenter {
        fun onCreate()
        fun onDestroy()
    }

    interface View {
        fun getAccountData(): AccountData
        fun applyKnownFieldValues(fieldValues: SocialAuthKnownFields.KnownFieldValues)
        fun showProgress()
        fun hideProgress()
        fun showAuthResult(account: Account, result: AuthorizeResult)
        fun showError()
        fun showHiddenFields(hideFields: ArrayList<String>)
        /**
         * The parameters match those of AfterVkcRegistrationLibverifyFragment.newInstance, though
         * the token here is non-null.
         */
        fun openSocialRegistration(token: String,
                                   knownFields: SocialAuthKnownFields,
                                   isStdRegistrationCard: Boolean,
                                   socialBindType: CredentialsExchanger.SocialBindType)
        fun onAnotherWayToLogin()
        fun onFlowFinished()
        /**
         * byReplace defaults to false; under Kotlin rules, implementations inherit this default
         * and may not declare their own.
         */
        fun showFragment(fragment: Fragment, byReplace: Boolean = false)
    }
}
