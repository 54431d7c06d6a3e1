/*
 * Declares the singleton bindings for the PIN feature, including navigation, storage, background
 * handling, validation, analytics and resolution. Three of them take the application Context,
 * which outlives screens and so suits singletons. The others reuse MailAnalytics, MailAnalyticsKt
 * or DataManager. Each binding is built once per singleton component.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinNavigator
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.PinResolverImpl
import ru.pelraro.pin.PinValidationService
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.util.pin.PinBackgroundSetter
import ru.pelraro.util.pin.PinDataRepositoryImpl
import ru.pelraro.util.pin.PinNavigatorImpl
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
internal object PinModule {

    /**
     * PinNavigatorImpl is referenced without a constructor call, so an existing object is returned
     * rather than a new one.
     */
    @Singleton
    @Provides
    fun providePinNavigator(): PinNavigator = PinNavigatorImpl

    @Singleton
    @Provides
    fun providePinDataRepository(@ApplicationContext context: Context): PinDataRepository =
        PinDataRepositoryImpl(context)

    @Singleton
    @Provides
    fun provideBackgroundSetter(@ApplicationContext context: Context): BackgroundSetter = PinBackgroundSetter(context)

    /**
     * The service is looked up through Locator with its interface class instead of being
     * constructed here.
     */
    @Singleton
    @Provides
    fun providePinValidationService(@ApplicationContext context: Context): PinValidationService =
        Locator.locate(context, PinValidationService::class.java)

    @Singleton
    @Provides
    fun providePinAnalytics(analytics: MailAnalytics, analyticsKt: MailAnalyticsKt): PinAnalytics =
        PinAnalytics(analytics, analyticsKt)

    /**
     * pinStorage is read once, when the resolver is built; because of the Singleton scope, that
     * read happens only once per component.
     */
    @Singleton
    @Provides
    fun providePinResolver(dataManager: DataManager): PinResolver = PinResolverImpl(dataManager.pinStorage)
}
