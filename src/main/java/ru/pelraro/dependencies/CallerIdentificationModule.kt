/*
 * Wires the caller identification feature for the singleton component as two chains built on
 * analytics and work scheduling. PhoneStateProcessor receives the notification manager, the
 * analytics and the SDK, and the SDK in turn needs a token requester. CallerIdentification
 * receives a database update scheduler, which runs through WorkScheduler and a
 * CallersDbStateHandler. The analytics wrapper and the SharedPreferences binding are each shared
 * by several of these classes. Every binding is a singleton except the config, which is read again
 * from ConfigurationRepository on each injection.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.CallerIdentificationAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.CallerIdentificationSdk
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester
import ru.pelraro.calleridentification.database.CallersDbStateHandler
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
import ru.pelraro.calleridentification.phone.PhoneStateProcessor
import ru.pelraro.calleridentification.sdk.CallerIdentificationSdkImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CallerIdentificationTokenRequesterImpl
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.push.CallerIdentNotificationManagerImpl

@Module
@InstallIn(SingletonComponent::class)
object CallerIdentificationModule {

    /**
     * Needs CallersDbUpdateScheduler, so the scheduler, its state handler and
     * CallerIdentificationAnalytics are all created before this object.
     */
    @Provides
    @Singleton
    fun provideCallerIdentification(
        @ApplicationContext context: Context,
        dbUpdateScheduler: CallersDbUpdateScheduler,
        preferences: SharedPreferences
    ): CallerIdentification {
        return CallerIdentification(context, dbUpdateScheduler, preferences)
    }

    /**
     * Wraps the singleton MailAnalytics. This one instance is shared by CallersDbStateHandler and
     * PhoneStateProcessor.
     */
    @Provides
    @Singleton
    fun provideCallerIdentificationAnalytics(analytics: MailAnalytics): CallerIdentificationAnalytics {
        return CallerIdentificationAnalyticsImpl(analytics)
    }

    /**
     * Unscoped, so every injection reads callerIdentificationConfig from the repository's current
     * configuration instead of caching it.
     */
    @Provides
    fun provideCallerIdentificationConfig(
        configRepo: ConfigurationRepository
    ): CallerIdentificationConfig = configRepo.configuration.callerIdentificationConfig

    /**
     * Depends on the token requester below, and since both are singletons the SDK always uses the
     * same requester.
     */
    @Provides
    @Singleton
    fun provideCallerIdentificationSdk(
        @ApplicationContext context: Context,
        tokenRequester: CallerIdentificationTokenRequester
    ): CallerIdentificationSdk {
        return CallerIdentificationSdkImpl(context, tokenRequester)
    }

    @Provides
    @Singleton
    fun provideCallerIdentificationTokenRequester(
        @ApplicationContext context: Context,
    ): CallerIdentificationTokenRequester {
        return CallerIdentificationTokenRequesterImpl(context)
    }

    /**
     * Receives the same SharedPreferences binding as CallerIdentification, plus the shared
     * analytics wrapper.
     */
    @Provides
    @Singleton
    fun provideCallersDbStateHandler(
        analytics: CallerIdentificationAnalytics,
        preferences: SharedPreferences,
    ): CallersDbStateHandler {
        return CallersDbStateHandler(analytics, preferences)
    }

    /**
     * Combines the application WorkScheduler from BaseModule with the state handler above.
     */
    @Provides
    @Singleton
    fun provideCallersDbUpdateScheduler(
        workScheduler: WorkScheduler,
        dbStateHandler: CallersDbStateHandler,
    ): CallersDbUpdateScheduler {
        return CallersDbUpdateScheduler(workScheduler, dbStateHandler)
    }

    /**
     * Takes no dependencies, and a single instance serves PhoneStateProcessor.
     */
    @Provides
    @Singleton
    fun provideCallerIdentNotificationManager(): CallerIdentNotificationManager {
        return CallerIdentNotificationManagerImpl()
    }

    /**
     * Sits at the top of the phone-state chain. Resolving it forces creation of the notification
     * manager, the analytics and the SDK together with its token requester.
     */
    @Provides
    @Singleton
    fun providePhoneStateProcessor(
        notificationManager: CallerIdentNotificationManager,
        analytics: CallerIdentificationAnalytics,
        sdk: CallerIdentificationSdk
    ): PhoneStateProcessor {
        return PhoneStateProcessor(notificationManager, analytics, sdk)
    }
}
