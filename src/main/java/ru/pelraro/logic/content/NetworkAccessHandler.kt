/*
 * Turns a failed mail command into changes to account state and calls to listeners. handleError is
 * the entry point. For a command that carries an auth status, it takes one branch: auth failure,
 * folder access denied, or switch to IMAP. Then, for every command, it checks the result for a
 * missing folder. dataManager supplies profile lookups and the current mail context, and
 * notifications go through the callback holder cast at construction. The handler's own profile
 * defaults to the current context's profile and is the fallback when a failure names no known
 * login.
 */
package ru.pelraro.logic.content

import android.accounts.Account

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver
import ru.pelraro.data.cmd.imap.ProviderSearcherImpl
import ru.pelraro.data.cmd.imap.ResolveDelegates
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NetworkAccessHandler")
class NetworkAccessHandler(private val dataManager: DataManager, accessCallback: AccessibilityHolder, private var profile: MailboxProfile? = dataManager.currentContext.profile) : AccessNetworkErrorHandler {
    /**
     * The cast runs in the constructor. Passing an AccessibilityHolder that is not an
     * AccessCallBackHolder throws ClassCastException when the handler is built.
     */
    private val accessCallBackHolder: AccessCallBackHolder = accessCallback as AccessCallBackHolder

    // Prefers the profile named in the command's auth failure, falling back to the handler's own profile
    private fun resolveProfile(command: Command<*, *>): MailboxProfile? {
        if (command is AuthorizationAwareCommand<*, *>) {
            val status = command.getAuthStatus()
            // Only NO_AUTH and BAD_SESSION carry NoAuthInfo. Any other status leaves info null, so
            // the handler's own profile is returned.
            val info: NoAuthInfo? = when (status) {
                is NetworkCommandStatus.NO_AUTH<*> -> status.getNoAuthInfo()
                is NetworkCommandStatus.BAD_SESSION<*> -> status.getNoAuthInfo()
                else -> null
            }
            if (info != null && info.getLogin() != null) {
                // A login that matches no stored profile also falls back to the handler's profile.
                // The result is therefore null only when that profile is null.
                return dataManager.findProfileByLogin(info.getLogin()) ?: this.profile
            }
        }
        return this.profile
    }

    private fun createAccount(profile: MailboxProfile) = Account(profile.login, "com.my.mail")

    private fun handleNoAuth(command: Command<*, *>) {
        val profile = resolveProfile(command)
        val mailContext = dataManager.currentContext
        val currentProfile = mailContext.profile
        // Analytics get the current context's profile. This can differ from the resolved profile
        // when another account's login failed.
        reportAuthError(command, currentProfile)

        // The context is reset only when the failed login belongs to the current account. A
        // failure for another account leaves it intact. So does a null resolved profile while the
        // current login is set.
        if (profile?.login == currentProfile.login) {
            mailContext.reset()
        }

        log.d("NO_AUTH mAccessCallbackHolder = $accessCallBackHolder")
        // Listeners are notified even when the resolved profile is null.
        accessCallBackHolder.notifyAuthAccessDenied(profile)
    }

    private fun handleFolderAccessDenied(folderId: Long) {
        log.d("FOLDER_ACCESS_DENIED for folder id = $folderId")
        // An unknown id returns null, and then nothing is marked or reported.
        val folder = dataManager.foldersManager.findFolder(null, folderId)
        if (folder != null) {
            // The folder is changed before listeners are notified, so they see the new value.
            folder.accessType = 1
            accessCallBackHolder.notifyFolderAccessDenied(folder)
        }
    }

    private fun handleFolderNotExist(result: MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
        // Only failures for the account that is currently open are forwarded. Two null logins also
        // compare equal, so that case is forwarded too.
        if (dataManager.currentContext.profile?.login == profile?.login) {
            log.d("Folder not exist fail will be handled by $accessCallBackHolder")
            // Converting through Number accepts both Int and Long payloads; for example, Int 42
            // becomes 42L. A non-numeric payload throws ClassCastException.
            accessCallBackHolder.notifyCannotResolveFolder((result.data as Number).toLong())
        } else {
            log.w("No access callback holder. Cannot process folder load fail.")
        }
    }

