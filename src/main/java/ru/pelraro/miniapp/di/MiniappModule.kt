/*
 * Hilt module, installed in ViewModelComponent, that wires the miniapp's VK auth flow. A
 * UrlProvider built from resources and host preferences feeds a CredentialsExchanger. The VK auth
 * interactor then uses that exchanger both directly and through a RemoteBindRepository. The
 * @Miniapp qualifier ties each step to the binding above it.
 */
package ru.pelraro.miniapp.di

import android.accounts.AccountManager
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.miniapp.interaction.VkMiniappInteractor
import ru.pelraro.miniapp.repo.LocalBindsRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository
import ru.pelraro.network.PreferenceHostProvider

@InstallIn(ViewModelComponent::class)
@Module
object MiniappModule {

    @Miniapp
    @Provides
    fun createUrlProvider(@ApplicationContext context: Context): UrlProvider {
        // All four URL parts come from string resources, so they can vary per build variant; the
        // scheme and the account host as the host override preferences give them.
        val resources = context.resources
        val account = PreferenceHostProvider(context, "credentials_exchanger",
            R.string.credentials_exchanger_def_scheme, R.string.credentials_exchanger_account_mail_host)
        val scheme = account.scheme
        val accountHost = account.host
        // Unlike scheme and account host, these two hosts are read only from resources, so
        // preferences cannot override them.
        val authAjHost = resources.getString(R.string.credentials_exchanger_alt_aj_auth_host)
        val authHost = resources.getString(R.string.credentials_exchanger_auth_host)

        return UrlProviderImpl(scheme, accountHost, authAjHost, authHost)
    }

    @Miniapp
    @Provides
    fun createCredentialsExchanger(@Miniapp urlProvider: UrlProvider): CredentialsExchanger {
        return CredentialsExchanger.Builder().setUrlProvider(urlProvider).build()
    }

    /**
     * The one exchanger passed in is shared by the interactor and its RemoteBindRepository, while
     * both repositories are built anew on each call.
     */
    @Provides
    fun createVkAuthInteractor(
            @ApplicationContext context: Context,
            @Miniapp credExchanger: CredentialsExchanger,
            analytics: MiniappAnalytics
    )
            = VkAuthInteractor(LocalBindsRepository(context), analytics, AccountManager.get(context), credExchanger, RemoteBindRepository(credExchanger))

    @Provides
    fun createVkMiniappInteractor() = VkMiniappInteractor()
}
