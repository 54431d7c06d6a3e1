package ru.pelraro;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import ru.pelraro.ads.di.AdModule;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseLoginScreenFragment_MembersInjector;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.LoginScreenFragment_MembersInjector;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.LoginSuggestFragment_MembersInjector;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.MailLoginFragment_MembersInjector;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment_MembersInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater;
import ru.pelraro.pin.PinFragmentBase;
import ru.pelraro.pin.SetPinConfirmFragment;
import ru.pelraro.pin.ValidatePinFragmentBase;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.ConfirmationCodeFragment;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_MembersInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog_MembersInjector;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment;

/**
 * Root Hilt component for the application. Nested classes form a scope chain: singleton,
 * activity-retained, activity, fragment, view. Each child holds references to all of its
 * ancestors, so it can read their bindings directly.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

  /**
   * Fragment-scoped component. Every inject method either forwards to a private helper or does
   * nothing. The helpers pull each dependency from the singleton component's providers at the
   * moment of injection.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    /**
     * This is a self-reference, so it can be passed to child builders as the parent fragment
     * component.
     */
    private final FragmentCImpl fragmentC = this;

    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    /**
     * The fragment argument is accepted but not stored. No binding here reads the fragment
     * instance itself.
     */
    private FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public void injectCategoriesAndLabelsDialog(CategoriesAndLabelsDialog arg0) {
      injectCategoriesAndLabelsDialog2(arg0);
    }

    @Override
    public void injectInterstitialsFragment(InterstitialsFragment arg0) {
      injectInterstitialsFragment2(arg0);
    }

    @Override
    public void injectAccountsDrawer(AccountsDrawer arg0) {
      injectAccountsDrawer2(arg0);
    }

    @Override
    public void injectFoldersDrawer(FoldersDrawer arg0) {
      injectFoldersDrawer2(arg0);
    }

    @Override
    public void injectMailViewFragment(MailViewFragment arg0) {
      injectMailViewFragment2(arg0);
    }

    @Override
    public void injectAbstractAccessFragmentCore(AbstractAccessFragmentCore arg0) {
      injectAbstractAccessFragmentCore2(arg0);
    }

    @Override
    public void injectAbstractDialogAccessFragment(AbstractDialogAccessFragment arg0) {
      injectAbstractDialogAccessFragment2(arg0);
    }

    @Override
    public void injectAbstractAccessDialogFragment(AbstractAccessDialogFragment arg0) {
      injectAbstractAccessDialogFragment2(arg0);
    }

    @Override
    public void injectMailsAbstractFragment(MailsAbstractFragment arg0) {
      injectMailsAbstractFragment2(arg0);
    }

    @Override
    public void injectInitialPrivacyAgreementDialog(InitialPrivacyAgreementDialog arg0) {
      injectInitialPrivacyAgreementDialog2(arg0);
    }

    @Override
    public void injectNewMailFragment(NewMailFragment arg0) {
      injectNewMailFragment2(arg0);
    }

    @Override
    public void injectEditNewMailFragment(EditNewMailFragment arg0) {
      injectEditNewMailFragment2(arg0);
    }

    @Override
    public void injectMySelfMailFragment(MySelfMailFragment arg0) {
      injectMySelfMailFragment2(arg0);
    }

    @Override
    public void injectSharingMailFragment(SharingMailFragment arg0) {
      injectSharingMailFragment2(arg0);
    }

    @Override
    public void injectFilledMailFragment(FilledMailFragment arg0) {
      injectFilledMailFragment2(arg0);
    }

    @Override
    public void injectForwardMailFragment(ForwardMailFragment arg0) {
      injectForwardMailFragment2(arg0);
    }

    @Override
    public void injectRedirectMailFragment(RedirectMailFragment arg0) {
      injectRedirectMailFragment2(arg0);
    }

    @Override
    public void injectDraftMailFragment(DraftMailFragment arg0) {
      injectDraftMailFragment2(arg0);
    }

    @Override
    public void injectFeedbackFragment(FeedbackFragment arg0) {
      injectFeedbackFragment2(arg0);
    }

    @Override
    public void injectFromShortcutToMyselfMailFragment(FromShortcutToMyselfMailFragment arg0) {
      injectFromShortcutToMyselfMailFragment2(arg0);
    }

    @Override
    public void injectReadMailsAccessorFragment(ReadMailsAccessorFragment arg0) {
      injectReadMailsAccessorFragment2(arg0);
    }

    @Override
    public void injectReplyFromSentFolderMailFragment(ReplyFromSentFolderMailFragment arg0) {
      injectReplyFromSentFolderMailFragment2(arg0);
    }

    @Override
    public void injectReplyMailFragment(ReplyMailFragment arg0) {
      injectReplyMailFragment2(arg0);
    }

    @Override
    public void injectFoldersSettingsFragment(FoldersSettingsFragment arg0) {
      injectFoldersSettingsFragment2(arg0);
    }

    @Override
    public void injectRegistrationMailRuFragment(RegistrationMailRuFragment arg0) {
      injectRegistrationMailRuFragment2(arg0);
    }

    @Override
    public void injectRegistrationLibverifyFragment(RegistrationLibverifyFragment arg0) {
      injectRegistrationLibverifyFragment2(arg0);
    }

    @Override
    public void injectConfirmationCodeFragment(ConfirmationCodeFragment arg0) {
      injectConfirmationCodeFragment2(arg0);
    }

    @Override
    public void injectConfirmationQuestionFragment(ConfirmationQuestionFragment arg0) {
      injectConfirmationQuestionFragment2(arg0);
    }

    @Override
    public void injectParentChoiceFragment(ParentChoiceFragment arg0) {
      injectParentChoiceFragment2(arg0);
    }

    @Override
    public void injectSecuritySettingsFragment(SecuritySettingsFragment arg0) {
      injectSecuritySettingsFragment2(arg0);
    }

    @Override
    public void injectBaseLoginScreenFragment(BaseLoginScreenFragment arg0) {
      injectBaseLoginScreenFragment2(arg0);
    }

    @Override
    public void injectAbstractRegistrationFragment(AbstractRegistrationFragment arg0) {
      injectAbstractRegistrationFragment2(arg0);
    }

    @Override
    public void injectMailLoginFragment(MailLoginFragment arg0) {
      injectMailLoginFragment2(arg0);
    }

    @Override
    public void injectLoginScreenFragment(LoginScreenFragment arg0) {
      injectLoginScreenFragment2(arg0);
    }

    @Override
    public void injectLoginSuggestFragment(LoginSuggestFragment arg0) {
      injectLoginSuggestFragment2(arg0);
    }

    @Override
    public void injectLeelooUniversalLoginScreenFragment(LeelooUniversalLoginScreenFragment arg0) {
      injectLeelooUniversalLoginScreenFragment2(arg0);
    }

    @Override
    public void injectCreateFolderProgress(CreateFolderProgress arg0) {
      injectCreateFolderProgress2(arg0);
    }

    @Override
    public void injectRenameFolderProgress(RenameFolderProgress arg0) {
      injectRenameFolderProgress2(arg0);
    }

    @Override
    public void injectCleanFolderDialog(CleanFolderDialog arg0) {
      injectCleanFolderDialog2(arg0);
    }

    @Override
    public void injectDeleteAccountFragment(DeleteAccountFragment arg0) {
      injectDeleteAccountFragment2(arg0);
    }

    @Override
    public void injectServiceChooserFragment(ServiceChooserFragment arg0) {
      injectServiceChooserFragment2(arg0);
    }

    @Override
    public void injectFeatureComingSoonPopup(FeatureComingSoonPopup arg0) {
      injectFeatureComingSoonPopup2(arg0);
    }

    /**
     * This is a no-op. PromoBackdropWithEnable has no injected members in this graph, so nothing
     * is assigned.
     */
    @Override
    public void injectPromoBackdropWithEnable(PromoBackdropWithEnable arg0) {
    }

    /**
     * This is a no-op for the same reason as PromoBackdropWithEnable.
     */
    @Override
    public void injectPromoBackdropWithEnableAndLater(PromoBackdropWithEnableAndLater arg0) {
    }

    @Override
    public void injectNotificationPermissionFragment(NotificationPermissionFragment arg0) {
      injectNotificationPermissionFragment2(arg0);
    }

    @Override
    public void injectMailCodeAuthFragment(MailCodeAuthFragment arg0) {
      injectMailCodeAuthFragment2(arg0);
    }

    @Override
    public void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment arg0) {
      injectNativeGoogleSignInFragment2(arg0);
    }

    @Override
    public void injectOAuthAccessTokenFragment(OAuthAccessTokenFragment arg0) {
      injectOAuthAccessTokenFragment2(arg0);
    }

    @Override
    public void injectPinFragmentBase(PinFragmentBase arg0) {
      injectPinFragmentBase2(arg0);
    }

    @Override
    public void injectSetPinConfirmFragment(SetPinConfirmFragment arg0) {
      injectSetPinConfirmFragment2(arg0);
    }

    @Override
    public void injectValidatePinFragmentBase(ValidatePinFragmentBase arg0) {
      injectValidatePinFragmentBase2(arg0);
    }

    /**
     * ViewModel factories are taken from the enclosing activity component. Fragments therefore
     * share the activity's factory setup.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityC.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a fresh builder bound to this fragment component. A view built from it can
     * reach fragment, activity, retained and singleton bindings.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedC, activityC, fragmentC);
    }

    /**
     * Only the consent manager is injected. The value comes from the singleton provider, so every
     * fragment sees the same scoped instance.
     */
    private InterstitialsFragment injectInterstitialsFragment2(InterstitialsFragment instance) {
      InterstitialsFragment_MembersInjector.injectConsentManager(instance, singletonC.consentManager.get());
      return instance;
    }

    /**
     * Order follows the class hierarchy: base class fields first, then web-view handler fields,
     * then MailViewFragment's own. The auth operation executor is set twice, once through the base
     * injector and once through the subclass injector. Both calls read the same provider, so they
     * receive the same singleton-scoped value. Removing either call would leave the field declared
     * in that class unset.
     */
    private MailViewFragment injectMailViewFragment2(MailViewFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractor.get());
      MailViewFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutor.get());
      MailViewFragment_MembersInjector.injectImageLoaderRepository(instance, singletonC.imageLoaderRepository.get());
      MailViewFragment_MembersInjector.injectConsentManager(instance, singletonC.consentManager.get());
      return instance;
    }

    private InitialPrivacyAgreementDialog injectInitialPrivacyAgreementDialog2(
        InitialPrivacyAgreementDialog instance) {
      InitialPrivacyAgreementDialog_MembersInjector.injectConsentManager(instance, singletonC.consentManager.get());
      return instance;
    }

    /**
     * Only the inherited members from AbstractAccessFragmentCore and the web-view handler are
     * injected here. ForwardMailFragment declares no injected fields of its own.
     */
    private ForwardMailFragment injectForwardMailFragment2(ForwardMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractor.get());
      return instance;
    }

    /**
     * This injects the same inherited set as ForwardMailFragment: access-core members plus the
     * deeplink interactor.
     */
    private FromShortcutToMyselfMailFragment injectFromShortcutToMyselfMailFragment2(
        FromShortcutToMyselfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandler.get());
      AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractor.get());
      return instance;
    }

    /**
     * Only the access-core members are injected. This fragment is not treated as a web-view
     * handler, so there is no deeplink interactor.
     */
    private FoldersSettingsFragment injectFoldersSettingsFragment2(
        FoldersSettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandler.get());
      return instance;
    }

    private MailLoginFragment injectMailLoginFragment2(MailLoginFragment instance) {
      MailLoginFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      return instance;
    }

    /**
     * Analytics is injected into both the base login screen field and the subclass field. Each
     * class declares its own injected member, so both assignments are needed.
     */
    private LoginScreenFragment injectLoginScreenFragment2(LoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      LoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      return instance;
    }

    private LoginSuggestFragment injectLoginSuggestFragment2(LoginSuggestFragment instance) {
      LoginSuggestFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      return instance;
    }

    /**
     * The base analytics is set first, then the subclass's own analytics and configuration
     * repository.
     */
    private LeelooUniversalLoginScreenFragment injectLeelooUniversalLoginScreenFragment2(
        LeelooUniversalLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectMailAppAnalytics(instance, singletonC.mailAppAnalytics.get());
      LeelooUniversalLoginScreenFragment_MembersInjector.injectConfigurationRepository(instance, singletonC.configurationRepository.get());
      return instance;
    }

    private MailCodeAuthFragment injectMailCodeAuthFragment2(MailCodeAuthFragment instance) {
      MailCodeAuthFragment_MembersInjector.injectAnalytics(instance, singletonC.analytics.get());
      return instance;
    }
  }

  /**
   * View component for views created inside a fragment. It only keeps references to its ancestors.
   * The view argument is not stored, because no binding here uses it.
   */
  private static final class ViewWithFragmentCImpl extends MailApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    /**
     * This is a self-reference, kept to match the pattern used by the other components.
     */
    private final ViewWithFragmentCImpl viewWithFragmentC = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, FragmentCImpl fragmentC, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;
    }
  }

  /**
   * Builds a service-scoped component. A Service must be supplied before build().
   */
  private static final class ServiceCBuilder implements MailApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonC;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service is rejected immediately, rather than at build time.
      this.service = Preconditions.b(service);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ServiceC build() {
      // Throws if service() was never called, so a component is never created without its Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Builds a ViewModel component for one ViewModel. The SavedStateHandle is mandatory, and the
   * ViewModel is tied to the activity-retained scope rather than to a single activity instance.
   */
  private static final class ViewModelCBuilder implements MailApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected immediately.
      this.savedStateHandle = Preconditions.b(handle);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewModelC build() {
      // Fails if savedStateHandle() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedC, savedStateHandle);
    }
  }

  /**
   * Builds a view component whose parent is an activity, not a fragment.
   */
  private static final class ViewCBuilder implements MailApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null view is rejected immediately.
      this.view = Preconditions.b(view);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewC build() {
      // Fails if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedC, activityC, view);
    }
  }

  /**
   * Builds a view component whose parent is a fragment, so it also carries the fragment component.
   */
  private static final class ViewWithFragmentCBuilder implements MailApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonC,
        ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, FragmentCImpl fragmentC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is rejected immediately.
      this.view = Preconditions.b(view);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewWithFragmentC build() {
      // Fails if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedC, activityC, fragmentC, view);
    }
  }

  /**
   * Builds a fragment component under a given activity and retained scope.
   */
  private static final class FragmentCBuilder implements MailApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected immediately.
      this.fragment = Preconditions.b(fragment);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.FragmentC build() {
      // Fails if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedC, activityC, fragment);
    }
  }

  /**
   * Builds an activity component under the activity-retained scope.
   */
  private static final class ActivityCBuilder implements MailApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected immediately.
      this.activity = Preconditions.b(activity);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ActivityC build() {
      // Fails if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedC, activity);
    }
  }

  /**
   * Builds the retained component, which needs nothing beyond the singleton component. Its
   * lifetime spans configuration changes of one logical activity.
   */
  private static final class ActivityRetainedCBuilder implements MailApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonC;

    private ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public MailApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Builds the singleton component. Only the application context module must be supplied; the
   * other modules are created with no-argument constructors when they are not set.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private AdModule adModule;

    private AuthServiceModule authServiceModule;

    private AuthenticatorModule authenticatorModule;

    private FileManagerModule fileManagerModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is rejected immediately.
      this.applicationContextModule = Preconditions.b(applicationContextModule);
      return this;
    }

    /**
     * The order of default creation and the context check does not matter, because none of these
     * constructors reads another module.
     */
    public MailApplication_HiltComponents.SingletonC build() {
      // AdModule has no setter on this builder, so it is always created here.
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      // This is the only required module. Calling build() without applicationContextModule()
      // throws.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // AuthServiceModule has no setter, so a default instance is always created here.
      if (authServiceModule == null) {
        this.authServiceModule = new AuthServiceModule();
      }
      // AuthenticatorModule has no setter, so a default instance is always created here.
      if (authenticatorModule == null) {
        this.authenticatorModule = new AuthenticatorModule();
      }
      // FileManagerModule has no setter, so a default instance is always created here.
      if (fileManagerModule == null) {
        this.fileManagerModule = new FileManagerModule();
      }
      // The argument order must match the SingletonCImpl constructor parameters.
      return new SingletonCImpl(adModule, applicationContextModule, authServiceModule, authenticatorModule, fileManagerModule);
    }
  }
}
