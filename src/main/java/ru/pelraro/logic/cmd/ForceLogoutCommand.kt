/*
 * Forces logout of the account for a login. It builds an Account of the type used here from the
 * login passed as params, hands it to the credentials delegate, and returns an empty result. It
 * runs on the single IPC executor.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.ExecutorSelector

class ForceLogoutCommand constructor(
        forceLogoutLogin: String,
        private val credentialsResolveDelegate: CredentialsResolveDelegate
) : Command<String, EmptyResult>(forceLogoutLogin) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }

    override fun onExecute(selector: ExecutorSelector): EmptyResult {
        val forceLogoutAccount = Account(params, "com.my.mail")
        credentialsResolveDelegate.forceLogout(forceLogoutAccount)

        return EmptyResult()
    }
}
