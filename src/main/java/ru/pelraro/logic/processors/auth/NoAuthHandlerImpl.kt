package ru.pelraro.logic.processors.auth

import android.content.Context
import java.io.IOException
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Authorizes an account again after the server refused a request: first by itself (the token
 * refresher), which ends in SUCCESS, or in CONNECTION_ERROR when the refresh could not reach the
 * server; otherwise the user is asked to sign in again when the failure is to be shown, and the
 * result is ERROR. An explicit request asks the user at once.
 */
@LogConfig(logLevel = Level.D, logTag = "NoAuthHandlerImpl")
class NoAuthHandlerImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val configurationRepository: ConfigurationRepository,
    private val manualAuthResolver: ManualAuthResolver,
    private val serverAnalytics: Analytics,
    private val mailAppAnalytics: MailAppAnalytics,
    private val authManager: CommandAuthManager,
    private val tokenRefresher: TokenRefresher
) : NoAuthHandler {

    override suspend fun handleNoAuth(noAuthInfo: NoAuthInfo, notifyFailure: Boolean, source: String): AuthResult {
        val status = tokenRefresher.refresh(noAuthInfo)
        LOG.d("Refresh of ${noAuthInfo.authCommandCreator.typeName} after $source: ${status.javaClass.simpleName}")
        return when {
            status is CommandStatus.OK<*> -> AuthResult.SUCCESS
            status.data is IOException -> AuthResult.CONNECTION_ERROR
            else -> {
                if (notifyFailure) {
                    manualAuthResolver.requestAuth(noAuthInfo.login)
                }
                AuthResult.ERROR
            }
        }
    }

    override suspend fun requestAuth(login: String, source: String): AuthResult {
        LOG.d("Sign-in requested after $source")
        manualAuthResolver.requestAuth(login)
        return AuthResult.ERROR
    }

    private companion object {
        private val LOG = Log.getLog(NoAuthHandlerImpl::class.java)
    }
}
