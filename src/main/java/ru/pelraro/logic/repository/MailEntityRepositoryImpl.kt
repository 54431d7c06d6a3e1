/*
 * Loads mail headers for a container identified by ID by pairing a server sync command with a
 * local database load command, both built from one LoadMailsParams. Each public load first passes
 * the access checker, which can throw AccessibilityException before any command exists. The first
 * page runs the database load and a status-wrapped sync together in an
 * AuthorizedSimultaneousCommandGroup, and a per-command callback passes each finished result back
 * to the network or database strategy. Later pages go through a single GetMoreCmd instead.
 * Container entity listing skips commands and reads from the local repository.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.GetMoreCmd
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.CompositeLoadEntitiesCallback
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.SingleCommandCallback

/**
 * Subclasses reach dataManager, accessChecker, serverStrategy and databaseStrategy directly, while
 * localRepository stays private and is used only by loadContainerEntities.
 */
open class MailEntityRepositoryImpl<ID, R : Any> internal constructor(val context: Context,
                                                                      val dataManager: CommonDataManager,
                                                                      val accessChecker: LoadAccessChecker<ID>,
                                                                      private val localRepository: MailEntityLocalRepository<ID, R>,
                                                                      val serverStrategy: NetworkLoadStrategy<ID>,
                                                                      val databaseStrategy: DatabaseLoadStrategy<ID>) : MailEntityRepository<ID, R> {

    /**
     * Only STANDARD and MANUAL count as user-initiated; every other initiator yields false, and
     * the flag goes into the first-page LoadMailsParams.
     */
    private fun isUserInitiated(requestInitiator: RequestInitiator) = requestInitiator === RequestInitiator.STANDARD || requestInitiator === RequestInitiator.MANUAL

    private fun hasNewEmails(): Boolean {
        // A null token is replaced rather than passed on, so findMetaThread always gets a non-null
        // key along with the current folder id.
        val currentToken = dataManager.currentToken ?: ""
        val metaThread = dataManager.metaThreadManager.findMetaThread(currentToken, dataManager.foldersManager.getCurrentFolderId())
        // True only when a meta thread exists for that token and folder and its newEmailsCount is
        // positive; a missing meta thread counts as no new mail.
        return metaThread != null && metaThread.newEmailsCount > 0
    }

    @Throws(AccessibilityException::class)
    override fun loadMails(accessHolder: AccessCallBackHolder,
                           queryParam: ID,
                           requestInitiator: RequestInitiator,
                           limit: Int,
                           callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val currentContext = dataManager.mailboxContext
        val profile = currentContext.profile

        // Runs before any command is built, so a denied container throws AccessibilityException
        // and nothing is executed.
        accessChecker.checkAccessToContainer(accessHolder, profile, queryParam)

        // Zero or negative limits fall back to 60 headers: limit 0 gives 60, while limit 25 stays
        // 25.
        val mailsLimit = if (limit > 0) limit else 60

        // The first page always starts at offset 0 and also records whether the user triggered the
        // load and whether the current folder has new mail.
        val params = LoadMailsParams(currentContext, dataManager, queryParam, 0, mailsLimit,
                isUserInitiated(requestInitiator),
                hasNewEmails())
        val serverCommand = serverStrategy.createSyncCommand(params, requestInitiator, true)
        // The group runs this wrapper, not serverCommand itself, and the single-command listener
        // matches results against the wrapper as syncCommand.
        val firstStepCmd = SimpleDependentStatusCmd(context, currentContext, serverCommand)
        val secondStepCmd = databaseStrategy.createLoadCommand(params)

        // The same two command objects go to createSingleCommandListener, so it can tell their
        // results apart by identity.
        val commandGroup = AuthorizedSimultaneousCommandGroup(secondStepCmd, firstStepCmd)
        // Completion of the whole group goes through the auth-aware listener, which forwards to a
        // CompositeLoadEntitiesCallback wrapping the caller's callback.
        val compositeListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager, CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager))
        // isRefresh true tells the network strategy that this sync result belongs to a first-page
        // load.
        val singleCommandCallback = createSingleCommandListener(commandGroup, secondStepCmd, firstStepCmd, params, true)

        dataManager.executeCommandGroup(commandGroup, compositeListener, singleCommandCallback)
    }

    @Throws(AccessibilityException::class)
    override fun loadMore(accessHolder: AccessCallBackHolder, queryParam: ID, requestInitiator: RequestInitiator, offset: Int, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val currentContext = dataManager.mailboxContext
        val profile = currentContext.profile

        accessChecker.checkAccessToContainer(accessHolder, profile, queryParam)

        val mailsLimit = if (limit > 0) limit else 60

        // Built without the user-initiated and new-mail arguments, so hasNewEmails is not
        // consulted for later pages.
        val params = LoadMailsParams(currentContext, dataManager, queryParam, offset, mailsLimit)
        val serverCommand = serverStrategy.createSyncCommand(params, requestInitiator, true)
        val cmd = databaseStrategy.createLoadCommand(params)
        // GetMoreCmd receives the database load and the unwrapped sync command; this path uses no
        // status wrapper and no per-command listener.
        val getMoreCmd = GetMoreCmd(context, currentContext, cmd, serverCommand)

        val completed = object : CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager) {
            override fun onCompleted(command: Command<*, *>) {
                super.onCompleted(command)
                // The sync strategy is told about completion only after the composite callback has
                // handled the command, with isRefresh false for a later page.
                serverStrategy.onSyncCompleted(params, serverCommand, false)
            }
        }
        val completedListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager, completed)

        dataManager.executeCommandWithCallback(getMoreCmd, completedListener)
    }

    @Throws(AccessibilityException::class)
    override fun loadContainerEntities(accessHolder: AccessCallBackHolder, containerId: ID, isMetaThreadAllowed: Boolean, itemCount: Int, listener: LoadEntitiesListener) {
        val currentContext = dataManager.mailboxContext
        accessChecker.checkAccessToContainer(accessHolder, currentContext.profile, containerId)

        // Only access is checked here; entities come from the local repository and no network
        // command is created.
        localRepository.loadEntities(accessHolder, containerId, isMetaThreadAllowed, itemCount, listener)
    }

    override fun getContentTypes(): Array<String> = databaseStrategy.getContentTypes()

    // Hands the results of the sync and database commands to their strategies unless the group was cancelled
    protected fun createSingleCommandListener(baseCommand: Command<*, *>,
                                              localCommand: Command<*, *>,
                                              syncCommand: Command<*, *>,
                                              params: LoadMailsParams<ID>,
                                              isRefresh: Boolean): SingleCommandCallback {
        return object : SingleCommandCallback {
            override fun onCommandResult(command: Command<*, *>, result: Any?) {
                // Results arriving after either the group or this command was cancelled are
                // dropped, so strategies never receive output from an abandoned load.
                if (!baseCommand.isCancelled && !command.isCancelled) {
                    // Identity comparison against the command that the group actually ran.
                    if (command === syncCommand) {
                        serverStrategy.onSyncCompleted(params, syncCommand, isRefresh)
                    } else if (command is DatabaseCommandBase<*, *, *> && result is AsyncDbHandler.CommonResponse<*, *>) {
                        // Database results are handed on only when they carry no exception; failed
                        // results and results of other types are ignored without notice.
                        if (!result.hasException()) databaseStrategy.onLoadCompleted(params, result)
                    }
                }
            }
        }
    }

}
