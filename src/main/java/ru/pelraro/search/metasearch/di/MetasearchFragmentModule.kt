/*
 * Wires the metasearch screen's object graph from host-supplied services, handlers and settings
 * into a repository, interactor, caches, analytics helper and a ViewModel factory. Most
 * collaborators are built by Kotlin lazy delegates on first read and then reused, so each
 * SearchViewModel from the factory shares one repository, one set of caches, one capabilities
 * manager and one query provider. The lazy blocks reach each other through getters, so the order
 * of first access sets the build order, not the order of declaration.
 */
package ru.pelraro.search.metasearch.di

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.search.common.extension.viewModelFactory
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.cache.ListenableRuntimeCache
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.data.repository.SearchRepository
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchResultUiMapper
import ru.pelraro.search.metasearch.ui.search.SearchViewModel
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.NewSearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

/**
 * Holds one instance of each shared dependency for as long as the module lives; the nullable
 * handlers and providers are passed on unchanged, so the downstream classes must accept null for
 * them.
 */
internal class MetasearchFragmentModule(
    androidContext: Context,
    capabilities: Set<Capability>,
    api: SearchApi,
    urlsBuilder: UrlsBuilder,
    authProviderSuspendWrapper: AuthProviderSuspendWrapper,
    searchCacheProvider: SearchCacheProvider?,
    searchQidProvider: SearchQidProvider?,
    newSearchAnalyticsHandler: NewSearchAnalyticsHandler,
    searchAnalyticsHandler: SearchAnalyticsHandler,
    utils: Utils,
    viewUtils: ViewUtils,
    contactsCallsCallback: ContactsCallsCallback?,
    openUrlHandler: OpenUrlHandler?,
    openContactHandler: ((userId: String?, email: String, name: String) -> Unit)?,
    openCloudFileHandler: ((path: String?, name: String, isFolder: Boolean) -> Unit)?,
    advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    openMailLetterHandler: ((mailLetter: SearchResultUi.MailLetter) -> Unit)?,
    mailMultiselectController: MailMultiselectController,
    orderBy: String
) {
    /**
     * Constructor arguments are copied into private fields so the lazy blocks and the factory
     * lambda below can read them after construction.
     */
    private val context = androidContext
    private val capabilities = capabilities
    private val searchApi = api
    private val urlsBuilder = urlsBuilder
    private val authProviderSuspendWrapper = authProviderSuspendWrapper
    private val searchCacheProvider = searchCacheProvider
    private val searchQidProvider = searchQidProvider
    private val newSearchAnalyticsHandler = newSearchAnalyticsHandler
    private val searchAnalyticsHandler = searchAnalyticsHandler
    private val utils = utils
    private val viewUtils = viewUtils
    private val contactsCallsCallback = contactsCallsCallback
    private val openUrlHandler = openUrlHandler
    private val openContactHandler = openContactHandler
    private val openCloudFileHandler = openCloudFileHandler

    private val advancedMailFiltersCallback = advancedMailFiltersCallback
    private val openMailLetterHandler = openMailLetterHandler
    private val mailMultiselectController = mailMultiselectController
    private val orderBy = orderBy

    /**
     * Reading this starts a chain of builds: capabilitiesManager, runtimeCache, mailCache and
     * currentQueryProvider are all pulled through their getters. The local source and the parser
     * share the same capabilities manager, and orderBy only reaches the local source.
     */
    private val searchRepositoryLazy = lazy {
        SearchRepository(
            SearchLocalDataSource(
                capabilitiesManager,
                runtimeCache,
                mailCache,
                orderBy = orderBy
            ),
            SearchRemoteDataSource(
                searchApi,
                SearchResultParser(urlsBuilder, capabilitiesManager),
                urlsBuilder,
                authProviderSuspendWrapper
            ),
            PagingDataProvider(),
            currentQueryProvider
        )
    }

    /**
     * The first read of searchInteractor also builds the repository and everything it depends on.
     */
    private val searchInteractorLazy = lazy { SearchInteractor(searchRepository) }

    private val capabilitiesManagerLazy = lazy { CapabilitiesManager(capabilities) }

    /**
     * This same instance is given to the local data source and exposed through runtimeCache, so
     * outside readers see the entries the repository writes.
     */
    private val runtimeCacheLazy = lazy { RuntimeCache<SearchResultData, SearchResultCacheKey>() }

    // Falls back to an in-memory cache when the host app provides none
    private val mailCacheLazy = lazy<ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey>> {
        // Because this runs once, provideCache is called at most once; a null provider and a null
        // result both lead to the in-memory fallback.
        searchCacheProvider?.provideCache() ?: ListenableRuntimeCache()
    }

    private val searchScreenAnalyticsHelperLazy =
        lazy {
            // searchQidProvider may be null and is passed on as given.
            SearchScreenAnalyticsHelper(
                searchAnalyticsHandler,
                newSearchAnalyticsHandler,
                searchQidProvider
            )
        }
    /**
     * Shares the single capabilities manager, so the launch mode and the capability checks come
     * from the same capability set.
     */
    private val launchModeManagerLazy = lazy { LaunchModeManager(capabilitiesManager = capabilitiesManager) }
    /**
     * This is built eagerly during construction and reads capabilitiesManager right away. That
     * only works because capabilitiesManagerLazy is declared above; moving this line above it
     * would read an uninitialized field.
     */
    val verticalController = VerticalController(capabilitiesManager)

    /**
     * Built eagerly and shared by the repository and every ViewModel, so they all see the same
     * current query.
     */
    val currentQueryProvider = CurrentQueryProvider()

    private val searchRepository: SearchRepository
        get() = searchRepositoryLazy.value

    val capabilitiesManager: CapabilitiesManager
        get() = capabilitiesManagerLazy.value

    private val searchInteractor: SearchInteractor
        get() = searchInteractorLazy.value

    val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper
        get() = searchScreenAnalyticsHelperLazy.value

    val launchModeManager: LaunchModeManager
        get() = launchModeManagerLazy.value

    /**
     * Each time the lambda runs it makes a new SearchViewModel and a new SearchResultUiMapper, but
     * the interactor, controllers, analytics helper and query provider are the module's shared
     * instances. The first run triggers the lazy builds.
     */
    fun provideSearchViewModelFactory(): ViewModelProvider.Factory =
        viewModelFactory {
            // verticalController, launchModeManager and the analytics helper are passed both here
            // and to the mapper, so the two read the same state.
            SearchViewModel(
                verticalController = verticalController,
                searchInteractor = searchInteractor,
                resultUiMapper = SearchResultUiMapper(
                    context = context,
                    urlsBuilder = urlsBuilder,
                    utils = utils,
                    searchScreenAnalyticsHelper = searchScreenAnalyticsHelper,
                    viewUtils = viewUtils,
                    contactsCallsCallback = contactsCallsCallback,
                    launchModeManager = launchModeManager,
                    verticalController = verticalController,
                    multiselectController = mailMultiselectController
                ),
                searchAnalytics = searchScreenAnalyticsHelper,
                launchModeManager = launchModeManager,
                openUrlHandler = openUrlHandler,
                openContactHandler = openContactHandler,
                openCloudFileHandler = openCloudFileHandler,
                mailMultiselectController = mailMultiselectController,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                openMailLetterHandler = openMailLetterHandler,
                currentQueryProvider = currentQueryProvider
            )
        }

    /**
     * Returns the same cache the local data source holds, whether it came from the host or from
     * the fallback.
     */
    val mailCache: ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey>
        get() = mailCacheLazy.value

    /**
     * Reading this before any search still creates the cache; the repository later gets this same
     * instance.
     */
    val runtimeCache: RuntimeCache<SearchResultData, SearchResultCacheKey>
        get() = runtimeCacheLazy.value
}
