package ru.pelraro;

import android.view.View;
import androidx.fragment.app.Fragment;
import dagger.internal.DaggerGenerated;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseLoginScreenFragment_MembersInjector;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.ServiceChooserFragment_MembersInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment_MembersInjector;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_MembersInjector;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_MembersInjector;
import ru.pelraro.pin.PinFragmentBase;
import ru.pelraro.pin.PinFragmentBase_MembersInjector;
import ru.pelraro.pin.SetPinConfirmFragment;
import ru.pelraro.pin.SetPinConfirmFragment_MembersInjector;
import ru.pelraro.pin.ValidatePinFragmentBase;
import ru.pelraro.pin.ValidatePinFragmentBase_MembersInjector;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.AbstractRegistrationFragment_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationCodeFragment;
import ru.pelraro.registration.ui.ConfirmationCodeFragment_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment_MembersInjector;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.registration.ui.RegistrationMailRuFragment_MembersInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment_MembersInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog_MembersInjector;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment_MembersInjector;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment_MembersInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_MembersInjector;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment_MembersInjector;

/**
 * Dagger-generated singleton component for the Hilt graph; nested classes are the view and
 * fragment subcomponents, each holding references to its ancestor components so bindings resolve
 * upward to the singleton scope.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

  /**
   * View-scoped subcomponent. It declares no bindings of its own, so everything it serves comes
   * from the activity, retained or singleton components it was built with.
   */
  private static final class ViewCImpl extends MailApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    /**
     * Self-reference kept so nested factories can reach this component the same way they reach the
     * ancestors.
     */
    private final ViewCImpl viewCImpl = this;

    /**
     * The view parameter is accepted but not stored; no view-scoped binding here depends on it.
     */
    private ViewCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }
  }

  /**
   * Fragment-scoped subcomponent. Every inject method below pulls its dependencies from
   * singletonC, so each injected field receives the object the singleton-level provider returns,
   * shared with every other fragment that asks for it.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC = this;

    /**
     * The fragment parameter is accepted but not stored; none of the member injections here read
     * it.
     */
    private FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }

    /**
     * Superclass injectors run before subclass injectors, so fields declared in
     * AbstractAccessFragmentCore are set before those of MailsAbstractFragment. The auth executor
     * is fetched twice, once per class that declares a field for it.
     */
    private MailsAbstractFragment injectMailsAbstractFragment2(MailsAbstractFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      // A second call to authOperationExecutor.get() for the subclass's own field; if that
      // provider is scoped both fields hold the same executor, otherwise they hold separate ones.
      MailsAbstractFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      MailsAbstractFragment_MembersInjector.b(instance, singletonC.goToActionAnalyticTrackerProvider.get());
      return instance;
    }

    /**
     * The compose-style fragments (MySelf, New, Redirect, Reply, Draft, EditNew, Feedback, Filled,
     * Sharing) all share this three-step shape: the two access-core fields, then the web-view
     * handler's deeplink interactor. A new field in any of their superclasses has to be added to
     * each of these methods.
     */
    private MySelfMailFragment injectMySelfMailFragment2(MySelfMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private NativeGoogleSignInFragment injectNativeGoogleSignInFragment2(
        NativeGoogleSignInFragment instance) {
      NativeGoogleSignInFragment_MembersInjector.a(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    private NewMailFragment injectNewMailFragment2(NewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private NotificationPermissionFragment injectNotificationPermissionFragment2(
        NotificationPermissionFragment instance) {
      // The b field is set before a here; each call writes a distinct field, so the order only
      // matters if the injector methods have side effects beyond assignment.
      NotificationPermissionFragment_MembersInjector.b(instance, singletonC.configurationRepositoryProvider.get());
      NotificationPermissionFragment_MembersInjector.a(instance, singletonC.mailAppAnalyticsProvider.get());
      return instance;
    }

    private OAuthAccessTokenFragment injectOAuthAccessTokenFragment2(
        OAuthAccessTokenFragment instance) {
      OAuthAccessTokenFragment_MembersInjector.a(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    private ParentChoiceFragment injectParentChoiceFragment2(ParentChoiceFragment instance) {
      ParentChoiceFragment_MembersInjector.a(instance, singletonC.imageLoaderRepositoryProvider.get());
      return instance;
    }

    /**
     * b receives the pin resolver and a receives pin analytics; the letters are per-class field
     * setters, not positions shared across injectors.
     */
    private PinFragmentBase injectPinFragmentBase2(PinFragmentBase instance) {
      PinFragmentBase_MembersInjector.b(instance, singletonC.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.a(instance, singletonC.pinAnalyticsProvider.get());
      return instance;
    }

    private ReadMailsAccessorFragment injectReadMailsAccessorFragment2(
        ReadMailsAccessorFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      ReadMailsAccessorFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      ReadMailsAccessorFragment_MembersInjector.b(instance, singletonC.goToActionAnalyticTrackerProvider.get());
      return instance;
    }

    private RedirectMailFragment injectRedirectMailFragment2(RedirectMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Four levels of injection from the base registration class down to this one.
     * analyticsProvider.get() is called separately for the two registration classes because each
     * declares its own analytics field.
     */
    private RegistrationLibverifyFragment injectRegistrationLibverifyFragment2(
        RegistrationLibverifyFragment instance) {
      // Named injectAnalytics rather than a single letter, so this injector keeps readable method
      // names while most others here do not.
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      RegistrationLibverifyFragment_MembersInjector.a(instance, singletonC.mailAppAnalyticsProvider.get());
      RegistrationLibverifyFragment_MembersInjector.b(instance, singletonC.configurationRepositoryProvider.get());
      return instance;
    }

    private RegistrationMailRuFragment injectRegistrationMailRuFragment2(
        RegistrationMailRuFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    /**
     * Only the access-dialog base field is injected; RenameFolderProgress declares no injected
     * members of its own.
     */
    private RenameFolderProgress injectRenameFolderProgress2(RenameFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }

    private ReplyFromSentFolderMailFragment injectReplyFromSentFolderMailFragment2(
        ReplyFromSentFolderMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private ReplyMailFragment injectReplyMailFragment2(ReplyMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private SecuritySettingsFragment injectSecuritySettingsFragment2(
        SecuritySettingsFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      // Unlike the other dependencies this is built by a factory method on the singleton component
      // rather than a provider, so each injection creates a new Kaspersky interactor instead of
      // reusing one.
      SecuritySettingsFragment_MembersInjector.b(instance, singletonC.createKasperskyInteractor());
      SecuritySettingsFragment_MembersInjector.a(instance, singletonC.mailAppAnalyticsProvider.get());
      return instance;
    }

    private ServiceChooserFragment injectServiceChooserFragment2(ServiceChooserFragment instance) {
      ServiceChooserFragment_MembersInjector.a(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    /**
     * Extends the validate-pin injection with one more field. The error reporter is fetched twice,
     * once for ValidatePinFragmentBase and once for SetPinConfirmFragment, because each class
     * declares its own field.
     */
    private SetPinConfirmFragment injectSetPinConfirmFragment2(SetPinConfirmFragment instance) {
      PinFragmentBase_MembersInjector.b(instance, singletonC.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.a(instance, singletonC.pinAnalyticsProvider.get());
      // c is the validation service, a the data repository and b the error reporter; the setters
      // run out of letter order, which is harmless as long as each only assigns its field.
      ValidatePinFragmentBase_MembersInjector.c(instance, singletonC.pinValidationServiceProvider.get());
      ValidatePinFragmentBase_MembersInjector.a(instance, singletonC.pinDataRepositoryProvider.get());
      ValidatePinFragmentBase_MembersInjector.b(instance, singletonC.errorReporterProvider.get());
      SetPinConfirmFragment_MembersInjector.a(instance, singletonC.errorReporterProvider.get());
      return instance;
    }

    private SharingMailFragment injectSharingMailFragment2(SharingMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Same sequence as the first five steps of the SetPinConfirmFragment method; keep the two in
     * step when fields change in either pin base class.
     */
    private ValidatePinFragmentBase injectValidatePinFragmentBase2(
        ValidatePinFragmentBase instance) {
      PinFragmentBase_MembersInjector.b(instance, singletonC.pinResolverProvider.get());
      PinFragmentBase_MembersInjector.a(instance, singletonC.pinAnalyticsProvider.get());
      ValidatePinFragmentBase_MembersInjector.c(instance, singletonC.pinValidationServiceProvider.get());
      ValidatePinFragmentBase_MembersInjector.a(instance, singletonC.pinDataRepositoryProvider.get());
      ValidatePinFragmentBase_MembersInjector.b(instance, singletonC.errorReporterProvider.get());
      return instance;
    }

    /**
     * Injector for the abstract base type itself, used when the concrete subclass has no injected
     * fields beyond its parent's.
     */
    private AbstractAccessDialogFragment injectAbstractAccessDialogFragment2(
        AbstractAccessDialogFragment instance) {
      AbstractAccessDialogFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }

    private AbstractAccessFragmentCore injectAbstractAccessFragmentCore2(
        AbstractAccessFragmentCore instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      return instance;
    }

    private AbstractDialogAccessFragment injectAbstractDialogAccessFragment2(
        AbstractDialogAccessFragment instance) {
      AbstractDialogAccessFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }

    private AbstractRegistrationFragment injectAbstractRegistrationFragment2(
        AbstractRegistrationFragment instance) {
      AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    /**
     * AccountsDrawer and FoldersDrawer take only the auth executor through the
     * AbstractDialogAccessFragment injector, which differs from the AbstractAccessDialogFragment
     * injector used by the folder dialogs despite the similar names.
     */
    private AccountsDrawer injectAccountsDrawer2(AccountsDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }

    private BaseLoginScreenFragment injectBaseLoginScreenFragment2(BaseLoginScreenFragment instance) {
      BaseLoginScreenFragment_MembersInjector.a(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    private CategoriesAndLabelsDialog injectCategoriesAndLabelsDialog2(
        CategoriesAndLabelsDialog instance) {
      CategoriesAndLabelsDialog_MembersInjector.a(instance, singletonC.configurationRepositoryProvider.get());
      CategoriesAndLabelsDialog_MembersInjector.b(instance, singletonC.dataManagerProvider.get());
      return instance;
    }

    /**
     * The base access-dialog field is set first, then the dialog's own sound service.
     */
    private CleanFolderDialog injectCleanFolderDialog2(CleanFolderDialog instance) {
      AbstractAccessDialogFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      CleanFolderDialog_MembersInjector.a(instance, singletonC.soundServiceProvider.get());
      return instance;
    }

    private ConfirmationCodeFragment injectConfirmationCodeFragment2(
        ConfirmationCodeFragment instance) {
      ConfirmationCodeFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    private ConfirmationQuestionFragment injectConfirmationQuestionFragment2(
        ConfirmationQuestionFragment instance) {
      ConfirmationQuestionFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
      return instance;
    }

    private CreateFolderProgress injectCreateFolderProgress2(CreateFolderProgress instance) {
      AbstractAccessDialogFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }

    /**
     * DeleteAccountFragment receives three fields of its own after the access-core pair: a is
     * analytics, b the error reporter, c the image loader.
     */
    private DeleteAccountFragment injectDeleteAccountFragment2(DeleteAccountFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      DeleteAccountFragment_MembersInjector.a(instance, singletonC.mailAppAnalyticsProvider.get());
      DeleteAccountFragment_MembersInjector.b(instance, singletonC.errorReporterProvider.get());
      DeleteAccountFragment_MembersInjector.c(instance, singletonC.imageLoaderRepositoryProvider.get());
      return instance;
    }

    private DraftMailFragment injectDraftMailFragment2(DraftMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private EditNewMailFragment injectEditNewMailFragment2(EditNewMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    /**
     * Takes only Kaspersky-specific analytics, not the general analytics provider used by the
     * login and registration screens.
     */
    private FeatureComingSoonPopup injectFeatureComingSoonPopup2(FeatureComingSoonPopup instance) {
      FeatureComingSoonPopup_MembersInjector.a(instance, singletonC.kasperskyAnalyticsProvider.get());
      return instance;
    }

    private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private FilledMailFragment injectFilledMailFragment2(FilledMailFragment instance) {
      AbstractAccessFragmentCore_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      AbstractAccessFragmentCore_MembersInjector.b(instance, singletonC.goToActionInMailsListHandlerProvider.get());
      AbstractWebViewHandlerFragment_MembersInjector.a(instance, singletonC.deeplinkInteractorProvider.get());
      return instance;
    }

    private FoldersDrawer injectFoldersDrawer2(FoldersDrawer instance) {
      AbstractDialogAccessFragment_MembersInjector.a(instance, singletonC.authOperationExecutor.get());
      return instance;
    }
  }
}
