/*
 * Runs a VK-based sign-in that ends with a login, a signup route or a fragment to show, using
 * shared holder objects for state. Fetching credentials without an access token, through
 * `fetchVkCredResponse` and `requestVkCredentials`, caches the mail-auth response in
 * `CredsHolder`. A later `startVkAuth` reads that cache and branches through
 * `handleMailAuthResponse` into `processMailAuth` or `processVkDomainAuth`. Every outcome, error
 * or fragment goes through `postToCallback`, which delivers it on the main thread if a listener is
 * registered and otherwise leaves it in `CallbackHolder.completionCallback`. Bind tokens and
 * credential results are also cached in `CredsHolder`, so the order of calls decides which data
 * later steps see.
 */
package ru.pelraro.credentialsexchanger.core

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.util.Objects
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.AuthHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepository
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepositoryImpl
import ru.pelraro.credentialsexchanger.data.CredsHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.AuthEmailDataResponse
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponse
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountResponse
import ru.pelraro.credentialsexchanger.data.network.GetAccountsBoundToEmailResponse
import ru.pelraro.credentialsexchanger.data.network.ListOfBoundEmailsResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.VkAuthResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthFragmentCallback
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthResult
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

/**
 * `appIcon` is only forwarded to the choice fragment. When `esiaAuthCustomTabsHelper` is null, the
 * ESIA flow registers its callback but launches nothing.
 */
