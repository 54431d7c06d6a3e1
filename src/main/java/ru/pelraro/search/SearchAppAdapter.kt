/*
 * Connects the search feature to the portal as one app. init stores a start time and passes doInit
 * to the shared initialization executor; when that block runs, it stores an end time and builds
 * the Metasearch instance from the host's flags, navigator callbacks, analytics and an optional
 * offline cache. showFragment then asks that instance for a fragment whose capabilities come from
 * the same host flags. logger and metasearch are assigned only in doInit, so showFragment depends
 * on doInit having finished; until then these lateinit properties throw on access. A listener
 * resets the interactor whenever the active account changes.
 */
package ru.pelraro.search

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.CommonDataManager
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.SingleAppAdapter
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.offline.MailOfflineCacheDelegateImpl
import ru.pelraro.search.offline.SearchCacheDelegate
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.search.offlinecache.MailOfflineCache
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

class SearchAppAdapter(private var host: SearchHost) : SingleAppAdapter {

    /**
     * doInit assigns this before anything else, because SearchLogger and setupOfflineSearch log
     * through it; showFragment and resolveCapabilities throw UninitializedPropertyAccessException
     * if they run before doInit.
     */
    private lateinit var logger: Logger

    override val name: String
        get() = "Search"

    @Volatile
    private lateinit var metasearch: Metasearch

    override fun isDefault(): Boolean = false

    override fun getDescription(): String? = null

    override fun init(context: Context, featureRegistrar: FeatureRegistrar) {
        // The start is taken before the block is queued and the end when the block starts, so
        // endMillis minus startMillis measures the wait for the executor, not the time doInit
        // takes.
        SearchInitializationState.startMillis = System.currentTimeMillis()
        SearchDependencies.initializationExecutor.startInit {
            SearchInitializationState.endMillis = System.currentTimeMillis()
            doInit(context)
        }
    }

    private fun doInit(context: Context) {
        logger = Portal.getLogger("Search").createLogger("SearchApp")
        val authManager = Portal.authManager
        val searchLogger = SearchLogger(logger)

        metasearch = Metasearch.Builder()
            .setLogger(searchLogger)
            .setOrderBy(if (host.isIdSearchEnabled) "_id" else "")
            .applyAnalytics()
            .setDebug(false)
            .setContactsCallsCallback(createContactsCallback(context))
            .setStringHandler { id, email, name -> host.navigator.openContact(ContactInfo(id, name, email), "Metasearch") }
            .setOpenUrlHandler(host.navigator::openUrl)
            .setBooleanHandler(host.navigator::openFile)
            .setAdvancedMailFiltersCallback(object : AdvancedMailFiltersCallback {
                // Both the date and the folder filters are always offered.
                override fun isDateSelectionAvailable() = true
                override fun isFolderSelectionAvailable() = true

                // The current account's folders, as the folder list shows them.
                override fun folders() = CommonDataManager.from(context).foldersManager.getFolders(null)
                    .filterNotNull().map { AdvancedFiltersView.FolderData(it.id, it.name) }

                // Every category that has a shown name, by its server name.
                override fun transactionCategories() = MailItemTransactionCategory.values()
                    .mapNotNull { it.transactionInfo }
                    .map { AdvancedFiltersView.TransactionData(it.name, context.getString(it.titleRes)) }

                override fun showFolderSelectionDialog(onSelected: (AdvancedFiltersView.FolderData) -> Unit) {
                    // Converts the navigator's (folderId, folderName) pair into the FolderData
                    // type that the filter view expects.
                    host.navigator.showFolderSelectionDialog { folderId, folderName ->
                        onSelected(AdvancedFiltersView.FolderData(folderId, folderName))
                    }
                }

                override fun showDateSelectionDialog(selectedDatesRange: AdvancedFiltersView.DatesRange?, onSelected: (AdvancedFiltersView.DatesRange) -> Unit) {
                    // A null current range passes null as both the begin date and the end date.
                    host.navigator.showDateSelectionDialog(selectedDatesRange?.beginDate, selectedDatesRange?.endDate) { startDate, endDate ->
                        onSelected(AdvancedFiltersView.DatesRange(startDate, endDate))
                    }
                }
            })
            .setupOfflineSearch(logger)
            .setMailViewHolderFactoryProvider(SearchDependencies.viewHolderFactoryProvider)
            .setSearchQidProvider(SearchQidProviderImpl())
            .build(context.applicationContext as Application, AuthProvider(authManager, searchLogger))
        // This is registered after build, so the listener holds the built instance.
        authManager.addAccountsStateListener(AccountsStateListener(metasearch))
    }

    private fun createContactsCallback(context: Context): ContactsCallsCallback = ContactsCallsCallbackImpl(
        context,
        host.callsFacilityProvider,
        "Metasearch"
    )

