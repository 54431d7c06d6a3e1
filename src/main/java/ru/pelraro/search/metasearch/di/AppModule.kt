/*
 * Builds and holds the shared dependencies of the metasearch feature, and hands out fragment
 * modules that reuse them. Most members are lazy, so each object is created on first access, and
 * that access also creates whatever lazy members it needs. For example, reading searchApi first
 * creates searchAnalyticsHandler and authProviderSuspendWrapper. getFragmentModule keeps one
 * fragment module per capability set and passes each one the same shared instances. clearCaches
 * empties the caches of every fragment module created so far.
 */
package ru.pelraro.search.metasearch.di

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthInterceptor
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.datasource.AuthLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.AuthRemoteDataSource
import ru.pelraro.search.metasearch.data.interactor.MetasearchInteractor
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.data.repository.AuthRepository
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.util.CloudThumbnailLoader
import ru.pelraro.search.metasearch.util.DateAndSizeFormatter
import ru.pelraro.search.metasearch.util.Highlighter
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.NewSearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

/**
 * The module keeps the given Context for its whole lifetime, and hands it to several lazily built
 * helpers.
 */
@SuppressLint("StaticFieldLeak")
@Suppress("MemberVisibilityCanBePrivate")
internal class AppModule(
    private val androidContext: Context,
    private val metasearchAuthProvider: MetasearchAuthProvider,
    val mailViewHolderFactoryProvider: MailViewHolderFactoryProvider?,
    private val searchCacheProvider: SearchCacheProvider?,
    private val searchQidProvider: SearchQidProvider?,
    private val openUrlHandler: OpenUrlHandler?,
    private val openContactHandler: ((id: String?, email: String, name: String) -> Unit)?,
    private val openCloudFileHandler: ((path: String?, name: String, isDir: Boolean) -> Unit)?,
    val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val openMailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)?,
    val contactsCallsCallback: ContactsCallsCallback?,
    private val isDebugMode: Boolean,
    private val isNetworkRequestsAnalyticsEnabled: Boolean,
    private val analyticsCallbacks: List<AnalyticsCallback>,
    private val orderBy: String
) {

    /**
     * Set to the module returned by the most recent getFragmentModule call.
     */
    private var currentFragmentModule: MetasearchFragmentModule? = null

    /**
     * A single controller is passed to every fragment module, so they all share the same
     * multiselect state.
     */
    val mailMultiselectController by lazy { MailMultiselectController() }

    // Fragment modules cached by the hash code of their capability set
    private val metasearchFragmentDepsModules = hashMapOf<Int, MetasearchFragmentModule>()

    /**
     * Preferences are opened in private mode only when first needed, which happens when
     * authRepository builds its AuthLocalDataSource.
     */
    private val preferences by lazy {
        androidContext.getSharedPreferences(
            "MetasearchPreferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * On first access this also creates urlsBuilder and searchApi, and with them the HTTP client,
     * because the remote data source needs both. In the code here only cloudThumbnailLoader reads
     * it.
     */
    private val authRepository by lazy {
        AuthRepository(
            AuthLocalDataSource(preferences),
            AuthRemoteDataSource(urlsBuilder, searchApi),
            authProviderSuspendWrapper
        )
    }

    val searchApi by lazy {
        val clientBuilder = OkHttpClient.Builder()
        // Request logging is installed only in debug mode. BASIC level logs only request and
        // response lines, not headers or bodies.
        if (isDebugMode) {
            clientBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        }
        // OkHttp runs application interceptors in the order they are added. The logger therefore
        // runs before AuthInterceptor, and the logged request is the one before the auth step.
        val client = clientBuilder
            .addInterceptor(AuthInterceptor(authProviderSuspendWrapper))
            .build()

        SearchApi(
            client,
            searchAnalyticsHandler
        )
    }

    val urlsBuilder by lazy {
        UrlsBuilder(androidContext)
    }

    val utils by lazy {
        Utils()
    }

    /**
     * The client id comes from a string resource, so it is read through the Context when the
     * wrapper is first used.
     */
    val authProviderSuspendWrapper by lazy {
        AuthProviderSuspendWrapper(
            metasearchAuthProvider,
            androidContext.getString(R.string.search_metasearch_client_id),
            searchAnalyticsHandler
        )
    }

    /**
     * One handler instance serves SearchApi, the auth wrapper and every fragment module.
     */
    val searchAnalyticsHandler by lazy {
        SearchAnalyticsHandler(analyticsCallbacks, isNetworkRequestsAnalyticsEnabled)
    }

    val newSearchAnalyticsHandler by lazy {
        NewSearchAnalyticsHandler(analyticsCallbacks)
    }

    val viewUtils by lazy {
        ViewUtils(androidContext)
    }

    val highlighter by lazy {
        Highlighter()
    }

    val dateAndSizeFormatter by lazy {
        DateAndSizeFormatter(androidContext)
    }

    val metasearchInteractor by lazy {
        MetasearchInteractor()
    }

    val cloudThumbnailLoader by lazy {
        CloudThumbnailLoader(androidContext, authRepository)
    }

    /**
     * Only modules already built are cleared, and they stay in the map. The mail cache is cleared
     * only when it is a RuntimeCache; any other cache type is left as it is.
     */
    fun clearCaches() {
        metasearchFragmentDepsModules.values.forEach {
            it.runtimeCache.clear()
            when (val cache = it.mailCache) {
                is RuntimeCache<*, *> -> cache.clear()
            }
        }
    }

    fun getFragmentModule(capabilities: Set<Capability>): MetasearchFragmentModule {
        // A set's hashCode is the sum of its elements' hash codes, so it does not depend on order.
        // For example, {A, B} and {B, A} give the same key and get the same module.
        val hashCode = capabilities.hashCode()
        // On a cache miss, a new module is built from the shared lazy singletons and stored under
        // the key. The first such call therefore also forces searchApi, urlsBuilder and the
        // analytics handlers into existence.
        val module = metasearchFragmentDepsModules[hashCode]
            ?: MetasearchFragmentModule(
                androidContext = androidContext,
                capabilities = capabilities,
                api = searchApi,
                urlsBuilder = urlsBuilder,
                authProviderSuspendWrapper = authProviderSuspendWrapper,
                searchCacheProvider = searchCacheProvider,
                searchQidProvider = searchQidProvider,
                newSearchAnalyticsHandler = newSearchAnalyticsHandler,
                searchAnalyticsHandler = searchAnalyticsHandler,
                utils = utils,
                viewUtils = viewUtils,
                contactsCallsCallback = contactsCallsCallback,
                openUrlHandler = openUrlHandler,
                openContactHandler = openContactHandler,
                openCloudFileHandler = openCloudFileHandler,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                openMailLetterHandler = openMailLetterHandler,
                mailMultiselectController = mailMultiselectController,
                orderBy = orderBy
            ).also { metasearchFragmentDepsModules[hashCode] = it }
        // This assignment runs on both cache hits and cache misses.
        currentFragmentModule = module
        return module
    }

    companion object
}
