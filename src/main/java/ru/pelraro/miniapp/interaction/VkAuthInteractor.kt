package ru.pelraro.miniapp.interaction

import android.accounts.Account
import android.accounts.AccountManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.repo.LocalBindsRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository

/**
 * Whether the mail account a miniapp screen opens for has a VK account to sign the miniapps in
 * with: the bind kept on the device, else the one the server knows for the account's access token
 * (then kept). No bind means unauthorized (the screen offers VK sign-in); no token or a failed
 * check means denied. The status starts as GETTING and keeps its last value for new collectors.
 */
class VkAuthInteractor(
    private val localBinds: LocalBindsRepository,
    @Suppress("UNUSED_PARAMETER") analytics: MiniappAnalytics,
    private val accountManager: AccountManager,
    @Suppress("UNUSED_PARAMETER") credentialsExchanger: CredentialsExchanger,
    private val remoteBinds: RemoteBindRepository
) {

    private val status = MutableStateFlow(AuthStatus.GETTING)

    fun authStatus(): StateFlow<AuthStatus> = status

    suspend fun authorize(login: String) {
        status.value = AuthStatus.GETTING
        if (localBinds.getBind(login) != null) {
            status.value = AuthStatus.AUTHORIZED
            return
        }
        val accessToken = accountManager.peekAuthToken(Account(login, ACCOUNT_TYPE), ACCESS_TOKEN_TYPE)
        if (accessToken.isNullOrEmpty()) {
            status.value = AuthStatus.DENIED
            return
        }
        val result = remoteBinds.checkBind(accessToken)
        if (status.value == AuthStatus.CANCELED) return
        status.value = when (result) {
            is RemoteBindRepository.Result.Found -> {
                localBinds.saveBind(login, result.bind)
                AuthStatus.AUTHORIZED
            }
            RemoteBindRepository.Result.NoBind -> AuthStatus.UNAUTHORIZED
            is RemoteBindRepository.Result.Error -> AuthStatus.DENIED
        }
    }

    /** Ends a check still running: the status becomes CANCELED; a settled status stays. */
    fun cancel() {
        if (status.value == AuthStatus.GETTING) {
            status.value = AuthStatus.CANCELED
        }
    }

    enum class AuthStatus {
        GETTING,
        AUTHORIZED,
        UNAUTHORIZED,
        DENIED,
        CANCELED
    }

    private companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
        private const val ACCESS_TOKEN_TYPE = "ru.pelraro.oauth2.access"
    }
}
