/*
 * Pairs, for each kind of mail list, an access checker, a local cache repository, a network sync
 * strategy and a database load strategy, and wires them into one repository. The key type of each
 * repository follows the list: a folder id as Long, a thread id as String, a MailboxSearch for a
 * search. Folder lists read their cache through CommonReferencesLocalRepository, while thread and
 * search lists go through RawOriginLocalRepository with a cache strategy of their own kind. The
 * factory keeps no state besides the three constructor values.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.local.CommonReferencesLocalRepository
import ru.pelraro.logic.repository.local.LoadRepresentationRepository
import ru.pelraro.logic.repository.local.RawOriginLocalRepository
import ru.pelraro.logic.repository.strategy.access.BaseLoadAccessChecker
import ru.pelraro.logic.repository.strategy.access.FolderLoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.MessagesInThreadCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.cache.SearchCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.database.MessagesInFolderDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.MessagesInThreadDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.ReferenceDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.SearchDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInThreadNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.SearchNetworkLoadStrategy

/**
 * Builds the repositories of the mail lists from their access, local, network and database parts.
 * Each call gives a new repository. A folder's list is synchronized as mail entities (smart sync);
 * with the imapContext feature it is synchronized as plain messages.
 */
class MailEntityRepositoryFactory(
        private val context: Context,
        private val dataManager: CommonDataManager,
        private val accessorFactory: AccessorFactory) {

    /**
     * Keyed by the folder id as a Long, which is what lets FolderLoadAccessChecker add its folder
     * access check; checkContainer skips that check for any other key type.
     */
    fun getFolderMessagesRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        // The network strategy syncs mail entities and ReferenceDatabaseLoadStrategy reads the
        // list back from the database.
        return MailEntityRepositoryImpl(context, dataManager,
                FolderLoadAccessChecker(context, dataManager),
                CommonReferencesLocalRepository(context, dataManager),
                MailEntitiesInFolderNetworkLoadStrategy(context, dataManager),
                ReferenceDatabaseLoadStrategy(context))
    }

    /**
     * Uses the same checker and local repository as the smart-sync folder list; only the network
     * and database strategies differ, since they sync and read plain messages.
     */
    fun getImapFolderMessagesRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        return MailEntityRepositoryImpl(context, dataManager,
                FolderLoadAccessChecker(context, dataManager),
                CommonReferencesLocalRepository(context, dataManager),
                MessagesInFolderNetworkLoadStrategy(context, dataManager),
                MessagesInFolderDatabaseLoadStrategy(context))
    }

    /**
     * A thread id is a String, so the checker here is BaseLoadAccessChecker, with no folder check.
     */
    fun getThreadMessagesRepository(): MailEntityRepository<String, List<MailListItem<*>>> {
        return MailEntityRepositoryImpl(context, dataManager,
                BaseLoadAccessChecker(context, dataManager),
                RawOriginLocalRepository(dataManager, accessorFactory, MessagesInThreadCacheLoadStrategy(dataManager)),
                MessagesInThreadNetworkLoadStrategy(context, dataManager),
                MessagesInThreadDatabaseLoadStrategy(context))
    }

    /**
     * Built as SearchRepositoryImpl rather than MailEntityRepositoryImpl. Unlike the database
     * strategies of the other lists, the search one also receives the dataManager.
     */
    fun getSearchRepository(): MailEntityRepository<MailboxSearch, List<MailListItem<*>>> {
        return SearchRepositoryImpl(context, dataManager,
                BaseLoadAccessChecker(context, dataManager),
                RawOriginLocalRepository(dataManager, accessorFactory, SearchCacheLoadStrategy(dataManager)),
                SearchNetworkLoadStrategy(context, dataManager),
                SearchDatabaseLoadStrategy(context, dataManager))
    }

    /**
     * Takes only an access checker: it gets no cache, network or database load strategies.
     */
    fun getLoadRepresentationRepository(): LoadRepresentationRepository {
        return LoadRepresentationRepository(context, dataManager, BaseLoadAccessChecker(context, dataManager))
    }
}
