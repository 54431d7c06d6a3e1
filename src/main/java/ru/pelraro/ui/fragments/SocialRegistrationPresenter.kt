/*
 * Drives the VK sign-in screen. VK client authorization reaches the credentials exchanger, whose
 * verdict leads either to account authorization or to registration through
 * SocialRegistrationInteractor. The interactor's channels, subscribed in init, turn those outcomes
 * into view calls. onCreate and onDestroy attach and detach the two VK listeners and are meant to
 * be called as a pair. A signup token in the constructor arguments restores the registration form
 * before any callback runs.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.api.models.AuthResult
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.core.VkAuthResult
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.util.log.Log

class SocialRegistrationPresenter(
        private val interactor: SocialRegistrationInteractor,
        private val view: SocialRegistrationContract.View,
        args: Bundle,
        private val dataManager: CommonDataManager,
        private val accountManagerWrapper: AccountManagerWrapper
) : SocialRegistrationContract.Presenter {

    private val log = Log.getLog(SocialRegistrationPresenter::class.java)

    /**
     * This runs before the listener properties declared further down are initialized, so nothing
     * here may use vkAuthListener or vkConnectLoginCallback. If known_fields is missing or of
     * another type, a default SocialAuthKnownFields is used.
     */
    init {
        args.getString("signup_token")?.let { token ->
            val fields = args.getSerializable("known_fields")?.let {
                (it as? SocialAuthKnownFields)
            }
            setupSignupFields(token, fields ?: SocialAuthKnownFields())
        }
        observeResults()
    }

    private fun observeResults() {
        interactor.regResults.observe {
            view.hideProgress()
            when (it) {
                is SocialRegistrationInteractor.RegResult.SuccessSignUp -> {
                    it.resp.run {
                        // The response's token and known fields open the registration view and are
                        // then stored through setupSignupFields, the same path the constructor
                        // uses when restoring from arguments.
                        view.openSocialRegistration(signupToken, knownFields, afterSocialLogin, it.type)
                        setupSignupFields(signupToken, knownFields)
                    }
                }
                is SocialRegistrationInteractor.RegResult.Error -> view.showError()
            }
        }

        interactor.authResults.observe {
            when (it) {
                is SocialRegistrationInteractor.AuthResult.Success -> {
                    it.run { view.showAuthResult(eAccount, resp) }
                }
                is SocialRegistrationInteractor.AuthResult.Error -> view.showError()
            }
        }
    }

    /**
     * The token is always stored. Hiding fields, applying known values and onFlowFinished run only
     * when fieldsToHide is non-empty, so with an empty list the flow is not marked finished here.
     */
    private fun setupSignupFields(token: String, knownFields: SocialAuthKnownFields) {
        view.getAccountData().setSignupPrepareToken(token)
        if (knownFields.fieldsToHide.isNotEmpty()) {
            view.getAccountData().setFieldsToHide(knownFields.fieldsToHide)
            view.showHiddenFields(knownFields.fieldsToHide)
            view.applyKnownFieldValues(knownFields.fieldValues)
            view.onFlowFinished()
        }
    }

    override fun onCreate() {
        VkClientAuthLib.addAuthCallback(vkConnectLoginCallback)
        CredentialsExchanger.addVkAuthListener(vkAuthListener)
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(vkConnectLoginCallback)
        CredentialsExchanger.removeVkAuthListener(vkAuthListener)
    }

    private val vkAuthListener = object : VkAuthListener {
        override fun onFragment(fragment: Fragment) {
            view.hideProgress()
            view.showFragment(fragment)
        }

        override fun onResult(result: VkAuthResult) {
            view.hideProgress()
            when (result) {
                is VkAuthResult.LoginResult -> {
                    // This is an existing mail account, so it goes on to OAuth authorization,
                    // whose outcome comes back on authResults.
                    interactor.authorizeAccount(result.mailAccount)
                }
                is VkAuthResult.GoToSignup -> {
                    // The bind token and type are saved before registration starts, and
                    // OnDestroyFragment clears them again.
                    SocialLoginInfoHolder.setBindState(SocialLoginInfoHolder.BindState(result.bindToken, result.socialBindType))
                    interactor.register(result.socialBindType)
                }
                is VkAuthResult.OnDestroyFragment -> {
                    SocialLoginInfoHolder.clear()
                }
                is VkAuthResult.GoToLogin -> {
                    // do nothing
                }
            }
        }

        // Errors are only logged and end progress, and the view shows no error message for them.
        override fun onError(error: String) {
            log.w("CredentialsExchanger", "onError = $error")
            view.hideProgress()
        }
    }

    /**
     * Created once with the presenter, so the same instance passed to addAuthCallback can be
     * removed in onDestroy.
     */
    private val vkConnectLoginCallback = VKConnectLoginCallback()
    private inner class VKConnectLoginCallback : VkClientAuthCallback {
        override fun onAnotherWayToLogin() {
            view.onAnotherWayToLogin()
        }

        // The incoming AuthResult is not read. A fresh exchanger is built on each call and told
        // which logins are already signed in.
        override fun onAuth(authResult: AuthResult) {
            view.showProgress()
            val mailboxes = mutableListOf<String>()
            // Logins of valid mailboxes already in the app are passed as authorizedEmails to the
            // exchanger.
            dataManager.allMailboxProfiles.forEach {
                // Only profiles that pass isValid against the account manager count as authorized
                // emails.
                if (it.isValid(accountManagerWrapper)) {
                    mailboxes.add(it.login)
                }
            }
            val context = dataManager.applicationContext
            // All of the exchanger's URLs come from the application context's string resources.
            // Its outcome arrives through vkAuthListener, which onCreate registered.
            CredentialsExchanger.Builder()
                    .setSocialBindType(SocialBindType.VK)
                    .setUrlProvider(
                            UrlProviderImpl(
                                    defScheme = context.resources.getString(R.string.credentials_exchanger_def_scheme),
                                    accountBaseUrl = context.resources.getString(R.string.credentials_exchanger_account_mail_host),
                                    authBaseUrl = context.resources.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                                    authorizeBaseUrl = context.resources.getString(R.string.credentials_exchanger_auth_host)
                            )
                    )
                    .build().startVkAuth(authorizedEmails = ArrayList(mailboxes))
        }
    }

}
