/*
 * Supplies two sign-in helpers to the app-wide Hilt graph: a custom-tabs helper created anew for
 * each injection from the application context, and a VK Connect sign-in delegate kept as one
 * shared instance.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.pelraro.auth.webview.VKConnectSignInDelegate
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper

@Module
@InstallIn(SingletonComponent::class)
object VkAuthModule {

    @Provides
    fun provideEsiaAuthCustomTabsHelper(@ApplicationContext applicationContext: Context): EsiaAuthCustomTabsHelper {
        return EsiaAuthCustomTabsHelper(applicationContext)
    }

    @Provides
    @Singleton
    fun provideVKConnectSignInDelegate(): VKConnectSignInDelegate {
        return VKConnectSignInDelegate()
    }
}
