/*
 * Search variant of the mail repository, keyed by MailboxSearch. Only loadMore is replaced.
 * Instead of the GetMoreCmd path, each further page of results runs the same grouped
 * sync-plus-database flow the base class uses for a first page. Results are routed through the
 * inherited createSingleCommandListener. Access is checked for the profile alone rather than for
 * the search as a container.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.data.entities.MailboxSearch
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

class SearchRepositoryImpl<R : Any>
internal constructor(context: Context,
                     dataManager: CommonDataManager,
                     accessChecker: LoadAccessChecker<MailboxSearch>,
                     localRepository: MailEntityLocalRepository<MailboxSearch, R>,
                     serverStrategy: NetworkLoadStrategy<MailboxSearch>,
                     databaseStrategy: DatabaseLoadStrategy<MailboxSearch>) : MailEntityRepositoryImpl<MailboxSearch, R>(context, dataManager, accessChecker, localRepository, serverStrategy, databaseStrategy) {

    @Throws(AccessibilityException::class)
    override fun loadMore(accessHolder: AccessCallBackHolder, queryParam: MailboxSearch, requestInitiator: RequestInitiator, offset: Int, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val currentContext = dataManager.mailboxContext
        val profile = currentContext.profile

        // Checks access for the profile only, not for queryParam as the base loads do.
        accessChecker.checkAccess(accessHolder, profile)

        // Same fallback as the base class: a limit of 0 or less becomes 60.
        val mailsLimit = if (limit > 0) limit else 60

        // The caller's offset is kept and the user-initiated and new-mail arguments are left out,
        // as in the base loadMore.
        val params = LoadMailsParams(currentContext, dataManager, queryParam, offset, mailsLimit)

        // Passes false where the base first-page load passes true for the same argument.
        val serverCommand = serverStrategy.createSyncCommand(params, requestInitiator, false)
        // Wrapped so the group and the single-command listener both see this wrapper as the sync
        // command.
        val firstStepCmd = SimpleDependentStatusCmd(context, currentContext, serverCommand)
        val secondStepCmd = databaseStrategy.createLoadCommand(params)
        val commandGroup = AuthorizedSimultaneousCommandGroup(secondStepCmd, firstStepCmd)

        // Plain composite callback: unlike the base loadMore, the sync strategy is notified
        // through the single-command listener rather than from onCompleted.
        val compositeCallback = CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager)
        val compositeListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager, compositeCallback)
        // isRefresh false reports the sync result as a non-refresh load, matching the base
        // loadMore.
        val singleCommandCallback = createSingleCommandListener(commandGroup, secondStepCmd, firstStepCmd, params, false)

        // Cancellation of the group suppresses both strategy callbacks, because the listener
        // checks commandGroup as its base command.
        dataManager.executeCommandGroup(commandGroup, compositeListener, singleCommandCallback)
    }

}