    private fun switchTransport(transportType: MailboxProfile.TransportType) {
        log.d("Setting account = $profile . New transport type = $transportType")
        // With no profile this does nothing. Otherwise the profile returned by switchTransport is
        // passed to removeProfile.
        profile?.let { dataManager.removeProfile(it.switchTransport(transportType)) }
    }

    /**
     * BAD_SESSION is not in this list, so it never takes the auth-failure branch of handleError.
     */
    private fun isAuthFailure(status: CommandStatus<*>) =
            status is NetworkCommandStatus.NO_AUTH ||
                    status is NetworkCommandStatus.AUTH_CANCELLED ||
                    status is NetworkCommandStatus.ERROR_INVALID_LOGIN

    private fun isFolderAccessDenied(status: CommandStatus<*>) = status is NetworkCommandStatus.FOLDER_ACCESS_DENIED

    private fun isFolderNotExist(result: Any?) = result is MailCommandStatus.ERROR_FOLDER_NOT_EXIST

    private fun isSwitchToImap(status: CommandStatus<*>) = status is MailCommandStatus.SWITCH_TO_IMAP

    private fun handleSwitchToImap(status: MailCommandStatus.SWITCH_TO_IMAP) {
        profile?.let {
            // Provider info is saved only when the status has data and resolveType returns 201.
            // Otherwise nothing is stored, yet handleError still switches the transport
            // afterwards.
            if (status.hasData()) {
                val data = status.data
                if (ProviderInfoTypeResolver.resolveType(data) == 201) {
                    // The Account is built from the profile login with a fixed account type. The
                    // provider is looked up from the same status data.
                    ResolveDelegates.createCredentialsDelegate(dataManager.applicationContext).saveProviderInfo(createAccount(it), ProviderSearcherImpl().findProvider(data))
                }
            }
        }
    }

    private fun reportAuthError(command: Command<*, *>, profile: MailboxProfile) {
        val context = dataManager.applicationContext
        // The cast holds because this method is reached only from the AuthorizationAwareCommand
        // branch of handleError. The status class's simple name becomes the analytics value.
        val status = (command as AuthorizationAwareCommand<*, *>).getAuthStatus()
        val evaluator = UsedDomainsEvaluator(CommonDataManager.getInstance(context).domainsCache)
        val statusName = status.javaClass.simpleName
        // The domain class for the given profile is computed from the shared domains cache.
        val domainClass = evaluator.evaluate(profile)
        val analytics = MailAppDependencies.analytics(context)
        analytics.onAuthCommandCompletedError(statusName, domainClass)
    }

    override fun handleError(command: Command<*, *>) {
        if (command is AuthorizationAwareCommand<*, *>) {
            val status = command.getAuthStatus()
            // The three checks are exclusive. The first match wins, and any other status is
            // ignored at this stage.
            if (isAuthFailure(status)) {
                log.d("Command ${command.javaClass.simpleName} with auth failed status ${status.javaClass.simpleName}")
                handleNoAuth(command)
            } else if (isFolderAccessDenied(status)) {
                // The payload must be a boxed Long. An Int payload would throw ClassCastException
                // here, unlike the Number conversion used for missing folders.
                handleFolderAccessDenied(status.data as Long)
            } else if (isSwitchToImap(status)) {
                // Provider info is saved before the transport switch, while profile still holds
                // the object from before the switch.
                handleSwitchToImap(status as MailCommandStatus.SWITCH_TO_IMAP)
                switchTransport(MailboxProfile.TransportType.IMAP)
            }
        }

        // This check runs for every command, auth-aware or not, and can follow any branch above.
        // One command may therefore trigger two handlers.
        val result = command.result
        if (isFolderNotExist(result)) {
            handleFolderNotExist(result as MailCommandStatus.ERROR_FOLDER_NOT_EXIST)
        }
    }

    companion object {

        private val log = Log.getLog(NetworkAccessHandler::class.java)
    }
}
