package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.MessageContainer
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * The web screens' dependencies: the certificates manager registered with Locator, the cookie kit
 * factory that PortalKit registers for the portal apps, and one message container for the app.
 */
@Module
@InstallIn(SingletonComponent::class)
object WebModule {
    @Provides
    @Singleton
    fun provideSSLCertificatesManager(
        @ApplicationContext context: Context,
    ): SSLCertificatesManager = Locator.from(context).locate(SSLCertificatesManager::class.java)

    @Provides
    @Singleton
    fun provideCookieKitFactory(): CookieKitFactory = Portal.getLocator("PortalApp").locate(CookieKitFactory::class.java)

    @Provides
    @Singleton
    fun provideMessageContainer(): MessageContainer = MessageContainer()
}
