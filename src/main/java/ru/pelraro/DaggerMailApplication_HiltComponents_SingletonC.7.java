package ru.pelraro;

import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DaggerGenerated;
import java.util.Set;
import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.LoginActivity_MembersInjector;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.kaspersky.KasperskyViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.miniapp.view.MiniappActivity;
import ru.pelraro.pin.PinBaseActivity;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.registration.RegistrationActivity_MembersInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.calls.CallsChatActivity;
import ru.pelraro.ui.calls.CallsSurveyActivity;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.EditViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.portal.MailPortalActivity_MembersInjector;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.MailRuRegistrationActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.settings.FoldersSettingsActivity;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.MessageContainer;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.ForwardActivity;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC  {
  /**
   * Activity-scoped component. Every public inject method forwards to a private helper that fills
   * the activity's fields from singleton-level providers. The component keeps references to its
   * singleton and activity-retained parents so that child builders can pass the whole chain down.
   */
  private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
    /**
     * Self-reference passed to the fragment and view builders, so their components can resolve
     * through this activity component.
     */
    private final ActivityCImpl activityCImpl = this;
    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The four BaseMailActivity members are injected in a fixed order: SSL certificates manager,
     * deeplink interactor, universal link manager, auth operation executor. The same order is used
     * in the other mail activity helpers.
     */
    private FoldersSettingsActivity injectFoldersSettingsActivity2(FoldersSettingsActivity instance) {
      // Each cast throws ClassCastException at injection time if the provider yields an object of
      // another type.
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      // The same instance is returned so that callers can chain the call; this helper never
      // replaces the activity object.
      return instance;
    }

    /**
     * Same four BaseMailActivity members as the folders settings helper; this activity adds
     * nothing of its own.
     */
    private ForwardActivity injectForwardActivity2(ForwardActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Analytics is set twice: once through the base auth injector and once through LoginActivity's
     * own injector. Both values come from the same provider. Whether the two fields end up holding
     * the same object depends on that provider's scoping.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, (VKConnectSignInDelegate) singletonCImpl.vKConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      // This runs after the base auth injection, so LoginActivity's own analytics field is set
      // last.
      LoginActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      return instance;
    }

    /**
     * MailPortalActivity uses its own injector instead of the BaseMailActivity one. It receives
     * the consent manager but no deeplink interactor and no universal link manager.
     */
    private MailPortalActivity injectMailPortalActivity2(MailPortalActivity instance) {
      MailPortalActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      MailPortalActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      MailPortalActivity_MembersInjector.injectConsentManager(instance, (ConsentManager) singletonCImpl.consentManagerProvider.get());
      return instance;
    }

    /**
     * Same three steps as for LoginActivity, using LoginActivity's injector, so this activity's
     * fields must stay compatible with that injector's target type.
     */
    private MailRuLoginActivity injectMailRuLoginActivity2(MailRuLoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, (VKConnectSignInDelegate) singletonCImpl.vKConnectSignInDelegateProvider.get());
      BaseAuthActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      LoginActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      return instance;
    }

    /**
     * Only analytics is injected here, through the RegistrationActivity injector. No mail-activity
     * managers are set.
     */
    private MailRuRegistrationActivity injectMailRuRegistrationActivity2(
        MailRuRegistrationActivity instance) {
      RegistrationActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
      return instance;
    }

    /**
     * Same four BaseMailActivity members; no activity-specific fields are injected.
     */
    private MailToMySelfActivity injectMailToMySelfActivity2(MailToMySelfActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      return instance;
    }

    /**
     * Fields are injected in superclass-to-subclass order: the BaseMailActivity members first,
     * then AuthorizedWebViewActivity's cookie kit factory, then this class's message container.
     * Subclass setters can therefore rely on the base fields already being set. Each provider is
     * asked once per injection.
     */
    private MessageAuthorizedWebViewActivity injectMessageAuthorizedWebViewActivity2(
        MessageAuthorizedWebViewActivity instance) {
      BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sSLCertificatesManagerProvider.get());
      BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
      BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
      BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
      // CookieKitFactory is injected through the AuthorizedWebViewActivity injector because the
      // field belongs to that superclass.
      AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.provideCookieKitFactoryProvider.get());
      // The message container is the only member specific to this activity. It comes from a
      // provider separate from the ones shared with the other mail activities.
      MessageAuthorizedWebViewActivity_MembersInjector.injectContainer(instance, (MessageContainer) singletonCImpl.provideMessageContainerProvider.get());
      return instance;
    }

    @Override
    public void injectBaseMailActivity(BaseMailActivity arg0) {
      // The public entry point takes the activity and forwards it to the private helper. The
      // returned instance is discarded, because injection works on the passed object in place.
      injectBaseMailActivity2(arg0);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder is returned on every call. Each fragment component built from it refers to
      // this activity component and its parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectBaseSdkAuthActivity(BaseSdkAuthActivity arg0) {
      // Forwards to the helper for the SDK auth base activity.
      injectBaseSdkAuthActivity2(arg0);
    }

    @Override
    public void injectChangePasswordActivity(ChangePasswordActivity arg0) {
      injectChangePasswordActivity2(arg0);
    }

    @Override
    public void injectConfirmationMailRuActivity(ConfirmationMailRuActivity arg0) {
      injectConfirmationMailRuActivity2(arg0);
    }

    @Override
    public void injectSharingActivity(SharingActivity arg0) {
      injectSharingActivity2(arg0);
    }

    @Override
    public void injectThemePickerActivity(ThemePickerActivity arg0) {
      injectThemePickerActivity2(arg0);
    }

    @Override
    public void injectMailRuLoginActivity(MailRuLoginActivity arg0) {
      // Forwards to the helper that reuses LoginActivity's injector.
      injectMailRuLoginActivity2(arg0);
    }

    @Override
    public void injectReadThreadFirstMailActivity(ReadThreadFirstMailActivity arg0) {
      injectReadThreadFirstMailActivity2(arg0);
    }

    @Override
    public void injectMiniappActivity(MiniappActivity arg0) {
    }

    @Override
    public void injectDraftActivity(DraftActivity arg0) {
      injectDraftActivity2(arg0);
    }

    @Override
    public void injectReadThreadMailsActivity(ReadThreadMailsActivity arg0) {
      injectReadThreadMailsActivity2(arg0);
    }

    @Override
    public void injectFoldersSettingsActivity(FoldersSettingsActivity arg0) {
      // Forwards to the helper that sets the four BaseMailActivity members.
      injectFoldersSettingsActivity2(arg0);
    }

    @Override
    public void injectSearchActivity(SearchActivity arg0) {
      injectSearchActivity2(arg0);
    }

    @Override
    public void injectMailToMySelfActivity(MailToMySelfActivity arg0) {
      // Forwards to the helper that sets the four BaseMailActivity members.
      injectMailToMySelfActivity2(arg0);
    }

    @Override
    public void injectReadSearchActivity(ReadSearchActivity arg0) {
      injectReadSearchActivity2(arg0);
    }

    @Override
    public void injectAuthorizedWebViewActivity(AuthorizedWebViewActivity arg0) {
      injectAuthorizedWebViewActivity2(arg0);
    }

    @Override
    public void injectAccountManagerPickerActivity(AccountManagerPickerActivity arg0) {
      injectAccountManagerPickerActivity2(arg0);
    }

    @Override
    public void injectRegistrationPhoneActivity(RegistrationPhoneActivity arg0) {
      injectRegistrationPhoneActivity2(arg0);
    }

    @Override
    public void injectDeleteAccountActivity(DeleteAccountActivity arg0) {
      injectDeleteAccountActivity2(arg0);
    }

    @Override
    public void injectSplashScreenActivity(SplashScreenActivity arg0) {
      injectSplashScreenActivity2(arg0);
    }

    @Override
    public void injectCallsSurveyActivity(CallsSurveyActivity arg0) {
      injectCallsSurveyActivity2(arg0);
    }

    @Override
    public void injectRedirectActivity(RedirectActivity arg0) {
      injectRedirectActivity2(arg0);
    }

    @Override
    public void injectReplyActivity(ReplyActivity arg0) {
      injectReplyActivity2(arg0);
    }

    // Keys of all Hilt view models reachable from this activity component.
    public Set<String> getViewModelKeys() {
      // The first six keys are separate arguments and the rest go in the varargs array, so
      // ImmutableSet.of receives all thirty-three strings. Duplicate keys collapse into one entry,
      // and iteration follows insertion order. A view model whose key is missing from this set
      // will not be treated as injectable by the factory returned below. A new set is built on
      // every call.
      return ImmutableSet.of(BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          DeleteFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          new String[]{EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EditViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          FilledMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          KasperskyViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          MailViewViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          MiniappViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PushPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          TabChildRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          VkBindViewModel_HiltModules_KeyModule_ProvideFactory.provide()});
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The application instance, the key set and a fresh ViewModelCBuilder are bundled into the
      // factory used to create view models for this activity. The builder gets only the singleton
      // and activity-retained parents, not this activity component. As a result, view models
      // outlive activity recreation and cannot see activity-scoped bindings. Each call builds a
      // new key set and a new builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
          getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void injectMessageAuthorizedWebViewActivity(MessageAuthorizedWebViewActivity arg0) {
      // Forwards to the helper that runs the three-level injection chain.
      injectMessageAuthorizedWebViewActivity2(arg0);
    }

    @Override
    public void injectCallsChatActivity(CallsChatActivity arg0) {
      injectCallsChatActivity2(arg0);
    }

    @Override
    public void injectPaymentActivity(PaymentActivity arg0) {
      injectPaymentActivity2(arg0);
    }

    @Override
    public void injectAttachMoneyActivity(AttachMoneyActivity arg0) {
      injectAttachMoneyActivity2(arg0);
    }

    @Override
    public void injectSecuritySettingsActivity(SecuritySettingsActivity arg0) {
      injectSecuritySettingsActivity2(arg0);
    }

    @Override
    public void injectFilledMailActivity(FilledMailActivity arg0) {
      injectFilledMailActivity2(arg0);
    }

    @Override
    public void injectSingleMailAppActivity(SingleMailAppActivity arg0) {
      injectSingleMailAppActivity2(arg0);
    }

    @Override
    public void injectTwoPanelActivity(TwoPanelActivity arg0) {
      injectTwoPanelActivity2(arg0);
    }

    @Override
    public void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity arg0) {
      injectBaseRegistrationConfirmActivity2(arg0);
    }

    @Override
    public void injectConfirmationActivity(ConfirmationActivity arg0) {
      injectConfirmationActivity2(arg0);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity arg0) {
      injectRegistrationActivity2(arg0);
    }

    @Override
    public void injectNotificationPermissionActivity(NotificationPermissionActivity arg0) {
      injectNotificationPermissionActivity2(arg0);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity arg0) {
      injectFeedbackActivity2(arg0);
    }

    @Override
    public void injectCommonReadActivity(CommonReadActivity arg0) {
      injectCommonReadActivity2(arg0);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new builder is returned on every call. View components share this activity component's
      // parents in the same way fragment components do.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectEditNewMailActivity(EditNewMailActivity arg0) {
      injectEditNewMailActivity2(arg0);
    }

    @Override
    public void injectWriteActivity(WriteActivity arg0) {
      injectWriteActivity2(arg0);
    }

    @Override
    public void injectPinBaseActivity(PinBaseActivity arg0) {
      injectPinBaseActivity2(arg0);
    }

    @Override
    public void injectMailRuRegistrationActivity(MailRuRegistrationActivity arg0) {
      // Forwards to the registration helper, which sets only analytics.
      injectMailRuRegistrationActivity2(arg0);
    }

    @Override
    public void injectAdvancedFiltersPickersActivity(AdvancedFiltersPickersActivity arg0) {
      injectAdvancedFiltersPickersActivity2(arg0);
    }

    @Override
    public void injectMailPortalActivity(MailPortalActivity arg0) {
      // Forwards to the portal-specific helper described above.
      injectMailPortalActivity2(arg0);
    }

    @Override
    public void injectForwardActivity(ForwardActivity arg0) {
      // Forwards to the helper that sets the four BaseMailActivity members.
      injectForwardActivity2(arg0);
    }

    @Override
    public void injectPinChangeActivity(PinChangeActivity arg0) {
      injectPinChangeActivity2(arg0);
    }

    @Override
    public void injectSlideStackActivity(SlideStackActivity arg0) {
      injectSlideStackActivity2(arg0);
    }

    @Override
    public void injectMiniAppsCatalogActivity(MiniAppsCatalogActivity arg0) {
      injectMiniAppsCatalogActivity2(arg0);
    }

    @Override
    public void injectFileBrowserActivity(FileBrowserActivity arg0) {
      injectFileBrowserActivity2(arg0);
    }

    @Override
    public void injectPinValidateActivity(PinValidateActivity arg0) {
      injectPinValidateActivity2(arg0);
    }

    @Override
    public void injectLoginActivity(LoginActivity arg0) {
      injectLoginActivity2(arg0);
    }
  }
}
