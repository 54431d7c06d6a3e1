/*
 * Builds the interactors and helpers that view models depend on, as a Hilt module whose provider
 * functions Dagger calls whenever a binding is requested. Most providers take the shared
 * DataManager and pass it, or a piece of it such as its folders manager, mailbox context or
 * delete-account repository, to a concrete Impl class returned under its interface type. No
 * provider here is scoped, so each injection runs the function again, yielding a fresh object
 * built from DataManager and configuration state as they are at that moment. Some bindings feed
 * others in this module: PromoFactory into PromoPlateInteractor, PromoSheetProviderFactory into
 * PromoSheetInteractor and NotificationManagerCompat into PushPromoInteractor.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences

import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractorImpl
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractorImpl
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.FolderChooserInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractorImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactoryImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractorImpl
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.PromoSheetProviderFactoryImpl
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

@Module
@InstallIn(SingletonComponent::class)
object ViewModelModule {

    @Provides
    fun provideBundleStorageInteractor(@ApplicationContext applicationContext: Context): BundleStorageInteractor {
        return BundleStorageInteractorImpl(
            DirectoryRepository.from(applicationContext)
        )
    }

    @Provides
    fun provideMailCategoryFeedbackInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics,
        @ApplicationContext applicationContext: Context
    ): MailCategoryFeedbackInteractor {
        // The mailbox context is read once and reused for both the account info and the folder
        // state, so both arguments come from the same context even if DataManager's current
        // mailbox changes between the two calls.
        val mailboxContext: MailboxContext = dataManager.mailboxContext
        // Preferences here are the application's default shared preferences fetched directly, not
        // the injected SharedPreferences binding that providePushPromoInteractor receives.
        return MailCategoryFeedbackInteractorImpl(
            dataManager,
            analytics,
            MailboxContextUtil.createAccountInfoWithManager(
                mailboxContext,
                dataManager
            ),
            MailboxContextUtil.toFolderState(mailboxContext),
            PreferenceManager.getDefaultSharedPreferences(applicationContext.applicationContext)
        )
    }

    @Provides
    fun provideConfirmMarkSpamInteractor(dataManager: DataManager): ConfirmMarkSpamInteractor {
        return ConfirmMarkSpamInteractorImpl(dataManager)
    }

    @Provides
    fun provideDeleteAccountInteractor(
        dataManager: DataManager,
        networkManager: NetworkManager,
        analytics: MailAppAnalytics
    ): DeleteAccountInteractor {
        // Only the delete-account repository is taken from DataManager; the interactor itself
        // never receives DataManager.
        return DeleteAccountInteractorImpl(
            dataManager.deleteAccountRepository,
            networkManager,
            analytics
        )
    }

    @Provides
    fun provideEditNewMailInteractor(dataManager: DataManager): EditNewMailInteractor {
        return EditNewMailInteractorImpl(dataManager)
    }

    @Provides
    fun provideFeedbackInteractor(
        dataManager: DataManager,
        sslCertificatesManager: SSLCertificatesManager,
        configRepo: ConfigurationRepository
    ): FeedbackInteractor {
        // configRepo.configuration is read once at creation, so the interactor holds that
        // configuration object rather than the repository.
        return FeedbackInteractorImpl(dataManager, sslCertificatesManager, configRepo.configuration)
    }

    @Provides
    fun provideFilledMailInteractor(dataManager: DataManager): FilledMailInteractor {
        return FilledMailInteractorImpl(dataManager)
    }

    @Provides
    fun provideFolderChooserInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): FolderChooserInteractor {
        // DataManager is passed together with its own folders manager, so both arguments come from
        // the same DataManager instance.
        return FolderChooserInteractorImpl(
            dataManager,
            dataManager.foldersManager,
            analytics
        )
    }

    @Provides
    fun provideFoldersRepository(dataManager: DataManager): FoldersRepository {
        // Makes FoldersRepository injectable on its own; each request returns whatever
        // dataManager.foldersRepository yields at that call, with no wrapper around it.
        return dataManager.foldersRepository
    }

    @Provides
    fun provideFoldersWatcherInteractor(dataManager: DataManager): FoldersWatcherInteractor {
        return FoldersWatcherInteractorImpl(
            dataManager,
            dataManager.foldersManager
        )
    }

    @Provides
    fun provideLoginLogsInteractor(
        @ApplicationContext applicationContext: Context,
        dataManager: DataManager
    ): LoginLogsInteractor {
        return LoginLogsInteractorImpl(
            dataManager,
            applicationContext
        )
    }

    @Provides
    fun provideMailViewInteractor(
        dataManager: DataManager,
        contactDataManager: ContactDataManager
    ): MailViewInteractor {
        return MailViewInteractorImpl(dataManager, contactDataManager)
    }

    @Provides
    fun provideMarkOperationsInteractor(dataManager: DataManager): MarkOperationsInteractor {
        return MarkOperationsInteractorImpl(dataManager)
    }

    /**
     * Wraps the application context; providePushPromoInteractor in this module consumes this
     * binding.
     */
    @Provides
    fun provideNotificationManagerCompat(@ApplicationContext applicationContext: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(applicationContext)
    }

    @Provides
    fun providePromoFactory(
        kasperskyInteractor: KasperskyInteractor,
        configRepo: ConfigurationRepository
    ): PromoFactory {
        // Only the promo type from kasperskyConfig is passed, read from the configuration at
        // creation, so a later configuration change reaches only factories built afterwards.
        return PromoFactoryImpl(
            kasperskyInteractor,
            configRepo.configuration.kasperskyConfig.promoType
        )
    }

    /**
     * Receives the PromoFactory built by providePromoFactory; since neither is scoped, every
     * PromoPlateInteractor gets its own factory.
     */
    @Provides
    fun providePromoPlateInteractor(promoFactory: PromoFactory): PromoPlateInteractor {
        return PromoPlateInteractorImpl(promoFactory)
    }

    /**
     * Chains on providePromoSheetProviderFactory, which is unscoped, so each PromoSheetInteractor
     * receives a newly built provider factory.
     */
    @Provides
    fun providePromoSheetInteractor(
        promoSheetProviderFactory: PromoSheetProviderFactory,
        dataManager: DataManager
    ): PromoSheetInteractor {
        return PromoSheetInteractorImpl(promoSheetProviderFactory, dataManager)
    }

    @Provides
    fun providePromoSheetProviderFactory(
        dataManager: DataManager,
        configRepo: ConfigurationRepository,
        accountManager: AccountManagerWrapper,
        @ApplicationContext applicationContext: Context,
        smartSortManager: SmartSortManager,
        kasperskyInteractor: KasperskyInteractor
    ): PromoSheetProviderFactory {
        // Arguments follow the constructor's order, which differs from this function's parameter
        // order; the configuration passed is the snapshot read from configRepo at creation time.
        return PromoSheetProviderFactoryImpl(
            configRepo.configuration,
            dataManager,
            accountManager,
            smartSortManager,
            applicationContext,
            kasperskyInteractor
        )
    }

    @Provides
    fun providePushPromoInteractor(
        @ApplicationContext applicationContext: Context,
        notificationManager: NotificationManagerCompat,
        prefs: SharedPreferences
    ): PushPromoInteractor {
        // The notification manager comes from provideNotificationManagerCompat, so it wraps the
        // same application context that is passed alongside it.
        return PushPromoInteractorImpl(applicationContext, notificationManager, prefs)
    }

    @Provides
    fun provideTranslateLetterInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): TranslateLetterInteractor {
        // Same pattern as the category feedback provider: one read of the mailbox context feeds
        // both account info and folder state, but no preferences are passed.
        val mailboxContext: MailboxContext = dataManager.mailboxContext
        return TranslateLetterInteractorImpl(
            dataManager,
            analytics,
            MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
            MailboxContextUtil.toFolderState(mailboxContext)
        )
    }
}
