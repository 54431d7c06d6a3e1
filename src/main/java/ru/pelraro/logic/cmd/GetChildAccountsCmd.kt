/*
 * Discovers the child accounts linked to a parent mailbox and gathers what is needed to add them
 * on the device, as a chain of queued commands. The constructor queues a user-data request,
 * wrapped in an authorized command. onExecuteCommand inspects each finished command and queues the
 * next stage: the user data leads to the child list, the child list to one auth-URL request for
 * each child not yet present locally, and each returned URL to one OAuth request. Results build up
 * in per-instance collections. Once nothing is left to run, the group's result becomes a Bundle
 * holding the account bundles and the bound profiles to log out.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import java.util.Locale
import org.json.JSONException
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.ChildboxAuthCommand
import ru.pelraro.data.cmd.server.ChildboxListCommand
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.data.cmd.server.OAuthChildCommand
import ru.pelraro.data.cmd.server.UserShortCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Stages run in order because each one is queued only from the OK branch of the previous one. A
 * stage whose result is not OK queues nothing further, so the group ends with whatever bundles
 * were already collected.
 */
@LogConfig(logTag = "GetChildAccountsCmd", logLevel = Level.D)
class GetChildAccountsCmd(
    private val context: Context,
    private val mailboxContext: MailboxContext
) : CommandGroup() {

    /**
     * Used both to check whether the parent is authorized and to read the parent-binding user data
     * stored on each local account.
     */
    private val accountManager: AccountManagerWrapper =
        Authenticator.getAccountManagerWrapper(context.applicationContext)

    private val dataManager = CommonDataManager.getInstance(context)

    /**
     * Keyed by the child email exactly as the child list returned it. An entry exists only for
     * children that had an auth request queued. Lookups by the OAuth result's email use exact
     * string equality.
     */
    private var authDataByAccount: MutableMap<String, ChildAuthData> = HashMap()

    /**
     * Holds one Bundle for each child whose OAuth succeeded and had a map entry. It is handed out
     * under "AUTH_DATA".
     */
    private var authBundles = ArrayList<Bundle>()

    /**
     * Holds local profiles bound to this parent that the server no longer lists as children. It is
     * handed out under "LOGOUT_ACCOUNTS".
     */
    private var logoutAccounts = ArrayList<MailboxProfile>()

    init {
        // The choice must agree with the UserData type checks in onExecuteCommand, since each
        // variant produces its own data class.
        val shortCommand = if (isGolangEnabled())
            GolangUserShortCommand(context,
                GolangGetUserDataCommand.Params(
                    mailboxContext, dataManager
                )
            )
        else
            UserShortCommand(
                context,
                GetUserDataCommand.Params(
                    mailboxContext, dataManager
                )
            )

        val authorizedCommand = AuthorizedCommandImpl.create(
            context,
            MailboxContextUtil.getLogin(mailboxContext),
            MailboxContextUtil.toFolderState(mailboxContext),
            shortCommand
        )

        // Without a profile, or when the login is unauthorized, nothing is queued and no stage
        // runs.
        if (mailboxContext.profile != null && !MailboxProfile.isUnauthorized(
                mailboxContext.profile.login, accountManager, context
            )
        ) {
            addCommand(authorizedCommand)
            LOG.d("Start child accounts auth for ${mailboxContext.profile.login}")
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(cmd: Command<*, R>?, selector: ExecutorSelector?): R? {
        // Calling super first runs the command, so cmd.result is filled in before the type checks
        // below. The returned status is passed back unchanged.
        val status = super.onExecuteCommand(cmd, selector)

        // These are independent if-blocks rather than else-if branches, so the completion check at
        // the end runs after every stage.
        if (cmd is AuthorizedCommandImpl) {
            val result = cmd.result
            if (result is CommandStatus.OK<*>) {
                val userData = result.data
                if (userData is UserShortCommand.UserData) {
                    if (userData.hasChildren()) {
                        requestChildren()
                    }
                }
                if (userData is GolangUserShortCommand.UserData) {
                    if (userData.hasChildren()) {
                        requestChildren()
                    }
                }
            }
        }

        if (cmd is ChildboxListCommand) {
            val result = cmd.result
            if (result is CommandStatus.OK<*>) {
                // This unchecked cast assumes an OK result from the child list always carries a
                // list of ChildrenAccount.
                val children = result.data as List<ChildboxListCommand.ChildrenAccount>
                LOG.d("Found children for ${mailboxContext.profile.login}: ${children.map { it.email }}")
                for (child in children) {
                    // The local-profile match ignores case. For example, a child "Kid@x" with an
                    // existing profile "kid@x" is skipped and gets no map entry.
                    if (!hasLocalAccount(child.email)) {
                        authDataByAccount[child.email] = ChildAuthData(child)
                        LOG.d("Request auth url for ${child.email}")
                        addCommand(
                            ChildboxAuthCommand(
                                context,
                                ChildboxAuthCommand.Params(
                                    MailboxContextUtil.createAccountInfoWithManager(
                                        mailboxContext, dataManager
                                    ),
                                    MailboxContextUtil.toFolderState(mailboxContext),
                                    child.email
                                )
                            )
                        )
                    }
                }
                // This is computed from the full child list, including children that already exist
                // locally.
                logoutAccounts.addAll(findChildProfiles(children))
            }
        }

        if (cmd is ChildboxAuthCommand) {
            val result = cmd.result
            if (result is CommandStatus.OK<*>) {
                val auths = result.data as List<ChildboxAuthCommand.ChildAuth>
                for (auth in auths) {
                    // auth.url comes HTML-escaped, and decoding it turns entities such as &amp;
                    // back into plain characters. The two-argument form is only available from API
                    // 24 (N).
                    val url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(auth.url, Html.FROM_HTML_MODE_COMPACT).toString()
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(auth.url).toString()
                    }
                    LOG.d("Request auth data for ${auth.email}")
                    // The decoded URL is passed twice, once inside the params and once as a
                    // separate constructor argument.
                    addCommand(
                        OAuthChildCommand(
                            context,
                            OAuthChildCommand.Params(
                                context,
                                url,
                                MailboxContextUtil.createAccountInfoWithManager(
                                    mailboxContext,
                                    dataManager
                                ),
                                MailboxContextUtil.toFolderState(mailboxContext)
                            ),
                            url
                        )
                    )
                }
            }
        }

        if (cmd is OAuthChildCommand) {
            val result = cmd.result
            if (result is CommandStatus.OK<*>) {
                val authData = result.data as OAuthChildCommand.Result
                // If the returned email is not a key in the map, this is skipped and the ?: below
                // only logs it. The final check still runs for this step.
                authDataByAccount[authData.email]?.apply {
                    this.result = authData
                }
                // If the result carries no tokens, the token keys hold null and the expiry falls
                // back to 0L. The parent-binding key written here is the same one isBoundToParent
                // reads, so on later runs the added account counts as bound to this parent login.
                authDataByAccount[authData.email]?.let { childAuth ->
                    Bundle().apply {
                        putString(AccountManager.KEY_ACCOUNT_NAME, childAuth.childAccount.email)
                        putString(AccountManager.KEY_PASSWORD, null)
                        putString("mailru_accountType", Authenticator.Type.DEFAULT.toString())
                        putString("extra_transport", MailboxProfile.TransportType.HTTP.toString())
                        putString("account_key_first_name", childAuth.childAccount.firstName)
                        putString("account_key_last_name", childAuth.childAccount.lastName)
                        putString("ru.pelraro.oauth2.access", childAuth.result?.accessToken)
                        putString("ru.pelraro.oauth2.refresh", childAuth.result?.refreshToken)
                        putLong("access_token_expired_time", childAuth.result?.accessTokenExpiredTime ?: 0L)
                        putString(
                            "account_key_parent_control_bounded_parent_account",
                            mailboxContext.profile.login
                        )
                        LOG.d("Auth data received for ${childAuth.childAccount.email}. Proceed to account auth flow")
                        authBundles.add(this)
                    }
                } ?: LOG.d("No child auth data for ${authData.email}")
            }
        }

        // Runs after every stage. For example, with two children of which one is local, the group
        // finishes only after the single auth request and all the OAuth requests it queued have
        // completed.
        if (!hasMoreCommands()) {
            Bundle().apply {
                putParcelableArrayList("AUTH_DATA", authBundles)
                putSerializable("LOGOUT_ACCOUNTS", logoutAccounts)
                setResult(CommandStatus.OK(this))
            }
        }

        return status
    }

    /**
     * Finds already added child accounts which are not found in children list;
     * they are reported as accounts to log out
     */
    private fun findChildProfiles(children: List<ChildboxListCommand.ChildrenAccount>): List<MailboxProfile> {
        // Checks every local profile, not only the ones created in this run.
        return dataManager.allMailboxProfiles.filter {
            isBoundToParent(it) && isMissingFromChildren(children, it)
        }
    }

    /**
     * Returns true when no child email matches the profile login, ignoring case.
     */
    private fun isMissingFromChildren(
        children: List<ChildboxListCommand.ChildrenAccount>,
        it: MailboxProfile
    ) = children.find { child -> it.login.equals(child.email, ignoreCase = true) } == null

    /**
     * Both sides are lowercased with the default locale before the comparison.
     */
    private fun hasLocalAccount(email: String) =
        dataManager.allMailboxProfiles.any {
            it.login.lowercase(Locale.getDefault()) == email.lowercase(Locale.getDefault())
        }

    /**
     * Reads the binding stored under the account type "com.my.mail" and compares it to the parent
     * login with case-sensitive equality.
     */
    private fun isBoundToParent(it: MailboxProfile) =
        accountManager.getUserData(
            Account(it.login, "com.my.mail"),
            "account_key_parent_control_bounded_parent_account"
        ) == mailboxContext.profile.login

    private fun requestChildren() {
        LOG.d("Has children on ${mailboxContext.profile.login}. Proceed to child auth")
        val command = ChildboxListCommand(
            context,
            ServerCommandEmailParams(
                MailboxContextUtil.createAccountInfoWithManager(
                    mailboxContext, dataManager
                ),
                MailboxContextUtil.toFolderState(mailboxContext)
            )
        )
        addCommand(command)
    }

    /**
     * The variant choice depends solely on the configuration's isMultiWindowEnabled flag.
     */
    private fun isGolangEnabled() =
        ConfigurationRepository.from(context).getConfiguration().isMultiWindowEnabled

    /**
     * Equality and hashCode consider only childAccount. Two instances for the same child are
     * therefore equal whether or not an OAuth result has been set.
     */
    class ChildAuthData(val childAccount: ChildboxListCommand.ChildrenAccount) {

        /**
         * Stays null until an OK OAuth result with a matching email arrives.
         */
        var result: OAuthChildCommand.Result? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChildAuthData) return false

            if (childAccount != other.childAccount) return false

            return true
        }

        override fun hashCode(): Int {
            return childAccount.hashCode()
        }

        override fun toString(): String {
            return "ChildAuthData(childAccount=$childAccount)"
        }
    }

    companion object {
        private val LOG = Log.getLog(GetChildAccountsCmd::class.java)
    }
}
