/*
 * Runs the server requests behind deleting a mailbox account: asking for a confirmation code,
 * confirming it, and deleting the account, plus logging out a profile. Each suspend method gets
 * the mailbox context through an access check and builds a server command. It wraps that command
 * in an authorized request and runs it through the request arbiter. Unless the awaited result
 * failed, it then passes the request to an auth-completion handler. That handler forwards to a
 * private listener, which turns the command status into a success or error call on the caller's
 * listener.
 */
package ru.pelraro.ui.fragments.mailbox

import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.DeleteAccountCommand
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand
import ru.pelraro.data.cmd.server.TokenResult
import ru.pelraro.data.cmd.server.TokensSendCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.RequestError
import ru.pelraro.logic.content.RequestErrorImpl
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity

class DeleteAccountRepositoryImpl(
    private val dataManager: DataManager,
    private val requestArbiter: RequestArbiter
) : DeleteAccountRepository {

    companion object {
        /**
         * Maps a failed command status to the matching [RequestError].
         */
        fun toRequestError(status: CommandStatus<*>): RequestError =
            when (status) {
                is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED -> RequestErrorImpl.retryLimitExceeded()
                is MailCommandStatus.ATTEMPTS_EXCEEDED -> RequestErrorImpl.attemptsExceeded()
                else -> if (status.data is TornadoResponseProcessor.ErrorForFlurry) {
                    // Only statuses other than the two limit-exceeded cases reach this branch.
                    // When their data is an ErrorForFlurry, its message goes with the generic
                    // unable-to-complete text; any other data gives the plain generic error below.
                    val error = status.data as TornadoResponseProcessor.ErrorForFlurry
                    RequestErrorImpl.create(R.string.unable_to_complete_request, error.message)
                } else {
                    RequestErrorImpl.unableToComplete()
                }
            }
    }

    /**
     * Sends the code the user entered, together with the regTokenId from an earlier code request.
     * On an OK status the caller gets the no-argument onSuccess, because this command's result is
     * always an EmptyResult.
     */
    override suspend fun deleteAccountConfirm(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        code: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val mailboxContext = dataManager.getMailboxContextWithAccessCheck(account)
        val context = dataManager.applicationContext
        val command = object : DeleteAccountConfirmCommand<DeleteAccountConfirmCommand.Params, EmptyResult>(
            context,
            DeleteAccountConfirmCommand.Params(mailboxContext, dataManager, regTokenId, code)
        ) {
            // The response body is dropped. Returning EmptyResult means the listener's TokenResult
            // check never matches for this command.
            override fun onPostExecuteRequest(resp: NetworkCommand.Response): EmptyResult {
                return EmptyResult()
            }
        }
        val commandListener = RequestDeleteAccountCommandListener(callback)
        // Bundles the access callback holder and the mailbox profile with the status listener. It
        // is only invoked below, after the request has been awaited.
        val onAuthCommandCompletedWithListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            mailboxContext.profile,
            dataManager,
            commandListener
        )
        // The login here comes from MailboxContextUtil.getLogin, while the other two methods read
        // profile.login directly.
        val request = AuthorizedCommandImpl.create(
            context,
            MailboxContextUtil.getLogin(mailboxContext),
            MailboxContextUtil.toFolderState(mailboxContext),
            command
        )
        // If the awaited result is failed, the block is skipped, and neither handler nor callback
        // hears from this method.
        request.execute(requestArbiter).await().runIfNotFailed {
            onAuthCommandCompletedWithListener.onCompleted(request)
        }
    }

    /**
     * Asks the server to send a code for the DELETE_ACCOUNT target. On an OK status whose data is
     * a TokenResult, the callback receives the new regTokenId, the code length and the timeout.
     * These feed into deleteAccountConfirm.
     */
    override suspend fun callForDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val mailboxContext = dataManager.getMailboxContextWithAccessCheck(account)
        val context = dataManager.applicationContext
        // The phone number is read from the account's phone settings and passed into the token
        // request.
        val phoneNumber = AccountPhoneSettingsActivity.getPhoneNumber(context, account)
        val command = TokensSendCommand(
            context,
            TokensSendCommand.Params(
                mailboxContext,
                dataManager,
                regTokenId,
                TokensSendCommand.Target.DELETE_ACCOUNT,
                phoneNumber
            )
        )
        val commandListener = RequestDeleteAccountCommandListener(callback)
        val onAuthCommandCompletedWithListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            mailboxContext.profile,
            dataManager,
            commandListener
        )

        val request = AuthorizedCommandImpl.create(
            context,
            mailboxContext.profile.login,
            MailboxContextUtil.toFolderState(mailboxContext),
            command
        )
        request.execute(requestArbiter).await().runIfNotFailed {
            onAuthCommandCompletedWithListener.onCompleted(request)
        }
    }

    /**
     * Sends no server request. It finds the profile by login and hands it, with the listener, to
     * the data manager's logout.
     */
    override fun logoutLastAccount(
        account: String,
        listener: DataManager.LogoutLastAccountListener
    ) {
        dataManager.logoutProfile(dataManager.findProfileByLogin(account), listener)
    }

    /**
     * Builds a delete command from only the mailbox context and data manager; no token or code is
     * passed. Completion follows the same path as the other two requests.
     */
    override suspend fun deleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val mailboxContext = dataManager.getMailboxContextWithAccessCheck(account)
        val context = dataManager.applicationContext
        val commandListener = RequestDeleteAccountCommandListener(callback)
        val command = DeleteAccountCommand(context,
            DeleteAccountCommand.Params(mailboxContext,dataManager))
        val onAuthCommandCompletedWithListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            mailboxContext.profile,
            dataManager,
            commandListener
        )
        val request = AuthorizedCommandImpl.create(
            context,
            mailboxContext.profile.login,
            MailboxContextUtil.toFolderState(mailboxContext),
            command
        )
        request.execute(requestArbiter).await().runIfNotFailed {
            onAuthCommandCompletedWithListener.onCompleted(request)
        }

    }

    /**
     * Adapts command completion to the repository listener. Every non-OK status becomes a
     * RequestError through toRequestError.
     */
    private class RequestDeleteAccountCommandListener(private val callback: DeleteAccountRepository.Listener) :
        OnCommandCompleted {

        override fun onCompleted(inCommand: Command<*, *>) {
            // The cast assumes the command result is a CommandStatus. Any other result type throws
            // a ClassCastException here.
            val status = inCommand.result as CommandStatus<*>
            if (status is CommandStatus.OK<*>) {
                val data = status.data
                // A TokenResult payload has its three fields passed on. Any other OK payload,
                // EmptyResult included, ends in the no-argument onSuccess.
                if (data is TokenResult) {
                    callback.onSuccess(data.regTokenId, data.codeLength, data.timeout)
                } else {
                    callback.onSuccess()
                }
            } else {
                callback.onError(toRequestError(status))
            }

        }
    }

}
