package ru.pelraro;
import android.app.Service;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideChildRegTabInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideMailFeatureProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideParentChoiceInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideSharedPreferencesProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideUrlProviderFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideBundleStorageInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideCategoryFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideConfirmMarSpamInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideDeleteAccountInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideEditNewMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFilledMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFolderChooserInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersRepositoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersWatcherInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideLoginLogsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMailViewInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMarkOperationsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideNotificationManagerFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetProviderFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePushPromoInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideTranslateLetterInteractorFactory;
import ru.pelraro.kaspersky.KasperskyViewModel;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.miniapp.di.MiniappModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideUrlProviderFactory;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.miniapp.presentation.MiniappViewModel;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel;
import ru.pelraro.ui.fragments.mailbox.EditViewModel;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel;
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.push.huawei.MailMessagingService;
import ru.pelraro.util.push.huawei.MailMessagingService_MembersInjector;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Root of the application's dependency graph. The nested components hold a reference to the
 * singleton component and reach shared bindings through its providers, so every child component
 * sees the same singleton instances.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Per-service component. It holds only the singleton component. The Service passed to the
   * constructor is not stored, so nothing injected here can depend on the particular service
   * instance.
   */
  private static final class ServiceCImpl extends MailApplication_HiltComponents.ServiceC {
    private final ServiceCImpl selfServiceC = this;

    private final SingletonCImpl singletonC;

    private ServiceCImpl(SingletonCImpl singletonC, Service service) {
      this.singletonC = singletonC;
    }

    /**
     * Sets the RequestArbiter field on the service and returns the same object. The value comes
     * from the singleton component's provider, so every injected MailMessagingService shares
     * whatever that provider hands out rather than getting a service-local arbiter.
     */
    private MailMessagingService injectMailMessagingServiceMembers(MailMessagingService service) {
      // The cast is needed because the singleton component's provider fields are used here as raw
      // Provider and get() returns Object. If that provider's binding type changes, this cast
      // fails at runtime, not at compile time.
      MailMessagingService_MembersInjector.injectRequestArbiter(service, (RequestArbiter) singletonC.requestArbiterProvider.get());
      return service;
    }

    /**
     * Entry point called when a MailMessagingService asks to be injected. It only forwards to the
     * members injector above.
     */
    @Override
    public void injectMailMessagingService(MailMessagingService service) {
      injectMailMessagingServiceMembers(service);
    }
  }

  /**
   * Component that lives as long as an activity survives configuration changes. It is the parent
   * of the activity and ViewModel components built from it.
   */
  private static final class ActivityRetainedCImpl extends MailApplication_HiltComponents.ActivityRetainedC {
    /**
     * Assigned in initialize(), which the constructor calls last. getActivityRetainedLifecycle()
     * must not run before construction finishes or it will hit null.
     */
    private Provider activityRetainedLifecycleProvider;

    private final ActivityRetainedCImpl selfActivityRetainedC = this;

    private final SingletonCImpl singletonC;

    private ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
      // Must run after singletonC is assigned, because the provider built in initialize() captures
      // singletonC.
      initialize();
    }

    private void initialize() {
      // DoubleCheck makes the lifecycle a per-component singleton. The first get() creates it and
      // later calls return that same instance. Without the wrapper, each call would build a fresh
      // lifecycle, and callbacks registered on one would never see the others.
      activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, selfActivityRetainedC, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder is returned on every call. Each activity component built from it shares this
      // retained component as its parent.
      return new ActivityCBuilder(singletonC, selfActivityRetainedC);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * One class serves several bindings, selected by id. This avoids one provider class per
     * binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedC;

      // Index of the binding this provider supplies; only 0 is known here.
      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is wired for this component. Any other id is a wiring mistake and fails fast
        // with AssertionError instead of returning a wrong type.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // The unchecked cast relies on id 0 being requested only through
        // activityRetainedLifecycleProvider, whose users cast the result to
        // ActivityRetainedLifecycle.
        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * Component created for each ViewModel. It holds one provider per ViewModel type and private
   * factory methods for the interactors those ViewModels need.
   */
  private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ViewModelCImpl selfViewModelC = this;

    /**
     * The ViewModel provider fields are filled in initialize() with ids 0 to 32, in the same
     * alphabetical order they are declared in. The SwitchingProvider for this component maps each
     * id to the ViewModel it builds, so an id here and its case there must stay in step.
     */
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

    private Provider<VKIDBindEmailPromoViewModel> vKIDBindEmailPromoViewModelProvider;

    private Provider<VkBindViewModel> vkBindViewModelProvider;

    /**
     * SavedStateHandle is accepted for this ViewModel's component and is handed only to
     * initialize().
     */
    private ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      // Runs after both parent components are stored, because every provider created in
      // initialize() captures singletonC and activityRetainedC.
      initialize(savedStateHandleParam);

    }

    /**
     * The interactor factory methods below build a new interactor on every call and keep no cache.
     * Two ViewModels, or two calls for one ViewModel, get separate interactors. They still share
     * the singleton-scoped objects, such as DataManager, obtained from singletonC's providers.
     */
    private BundleStorageInteractor bundleStorageInteractor() {
      return ViewModelModule_ProvideBundleStorageInteractorFactory.provideBundleStorageInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private ChildTabInteractor childTabInteractor() {
      // The DataManager cast has the same raw-provider caveat as in the service component. It
      // applies throughout this class.
      return AuthViewModelModule_ProvideChildRegTabInteractorFactory.provideChildRegTabInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    private ConfirmMarkSpamInteractor confirmMarkSpamInteractor() {
      return ViewModelModule_ProvideConfirmMarSpamInteractorFactory.provideConfirmMarSpamInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    private DeleteAccountInteractor deleteAccountInteractor() {
      return ViewModelModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (NetworkManager) singletonC.networkManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    private EditNewMailInteractor editNewMailInteractor() {
      return ViewModelModule_ProvideEditNewMailInteractorFactory.provideEditNewMailInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    private FeedbackInteractor feedbackInteractor() {
      return ViewModelModule_ProvideFeedbackInteractorFactory.provideFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (SSLCertificatesManager) singletonC.sslCertificatesManagerProvider.get(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
    }

    private FilledMailInteractor filledMailInteractor() {
      return ViewModelModule_ProvideFilledMailInteractorFactory.provideFilledMailInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    private FolderChooserInteractor folderChooserInteractor() {
      return ViewModelModule_ProvideFolderChooserInteractorFactory.provideFolderChooserInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    private FoldersRepository foldersRepository() {
      return ViewModelModule_ProvideFoldersRepositoryFactory.provideFoldersRepository((DataManager) singletonC.dataManagerProvider.get());
    }

    private FoldersWatcherInteractor foldersWatcherInteractor() {
      return ViewModelModule_ProvideFoldersWatcherInteractorFactory.provideFoldersWatcherInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    private ForceVKIDAuthInteractor forceVKIDAuthInteractor() {
      // The VK SDK provider and the credentials exchanger are created fresh on each call. This
      // exchanger comes from the auth module, not the miniapp one further down.
      return AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory.provideForceVKIDAuthInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(),
          createVkSdkProvider(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger());
    }

    /**
     * The providers are not wrapped in DoubleCheck. Each get() therefore constructs a new
     * ViewModel, leaving retention to the ViewModel store that calls them. Adding DoubleCheck here
     * would make one instance per component for each type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids must be unique and contiguous starting at 0. A reused or skipped id would return the
      // wrong ViewModel type and fail only at the caller's cast.
      this.bundleStorageViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 0);
      this.cleanFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 1);
      this.confirmMarkSpamViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 2);
      this.createFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 3);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 4);
      this.deleteFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 5);
      this.editNewMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 6);
      this.editViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 7);
      this.esiaAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 8);
      this.feedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 9);
      this.filledMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 10);
      this.folderChooserViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 11);
      this.foldersDialogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 12);
      this.foldersWatcherViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 13);
      this.forceVKIDAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 14);
      this.kasperskyLogoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 15);
      this.kasperskyViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 16);
      this.loginLogsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 17);
      this.mailCategoryFeedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 18);
      this.mailViewViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 19);
      this.miniAppsCatalogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 20);
      this.miniappViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 21);
      this.oneTapRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 22);
      this.parentChoiceViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 23);
      this.promoPlateViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 24);
      this.promoSheetViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 25);
      this.pushPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 26);
      this.renameFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 27);
      this.tabChildRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 28);
      this.tabDefaultRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 29);
      this.translateSectionViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 30);
      this.vKIDBindEmailPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 31);
      this.vkBindViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 32);
    }

    /**
     * Built per call from the application context. parentChoiceInteractor() gets its own instance
     * each time it is called.
     */
    private InteractorAnalyticsProvider interactorAnalyticsProvider() {
      return AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory.provideInteractorAnalyticsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private LoginLogsInteractor loginLogsInteractor() {
      return ViewModelModule_ProvideLoginLogsInteractorFactory.provideLoginLogsInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
          (DataManager) singletonC.dataManagerProvider.get());
    }

    private MailCategoryFeedbackInteractor mailCategoryFeedbackInteractor() {
      return ViewModelModule_ProvideCategoryFeedbackInteractorFactory.provideCategoryFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private MailFeatureProvider mailFeatureProvider() {
      return AuthViewModelModule_ProvideMailFeatureProviderFactory.provideMailFeatureProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
          (DataManager) singletonC.dataManagerProvider.get());
    }

    private MailViewInteractor mailViewInteractor() {
      return ViewModelModule_ProvideMailViewInteractorFactory.provideMailViewInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (ContactDataManager) singletonC.contactDataManagerProvider.get());
    }

    private MarkOperationsInteractor markOperationsInteractor() {
      return ViewModelModule_ProvideMarkOperationsInteractorFactory.provideMarkOperationsInteractor((DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * The miniapp exchanger is built on its own miniapp UrlProvider, separate from the auth-module
     * exchanger used by forceVKIDAuthInteractor(). The two are separate objects and are not
     * interchangeable.
     */
    private CredentialsExchanger miniappCredentialsExchanger() {
      return MiniappModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(miniappUrlProvider());
    }

    /**
     * Separate from urlProvider() below: same kind of object, but produced by the miniapp module
     * from the application context.
     */
    private UrlProvider miniappUrlProvider() {
      return MiniappModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * A new NotificationManagerCompat is built for every pushPromoInteractor() call.
     */
    private NotificationManagerCompat notificationManagerCompat() {
      return ViewModelModule_ProvideNotificationManagerFactory.provideNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private ParentChoiceInteractor parentChoiceInteractor() {
      return AuthViewModelModule_ProvideParentChoiceInteractorFactory.provideParentChoiceInteractor((DataManager) singletonC.dataManagerProvider.get(), interactorAnalyticsProvider());
    }

    /**
     * singletonC.promoDependency() is called on each invocation. Whether the same object comes
     * back depends on that method, not on this component.
     */
    private PromoFactory promoFactory() {
      return ViewModelModule_ProvidePromoPlateFactoryFactory.providePromoPlateFactory(singletonC.promoDependency(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
    }

    /**
     * Each call builds a new PromoFactory through promoFactory(), so plate interactors never share
     * a factory.
     */
    private PromoPlateInteractor promoPlateInteractor() {
      return ViewModelModule_ProvidePromoPlateInteractorFactory.providePromoPlateInteractor(promoFactory());
    }

    /**
     * Each call builds a new PromoSheetProviderFactory. Together with the direct DataManager
     * argument, DataManager is fetched twice, and both fetches go through the same singleton
     * provider.
     */
    private PromoSheetInteractor promoSheetInteractor() {
      return ViewModelModule_ProvidePromoSheetInteractorFactory.providePromoSheetInteractor(promoSheetProviderFactory(), (DataManager) singletonC.dataManagerProvider.get());
    }

    /**
     * Six dependencies are passed in a fixed argument order. The order must match the module
     * method's parameters, and several of them are resolved through raw casts.
     */
    private PromoSheetProviderFactory promoSheetProviderFactory() {
      return ViewModelModule_ProvidePromoSheetProviderFactoryFactory.providePromoSheetProviderFactory((DataManager) singletonC.dataManagerProvider.get(),
          (ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(),
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), (SmartSortManager) singletonC.smartSortManagerProvider.get(), singletonC.promoDependency());
    }

    /**
     * Needs both the application context and a notification manager built from that same context,
     * plus the singleton component's push-promo dependency.
     */
    private PushPromoInteractor pushPromoInteractor() {
      return ViewModelModule_ProvidePushPromoInteractorFactory.providePushPromoInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
          notificationManagerCompat(), singletonC.pushPromoDependency());
    }

    /**
     * Built from the application context on each call, with no caching at this level.
     */
    private SharedPreferencesProvider sharedPreferencesProvider() {
      return AuthViewModelModule_ProvideSharedPreferencesProviderFactory.provideSharedPreferencesProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private TranslateLetterInteractor translateLetterInteractor() {
      return ViewModelModule_ProvideTranslateLetterInteractorFactory.provideTranslateLetterInteractor((DataManager) singletonC.dataManagerProvider.get(),
          (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
    }

    /**
     * Auth-module UrlProvider, distinct from miniappUrlProvider() even though both take only the
     * application context.
     */
    private UrlProvider urlProvider() {
      return AuthViewModelModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }
  }
}
