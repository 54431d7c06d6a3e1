/*
 * Binds the authenticator's Analytics interface to AuthenticatorAnalyticsImpl, which wraps the
 * singleton MailAnalytics, as one instance for the whole component.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.AuthenticatorAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.auth.Analytics

@Module
@InstallIn(SingletonComponent::class)
class AuthenticatorModule {
    @Provides
    @Singleton
    fun provideAnalytics(analytics: MailAnalytics): Analytics = AuthenticatorAnalyticsImpl(analytics)
}
