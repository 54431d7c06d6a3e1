package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.os.SystemClock
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.GetEmailAuthDataListener
import ru.pelraro.credentialsexchanger.core.GetEmailsBoundToVKIDListener
import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel
import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState

/**
 * The VK ID sign-in offered before a password recovery: with the VK app's silent token it loads
 * the mail addresses bound to the VK ID (and the preflight token that signs in to them, valid for
 * the time the server gives), then the auth data of the address picked. Off in the configuration,
 * or with no address bound, there is no forced sign-in.
 */
class ForceVKIDAuthInteractorImpl(
    private val configPlugins: Configuration,
    private val vkSdkProvider: VkSdkProvider,
    private val credentialsExchanger: CredentialsExchanger,
) : ForceVKIDAuthInteractor {

    private val states = MutableSharedFlow<VkIdAuthState>(replay = 1, extraBufferCapacity = 1)

    private var emails: List<EmailBoundVKID> = emptyList()
    private var preflightToken: String? = null
    private var preflightExpiresAt = 0L
    private var selectedEmail: String? = null

    /** The auth data of the address last loaded; the sign-in reads it once ReadyForLoginState came. */
    var authData: EmailAccountModel? = null
        private set

    override fun getAuthStates(): Flow<VkIdAuthState> = states

    private fun post(state: VkIdAuthState) {
        states.tryEmit(state)
    }

    override suspend fun getVKIDEmailsList() {
        if (!configPlugins.isEnableForceAuthByVkid) {
            post(VkIdAuthState.NoForceVKIDAuthState())
            return
        }
        val tokens = vkSdkProvider.getVkTokens()
        val clientId = vkSdkProvider.getClientId()
        if (tokens !is VkSdkProvider.VkTokensResult.Success || clientId !is VkSdkProvider.ClientIdResult.Success) {
            post(VkIdAuthState.NoForceVKIDAuthState())
            return
        }
        post(suspendCancellableCoroutine { continuation ->
            credentialsExchanger.getEmailsBoundToVkId(tokens.silentToken, tokens.uuid, clientId.clientId,
                object : GetEmailsBoundToVKIDListener {
                    override fun onSuccess(emails: List<EmailBoundVKID>, preflightToken: String, expiresTime: Int) {
                        this@ForceVKIDAuthInteractorImpl.emails = emails
                        this@ForceVKIDAuthInteractorImpl.preflightToken = preflightToken
                        // The server gives the token's lifetime in seconds.
                        preflightExpiresAt = SystemClock.elapsedRealtime() + expiresTime * 1000L
                        continuation.resume(onEmailsLoaded(emails))
                    }

                    override fun onNoBoundEmails() {
                        continuation.resume(VkIdAuthState.NoForceVKIDAuthState())
                    }

                    override fun onError() {
                        continuation.resume(VkIdAuthState.ErrorState())
                    }
                })
        })
    }

    /**
     * The address picked before the reload is asked again; with one address it is offered alone,
     * otherwise the user picks.
     */
    private fun onEmailsLoaded(emails: List<EmailBoundVKID>): VkIdAuthState {
        val selected = selectedEmail
        return when {
            emails.isEmpty() -> VkIdAuthState.NoForceVKIDAuthState()
            selected != null && emails.any { it.email == selected } -> VkIdAuthState.VKIDAuthPersonalState(selected)
            emails.size == 1 -> VkIdAuthState.VKIDAuthPersonalState(emails[0].email)
            else -> VkIdAuthState.ReadyForLoginState()
        }
    }

    override suspend fun getEmailAuthData(email: String) {
        val token = preflightToken
        if (token == null || SystemClock.elapsedRealtime() >= preflightExpiresAt) {
            post(VkIdAuthState.ExpiredPreflightTokenGetNewEmailsListState(email))
            return
        }
        post(suspendCancellableCoroutine { continuation ->
            credentialsExchanger.getEmailAuthData(token, email, object : GetEmailAuthDataListener {
                override fun onSuccess(data: EmailAccountModel) {
                    authData = data
                    continuation.resume(
                        if (data.isBlocked) VkIdAuthState.GetBlockedAuthDataState() else VkIdAuthState.ReadyForLoginState()
                    )
                }

                override fun onError() {
                    continuation.resume(VkIdAuthState.ErrorState())
                }
            })
        })
    }

    override fun selectEmail(email: String) {
        selectedEmail = email
    }

    /** The user confirmed the address offered: it is the one signed in to. */
    override fun confirmEmail(email: String) {
        selectedEmail = email
        post(VkIdAuthState.ReadyForLoginState())
    }

    override fun skipAuth() {
        post(VkIdAuthState.NoForceVKIDAuthState())
    }
}
