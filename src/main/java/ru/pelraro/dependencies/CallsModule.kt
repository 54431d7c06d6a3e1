/*
 * Wires the calls feature into the Hilt singleton graph: each provider builds one app-wide
 * instance of a calls interface from shared app services. The CallsAuthProvider built here is
 * injected into both the calls repository and the calls data repository, so the two share one auth
 * provider. Logging comes from the @AppLogger-qualified logger, which is narrowed into tagged
 * children with createLogger.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.CallsAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CallsAvatarLoader
import ru.pelraro.logic.content.impl.CallsDataRepositoryImpl
import ru.pelraro.logic.content.impl.CallsRepositoryImpl
import ru.pelraro.ui.calls.CallsWebViewDelegateImpl
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
internal object CallsModule {

    @Provides
    @Singleton
    fun provideCallsRepository(
        dataManager: DataManager,
        authProvider: CallsAuthProvider,
    ): CallsRepository = CallsRepositoryImpl(dataManager, authProvider)

    @Provides
    @Singleton
    fun provideCallsAnalytics(analytics: MailAnalytics): CallsAnalytics = CallsAnalyticsImpl(analytics)

    /**
     * Both repository providers depend on this binding, so Dagger creates it before either
     * repository. It gets a child logger tagged "AuthProvider" rather than the app logger itself.
     */
    @Provides
    @Singleton
    fun provideCallsAuthProvider(
        accountManager: AccountManagerWrapper,
        dataManager: DataManager,
        @AppLogger logger: Logger,
    ): CallsAuthProvider = CallsAuthProviderImpl(accountManager, dataManager, logger.createLogger("AuthProvider"))

    /**
     * Takes the application context, not an activity one, because this singleton outlives any
     * single screen.
     */
    @Provides
    @Singleton
    fun provideAvatarLoader(
        imageLoaderRepo: ImageLoaderRepository,
        @ApplicationContext context: Context
    ): AvatarLoader = CallsAvatarLoader(imageLoaderRepo, context)

    /**
     * The configuration is read only once, when this singleton is first created, and only its
     * callsConfig part is handed to the repository.
     */
    @Provides
    @Singleton
    fun provideCallsDataRepository(
        dataManager: DataManager,
        configRepo: ConfigurationRepository,
        authProvider: CallsAuthProvider,
    ): CallsDataRepository = CallsDataRepositoryImpl(
            dataManager = dataManager,
            authProvider = authProvider,
            config = configRepo.getConfiguration().callsConfig,
        )

    @Provides
    @Singleton
    fun provideCallsLogger(@AppLogger logger: Logger): Logger = logger.createLogger("Calls")

    /**
     * Needs no dependencies, but is still scoped, so every caller shares one delegate.
     */
    @Provides
    @Singleton
    fun provideCallsWebViewDelegate(): CallsWebViewDelegate = CallsWebViewDelegateImpl()
}
