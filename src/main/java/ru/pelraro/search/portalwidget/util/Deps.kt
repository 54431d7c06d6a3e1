/*
 * Hand-written service locator for the widget. Its top-level functions build managers, views and
 * helpers from the application context and share one repository and one update scheduler across
 * the process. The repository is built on the first request from two parts: a remote source (an
 * HTTP client with logging and retry interceptors, plus a URL provider that reads scheme and host
 * from resources) and a local source (default shared preferences plus an in-memory cache). Views
 * receive that shared repository, while a fresh widget manager is created on every call.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetApi
import ru.pelraro.search.portalwidget.data.WidgetLocalDataSource
import ru.pelraro.search.portalwidget.data.WidgetRemoteDataSource
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.data.WidgetRuntimeCache
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.WidgetMailNavigationHelper
import ru.pelraro.search.portalwidget.widget.ui.PortalWidgetView
import ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateScheduler

/**
 * Cached instance, read and written only inside synchronized(lock) in provideRepository.
 */
private var repository: WidgetRepository? = null
private val lock = Any()
/**
 * Kotlin lazy is synchronized by default, so concurrent first callers still get a single
 * scheduler.
 */
private val widgetUpdateScheduler: Lazy<WidgetUpdateScheduler> = lazy { WidgetUpdateScheduler() }

fun createWidgetManager(context: Context): PortalWidgetManager {
    return PortalWidgetManager(context.applicationContext)
}

fun createPortalWidgetView(context: Context): PortalWidgetView {
    // Only the application context is passed on, so the shared repository never holds a
    // shorter-lived context from this path.
    val appContext = context.applicationContext
    return PortalWidgetView(appContext, createWidgetManager(appContext), provideRepository(appContext))
}

fun createNavigationHelper(context: Context): WidgetMailNavigationHelper {
    val appContext = context.applicationContext
    return WidgetMailNavigationHelper(appContext, createWidgetManager(appContext))
}

private fun createLoggingInterceptor(): Interceptor {
    val interceptor = HttpLoggingInterceptor(MailHttpLogger())
    // BASIC logs request and response lines, without headers or bodies.
    interceptor.level = HttpLoggingInterceptor.Level.BASIC
    return interceptor
}

fun getWidgetUpdateScheduler(): WidgetUpdateScheduler = widgetUpdateScheduler.value

private fun createHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(createLoggingInterceptor())
        .addNetworkInterceptor(RetryInterceptor())
        .build()
}

private fun createUrlProvider(context: Context): WidgetApi.UrlProvider {
    return object : WidgetApi.UrlProvider {
        override val scheme: String
            get() = context.resources.getString(R.string.portal_witget_scheme)
        override val host: String
            get() = context.resources.getString(R.string.portal_widget_host)
    }
}

/**
 * The null check and the construction share one synchronized block, so concurrent callers cannot
 * build two repositories. The context from the first call is the one captured for preferences and
 * URLs.
 */
fun provideRepository(context: Context): WidgetRepository {
    return synchronized(lock) {
        repository ?: WidgetRepository(
            remoteDataSource = WidgetRemoteDataSource(
                widgetApi = WidgetApi(
                    client = createHttpClient(),
                    urlProvider = createUrlProvider(context)
                )
            ),
            localDataSource = WidgetLocalDataSource(
                preferences = PreferenceManager.getDefaultSharedPreferences(context),
                runtimeCache = WidgetRuntimeCache()
            )
        ).also {
            repository = it
        }
    }
}

/**
 * Same lazy instance as getWidgetUpdateScheduler.
 */
fun obtainWidgetUpdateScheduler(): WidgetUpdateScheduler = getWidgetUpdateScheduler()
