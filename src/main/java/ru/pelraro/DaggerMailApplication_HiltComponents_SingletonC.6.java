package ru.pelraro;

import dagger.internal.DaggerGenerated;
import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.auth.AccountManagerPickerActivity_MembersInjector;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.BaseSdkAuthActivity_MembersInjector;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.filemanager.FileBrowserActivity_MembersInjector;
import ru.pelraro.filemanager.FileManagerAnalytic;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailapp.SplashScreenActivity_MembersInjector;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.registration.RegistrationActivity_MembersInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.registration.ui.ConfirmationActivity_MembersInjector;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivity_MembersInjector;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.calls.CallsChatActivity;
import ru.pelraro.ui.calls.CallsChatActivity_MembersInjector;
import ru.pelraro.ui.calls.CallsSurveyActivity;
import ru.pelraro.ui.calls.CallsSurveyActivity_MembersInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.theme.ThemePickerActivity_MembersInjector;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity_MembersInjector;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Component that builds and fills every injected activity in this graph. Each dependency comes
 * from a provider held by the singleton component, so an activity receives whatever instance that
 * provider returns on each get() call.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

    /**
     * Activity-level component. It keeps no bindings of its own here: every inject method reads
     * straight from the enclosing singleton component's providers.
     */
    private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {

        /**
         * Source of every dependency passed to the activities below. It is final, so all
         * activities built by this component share one provider set.
         */
        private final SingletonCImpl singletonCImpl;

        /**
         * Fills the four members this activity gets through BaseMailActivity_MembersInjector. The
         * order of the four calls has no data dependency; each reads a separate provider. The
         * instance is returned so the caller can chain on it.
         */
        private ReadThreadFirstMailActivity injectReadThreadFirstMailActivity(
                ReadThreadFirstMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private ReadThreadMailsActivity injectReadThreadMailsActivity(
                ReadThreadMailsActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Same four BaseMailActivity members as the other mail screens, and nothing beyond them.
         */
        private RedirectActivity injectRedirectActivity(RedirectActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Registration only gets Analytics through its own injector. None of the BaseMailActivity
         * members are set here, so code in this activity cannot rely on them.
         */
        private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
            RegistrationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        /**
         * This screen goes through the BaseAuthActivity and BaseRegistrationConfirmActivity
         * injectors. Analytics is requested from the provider twice, once per injector, so the two
         * fields hold the same object only if that provider returns one shared instance.
         */
        private RegistrationPhoneActivity injectRegistrationPhoneActivity(
                RegistrationPhoneActivity instance) {
            // Set before the analytics fields. The calls write separate fields, so their order
            // does not matter.
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        private ReplyActivity injectReplyActivity(ReplyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private SearchActivity injectSearchActivity2(SearchActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private SecuritySettingsActivity injectSecuritySettingsActivity(
                SecuritySettingsActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Mail-base members only, matching the other writemail screens.
         */
        private SharingActivity injectSharingActivity2(SharingActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private SingleMailAppActivity injectSingleMailAppActivity(SingleMailAppActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Along with the four base members, this activity also takes a ConsentManager through its
         * own injector.
         */
        private SlideStackActivity injectSlideStackActivity(SlideStackActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            // Runs after the base members are set. It reads a separate provider, so moving it
            // earlier would not change the result.
            SlideStackActivity_MembersInjector.injectConsentManager(instance,
                    (ConsentManager) singletonCImpl.consentManagerProvider.get());
            return instance;
        }

        /**
         * Splash screen: the four base members plus a ConsentManager, the same set
         * SlideStackActivity gets.
         */
        private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            SplashScreenActivity_MembersInjector.injectConsentManager(instance,
                    (ConsentManager) singletonCImpl.consentManagerProvider.get());
            return instance;
        }

        /**
         * Base members plus a CookieKitFactory set through ThemePickerActivity's own injector.
         */
        private ThemePickerActivity injectThemePickerActivity2(ThemePickerActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            ThemePickerActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        private TwoPanelActivity injectTwoPanelActivity(TwoPanelActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private WriteActivity injectWriteActivity(WriteActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Only Analytics is set here, from the same provider the registration screens use.
         */
        private AccountManagerPickerActivity injectAccountManagerPickerActivity(
                AccountManagerPickerActivity instance) {
            AccountManagerPickerActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        private AdvancedFiltersPickersActivity injectAdvancedFiltersPickersActivity(
                AdvancedFiltersPickersActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Web-backed screen: the four base members plus a CookieKitFactory from the shared
         * provider.
         */
        private AttachMoneyActivity injectAttachMoneyActivity(AttachMoneyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            AttachMoneyActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        /**
         * The four base members plus a CookieKitFactory through AuthorizedWebViewActivity's own
         * injector.
         */
        private AuthorizedWebViewActivity injectAuthorizedWebViewActivity2(
                AuthorizedWebViewActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        /**
         * Covers a BaseMailActivity that is injected directly as its own type. It sets exactly the
         * members every mail screen above gets, and nothing extra.
         */
        private BaseMailActivity injectBaseMailActivity2(BaseMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Two injectors set Analytics on this type, each with its own provider call.
         */
        private BaseRegistrationConfirmActivity injectBaseRegistrationConfirmActivity2(
                BaseRegistrationConfirmActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        /**
         * Only Analytics is set here. The BaseAuthActivity members, such as the VK sign-in
         * delegate, are not set by this method.
         */
        private BaseSdkAuthActivity injectBaseSdkAuthActivity2(BaseSdkAuthActivity instance) {
            BaseSdkAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        /**
         * Calls chat gets the base members plus a CookieKitFactory through CallsChatActivity's own
         * injector.
         */
        private CallsChatActivity injectCallsChatActivity2(CallsChatActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            CallsChatActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        /**
         * Same set as the calls chat screen, but the CookieKitFactory goes through
         * CallsSurveyActivity's own injector.
         */
        private CallsSurveyActivity injectCallsSurveyActivity2(CallsSurveyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            CallsSurveyActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        /**
         * Change-password sets its CookieKitFactory through
         * AuthorizedWebViewActivity_MembersInjector, not an injector of its own. If that field
         * moves to a different class, this call has to change with it.
         */
        private ChangePasswordActivity injectChangePasswordActivity2(ChangePasswordActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            // The CookieKitFactory is written through the AuthorizedWebViewActivity injector.
            AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }

        private CommonReadActivity injectCommonReadActivity(CommonReadActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * Analytics is supplied three times, through the BaseAuthActivity,
         * BaseRegistrationConfirmActivity and ConfirmationActivity injectors, with one provider
         * call each.
         */
        private ConfirmationActivity injectConfirmationActivity2(ConfirmationActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            // Last of the three Analytics writes. Each writes its own field, so reordering them
            // does not change the outcome.
            ConfirmationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        /**
         * Same chain as ConfirmationActivity, including ConfirmationActivity_MembersInjector. The
         * shown calls match those for ConfirmationActivity exactly.
         */
        private ConfirmationMailRuActivity injectConfirmationMailRuActivity2(
                ConfirmationMailRuActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            ConfirmationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }

        /**
         * Account deletion gets only the four mail-base members.
         */
        private DeleteAccountActivity injectDeleteAccountActivity2(DeleteAccountActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private DraftActivity injectDraftActivity2(DraftActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private EditNewMailActivity injectEditNewMailActivity2(EditNewMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }

        /**
         * The file browser takes only FileManagerAnalytic. It gets no mail-base or Analytics
         * members.
         */
        private FileBrowserActivity injectFileBrowserActivity(FileBrowserActivity instance) {
            FileBrowserActivity_MembersInjector.injectFileManagerAnalytic(instance,
                    (FileManagerAnalytic) singletonCImpl.fileManagerAnalyticProvider.get());
            return instance;
        }

        /**
         * Mail-base members only, the same set as the other writemail activities.
         */
        private FilledMailActivity injectFilledMailActivity2(FilledMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }
    }
}