    override fun showFragment(params: Parcelable?): Fragment {
        logger.info("Create fragment with params: $params")
        // Null params, or params of any other type, fall back to OpenedFrom.MAIL.
        val openedFrom = (params as? SearchFragmentParams)?.openedFrom ?: OpenedFrom.MAIL
        return metasearch.createFragment(resolveCapabilities(), openedFrom)
    }

    /**
     * Builds a fresh set on each call. Example: only mail enabled gives {MAIL, CONTACTS,
     * MAIL_HISTORY, SPELLCHECKER}; no flags gives {CONTACTS}; only web search gives the four web
     * capabilities plus the mail set, because the set is no longer empty when the check runs.
     */
    private fun resolveCapabilities(): Set<Capability> {
        val capabilities = HashSet<Capability>()
        if (host.isMailEnabled) capabilities.add(Capability.MAIL)
        if (host.isCloudEnabled) capabilities.add(Capability.CLOUD)

        if (host.isWebSearchEnabled) {
            capabilities.addAll(webCapabilities)
        }

        // Without any other source only contacts are searched
        capabilities.addAll(if (capabilities.isEmpty()) contactsCapabilities else mailCapabilities)
        logger.info("Resolved capabilities: $capabilities")
        return capabilities
    }

    /**
     * Analytics are taken under the adapter's name, "Search"; enable() is called on the builder
     * only when the host turns mail filters on.
     */
    private fun Metasearch.Builder.applyAnalytics(): Metasearch.Builder {
        val analytics = Portal.getAnalytics(name)
        this.addAnalyticsCallback(MyTrackerWrapper(analytics))
        if (host.isMailFiltersEnabled) {
            this.enable()
        }
        return this
    }

    private class MyTrackerWrapper(private val analytics: Analytics) : AnalyticsCallback {
        override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
            // The params are copied into a new mutable map before they go to logEvent.
            analytics.logEvent(analyticsEvent, params.toMutableMap())
        }
    }

    /**
     * The cache is set up only when the host flag is on and the configurator feature is
     * registered; in every other case the builder is returned unchanged, with only a log line.
     */
    private fun Metasearch.Builder.setupOfflineSearch(logger: Logger): Metasearch.Builder {
        if (host.isOfflineSearchEnabled) {
            logger.info("Start setup offline search")
            val offlineSearchConfigurator = Portal.featureProvider.getFeature(MailOfflineSearchConfigurator::class.java)
            if (offlineSearchConfigurator == null) {
                logger.warn("Offline search configurator not found, offline search won't be enabled")
            } else {
                val databaseProvider = offlineSearchConfigurator.getDatabaseProvider()
                val entityInfo = offlineSearchConfigurator.getEntityInfo()
                val messageMapper = offlineSearchConfigurator.getMailMessageMapper()
                val messageController = offlineSearchConfigurator.getMailController()

                // The chain goes from delegate to cache to provider; the entity is registered with
                // SearchCacheDelegate before the provider is set on the builder.
                val cacheDelegate = MailOfflineCacheDelegateImpl(messageMapper, messageController, logger)
                val cache = MailOfflineCache(cacheDelegate)
                SearchCacheDelegate.registerEntity(databaseProvider, entityInfo)
                setSearchCacheProvider(createSearchCacheProvider(cache))
                logger.info("Offline cache initialized")

                // The listeners fire before build() runs, so at this point the Metasearch instance
                // does not exist yet.
                offlineSearchConfigurator.getInitializationListeners().forEach { it.onInitialized() }
            }
        } else {
            logger.info("Offline search is disabled in config")
        }
        return this
    }

    private fun createSearchCacheProvider(cache: MailOfflineCache) = SearchCacheProviderImpl(cache)

    /**
     * Only a change of the active account has an effect; added and removed accounts are ignored.
     */
    private class AccountsStateListener(private val metasearch: Metasearch) : AuthManager.AccountsStateListener {
        override fun onAccountRemoved(removedAccount: HostAccountInfo) {
        }

        override fun onAccountAdded(addedAccount: HostAccountInfo) {
        }

        override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) =
            metasearch.getInteractor().reset()
    }

    companion object {
        private val contactsCapabilities = setOf(Capability.CONTACTS)
        private val webCapabilities = setOf(Capability.SITES, Capability.WEB_HISTORY, Capability.SUGGESTS, Capability.AUTO_COMPLETE_SUGGESTS)
        /**
         * CONTACTS is in this set too, so contacts are searched in both branches of
         * resolveCapabilities.
         */
        private val mailCapabilities = setOf(Capability.CONTACTS, Capability.MAIL_HISTORY, Capability.SPELLCHECKER)
    }
}
