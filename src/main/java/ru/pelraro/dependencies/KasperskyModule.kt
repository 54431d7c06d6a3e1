/*
 * Supplies the antivirus feature's analytics, preferences and interactor to the singleton graph.
 * The interactor depends on a feature flag that DataManager checks for the application context.
 * When the flag is on, it is the full implementation built from navigation, string, analytics,
 * preference and config services. When the flag is off, it is EmptyKasperskyInteractor. The
 * preferences are backed by the application's default SharedPreferences.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.kaspersky.EmptyKasperskyInteractor
import ru.pelraro.logic.kaspersky.KasperskyAnalyticsImpl
import ru.pelraro.logic.kaspersky.KasperskyAntivirusPreferencesImpl
import ru.pelraro.logic.kaspersky.KasperskyInteractorImpl
import ru.pelraro.logic.kaspersky.KasperskyPreferences
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.utils.StringResolver

@Module
@InstallIn(SingletonComponent::class)
internal object KasperskyModule {

    @Singleton
    @Provides
    fun provideKasperskyAnalytics(
        analytics: MailAppAnalytics,
    ): KasperskyAnalytics = KasperskyAnalyticsImpl(analytics)

    /**
     * This provider has no scope, so the flag is checked and a new interactor is built on every
     * injection. A flag change therefore reaches only injections made after it.
     */
    @Provides
    fun provideKasperskyInteractor(
        stringResolver: StringResolver,
        navigator: Navigator,
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        preferences: KasperskyPreferences,
        configRepo: ConfigurationRepository,
        dataManager: DataManager,
    ): KasperskyInteractor =
        if (dataManager.isFeatureEnabled(MailFeature.kasperskyAntivirus, context))
            /**
             * The navigator's executor wraps the application context, and the antivirus config is
             * read at construction time.
             */
            KasperskyInteractorImpl(
                stringResolver = stringResolver,
                navigator = navigator,
                contextExecutor = AppContextExecutor(context),
                analytics = mailAppAnalytics,
                kasperskyPreferences = preferences,
                kasperskyConfig = configRepo.getConfiguration().kasperskyConfig
            )
        else EmptyKasperskyInteractor()

    /**
     * A singleton, so all interactors built above share one preferences object over the default
     * SharedPreferences file.
     */
    @Singleton
    @Provides
    fun provideKasperskyPreferences(
        @ApplicationContext context: Context
    ): KasperskyPreferences =
        KasperskyAntivirusPreferencesImpl(
            PreferenceManager.getDefaultSharedPreferences(context)
        )
}
