/*
 * Builds the authentication and VK binding interactors, and the helpers they share, for the Hilt
 * singleton component. None of these bindings is scoped, so Dagger runs the matching method again
 * for every injection point. Each interactor therefore gets its own CredentialsExchanger,
 * InteractorAnalyticsProvider, MailFeatureProvider and VkAccountProvider. Interactors that depend
 * on configuration read their section from ConfigurationRepository.configuration when they are
 * built. DataManager, ConfigurationRepository and AccountManagerWrapper come from BaseModule as
 * singletons, so every interactor here sees the same instances of those.
 */
package ru.pelraro.dependencies

import android.content.Context
import com.my.mail.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractorImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProviderImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromoInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractorImpl
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractorImpl
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractorImpl
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProviderImpl
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.feature.MailFeatureProviderImpl
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProviderImpl
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.util.vk_account.VkAccountProviderImpl

@Module
@InstallIn(SingletonComponent::class)
object AuthViewModelModule {
    /**
     * Needs only DataManager, which is the same singleton shared with every other interactor in
     * this module.
     */
    @Provides
    fun provideChildTabInteractor(dataManager: DataManager): ChildTabInteractor = ChildTabInteractorImpl(dataManager)

    /**
     * Each request builds a fresh exchanger with logging switched on, so ForceVKIDAuthInteractor,
     * VKIDBindEmailPromoInteractor and VkBindInteractor never share one instance.
     */
    @Provides
    fun provideCredentialsExchanger(): CredentialsExchanger = CredentialsExchanger
        .Builder()
        .setLoggingEnabled(true)
        .build()

    /**
     * Passes the whole configuration object as configPlugins. The promo and settings interactors
     * below receive only their own config section instead.
     */
    @Provides
    fun provideForceVKIDAuthInteractor(
        configRepo: ConfigurationRepository,
        vkSdkProvider: VkSdkProvider,
        credentialsExchanger: CredentialsExchanger,
    ): ForceVKIDAuthInteractor = ForceVKIDAuthInteractorImpl(
        configPlugins = configRepo.configuration,
        vkSdkProvider = vkSdkProvider,
        credentialsExchanger = credentialsExchanger,
    )

    /**
     * Wraps the application context. A new instance is built for each of ParentChoiceInteractor,
     * VKIDBindEmailPromoInteractor and VkBindInteractor.
     */
    @Provides
    fun provideInteractorAnalyticsProvider(
        @ApplicationContext context: Context
    ) : InteractorAnalyticsProvider = InteractorAnalyticsProviderImpl(context)

    /**
     * The constructor takes dataManager first and context second, the reverse of this method's
     * parameter list.
     */
    @Provides
    fun provideMailFeatureProvider(
        @ApplicationContext context: Context,
        dataManager: DataManager,
    ) : MailFeatureProvider = MailFeatureProviderImpl(dataManager, context)

    /**
     * Depends on InteractorAnalyticsProvider from this module, so Dagger calls
     * provideInteractorAnalyticsProvider before this method.
     */
    @Provides
    fun provideParentChoiceInteractor(
        dataManager: DataManager,
        analyticsProvider: InteractorAnalyticsProvider
    ): ParentChoiceInteractor
    = ParentChoiceInteractorImpl(dataManager, analyticsProvider)

    /**
     * Among the bindings in this module, only VKIDBindEmailPromoInteractor consumes this provider.
     */
    @Provides
    fun provideSharedPreferencesProvider(
        @ApplicationContext context: Context
    ) : SharedPreferencesProvider = SharedPreferencesProviderImpl(context)

    @Provides
    fun provideUrlProvider(
        @ApplicationContext context: Context,
    ): UrlProvider {
        // All four URL parts come from string resources at provision time, so a host is changed in
        // the resources rather than here. Because the binding is unscoped, the lookups run again
        // on every injection.
        val resources = context.resources
        return UrlProviderImpl(
            defScheme = resources.getString(R.string.credentials_exchanger_def_scheme),
            accountBaseUrl = resources.getString(R.string.credentials_exchanger_account_mail_host),
            authBaseUrl = resources.getString(R.string.credentials_exchanger_alt_aj_auth_host),
            authorizeBaseUrl = resources.getString(R.string.credentials_exchanger_auth_host),
        )
    }

    /**
     * Receives only vkidBindEmailPromoConfig from the configuration. Unlike VkBindInteractor, it
     * also takes a SharedPreferencesProvider, and the AccountManagerWrapper is passed under the
     * accountManagerWrapper name.
     */
    @Provides
    fun provideVKIDBindEmailPromoInteractor(
        configRepo: ConfigurationRepository,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        mailFeatureProvider: MailFeatureProvider,
        sharedPreferencesProvider: SharedPreferencesProvider,
        analyticsProvider: InteractorAnalyticsProvider
    ): VKIDBindEmailPromoInteractor = VKIDBindEmailPromoInteractorImpl(
        promoConfig = configRepo.configuration.vkidBindEmailPromoConfig,
        vkAccountProvider = vkAccountProvider,
        dataManager = dataManager,
        accountManagerWrapper = accountManager,
        credentialsExchanger = credentialsExchanger,
        mailFeatureProvider = mailFeatureProvider,
        sharedPreferencesProvider = sharedPreferencesProvider,
        analyticsProvider = analyticsProvider
    )

    /**
     * Injected into both VK binding interactors, and each one receives its own instance.
     */
    @Provides
    fun provideVkAccountProvider(
        @ApplicationContext context: Context,
    ): VkAccountProvider = VkAccountProviderImpl(context)

    /**
     * Takes the same dependencies as the promo interactor except SharedPreferencesProvider, with
     * vkBindInSettingsConfig supplied as promoConfig.
     */
    @Provides
    fun provideVkBindInteractor(
        configRepo: ConfigurationRepository,
        mailFeatureProvider: MailFeatureProvider,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        analyticsProvider: InteractorAnalyticsProvider
    ): VkBindInteractor = VkBindInteractorImpl(
        promoConfig = configRepo.configuration.vkBindInSettingsConfig,
        mailFeatureProvider = mailFeatureProvider,
        vkAccountProvider = vkAccountProvider,
        dataManager = dataManager,
        accountManagerWrapper = accountManager,
        credentialsExchanger = credentialsExchanger,
        analyticsProvider = analyticsProvider
    )

    /**
     * Feeds ForceVKIDAuthInteractor. Each request wraps the application context in a new
     * VkSdkProviderImpl.
     */
    @Provides
    fun provideVkSdkProvider(
        @ApplicationContext context: Context
    ): VkSdkProvider = VkSdkProviderImpl(context)
}