internal class CredentialsExchangerInteractorImpl(
    isLoggingEnabled: Boolean,
    private val appIcon: Drawable?,
    private val urlProvider: UrlProvider,
    private val socialBindType: CredentialsExchanger.SocialBindType,
    private val esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper?
) : CredentialsExchangerInteractor {

    /**
     * Built once in `init` with the logging flag and the same social bind type used in every
     * result below.
     */
    private var repository: CredentialsExchangerRepository
    /**
     * Logins already signed in. A matching login stops an account from counting as unbound, and
     * the list is passed to the choice fragment. `startVkAuth` replaces it.
     */
    private var authorizedEmails = ArrayList<String>()

    /**
     * Set only by `startVkAuth`; it and `vkcReg` steer the first two branches of
     * `processMailAuth`.
     */
    private var fromSignup: Boolean = false
    private var vkcReg: Boolean = false

    init {
        repository = CredentialsExchangerRepositoryImpl(
            isLoggingEnable = isLoggingEnabled,
            socialAuthType = socialBindType
        )
    }

    override fun startVkAuth(
        vkcReg: Boolean,
        fromSignup: Boolean,
        authorizedEmails: ArrayList<String>
    ) {
        // Runs before anything below registers a new callback, so the callbacks this run sets are
        // not cleared.
        CallbackHolder.clearCallbacks()
        val mailAuthSuccess = CredsHolder.mailAuthSuccess

        // Without a cached mail-auth result the flags and email list keep their earlier values and
        // only an error is posted.
        if (mailAuthSuccess != null) {
            this.vkcReg = vkcReg
            this.fromSignup = fromSignup
            this.authorizedEmails = authorizedEmails

            handleMailAuthResponse(mailAuthSuccess)
        } else {
            reportError("MailAuthResponse is null")
        }
    }

    override fun setEsiaAuthListener(listener: EsiaAuthListener) {
        // The OAuth request is synchronous here, so it runs on the caller's thread.
        val oauth2EsiaResponse = repository.getOauth2Esia(urlProvider)

        when (oauth2EsiaResponse) {
            is Oauth2EsiaResponse.Fail -> {
                listener.onError(oauth2EsiaResponse.errorString)
            }
            is Oauth2EsiaResponse.Success -> {
                val esiaAuthFragmentCallback = object : EsiaAuthFragmentCallback {
                    override fun onEsiaAuthResult(result: EsiaAuthResult) {
                        when (result) {
                            is EsiaAuthResult.Fail -> listener.onError(result.error)
                            is EsiaAuthResult.Success -> listener.onSuccess(result)
                        }
                    }

                    override fun onDestroy() {
                        // Destroying the ESIA fragment is reported to the VK auth listener, not to
                        // the ESIA listener given here.
                        postResult(VkAuthResult.OnDestroyFragment)
                    }
                }

                // Stored before the URL is launched so the result has a receiver once the browser
                // flow returns.
                CallbackHolder.esiaAuthCallback = esiaAuthFragmentCallback
                esiaAuthCustomTabsHelper?.launchUrl(oauth2EsiaResponse.redirectUrl)
            }
        }
    }

    override fun getVkCredResponse(): VkCredResponse {
        // Returns the success cached by `toVkCredResponse`, or a Fail if no fetch has succeeded
        // yet.
        return CredsHolder.vkCredSuccess ?: VkCredResponse.Fail("vkCredentials is null")
    }

    override fun fetchVkCredResponse(silentToken: String, uuid: String): VkCredResponse {
        // An available access token takes the bind-current-account path, which does not cache a
        // mail-auth result. The other path caches it for `startVkAuth`. `requireNonNull` throws
        // `NullPointerException` with the given message if the holder value is null.
        return if (AuthHolder.isAccessTokenAvailable()) {
            requestCredentialsByAccessToken(
                Objects.requireNonNull(AuthHolder.accessToken, "accessToken is null"),
                silentToken,
                uuid
            )
        } else {
            requestVkCredentials(
                silentToken,
                uuid,
                Objects.requireNonNull(AuthHolder.clientId, "clientId is null")
            )
        }
    }

    override fun getEmailsBoundToVkId(
        silent_token: String,
        uuid: String,
        clientId: String,
        listener: GetEmailsBoundToVKIDListener
    ) {
        repository.getVkIdEmailsList(
            silent_token,
            uuid,
            clientId,
            "email,phone,offline",
            object : ResponseCallback {

                override fun onResponse(response: Response) {
                    // Any other response type is ignored, so the listener gets no call at all.
                    when (response) {
                        is ListOfBoundEmailsResponse.NoBoundEmails -> {
                            listener.onNoBoundEmails()
                        }
                        is ListOfBoundEmailsResponse.Success -> {
                            listener.onSuccess(
                                response.data,
                                response.preflightToken,
                                response.expiresTime
                            )
                        }
                    }
                }

                override fun onError(error: String) {
                    // The error text is dropped; the listener only learns that the call failed.
                    listener.onError()
                }
            },
            urlProvider
        )
    }

    override fun bindEmail(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String
    ): BindEmailResult {
        // Blocking variant: the repository result is returned as is, without a listener.
        return repository.bindEmailToVkIdSync(
            accessToken,
            silentToken,
            uuid,
            password,
            urlProvider
        )
    }

    override fun bindEmailToVkId(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        listener: BindEmailToVKIDListener
    ) {
        repository.bindEmailToVkId(
            accessToken,
            silentToken,
            uuid,
            password,
            object : ResponseCallback {

                override fun onError(error: String) {
                    listener.onError(error)
                }

                override fun onResponse(response: Response) {
                    // Only a `Success` reaches the listener; other response types end the call
                    // silently.
                    if (response is BindEmailResponse.Success) {
                        listener.onSuccess(
                            BindEmailResult.Success(
                                response.vkToken, response.vkId, response.errorCode
                            )
                        )
                    }
                }
            },
            urlProvider
        )
    }

    override fun getEmailBinds(
        accessToken: String,
        email: String,
        listener: GetEmailBindsListener
    ) {
        repository.getSocialAccountsBindsToEmail(
            accessToken,
            email,
            object : ResponseCallback {
                override fun onResponse(response: Response) {
                    // Non-success responses produce no listener call.
                    if (response is GetAccountsBoundToEmailResponse.Success) {
                        listener.onSuccess(response.getAccounts())
                    }
                }

                override fun onError(error: String) {
                    listener.onError(error)
                }
            },
            urlProvider
        )
    }

    override fun getEmailAuthData(
        preflightToken: String,
        email: String,
        listener: GetEmailAuthDataListener
    ) {
        repository.getAuthEmailDataByVkId(preflightToken,
            email,
            1,
            object : ResponseCallback {
                override fun onResponse(response: Response) {
                    if (response is AuthEmailDataResponse.Success) {
                        listener.onSuccess(response.data)
                    }
                }

                override fun onError(error: String) {
                    listener.onError()
                }
            },
            urlProvider
        )
    }

    override fun checkBind(
        accessToken: String,
        checkBindListener: CheckBindListener
    ) {
        repository.getVkAuth(accessToken, object : ResponseCallback {

            override fun onResponse(response: Response) {
                // Responses of any other type leave the listener uncalled.
                if (response is VkAuthResponse.SuccessLinkExists) {
                    checkBindListener.onBindFound(
                        response.vkToken,
                        response.vkId
                    )
                } else if (response is VkAuthResponse.SuccessLinkNotExists) {
                    checkBindListener.onNoBind()
                }
            }

            override fun onError(error: String) {
                checkBindListener.onError(error)
            }

        }, urlProvider)
    }

    /**
     * Reports the flag stored by the last `startVkAuth` that found a cached response.
     */
    fun isFromSignup() = fromSignup

    /**
     * Example: 5 accounts with a maximum of 5 gives true, so new binding is skipped in favour of
     * the choice screen.
     */
    private fun isAllAccountsAuthorized(response: MailAuthResponse.Success) =
        response.accountsCount >= response.accountsMax

    private fun hasEmailAccount(response: MailAuthResponse.Success) =
        response.accounts.any { it.type == "e" }

    /**
     * True only for exactly one "e" account with `AuthError.NONE` whose login is not in
     * `authorizedEmails`. Two "e" accounts, an auth error or an already authorized login all give
     * false.
     */
    private fun hasUnboundSingleEmailAccount(response: MailAuthResponse.Success): Boolean {
        val emailAccounts = response.accounts.filter { it.type == "e" }

        return (emailAccounts.size == 1 && emailAccounts[0].authError == AuthError.NONE
                && authorizedEmails.none { emailAccounts[0].login == it })
    }

    /**
     * Errors take the same deferred route as results, so they are not lost when no listener is
     * registered yet.
     */
    private fun reportError(error: String) = postToCallback {
        CallbackHolder.vkAuthListener?.onError(error)
    }

    private fun postResult(result: VkAuthResult) = postToCallback {
        CallbackHolder.vkAuthListener?.onResult(result)
    }

    /**
     * Binds the mail token, then shows the bind-email fragment outside signup or routes straight
     * to signup inside it.
     */
    private fun processNewMailResponse(response: MailAuthResponse.Success) {
        bindNewMail(response.mailToken, object : BindNewMailListener {

            override fun onSuccess(bindToken: String) {
                when (isFromSignup()) {
                    false -> {
                        val bindEmailFragment = buildBindEmailFragment(bindToken)
                        showFragment(bindEmailFragment)
                    }
                    true -> postResult(VkAuthResult.GoToSignup(bindToken, socialBindType))
                }
            }

            override fun onError(error: String) = reportError(error)

        })
    }

    /**
     * Turns a bind token into a login or signup result depending on which button was chosen.
     */
    private fun processNewMailForChoice(response: MailAuthResponse.Success, click: Click) {
        val bindListener = object : BindNewMailListener {
            override fun onSuccess(bindToken: String) {
                when (click) {
                    Click.Login -> postResult(
                        VkAuthResult.GoToLogin(
                            bindToken,
                            socialBindType
                        )
                    )
                    Click.Signup -> postResult(
                        VkAuthResult.GoToSignup(
                            bindToken,
                            socialBindType
                        )
                    )
                }
            }

            override fun onError(error: String) = reportError(error)
        }

        // Reuse an already obtained bind token instead of binding again
        CredsHolder.credential?.let {
            // With a cached token this runs synchronously and no network call is made.
            bindListener.onSuccess(it)
        } ?: bindNewMail(response.mailToken, bindListener)
    }

    private fun processNewMailForSignup(response: MailAuthResponse.Success) {
        processNewMailForChoice(response, Click.Signup)
    }

    private fun showChoice(response: MailAuthResponse.Success) {
        val choiceFragment = buildChoiceFragment(response)
        showFragment(choiceFragment)
    }

    /**
     * Filtering changes the response object in place. When it comes from `startVkAuth`, that is
     * the object cached in `CredsHolder.mailAuthSuccess`, so the cache keeps only the vk.com
     * accounts afterwards.
     */
    private fun processVkDomainAuth(response: MailAuthResponse.Success) {
        filterByAllowedDomains(response, listOf("vk.com"))
            .let {
                when {
                    // When isVkDomainAuth is true this branch is taken whenever filtering left
                    // an "e" account; otherwise the choice screen is shown.
                    hasEmailAccount(it) && (hasUnboundSingleEmailAccount(it) || GeneralHolder.isVkDomainAuth) -> {
                        // Logs in with the first "e" account left after filtering.
                        postResult(VkAuthResult.LoginResult(findEmailAccount(it), it.silentToken))
                    }
                    else -> {
                        showChoice(it)
                    }
                }
            }
    }

    /**
     * Branches are checked in order: signup, then `vkcReg`, then no email account, then anything
     * other than a single unbound email. Example: both flags false and one unauthorized "e"
     * account with no error reaches the final branch and logs in directly.
     */
    private fun processMailAuth(response: MailAuthResponse.Success) {
        when {
            isFromSignup() -> {
                when {
                    // Once the account limit is reached, the user must pick an existing account
                    // instead of binding a new one.
                    isAllAccountsAuthorized(response) -> showChoice(response)
                    else -> processNewMailResponse(response)
                }
            }
            // Unlike the signup branch, this route reuses a cached bind token and always ends in
            // `GoToSignup`.
            vkcReg -> {
                when {
                    isAllAccountsAuthorized(response) -> showChoice(response)
                    else -> processNewMailForSignup(response)
                }
            }
            // With no email account a new one is bound, and the result depends on `fromSignup`.
            !hasEmailAccount(response) -> processNewMailResponse(response)
            !hasUnboundSingleEmailAccount(response) -> showChoice(
                response
            )
            else -> {
                // Analytics is optional; a null instance skips the event without affecting the
                // result.
                AnalyticsHolder.getAnalytics()?.startEmailAuthBySocial(socialBindType.stringToken)
                postResult(VkAuthResult.LoginResult(findEmailAccount(response), response.silentToken))
            }
        }
    }

    private fun handleMailAuthResponse(response: MailAuthResponse) {
        when (response) {
            is MailAuthResponse.Success -> {
                when {
                    // The domain-restricted path filters accounts first and never checks
                    // `fromSignup` or `vkcReg`.
                    !GeneralHolder.isVkDomainAuth -> processMailAuth(response)
                    else -> processVkDomainAuth(response)
                }
            }
            is MailAuthResponse.Fail -> reportError(response.error)
        }
    }

    /**
     * Callers pass the response's mail token here. A successful bind caches the token in
     * `CredsHolder.credential` for reuse by `processNewMailForChoice`. Other response types give
     * no listener call.
     */
    private fun bindNewMail(silentToken: String, listener: BindNewMailListener) {
        repository.bindNewAccount(
            silentToken,
            object : ResponseCallback {
                override fun onResponse(response: Response) {
                    if (response is BindNewAccountResponse.Success) {
                        CredsHolder.credential = response.bindToken
                        listener.onSuccess(response.bindToken)
                    }
                }

                override fun onError(error: String) {
                    listener.onError(error)
                }
            },
            urlProvider
        )
    }

    private fun requestVkCredentials(
        silentToken: String,
        uuid: String,
        clientId: String
    ): VkCredResponse {
        // Blocking call. Only a success is cached, so after a failure `startVkAuth` sees an
        // earlier result or reports null.
        val response = repository.getMailAuth(silentToken, uuid, clientId, urlProvider)
        val vkTokenResponse = when (response) {
            is MailAuthResponse.Success -> {
                CredsHolder.mailAuthSuccess = response
                VkTokenResponse.Success(
                    response.mailToken,
                    response.vkToken,
                    response.vkId,
                    response.accounts
                )
            }
            is MailAuthResponse.Fail -> VkTokenResponse.Fail(response.error)
        }
        return toVkCredResponse(vkTokenResponse)
    }

    /**
     * Public helper that converts the bind-current-account result; it never touches
     * `CredsHolder.mailAuthSuccess`.
     */
    fun requestCredentialsByAccessToken(
        accessToken: String,
        silentToken: String,
        uuid: String
    ): VkCredResponse {
        return toVkCredResponse(
            repository.bindCurrentAccount(
                accessToken,
                silentToken,
                uuid,
                urlProvider
            )
        )
    }

    // Keeps only the accounts whose login ends with one of the given domains
    private fun filterByAllowedDomains(
        response: MailAuthResponse.Success,
        allowedDomains: List<String>?
    ): MailAuthResponse.Success {
        // A null domain list returns the response unchanged.
        if (allowedDomains != null) {
            val filteredAccounts =
                response.accounts
                    .filterTo(ArrayList()) { account -> allowedDomains.any { domain -> account.login.endsWith("@$domain") } }

            response.accounts = filteredAccounts
            // The count is updated as well, so `isAllAccountsAuthorized` compares the filtered
            // count: 3 accounts with 1 kept gives a count of 1.
            response.accountsCount = filteredAccounts.size
        }
        return response
    }

    private fun buildBindEmailFragment(bindToken: String): BindEmailFragment {
        val bindEmailCallback = object : BindEmailFragment.BindFragmentCallback {
            override fun onLoginClicked() =
                postResult(VkAuthResult.GoToLogin(bindToken, socialBindType))

            override fun onSignupClicked() =
                postResult(VkAuthResult.GoToSignup(bindToken, socialBindType))

            override fun onDestroy() = postResult(VkAuthResult.OnDestroyFragment)
        }
        // The fragment gets only the bind type; the bind token reaches it through this holder
        // callback's closure.
        CallbackHolder.bindEmailCallback = bindEmailCallback

        return BindEmailFragment.newInstance(socialBindType)
    }

    private fun buildChoiceFragment(response: MailAuthResponse.Success): ChoiceFragment {
        val choiceFragmentCallback = object : ChoiceFragment.ChoiceFragmentCallback {
            override fun onAccountSelected(mailAccount: Account) =
                postResult(VkAuthResult.LoginResult(mailAccount, response.silentToken))

            override fun onLoginOtherAccountClicked() =
                processNewMailForChoice(response, Click.Login)

            override fun onSignupClicked() = processNewMailForChoice(response, Click.Signup)
            override fun onDestroy() = postResult(VkAuthResult.OnDestroyFragment)
        }
        // The callback captures `response`, so choices made later use this response's silent token
        // and mail token.
        CallbackHolder.choiceCallback = choiceFragmentCallback

        return ChoiceFragment.newInstance(
            response.accounts,
            isAllAccountsAuthorized(response),
            appIcon,
            authorizedEmails,
            socialBindType
        )
    }

    /**
     * Fragments are delivered through the same deferred route as results and errors.
     */
    private fun showFragment(fragment: Fragment) =
        postToCallback { CallbackHolder.vkAuthListener?.onFragment(fragment) }

    // Stores the event; if a listener is already registered, delivers it on the main thread right away
    private fun postToCallback(event: () -> Unit) {
        // Each call overwrites the stored event, so only the latest undelivered one is kept.
        CallbackHolder.completionCallback = event
        CallbackHolder.vkAuthListener?.apply {
            // Posting runs the event on the main thread later, even when the caller is already on
            // it. The stored copy is then cleared, since it has been handed off.
            Handler(Looper.getMainLooper()).post(event)
            CallbackHolder.completionCallback = null
        }
    }

    /**
     * `first` throws `NoSuchElementException` if no "e" account exists. Both callers reach it only
     * after `hasEmailAccount` returned true.
     */
    private fun findEmailAccount(response: MailAuthResponse.Success) =
        response.accounts.first { it.type == "e" }

    /**
     * Records which button led to a new-mail bind, choosing `GoToLogin` or `GoToSignup`.
     */
    enum class Click {
        Login, Signup
    }

    /**
     * Takes `Any` so that both token and bind-current-account responses fit. Each success is
     * cached for `getVkCredResponse`, and any other type becomes a Fail with "Cast error".
     */
    private fun toVkCredResponse(response: Any): VkCredResponse {
        return when (response) {
            is VkTokenResponse -> {
                when (response) {
                    is VkTokenResponse.Success -> VkCredResponse.Success(
                        response.vkToken,
                        response.vkId
                    ).also {
                        CredsHolder.vkCredSuccess = it
                    }
                    is VkTokenResponse.Fail -> VkCredResponse.Fail(response.error)
                }
            }
            is BindCurrentAccountResponse -> {
                when (response) {
                    is BindCurrentAccountResponse.Fail -> VkCredResponse.Fail(response.error)
                    is BindCurrentAccountResponse.Success -> VkCredResponse.Success(
                        response.vkToken,
                        response.vkId
                    ).also {
                        CredsHolder.vkCredSuccess = it
                    }
                }
            }
            else -> VkCredResponse.Fail("Cast error")
        }
    }
}
