package ru.pelraro;

import android.app.Activity;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;

import java.util.Map;

import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkAccountProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkBindInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkSdkProviderFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesIoDispatcherFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesViewModelDispatcherFactory;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.kaspersky.KasperskyAnalytics;
import ru.pelraro.kaspersky.KasperskyViewModel;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.di.MiniappModule_ProvideVkAuthInteractorFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideVkMiniappInteractorFactory;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.miniapp.presentation.MiniappViewModel;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity_MembersInjector;
import ru.pelraro.pin.PinAnalytics;
import ru.pelraro.pin.PinBaseActivity;
import ru.pelraro.pin.PinBaseActivity_MembersInjector;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinChangeActivity_MembersInjector;
import ru.pelraro.pin.PinDataRepository;
import ru.pelraro.pin.PinNavigator;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.pin.PinValidateActivity_MembersInjector;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.NotificationPermissionActivity_MembersInjector;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel;
import ru.pelraro.ui.fragments.mailbox.EditViewModel;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegInteractor;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.webview.MessageContainer;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.ui.webview.PaymentActivity_MembersInjector;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.vk_account.VkAccountProvider;
import ru.pelraro.utils.StringResolver;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

    private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
        private Provider<MailViewViewModel> mailViewViewModelProvider;
        private Provider<MiniAppsCatalogViewModel> miniAppsCatalogViewModelProvider;
        private Provider<MiniappViewModel> miniappViewModelProvider;
        private Provider<OneTapRegViewModel> oneTapRegViewModelProvider;
        private Provider<ParentChoiceViewModel> parentChoiceViewModelProvider;
        private Provider<PromoPlateViewModel> promoPlateViewModelProvider;
        private Provider<PromoSheetViewModel> promoSheetViewModelProvider;
        private Provider<PushPromoViewModel> pushPromoViewModelProvider;
        private Provider<RenameFolderViewModel> renameFolderViewModelProvider;
        private Provider<TabChildRegViewModel> tabChildRegViewModelProvider;
        private Provider<TabDefaultRegViewModel> tabDefaultRegViewModelProvider;
        private Provider<TranslateSectionViewModel> translateSectionViewModelProvider;
        private Provider<VKIDBindEmailPromoViewModel> vkidBindEmailPromoViewModelProvider;
        private Provider<VkBindViewModel> vkBindViewModelProvider;
        private Provider<BundleStorageViewModel> bundleStorageViewModelProvider;
        private Provider<CleanFolderViewModel> cleanFolderViewModelProvider;
        private Provider<ConfirmMarkSpamViewModel> confirmMarkSpamViewModelProvider;
        private Provider<CreateFolderProgressViewModel> createFolderProgressViewModelProvider;
        private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;
        private Provider<DeleteFolderProgressViewModel> deleteFolderProgressViewModelProvider;
        private Provider<EditNewMailViewModel> editNewMailViewModelProvider;
        private Provider<EditViewModel> editViewModelProvider;
        private Provider<EsiaAuthViewModel> esiaAuthViewModelProvider;
        private Provider<FeedbackViewModel> feedbackViewModelProvider;
        private Provider<FilledMailViewModel> filledMailViewModelProvider;
        private Provider<FolderChooserViewModel> folderChooserViewModelProvider;
        private Provider<FoldersDialogViewModel> foldersDialogViewModelProvider;
        private Provider<FoldersWatcherViewModel> foldersWatcherViewModelProvider;
        private Provider<ForceVKIDAuthViewModel> forceVKIDAuthViewModelProvider;
        private Provider<KasperskyLogoViewModel> kasperskyLogoViewModelProvider;
        private Provider<KasperskyViewModel> kasperskyViewModelProvider;
        private Provider<LoginLogsViewModel> loginLogsViewModelProvider;
        private Provider<MailCategoryFeedbackViewModel> mailCategoryFeedbackViewModelProvider;
        private final SingletonCImpl singletonCImpl;

        /**
         * Builds a new VkAuthInteractor on every call from the application context, the
         * component's credentials exchanger and the shared MiniappAnalytics singleton.
         */
        private VkAuthInteractor createVkAuthInteractor() {
            return MiniappModule_ProvideVkAuthInteractorFactory.provideVkAuthInteractor(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), credentialsExchanger(), (MiniappAnalytics) singletonCImpl.miniappAnalytics.get());
        }

        /**
         * The argument order must match the module factory's parameter list; the credentials
         * exchanger here comes directly from the module factory, not from credentialsExchanger()
         * as in createVkAuthInteractor.
         */
        private VkBindInteractor createVkBindInteractor() {
            // Builds a fresh VkAccountProvider for this interactor through
            // createVkAccountProvider.
            return AuthViewModelModule_ProvideVkBindInteractorFactory.provideVkBindInteractor((ConfigurationRepository) singletonCImpl.configurationRepository.get(), mailFeatureProvider(), createVkAccountProvider(), (DataManager) singletonCImpl.dataManager.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapper.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), interactorAnalyticsProvider());
        }

        /**
         * Builds a new VkAccountProvider from the application context on every call; nothing is
         * cached between callers.
         */
        private VkAccountProvider createVkAccountProvider() {
            return AuthViewModelModule_ProvideVkAccountProviderFactory.provideVkAccountProvider(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
        }

        /**
         * Builds a new VkSdkProvider from the application context on every call;
         * OneTapRegViewModel receives its own instance.
         */
        private VkSdkProvider createVkSdkProvider() {
            return AuthViewModelModule_ProvideVkSdkProviderFactory.provideVkSdkProvider(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));
        }

        /**
         * Takes largely the same dependencies as createVkBindInteractor but in a different order,
         * plus sharedPreferencesProvider(); keep the order as the factory declares it when editing
         * either method.
         */
        private VKIDBindEmailPromoInteractor createVKIDBindEmailPromoInteractor() {
            return AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory.provideVKIDBindEmailPromoInteractor((ConfigurationRepository) singletonCImpl.configurationRepository.get(), createVkAccountProvider(), (DataManager) singletonCImpl.dataManager.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapper.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), mailFeatureProvider(), sharedPreferencesProvider(), interactorAnalyticsProvider());
        }

        // View model providers keyed by the view model's class name
        @Override
        public Map<String, Provider<ViewModel>> a() {
            // The expected size of 33 matches the 33 entries below and the switch ids 0 to 32 in
            // SwitchingProvider; keep all three in step when a view model is added or removed, or
            // the map will be sized wrong and a key will point at a provider whose id builds a
            // different class.
            return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(33)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel", (Provider) bundleStorageViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel", (Provider) cleanFolderViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel", (Provider) confirmMarkSpamViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.CreateFolderProgressViewModel", (Provider) createFolderProgressViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel", (Provider) deleteAccountViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel", (Provider) deleteFolderProgressViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel", (Provider) editNewMailViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.EditViewModel", (Provider) editViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel", (Provider) esiaAuthViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel", (Provider) feedbackViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel", (Provider) filledMailViewModelProvider)
                    .put("ru.pelraro.ui.folder.chooser.FolderChooserViewModel", (Provider) folderChooserViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel", (Provider) foldersDialogViewModelProvider)
                    .put("ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel", (Provider) foldersWatcherViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel", (Provider) forceVKIDAuthViewModelProvider)
                    .put("ru.pelraro.kaspersky.logo.KasperskyLogoViewModel", (Provider) kasperskyLogoViewModelProvider)
                    .put("ru.pelraro.kaspersky.KasperskyViewModel", (Provider) kasperskyViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel", (Provider) loginLogsViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel", (Provider) mailCategoryFeedbackViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel", (Provider) mailViewViewModelProvider)
                    .put("ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel", (Provider) miniAppsCatalogViewModelProvider)
                    .put("ru.pelraro.miniapp.presentation.MiniappViewModel", (Provider) miniappViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.OneTapRegViewModel", (Provider) oneTapRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel", (Provider) parentChoiceViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel", (Provider) promoPlateViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel", (Provider) promoSheetViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel", (Provider) pushPromoViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel", (Provider) renameFolderViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel", (Provider) tabChildRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel", (Provider) tabDefaultRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel", (Provider) translateSectionViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel", (Provider) vkidBindEmailPromoViewModelProvider)
                    .put("ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel", (Provider) vkBindViewModelProvider).a();
        }

        // Creates the view model selected by id
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Holds all three component levels so a case can draw from the singleton graph or from
             * the view model component's own helpers.
             */
            private final SingletonCImpl singletonCImpl;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ViewModelCImpl viewModelCImpl;
            /**
             * Selects which view model get() builds; it must lie between 0 and 32.
             */
            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Nothing here caches: every call builds a new view model and new per-call
                // interactors, while dependencies read through singletonCImpl providers are shared
                // by all of them.
                switch (id) {
                    case 0: // ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel
                        // The cast to T is unchecked and holds only because this id is paired with
                        // a BundleStorageViewModel provider; pairing an id with a provider of
                        // another type would fail with ClassCastException at the caller, not here.
                        return (T) new BundleStorageViewModel(viewModelCImpl.bundleStorageInteractor(), CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get());
                    case 1: // ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel
                        // The folder dialog view models at ids 1, 3, 5 and 27 each get their own
                        // foldersRepository() result together with the view model dispatcher;
                        // DeleteFolderProgressViewModel takes the same two values with the
                        // dispatcher first.
                        return (T) new CleanFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    case 2: // ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel
                        return (T) new ConfirmMarkSpamViewModel(viewModelCImpl.confirmMarkSpamInteractor(), (StringResolver) singletonCImpl.stringResolver.get());
                    case 3: // ru.pelraro.ui.dialogs.CreateFolderProgressViewModel
                        return (T) new CreateFolderProgressViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    case 4: // ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel
                        return (T) new DeleteAccountViewModel(viewModelCImpl.deleteAccountInteractor(), (AccessCoroutineExecutor) singletonCImpl.accessCoroutineExecutor.get());
                    case 5: // ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel
                        return (T) new DeleteFolderProgressViewModel(CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher(), viewModelCImpl.foldersRepository());
                    case 6: // ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel
                        return (T) new EditNewMailViewModel(viewModelCImpl.editNewMailInteractor());
                    case 7: // ru.pelraro.ui.fragments.mailbox.EditViewModel
                        // EditViewModel, FilledMailViewModel and MailViewViewModel all take
                        // markOperationsInteractor(), each from a separate call made when that
                        // view model is built.
                        return (T) new EditViewModel(viewModelCImpl.markOperationsInteractor(), (ConfigurationRepository) singletonCImpl.configurationRepository.get());
                    case 8: // ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel
                        return (T) new EsiaAuthViewModel((DataManager) singletonCImpl.dataManager.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapper.get(), singletonCImpl.createEsiaAuthCustomTabsHelper());
                    case 9: // ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel
                        return (T) new FeedbackViewModel(viewModelCImpl.feedbackInteractor());
                    case 10: // ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel
                        return (T) new FilledMailViewModel(viewModelCImpl.filledMailInteractor(), viewModelCImpl.markOperationsInteractor());
                    case 11: // ru.pelraro.ui.folder.chooser.FolderChooserViewModel
                        return (T) new FolderChooserViewModel(viewModelCImpl.folderChooserInteractor());
                    case 12: // ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel
                        return (T) new FoldersDialogViewModel((FoldersManager) singletonCImpl.foldersManager.get(), (AccessCoroutineExecutor) singletonCImpl.accessCoroutineExecutor.get());
                    case 13: // ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel
                        return (T) new FoldersWatcherViewModel(viewModelCImpl.foldersWatcherInteractor());
                    case 14: // ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel
                        return (T) new ForceVKIDAuthViewModel(viewModelCImpl.forceVKIDAuthInteractor());
                    case 15: // ru.pelraro.kaspersky.logo.KasperskyLogoViewModel
                        // KasperskyLogoViewModel and KasperskyViewModel each ask singletonCImpl to
                        // create an interactor, so the two do not share one instance.
                        return (T) new KasperskyLogoViewModel(singletonCImpl.createKasperskyInteractor());
                    case 16: // ru.pelraro.kaspersky.KasperskyViewModel
                        return (T) new KasperskyViewModel(singletonCImpl.createKasperskyInteractor(), (KasperskyAnalytics) singletonCImpl.kasperskyAnalytics.get());
                    case 17: // ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel
                        // Takes the application coroutine scope from singletonCImpl plus the IO
                        // dispatcher, so the scope it receives is not tied to this view model.
                        return (T) new LoginLogsViewModel(viewModelCImpl.loginLogsInteractor(), singletonCImpl.createAppCoroutineScope(), CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
                    case 18: // ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel
                        return (T) new MailCategoryFeedbackViewModel(viewModelCImpl.mailCategoryFeedbackInteractor());
                    case 19: // ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel
                        return (T) new MailViewViewModel(viewModelCImpl.mailViewInteractor(), viewModelCImpl.markOperationsInteractor());
                    case 20: // ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel
                        // Each view model gets its own VkAuthInteractor, because
                        // createVkAuthInteractor builds a new one on every call, so this one and
                        // MiniappViewModel never share state.
                        return (T) new MiniAppsCatalogViewModel(viewModelCImpl.createVkAuthInteractor(), (MiniappAnalytics) singletonCImpl.miniappAnalytics.get());
                    case 21: // ru.pelraro.miniapp.presentation.MiniappViewModel
                        // The mini app interactor comes straight from its module factory with no
                        // arguments, so it needs nothing from the component graph.
                        return (T) new MiniappViewModel(viewModelCImpl.createVkAuthInteractor(), MiniappModule_ProvideVkMiniappInteractorFactory.provideVkMiniappInteractor(), (MiniappAnalytics) singletonCImpl.miniappAnalytics.get());
                    case 22: // ru.pelraro.ui.auth.universal.OneTapRegViewModel
                        return (T) new OneTapRegViewModel(viewModelCImpl.createVkSdkProvider(), viewModelCImpl.authUrlProvider());
                    case 23: // ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel
                        return (T) new ParentChoiceViewModel(viewModelCImpl.parentChoiceInteractor());
                    case 24: // ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel
                        return (T) new PromoPlateViewModel(viewModelCImpl.promoPlateInteractor());
                    case 25: // ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel
                        return (T) new PromoSheetViewModel(viewModelCImpl.promoSheetInteractor());
                    case 26: // ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel
                        return (T) new PushPromoViewModel(viewModelCImpl.pushPromoInteractor());
                    case 27: // ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel
                        return (T) new RenameFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    case 28: // ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel
                        return (T) new TabChildRegViewModel(viewModelCImpl.childTabInteractor());
                    case 29: // ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel
                        // TabDefaultRegInteractor takes no dependencies and is built in place for
                        // each view model.
                        return (T) new TabDefaultRegViewModel(new TabDefaultRegInteractor());
                    case 30: // ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel
                        return (T) new TranslateSectionViewModel((MailAppAnalytics) singletonCImpl.mailAppAnalytics.get(), viewModelCImpl.translateLetterInteractor());
                    case 31: // ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
                        return (T) new VKIDBindEmailPromoViewModel(viewModelCImpl.createVKIDBindEmailPromoInteractor());
                    case 32: // ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel
                        return (T) new VkBindViewModel(viewModelCImpl.createVkBindInteractor());
                    // An id outside 0 to 32 can only come from a provider built with a wrong id,
                    // so it fails loudly with that id instead of returning null.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Injects fields into activities, drawing every dependency from the singleton component, so
     * all activities share the same instances.
     */
    private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
        private final ActivityCImpl activityCImpl = this;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        /**
         * The activity argument is not kept; injections below use only singletonCImpl.
         */
        private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * Only the time spent tracker is injected; MiniAppsCatalogActivity gets none of the
         * BaseMailActivity fields here.
         */
        private MiniAppsCatalogActivity injectMiniAppsCatalogActivity(MiniAppsCatalogActivity instance) {
            MiniAppsCatalogActivity_MembersInjector.injectTimeSpentSessionTracker(instance, (TimeSpentSessionTracker) singletonCImpl.timeSpentSessionTracker.get());
            return instance;
        }

        private NotificationPermissionActivity injectNotificationPermissionActivity(
                NotificationPermissionActivity instance) {
            NotificationPermissionActivity_MembersInjector.injectMailAppAnalytics(instance, (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get());
            return instance;
        }

        /**
         * PaymentActivity gets the BaseMailActivity fields first and then its own cookie kit
         * factory and message container; each set is injected by its own class's injector.
         */
        private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManager.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractor.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManager.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutor.get());
            PaymentActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.cookieKitFactory.get());
            PaymentActivity_MembersInjector.injectMessageContainer(instance, (MessageContainer) singletonCImpl.messageContainer.get());
            return instance;
        }

        /**
         * Injects only the fields declared by PinBaseActivity.
         */
        private PinBaseActivity injectPinBaseActivity(PinBaseActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigator.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepository.get());
            return instance;
        }

        /**
         * A subclass injector sets inherited fields as well, so the PinBaseActivity navigator and
         * repository are set here first, then the fields PinChangeActivity adds.
         */
        private PinChangeActivity injectPinChangeActivity(PinChangeActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigator.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepository.get());
            PinChangeActivity_MembersInjector.injectBackgroundSetter(instance, (BackgroundSetter) singletonCImpl.backgroundSetter.get());
            PinChangeActivity_MembersInjector.injectErrorReporter(instance, (ErrorReporter) singletonCImpl.errorReporter.get());
            return instance;
        }

        /**
         * Same pattern as PinChangeActivity: base pin fields first, then the background setter,
         * validation service and analytics that PinValidateActivity adds.
         */
        private PinValidateActivity injectPinValidateActivity(PinValidateActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigator.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepository.get());
            PinValidateActivity_MembersInjector.injectBackgroundSetter(instance, (BackgroundSetter) singletonCImpl.backgroundSetter.get());
            PinValidateActivity_MembersInjector.injectPinValidationService(instance, (PinValidationService) singletonCImpl.pinValidationService.get());
            PinValidateActivity_MembersInjector.injectPinAnalytics(instance, (PinAnalytics) singletonCImpl.pinAnalytics.get());
            return instance;
        }

        /**
         * ReadSearchActivity gets only the four BaseMailActivity fields, in the same order used
         * for PaymentActivity.
         */
        private ReadSearchActivity injectReadSearchActivity(ReadSearchActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManager.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractor.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManager.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutor.get());
            return instance;
        }
    }
}
