/*
 * Declares a catalogue of named feature gates, each holding a fixed list of requirement objects
 * that decide, from the current mailbox and typed parameters, whether a feature applies. The
 * requirements read the profile's transport type and login, the remote Configuration from
 * ConfigurationRepository, account-manager user data for the login, parental modes from
 * CommonDataManager, and build-variant flags. MailFeature only stores its requirements and hands
 * out copies through getRequirements; it never evaluates them itself, so combining their answers
 * is the caller's job. The type parameter P fixes what every requirement of a feature receives:
 * nothing for Void features, one Context for most, or a params object. negate wraps a requirement
 * and flips its answer, which is how the parental exclusions are built.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vk.auth.main.VkClientAuthLib;
import com.vk.superapp.SuperappKit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.miniapp.MiniAppsCatalogConfigurationKt;
import ru.pelraro.miniapp.MiniAppsCatalogUsage;
import ru.pelraro.miniapp.MiniappConfigurationKt;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.InstallationChecker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SystemUtils;

/**
 * Each instance is an immutable holder of requirements, built once into a static field. P is the
 * parameter type every one of its requirements accepts, so a feature can only combine requirements
 * that take the same argument type. The parameter-free checks (transport, build variant) are
 * generic or ignore their arguments, so they fit features of any P.
 */
public class MailFeature<P> {
    /**
     * Void features carry only an HTTP transport requirement, which reads the mailbox profile and
     * ignores parameters, so callers can check them with no arguments. The Greek-suffixed fields
     * are distinct instances with identical requirement lists; each holds exactly when the
     * profile's transport type is HTTP.
     */
    public static final MailFeature<Void> httpOnlyFeature = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyAlpha = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyBeta = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyGamma = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyDelta = new MailFeature<>(new HttpTransportRequirement<>());
    /**
     * Holds only for an HTTP profile in a build where BuildVariantHelper.isVkBuild() is false. It
     * is typed Context to match NotVkRequirement, although neither of its two checks reads the
     * argument.
     */
    public static final MailFeature<Context> httpNotVk = new MailFeature<>(new HttpTransportRequirement<>(),new NotVkRequirement());
    public static final MailFeature<Void> httpOnlyEpsilon = new MailFeature<>(new HttpTransportRequirement<>());
    /**
     * Typed Context although its only requirement is the transport check, which ignores
     * parameters; a Context passed by the caller goes unused.
     */
    public static final MailFeature<Context> httpContextOnly = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyZeta = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyEta = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyTheta = new MailFeature<>(new HttpTransportRequirement<>());
    /**
     * The IMAP features mirror the HTTP-only ones: they hold only when the profile's transport
     * type is IMAP.
     */
    public static final MailFeature<Void> imapOnly = new MailFeature<>(new ImapTransportRequirement<>());
    public static final MailFeature<Void> imapOnlyAlt = new MailFeature<>(new ImapTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyIota = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyKappa = new MailFeature<>(new HttpTransportRequirement<>());
    public static final MailFeature<Void> httpOnlyLambda = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpOnlyMu = new MailFeature<>(new HttpTransportRequirement<>());
    /**
     * The setting-item features pair the HTTP check with a SecuritySettingItemRequirement
     * subclass, so each needs exactly one Context (to reach Configuration) and a current profile
     * whose login can be matched against the configured item's pattern.
     */
    public static final MailFeature<Context> addPhoneSetting = new MailFeature<>(new HttpTransportRequirement<>(), new AddPhoneSettingItemRequirement());
    public static final MailFeature<Context> garageSetting = new MailFeature<>(new HttpTransportRequirement<>(), new GarageSettingItemRequirement());
    public static final MailFeature<Context> recoverySetting = new MailFeature<>(new HttpTransportRequirement<>(), new RecoverySettingItemRequirement());
    public static final MailFeature<Context> oauthSetting = new MailFeature<>(new HttpTransportRequirement<>(), new OauthSettingItemRequirement());
    public static final MailFeature<Context> paymentsSetting = new MailFeature<>(new HttpTransportRequirement<>(), new PaymentsSettingItemRequirement());
    /**
     * The transaction-category flag comes from a boolean resource, not remote configuration, so it
     * is fixed by the build and the Context's resources.
     */
    public static final MailFeature<Context> transactionCategory = new MailFeature<>(new HttpTransportRequirement<>(), new TransactionCategoryRequirement());
    public static final MailFeature<Context> labelsSearch = new MailFeature<>(new HttpTransportRequirement<>(), new LabelsSearchRequirement());
    /**
     * Pattern shared by several features: HTTP, a positive check and two negated parental checks.
     * With parental control disabled both parental checks return false, so their negations pass
     * and only transport and the positive check matter. With it enabled, a current child profile
     * or a current parent profile blocks the feature.
     */
    public static final MailFeature<Context> securitySettingsParental = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new SecuritySettingsRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    public static final MailFeature<Context> imapContext = new MailFeature<>(new ImapTransportRequirement<>());
    public static final MailFeature<Context> unsubscribe = new MailFeature<>(new HttpTransportRequirement<>(), new UnsubscribeRequirement());
    public static final MailFeature<Context> scheduleSend = new MailFeature<>(new HttpTransportRequirement<>(), new ScheduleSendRequirement());
    public static final MailFeature<Context> cloudStock = new MailFeature<>(new HttpTransportRequirement<>(), new CloudStockRequirement());
    public static final MailFeature<Context> moneyTransfer = new MailFeature<>(new HttpTransportRequirement<>(), new MoneyTransferRequirement());
    /**
     * Unlike cloudStock there is no transport requirement, so an IMAP profile qualifies whenever
     * the cloud-upload flag in the configuration is on.
     */
    public static final MailFeature<Context> cloudStockOnly = new MailFeature<>(new CloudStockRequirement());
    /**
     * No transport check; the result depends only on Configuration.isSpamFilterEnabled().
     */
    public static final MailFeature<Context> autoBlockQuote = new MailFeature<>(new AutoBlockQuoteRequirement());
    public static final MailFeature<Context> smartReply = new MailFeature<>(new HttpTransportRequirement<>(), new SmartReplyRequirement());
    public static final MailFeature<Context> mailFastReply = new MailFeature<>(new HttpTransportRequirement<>(), new MailFastReplyRequirement());
    public static final MailFeature<Context> mailFastReplyInThread = new MailFeature<>(new HttpTransportRequirement<>(), new MailFastReplyInThreadRequirement());
    /**
     * Typed RemoveAfterSpamParams, so the single argument carries both the Context used for
     * configuration and network lookups and the caller's remove-after-spam choice.
     */
    public static final MailFeature<RemoveAfterSpamParams> removeAfterSpam = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new RemoveAfterSpamRequirement()
    );
    /**
     * Same shape as securitySettingsParental, with MiniappsEnabledRequirement supplying the
     * configuration, package and account checks.
     */
    public static final MailFeature<Context> miniappsEnabled = new MailFeature<>(new HttpTransportRequirement<>(),
            new MiniappsEnabledRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Evaluating this feature can write to SharedPreferences: a satisfied result records the promo
     * as shown (see VKIDBindEmailPromoEnabledRequirement), so repeated checks do not all return
     * true.
     */
    public static final MailFeature<Context> vkIdBindEmailPromo = new MailFeature<>(new VKIDBindEmailPromoEnabledRequirement());
    /**
     * Needs HTTP plus the catalog usage and account checks; unlike miniappsEnabled it has no
     * parental exclusion.
     */
    public static final MailFeature<Context> miniAppsCatalog = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new MiniAppsCatalogEnabledRequirement()
    );
    /**
     * Both requirements read Configuration, so the sign-out add-account flag alone is not enough:
     * multiAccount's own flag must be on as well.
     */
    public static final MailFeature<Context> addAccountButtonInSignOut = new MailFeature<>(new AddAccountButtonInSignOutSectionEnabledRequirement(),
            new MultiAccountRequirement());
    /**
     * Satisfied by Configuration.isPrivacyEnabled() alone, with no transport or profile condition.
     */
    public static final MailFeature<Context> multiAccount = new MailFeature<>(new MultiAccountRequirement());
    /**
     * Here the configuration check is listed before the transport check; getRequirements returns
     * them in exactly this order.
     */
    public static final MailFeature<Context> manageSubscription = new MailFeature<>(new ManageSubscriptionRequirement(),
            new HttpTransportRequirement<>(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Needs HTTP transport and a non-empty help URL or user agent in the configuration.
     */
    public static final MailFeature<Context> restoreAccess = new MailFeature<>(new RestoreAccessRequirement(), new HttpTransportRequirement<>());
    public static final MailFeature<Context> httpOnlyNu = new MailFeature<>(new HttpTransportRequirement<>());
    /**
     * FinesRequirement holds only when the payment center is disabled while
     * paymentCenterInAccountMenu needs it enabled, so for the same Context these two features
     * cannot both be satisfied.
     */
    public static final MailFeature<Context> fines = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new FinesRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    public static final MailFeature<Context> todo = new MailFeature<>(new HttpTransportRequirement<>(), new TodoRequirement());
    public static final MailFeature<Context> paymentCenterInAccountMenu = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new PaymentCenterInAccountMenuRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * Despite the field name this is the negation: it holds when parental control is off, when the
     * mailbox context has no profile, or when the current login's mode is not PARENT.
     */
    public static final MailFeature<Context> parentSessionCurrent = new MailFeature<>(negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Typed ChangeCategoryParams; ChangeCategoryRequirement decides on the folder id and does not
     * read the params' Context.
     */
    public static final MailFeature<ChangeCategoryParams> changeCategory = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new ChangeCategoryRequirement()
    );
    public static final MailFeature<Context> reminder = new MailFeature<>(new HttpTransportRequirement<>(),
            new ReminderRequirement());
    /**
     * Strictest of the gated features: HTTP, the mail-cloud section flag, a login accepted by
     * DomainUtils.isMailRuDomain, and neither a child nor a parent session.
     */
    public static final MailFeature<Context> openMailCloud = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new OpenMailCloudRequirement(),
            new MailRuDomainRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * Excludes child profiles only; a parent session can still see it, unlike openMailCloud.
     */
    public static final MailFeature<Context> bonusOfflineMailRu = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new MailRuDomainRequirement(),
            new BonusOfflineRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );
    public static final MailFeature<Context> clicker = new MailFeature<>(new HttpTransportRequirement<>(), new ClickerRequirement());
    /**
     * No transport check, so an IMAP profile on the accepted domain qualifies if the
     * configuration's region code is set and the profile is not a child.
     */
    public static final MailFeature<Context> onlineBonus = new MailFeature<>(
            new MailRuDomainRequirement(),
            new OnlineBonusRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );
    public static final MailFeature<Context> calendar = new MailFeature<>(new HttpTransportRequirement<>(), new CalendarRequirement());
    /**
     * All four must hold: HTTP, a device SystemUtils does not treat as a tablet, a non-empty app
     * name in Configuration, and enabled user-theme data.
     */
    public static final MailFeature<Context> themePicker = new MailFeature<>(new HttpTransportRequirement<>(),
            new PhoneRequirement(),
            new ThemePickerRequirement(),
            new ThemeRequirement());

    public static final MailFeature<Context> sanitizeCookies = new MailFeature<>(new HttpTransportRequirement<>(),
            new SanitizeCookiesRequirement());

    public static final MailFeature<Context> authTypeChange = new MailFeature<>(new HttpTransportRequirement<>(),
            new AuthTypeChangeRequirement());

    /**
     * Combines a PASSWORD account-settings item whose pattern matches the login with
     * ChangePasswordEnableRequirement's account checks.
     */
    public static final MailFeature<Context> changePassword = new MailFeature<>(new HttpTransportRequirement<>(),
            new ChangePasswordSettingItemRequirement(), new ChangePasswordEnableRequirement());

    /**
     * Holds for REGULAR accounts only, read from account-manager user data; no transport
     * condition.
     */
    public static final MailFeature<Context> checkBoundAccounts = new MailFeature<>(new CheckBoundAccsRequirement());

    /**
     * Needs its configuration flag, SDK and account conditions; see
     * VkIdBindEmailInSettingsRequirement. Unlike the promo feature, checking it writes nothing.
     */
    public static final MailFeature<Context> vkIdBindEmailInSettings = new MailFeature<>(new VkIdBindEmailInSettingsRequirement());

    public static final MailFeature<Context> aliases = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new AliasesRequirement()
    );

    public static final MailFeature<Context> metaThreadToMyself = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new MetaThreadToMyselfRequirement()
    );

    /**
     * Works on any transport; only a current child profile blocks it besides the build and
     * configuration check.
     */
    public static final MailFeature<Context> marusia = new MailFeature<>(
            new MarusiaRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );

    public static final MailFeature<Context> calls = new MailFeature<>(new CallsRequirement());
    /**
     * Every calls sub-feature repeats CallsRequirement, so the master calls flag must be on
     * alongside the specific popup, account-menu or peer-to-peer flag.
     */
    public static final MailFeature<Context> callsPopup = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new CallsPopupRequirement(),
            new CallsRequirement()
    );

    public static final MailFeature<Context> callsAccountMenu = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new CallsAccountMenuRequirement(),
            new CallsRequirement()
    );

    /**
     * Peer-to-peer calls additionally need the account manager to report OAuth enabled for the
     * login, which reads params[0] directly.
     */
    public static final MailFeature<Context> callsP2pIncoming = new MailFeature<>(
            new CallsP2pIncomingRequirement(),
            new HttpTransportRequirement<>(),
            new AccountWithOAuthRequirement(),
            new CallsRequirement()
    );

    public static final MailFeature<Context> callsP2pOutgoing = new MailFeature<>(
            new CallsP2pOutgoingRequirement(),
            new HttpTransportRequirement<>(),
            new AccountWithOAuthRequirement(),
            new CallsRequirement()
    );

    /**
     * CovidRequirement holds when the configuration's base URL is non-empty; the rest follows the
     * parental-exclusion pattern.
     */
    public static final MailFeature<Context> covid = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new CovidRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );

    public static final MailFeature<Context> unpaidBills = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new UnpaidBillsCounterRequirement()
    );

    /**
     * The next features each wrap a single check with no transport or parental condition.
     */
    public static final MailFeature<Context> callerIdentification = new MailFeature<>(new CallerIdentificationRequirement());

    public static final MailFeature<Context> kasperskyAntivirus = new MailFeature<>(new KasperskyAntivirusRequirement());

    /**
     * Depends on the install state reported by DynamicFeatureRepository, not on Configuration.
     */
    public static final MailFeature<Context> paymentsBarcodeScanner = new MailFeature<>(new PaymentsBarcodeScannerRequirement());

    /**
     * Holds on any device SystemUtils does not classify as a tablet.
     */
    public static final MailFeature<Context> phone = new MailFeature<>(new PhoneRequirement());

    public static final MailFeature<Context> vkWidget = new MailFeature<>(new VkWidgetRequirement());

    /**
     * Needs the WebView major version to be at least 76 and media queries allowed by
     * configuration; neither check reads the mailbox profile.
     */
    public static final MailFeature<Context> webViewVersion = new MailFeature<>(new HasWebViewVersion(76),
            new MediaQueriesAreAllowed());
    public static final MailFeature<Context> notVk = new MailFeature<>(new NotVkRequirement());
    /**
     * Holds only when neither isVkBuild() nor isOnPremiseBuild() is true.
     */
    public static final MailFeature<Context> notVkNotOnPremise = new MailFeature<>(new NotVkRequirement(), new NotOnPremiseRequirement());

    /**
     * The two pulse features share the support check and the child exclusion;
     * pulseEmptyStateEnabled adds the user's own setting, while pulseEmptyStateCheckbox adds the
     * configuration flag for showing the checkbox in settings.
     */
    public static final MailFeature<Context> pulseEmptyStateEnabled = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new PulseOnEmptyStateSupportedRequirement(),
            new PulseOnEmptyStateEnabledByUserRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );

    public static final MailFeature<Context> pulseEmptyStateCheckbox = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new PulseOnEmptyStateSupportedRequirement(),
            new PulseOnEmptyStateCheckboxInSettingsRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );

    /**
     * Direct exposure of the parental checks; parentControlAnyChild and parentControlAnyAdult scan
     * every stored profile rather than only the current one.
     */
    public static final MailFeature<Context> parentControlCurrentChild = new MailFeature<>(new ParentControlCurrentChildRequirement());
    public static final MailFeature<Context> parentControlCurrentSession = new MailFeature<>(new ParentControlCurrentParentSessionRequirement());
    public static final MailFeature<Context> parentControlAnyChild = new MailFeature<>(new ParentControlAnyChildRequirement());
    /**
     * Holds when parental control is off, when there is no current profile, or when the current
     * login is not in CHILD mode.
     */
    public static final MailFeature<Context> parentControlNotCurrentChild = new MailFeature<>(negate(new ParentControlCurrentChildRequirement()));
    public static final MailFeature<Context> parentControlAnyAdult = new MailFeature<>(new ParentControlAnyAdultRequirement());

    public static final MailFeature<Context> mailRuApp = new MailFeature<>(
            new HttpTransportRequirement<>(),
            new MailRuAppRequirement()
    );

    /**
     * Assigned once in the constructor and never reassigned; by construction it has at least one
     * element.
     */
    private final FeatureRequirement<P>[] requirements;

    /**
     * Rejects a null or empty list so no feature can be vacuously satisfied by an empty set of
     * checks. The constructor is private, so only the static fields above create instances.
     */
    private MailFeature(final FeatureRequirement<P>... requirements) {
        if (requirements == null || requirements.length <= 0) {
            throw new IllegalArgumentException("please put checkers into params");
        }
        this.requirements = requirements;
    }

    /**
     * Wraps rather than replaces: the wrapped requirement still runs with the same parameters and
     * only its boolean is flipped. Example: with parental control off,
     * ParentControlCurrentChildRequirement returns false, so negate of it returns true.
     */
    public static <T> FeatureRequirement<T> negate(@NonNull FeatureRequirement<T> requirement) {
        return new NegationRequirement<>(requirement);
    }

    /**
     * Returns a fresh array on every call via Arrays.copyOf, so callers may reorder or overwrite
     * entries without touching the shared static feature; the requirement objects inside are the
     * same instances. Order matches the constructor arguments.
     */
    public FeatureRequirement<P>[] getRequirements() {
        return Arrays.copyOf(requirements, requirements.length);
    }

    /**
     * Parameter object for changeCategory, pairing a Context with the id of the folder being acted
     * on.
     */
    public static class ChangeCategoryParams {

        private final Context context;
        private final long folderId;

        public ChangeCategoryParams(Context context, long folderId) {
            this.context = context;
            this.folderId = folderId;
        }

        public long getFolderId() {
            return folderId;
        }
    }

    private static class MailRuAppRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            return false;
        }
    }

    /**
     * Holds when parental control is off, or when at least one stored profile is not in CHILD
     * mode. Example: profiles A (CHILD) and B (PARENT) give true via B; A and C both CHILD give
     * false; with parental control on and no stored profiles the loop never runs and the result is
     * false.
     */
    private static class ParentControlAnyAdultRequirement extends ParentControlBaseRequirement {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            // Throws IllegalArgumentException unless exactly one Context is passed.
            Context appContext = getSingleParam(params);
            if (!isParentControlEnabled(appContext)) {
                return true;
            }
            // Each profile's mode is looked up separately through CommonDataManager; the loop
            // stops at the first profile that is not a child.
            for (final MailboxProfile profile : CommonDataManager.getInstance(appContext).getAllMailboxProfiles()) {
                if (!isChildAccount(profile.getLogin(), appContext)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Opposite default to the adult check: with parental control off it returns false, so no
     * profile counts as a child. Otherwise it is true as soon as any stored profile is in CHILD
     * mode, and false for an empty profile list.
     */
    private static class ParentControlAnyChildRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            Context appContext = getSingleParam(params);
            if (!isParentControlEnabled(appContext)) {
                return false;
            }
            for (final MailboxProfile profile : CommonDataManager.getInstance(appContext).getAllMailboxProfiles()) {
                if (isChildAccount(profile.getLogin(), appContext)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when parental control is on, the mailbox context has a profile, and that login's
     * mode is PARENT.
     */
    private static class ParentControlCurrentParentSessionRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context appContext = getSingleParam(params);
            if (!isParentControlEnabled(appContext)) {
                return false;
            }
            // A null profile short-circuits to false below rather than throwing, which is why the
            // negated form of this check passes for a context without a profile.
            final MailboxProfile profile = context.getProfile();
            return profile != null && isParentAccount(profile.getLogin(), appContext);
        }
    }

    /**
     * Same structure as the parent-session check but for CHILD mode; false when parental control
     * is off or no profile is set.
     */
    private static class ParentControlCurrentChildRequirement extends ParentControlBaseRequirement {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context appContext = getSingleParam(params);
            if (!isParentControlEnabled(appContext)) {
                return false;
            }
            final MailboxProfile profile = context.getProfile();
            return profile != null && isChildAccount(profile.getLogin(), appContext);
        }
    }

    /**
     * Shared lookups for the parental checks. Each mode helper compares the mode of one login
     * against a single constant, so any other mode, null included, counts as neither child nor
     * parent.
     */
    private abstract static class ParentControlBaseRequirement extends FeatureRequirement<Context> {

        protected boolean isChildAccount(@NonNull String login, @NonNull Context context) {
            ParentalMode parentalMode = CommonDataManager.getInstance(context).getParentalMode(login);
            return parentalMode == ParentalMode.CHILD;
        }

        protected boolean isParentAccount(@NonNull String login, @NonNull Context context) {
            ParentalMode parentalMode = CommonDataManager.getInstance(context).getParentalMode(login);
            return parentalMode == ParentalMode.PARENT;
        }

        /**
         * Reads the parental-control flag through ConfigurationRepository.from rather than the
         * Locator lookup used by ConfigurationRequirement.
         */
        protected boolean isParentControlEnabled(@NonNull final Context context) {
            return ConfigurationRepository.from(context).getConfiguration().getParentalControlConfig().isEnabled();
        }
    }

    /**
     * Holds when the empty-state section of Configuration enables the checkbox in settings.
     */
    private static class PulseOnEmptyStateCheckboxInSettingsRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getEmptyStateConfig().isCheckboxInSettingsEnabled();
        }
    }

    /**
     * Reads the user's own setting through BaseSettingsActivity rather than remote configuration,
     * so it follows what the user chose on this device.
     */
    private static class PulseOnEmptyStateEnabledByUserRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context appContext = getSingleParam(params);
            return BaseSettingsActivity.isPulseOnEmptyStateEnabled(appContext);
        }
    }

    private static class PulseOnEmptyStateSupportedRequirement extends FeatureRequirement<Context> {
        private boolean isPulseSupported(@NonNull final Context context) {
            return ConfigurationRepository.from(context).getConfiguration().getEmptyStateConfig().isSupported();
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context appContext = getSingleParam(params);
            // Both parts must hold: the empty-state support flag and one of the two build variants
            // isMailRuBuild() or isVkBuild(); any other build returns false whatever the
            // configuration says.
            return isPulseSupported(appContext) && (BuildVariantHelper.isMailRuBuild() || BuildVariantHelper.isVkBuild());
        }
    }

    /**
     * Compares the installed WebView's major version with the threshold given at construction; the
     * mailbox context and parameters are ignored.
     */
    @LogConfig(logTag = "HasWebViewVersion")
    private static class HasWebViewVersion extends MailFeature.FeatureRequirement<Context> {
        private static final Log log = Log.getLog(HasWebViewVersion.class);
        private final int version;

        public HasWebViewVersion(int version) {
            this.version = version;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            // Inclusive comparison: with a threshold of 76, a reported 76 or higher passes and 75
            // fails.
            return WebViewUtils.getWebViewMajorVersion(-1) >= version;
        }
    }

    /**
     * Build-variant checks like this one ignore the mailbox and parameters, so they give the same
     * answer for every account in a given build.
     */
    private static class NotOnPremiseRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            return !BuildVariantHelper.isOnPremiseBuild();
        }
    }

    private static class NotVkRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            return !BuildVariantHelper.isVkBuild();
        }
    }

    /**
     * Reads the media-queries flag nested in the WebView section of Configuration.
     */
    private static class MediaQueriesAreAllowed extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getWebViewConfig().getMediaQueriesConfig().isAllowed();
        }
    }

    /**
     * Satisfied by Configuration.isCustomTabsEnabled() alone.
     */
    private static class LabelsSearchRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isCustomTabsEnabled();
        }
    }

    private static class TransactionCategoryRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            // Calls getSingleParam directly, so it needs exactly one Context, and reads a boolean
            // resource resolved against that Context.
            return getSingleParam(params).getResources().getBoolean(com.my.mail.R.bool.is_transaction_category_enabled);
        }
    }

    /**
     * Overrides checkSettingItems, so the item type is never used: any configured account-settings
     * item with a non-empty URL whose pattern matches the login satisfies it, regardless of the
     * item's type.
     */
    private static class SecuritySettingsRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return null;
        }

        @Override
        protected boolean checkSettingItems(MailboxContext mailboxContext, Configuration configuration) {
            List<Configuration.AccountSettingsItem> settingsItemList = configuration.getAccountSettingsItems();
            // The emptiness check only skips the loop; an empty list falls through to the fallback
            // below instead of failing.
            if (!settingsItemList.isEmpty()) {
                for (Configuration.AccountSettingsItem settingsItem : settingsItemList) {
                    boolean linkMatchesPattern = matchesAccountPattern(
                            mailboxContext,
                            settingsItem.getUrl(),
                            settingsItem.getPattern()
                    );
                    if (linkMatchesPattern) {
                        return true;
                    }
                }
            }
            // Fallback when no item matched: the configuration's user agent stands in as the URL
            // and its email pattern is matched against the login, or the drag flag alone suffices.
            // Example: no items, an empty user agent and drag enabled give true.
            String userAgent = configuration.getUserAgent();
            final Pattern emailPattern = configuration.getEmailPattern();
            return matchesAccountPattern(mailboxContext, userAgent, emailPattern) || configuration.isDragEnabled();
        }
    }

    /**
     * Uses only the fallback pair of user agent and email pattern; the configured account-settings
     * items are not consulted, so getItemType's null is never read.
     */
    private static class AddPhoneSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return null;
        }

        @Override
        protected boolean checkSettingItems(MailboxContext mailboxContext, Configuration configuration) {
            String userAgent = configuration.getUserAgent();
            final Pattern emailPattern = configuration.getEmailPattern();
            return matchesAccountPattern(mailboxContext, userAgent, emailPattern);
        }
    }

    /**
     * The type-specific subclasses rely on the base checkSettingItems, which scans the configured
     * items for the type returned here.
     */
    private static class ChangePasswordSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return Configuration.AccountSettingsItem.Type.PASSWORD;
        }
    }

    private static class RecoverySettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return Configuration.AccountSettingsItem.Type.RECOVERY;
        }
    }

    private static class OauthSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return Configuration.AccountSettingsItem.Type.OAUTH;
        }
    }

    private static class GarageSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return Configuration.AccountSettingsItem.Type.GARAGE;
        }
    }

    private static class PaymentsSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return Configuration.AccountSettingsItem.Type.PAYMENTS;
        }
    }

    private static class PaymentsBarcodeScannerRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            // Reads params[0] directly instead of getSingleParam, so extra parameters are ignored
            // and an empty array throws ArrayIndexOutOfBoundsException rather than
            // IllegalArgumentException.
            return Locator.from(params[0]).locate(DynamicFeatureRepository.class).getFeatures()
                    .isPaymentsBarcodeScannerInstalled();
        }
    }

    /**
     * Base for features gated by an account-settings item in Configuration: subclasses name the
     * item type, and the check succeeds when an item of that type has a non-empty URL and a
     * pattern matching the current login.
     */
    private abstract static class SecuritySettingItemRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(SecuritySettingItemRequirement.class);

        abstract Configuration.AccountSettingsItem.Type getItemType();

        /**
         * Requires a non-null profile in the mailbox context. The login is normalized by
         * DomainUtils first, and the whole normalized login must match the pattern, since
         * Matcher.matches is used rather than find.
         */
        protected boolean matchesAccountPattern(MailboxContext mailboxContext, String url, Pattern pattern) {
            String fixedLogin = DomainUtils.normalizeLogin(mailboxContext.getProfile().getLogin());
            boolean urlMatchesPattern = pattern.matcher(fixedLogin).matches();
            // A matching pattern alone is not enough: a null or empty URL makes the item count as
            // absent.
            return !TextUtils.isEmpty(url) && urlMatchesPattern;
        }

        /**
         * Every item of the wanted type is checked in list order and each result overwrites the
         * previous one, so when several items share a type the last one decides. Example: two
         * PASSWORD items, the first matching and the second not, give false. An empty list or no
         * item of that type also gives false.
         */
        protected boolean checkSettingItems(MailboxContext mailboxContext, Configuration configuration) {
            List<Configuration.AccountSettingsItem> settingsItemList = configuration.getAccountSettingsItems();
            Configuration.AccountSettingsItem.Type toFindItemType = getItemType();
            boolean isExists = false;
            if (!settingsItemList.isEmpty()) {
                for (Configuration.AccountSettingsItem settingsItem : settingsItemList) {
                    if (settingsItem.getType() == toFindItemType) {
                        isExists = matchesAccountPattern(
                                mailboxContext,
                                settingsItem.getUrl(),
                                settingsItem.getPattern()
                        );
                    }
                }
            }
            log.d("Security settings item requirement for type = " + toFindItemType + ". Is turn on = " + isExists);
            return isExists;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            Context appContext = getSingleParam(params);
            // Configuration comes from ConfigurationRepository.from, so the single Context is
            // needed only for that lookup.
            final Configuration configuration = ConfigurationRepository.from(appContext).getConfiguration();
            return checkSettingItems(context, configuration);
        }
    }

    /**
     * Needs both the isVkBuild() variant and the widget flag in the getVkConfig() section; in
     * other builds the flag is irrelevant.
     */
    private static class VkWidgetRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context,@NonNull Configuration configuration) {
            final boolean isVkEnabled = configuration.getVkConfig().isWidgetEnabled();
            return BuildVariantHelper.isVkBuild() && isVkEnabled;
        }
    }

    /**
     * Holds when the caller-identification section of Configuration is enabled.
     */
    private static class CallerIdentificationRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCallerIdentificationConfig().isEnabled();
        }
    }

    /**
     * Holds when the antivirus section of Configuration is enabled.
     */
    private static class KasperskyAntivirusRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getKasperskyConfig().isEnabled();
        }
    }

    /**
     * Holds when the payment-center settings enable the unpaid-bills counter.
     */
    private static class UnpaidBillsCounterRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getPaymentCenterSettings().isUnpaidBillsCounterEnabled();
        }
    }

    /**
     * Builds an Account from the current login and the fixed account type string, then reads its
     * oauth_enabled user data through the account-manager wrapper for params[0]. No exception is
     * caught here, so lookup errors reach the caller.
     */
    private static class AccountWithOAuthRequirement extends FeatureRequirement<Context> {
        private boolean hasOAuthEnabled(Account account, AccountManagerWrapper accountManagerWrapper) {
            // TextUtils.equals is null-safe, so a missing value gives false; only the exact
            // lower-case text of Boolean.TRUE.toString() passes, so a value such as TRUE fails.
            return TextUtils.equals(Boolean.TRUE.toString(), accountManagerWrapper.getUserData(account, "oauth_enabled"));
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(params[0]);
            return account.type.equals("com.my.mail") &&
                    hasOAuthEnabled(account, accountManagerWrapper);
        }
    }

    /**
     * The peer-to-peer, account-menu and popup checks each read one flag from the calls section;
     * CallsRequirement supplies the shared master flag.
     */
    private static class CallsP2pOutgoingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isP2pOutgoingEnabled();
        }
    }

    private static class CallsP2pIncomingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isP2pIncomingEnabled();
        }
    }

    private static class CallsAccountMenuRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            // Also requires AuthenticatorConfig.getInstance() to allow calls, a condition not tied
            // to the mailbox or the configuration passed in.
            return configuration.getCallsConfig().isAccountMenuEnabled() && AuthenticatorConfig.getInstance().isCallsAllowed();
        }
    }

    private static class CallsPopupRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isPopupEnabled() && AuthenticatorConfig.getInstance().isCallsAllowed();
        }
    }

    /**
     * Master calls flag; calls holds on this alone, the other calls features add it to their own
     * flags.
     */
    private static class CallsRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isEnabled();
        }
    }

    /**
     * Holds only in the isMailRuBuild() or isVkBuild() variants and only when the feature's
     * configuration section is enabled.
     */
    private static class MarusiaRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            final boolean isMarusiaEnabled = configuration.getMarusiaConfig().isEnabled();
            return (BuildVariantHelper.isMailRuBuild() || BuildVariantHelper.isVkBuild()) && isMarusiaEnabled;
        }
    }

    /**
     * Reads the account_key_user_type user data for the current login and accepts only a REGULAR
     * account type; no exception handling, so failures propagate.
     */
    private static class MetaThreadToMyselfRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context context1 = getSingleParam(params);
            Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
            String userType = Authenticator.getAccountManagerWrapper(context1).getUserData(
                    account,
                    "account_key_user_type"
            );
            // The second argument here is REGULAR, unlike the one-argument AccountType.from used
            // by the other account checks.
            AccountType accountType = AccountType.from(userType, AccountType.REGULAR);
            return accountType == AccountType.REGULAR;
        }
    }

    /**
     * Accepts any account type except EXTERNAL, and only in the isMailRuBuild() variant; like the
     * previous check it lets account-manager errors propagate.
     */
    private static class AliasesRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context context1 = getSingleParam(params);
            Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
            String userType = Authenticator.getAccountManagerWrapper(context1).getUserData(
                    account,
                    "account_key_user_type"
            );
            AccountType accountType = AccountType.from(userType);
            return accountType != AccountType.EXTERNAL && BuildVariantHelper.isMailRuBuild();
        }
    }

    /**
     * Satisfied by Configuration.isDragEnabled() alone.
     */
    private static class AuthTypeChangeRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.isDragEnabled();
        }
    }

    /**
     * Satisfied by Configuration.isPromoEnabled() alone.
     */
    private static class SanitizeCookiesRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.isPromoEnabled();
        }
    }

    /**
     * Holds when the clicker settings in Configuration are enabled.
     */
    private static class ClickerRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getClickerSettings().isEnabled();
        }
    }

    private static class RestoreAccessRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull final MailboxContext context, @NonNull final Configuration configuration) {
            // Either value being non-empty is enough; both null or empty fail.
            return !TextUtils.isEmpty(configuration.getHelpUrl()) || !TextUtils.isEmpty(configuration.getUserAgent());
        }
    }

    private static class OnlineBonusRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull final MailboxContext context, @NonNull final Configuration configuration) {
            // A non-empty region code in Configuration is the whole condition.
            return !TextUtils.isEmpty(configuration.getRegionCode());
        }
    }

    private static class ThemeRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull final MailboxContext context, @NonNull final Configuration configuration) {
            // Holds when the configuration's user-theme data is enabled.
            return configuration.getUserThemeData().isEnabled();
        }
    }

    private static class ThemePickerRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull final MailboxContext context, @NonNull final Configuration configuration) {
            // A non-empty app name in Configuration is the whole condition.
            return !TextUtils.isEmpty(configuration.getAppName());
        }
    }

    private static class CovidRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            // A non-empty base URL in Configuration is the whole condition.
            return !TextUtils.isEmpty(configuration.getBaseUrl());
        }
    }

    private static class CalendarRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            return configuration.getCalendarTodoConfig().isCalendarEnabled();
        }
    }

    private static class ManageSubscriptionRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext context, @NonNull Configuration configuration) {
            // A non-empty support URL in Configuration is the whole condition.
            return !TextUtils.isEmpty(configuration.getSupportUrl());
        }
    }

    /**
     * Blocks category changes in four system folders: trash (from MailBoxFolder.trashFolderId()),
     * spam, sent and outbox. Any other id, such as the inbox or a user folder, returns true.
     */
    private static class ChangeCategoryRequirement extends FeatureRequirement<ChangeCategoryParams> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, ChangeCategoryParams... params) {
            final long folderId = getSingleParam(params).getFolderId();
            return  folderId != MailBoxFolder.trashFolderId() &&
                    folderId != MailBoxFolder.FOLDER_ID_SPAM &&
                    folderId != MailBoxFolder.FOLDER_ID_SENT &&
                    folderId != MailBoxFolder.FOLDER_ID_OUTBOX;
        }
    }

    private static class RemoveAfterSpamRequirement extends MailFeature.FeatureRequirement<RemoveAfterSpamParams> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, RemoveAfterSpamParams... params) {
            final RemoveAfterSpamParams removeAfterSpamParams = getSingleParam(params);

            final ConfigurationRepository confRepo = Locator.from(removeAfterSpamParams.getContext())
                    .locate(ConfigurationRepository.class);
            // All three must hold: the ad-block flag from configuration located through the
            // params' Context, current network availability, and the caller's own
            // remove-after-spam flag. && stops at the first false, so with ad-block off the
            // network is not queried.
            return confRepo.getConfiguration().isAdBlockEnabled()
                    && NetworkUtils.isNetworkAvailable(removeAfterSpamParams.getContext())
                    && removeAfterSpamParams.isRemoveAfterSpam();
        }
    }

    /**
     * Holds only while PaymentCenterManager reports the payment center disabled.
     */
    private static class FinesRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context context1 = getSingleParam(params);
            return !PaymentCenterManager.Companion.getInstance(context1).isPaymentCenterEnabled();
        }
    }

    /**
     * Exact complement of FinesRequirement: holds only while the payment center is enabled.
     */
    private static class PaymentCenterInAccountMenuRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context context1 = getSingleParam(params);
            return PaymentCenterManager.Companion.getInstance(context1).isPaymentCenterEnabled();
        }
    }

    /**
     * Holds when the bonus-offline settings in Configuration are enabled.
     */
    private static class BonusOfflineRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getBonusOfflineSettings().isEnabled();
        }
    }

    /**
     * Holds on phones, meaning any device SystemUtils.isTablet does not report as a tablet.
     */
    private static class PhoneRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, Context... params) {
            final Context context1 = getSingleParam(params);
            return !SystemUtils.isTablet(context1);
        }
    }

    private static class TodoRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCalendarTodoConfig().isTodoEnabled();
        }
    }


    /**
     * Holds when the cloud section enables the mail-cloud entry.
     */
    private static class OpenMailCloudRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCloudConfig().isMailCloudSectionEnabled();
        }
    }

    /**
     * Holds when the reminder configuration is enabled.
     */
    private static class ReminderRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getReminderConfiguration().isEnabled();
        }
    }

    private static class CommonMailListRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isDebugEnabled();
        }
    }

    /**
     * Reads the in-thread flag of the fast-reply section; mailFastReplyInThread needs it together
     * with HTTP transport.
     */
    private static class MailFastReplyInThreadRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getFastReplyConfig().isInThreadEnabled();
        }
    }

    /**
     * Reads the general fast-reply flag from the same section.
     */
    private static class MailFastReplyRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getFastReplyConfig().isEnabled();
        }
    }

    /**
     * Satisfied by Configuration.isReadReceiptsEnabled() alone.
     */
    private static class SmartReplyRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isReadReceiptsEnabled();
        }
    }

    private static class AutoBlockQuoteRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isSpamFilterEnabled();
        }
    }

    /**
     * Satisfied by Configuration.isAdsEnabled() alone.
     */
    private static class UnsubscribeRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isAdsEnabled();
        }
    }

    /**
     * Holds when the schedule section of Configuration is enabled.
     */
    private static class ScheduleSendRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getSchedule().isEnabled();
        }
    }

    /**
     * Satisfied by Configuration.isFastLoadEnabled() alone.
     */
    private static class MoneyTransferRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isFastLoadEnabled();
        }
    }

    /**
     * Reads the cloud-upload flag; both cloudStock and cloudStockOnly depend on it.
     */
    private static class CloudStockRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCloudConfig().isCloudUploadEnabled();
        }
    }

    private static class MultiAccountRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isPrivacyEnabled();
        }
    }

    /**
     * Reaches Configuration through Locator itself instead of extending ConfigurationRequirement;
     * the result is the sign-out section's add-account flag.
     */
    private static class AddAccountButtonInSignOutSectionEnabledRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext context, @NonNull final Context... params) {
            final Context context1 = getSingleParam(params);
            final ConfigurationRepository confRepo = Locator.from(context1).locate(ConfigurationRepository.class);
            return confRepo.getConfiguration().getSignOutSectionConfig().isAddAccountButtonEnabled();
        }

    }

    /**
     * Two stages joined by &&: the usage value from the mini-apps catalog configuration must admit
     * this user, then the account checks run, so the account manager is consulted only when the
     * first stage passes.
     */
    private static class MiniAppsCatalogEnabledRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(MiniAppsCatalogEnabledRequirement.class);

        /**
         * Any exception while reading the profile, account-manager data or configuration is logged
         * and turns the whole check into false.
         */
        private boolean checkCatalogEnabled(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext,
                @NonNull Configuration configuration
        ) {
            boolean isSakEnabled;
            boolean isAllowedAccountType;
            boolean is2faDisabled;
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabled = accountManager.getUserData(account, "account_key_two_factor_enabled");
                String userType = accountManager.getUserData(account, "account_key_user_type");
                AccountType accountType = AccountType.from(userType);
                isSakEnabled = configuration.getSocialLoginConfig().isSakEnabled();
                // SOCIAL and EXTERNAL accounts are accepted here, broader than the REGULAR-only
                // checks elsewhere.
                isAllowedAccountType = accountType == AccountType.REGULAR
                        || accountType == AccountType.SOCIAL
                        || accountType == AccountType.EXTERNAL;
                // Reads as: null or the string true means two-factor is on, giving false; any
                // other string, such as false, gives true.
                is2faDisabled = twoFactorEnabled == null || twoFactorEnabled.equals("true") ? false : true;
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            return isSakEnabled && isAllowedAccountType && is2faDisabled;
        }

        private boolean isCatalogEnabledForUsage(MiniAppsCatalogUsage usage, Configuration configuration) {
            // && binds tighter than ||, so the return below is enabledForAll ||
            // (enabledForLoggedVkConnectUsers && isVkConnectEnabled). Example:
            // ENABLED_FOR_ALL_USERS passes with no sign-in; ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS
            // passes only when isSakEnabled() or isVkBuild() holds and VkClientAuthLib reports a
            // signed-in user; any other usage value fails.
            boolean isVkConnectEnabled = (configuration.getSocialLoginConfig().isSakEnabled() || BuildVariantHelper.isVkBuild())
                    && VkClientAuthLib.INSTANCE.isLoggedIn();
            boolean enabledForAll = usage == MiniAppsCatalogUsage.ENABLED_FOR_ALL_USERS;
            boolean enabledForLoggedVkConnectUsers = usage == MiniAppsCatalogUsage.ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS;
            return enabledForAll || enabledForLoggedVkConnectUsers && isVkConnectEnabled;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            Configuration configuration = Locator.from(appContext)
                    .locate(ConfigurationRepository.class).getConfiguration();

            return isCatalogEnabledForUsage(MiniAppsCatalogConfigurationKt.getMiniAppsCatalogConfiguration().getUsage(), configuration)
                    && checkCatalogEnabled(mailboxContext, appContext, configuration);

        }
    }

    /**
     * Only a REGULAR user type passes; errors while reading user data are logged and give false
     * instead of propagating.
     */
    private static class CheckBoundAccsRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(CheckBoundAccsRequirement.class);

        private boolean isRegularAccount(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext
        ) {
            boolean isRegularAccount;
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String userType = accountManager.getUserData(account, "account_key_user_type");
                AccountType accountType = AccountType.from(userType);
                isRegularAccount = accountType == AccountType.REGULAR;
                log.d("Check bound social accounts feature requirements: \n" +
                        "isRegularAccount == " + isRegularAccount);
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            return isRegularAccount;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            return isRegularAccount(mailboxContext, appContext);
        }
    }

    /**
     * Combines a condition read through ConditionChecker with the account's
     * account_key_bound_to_vk user data; both must allow the change.
     */
    private static class ChangePasswordEnableRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(ChangePasswordEnableRequirement.class);

        private boolean isPasswordChangeAllowed(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext,
                @NonNull Configuration configuration
        ) {
            boolean disablePassChange;
            boolean haveNoBoundToVk;

            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                ConditionChecker checker = new ConditionChecker(appContext);

                // Asks whether the value at /security/disable_password_change equals true; a true
                // answer blocks password change.
                disablePassChange = checker
                        .checkCondition(new Condition("/security/disable_password_change", Condition.Clause.EQUAL, "true"));

                String boundToVk = accountManager.getUserData(account, "account_key_bound_to_vk");
                // Only the exact string false counts as not bound and any other string blocks. A
                // missing value makes equals throw on null, which the catch below turns into
                // false.
                haveNoBoundToVk = boundToVk.equals("false");

                log.d("Change password feature requirements: \n" +
                                "disablePassChange == " + disablePassChange + "\n" +
                                "haveNoBoundToVk == " + haveNoBoundToVk);
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            return !disablePassChange && haveNoBoundToVk;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            Configuration configuration = Locator.from(appContext)
                    .locate(ConfigurationRepository.class).getConfiguration();

            return isPasswordChangeAllowed(mailboxContext, appContext, configuration);
        }
    }

    /**
     * Gated first by its own configuration flag; then five account and SDK conditions must all
     * hold for the settings entry to appear.
     */
    private static class VkIdBindEmailInSettingsRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(VKIDBindEmailPromoEnabledRequirement.class);

        private boolean isVkIdBindEmailInSettingsAllowed(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext,
                @NonNull Configuration configuration
        ) {
            boolean isSakEnabled;
            boolean isSakInit;
            boolean isFeatureTurnOn;
            boolean isRegularAccount;
            boolean is2faDisabled;
            boolean haveNoBoundToVk;

            try {
                isFeatureTurnOn = configuration.getVkBindInSettingsConfig().isEnabled();
                log.d("Vk bind email in settings feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                // Early exit skips all account-manager reads when the feature flag is off.
                if (!isFeatureTurnOn) return false;

                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabled = accountManager.getUserData(account, "account_key_two_factor_enabled");
                String userType = accountManager.getUserData(account, "account_key_user_type");
                AccountType accountType = AccountType.from(userType);

                isSakEnabled = configuration.getSocialLoginConfig().isSakEnabled();
                // Reports whether SuperappKit has been initialized in this process, so the result
                // can change after start-up.
                isSakInit = SuperappKit.isInitialized();
                isRegularAccount = accountType == AccountType.REGULAR;
                is2faDisabled = twoFactorEnabled == null || twoFactorEnabled.equals("true") ? false : true;

                String boundToVk = accountManager.getUserData(account, "account_key_bound_to_vk");
                // Same rule as in ChangePasswordEnableRequirement: only the string false passes,
                // and a missing value ends in the catch and gives false.
                haveNoBoundToVk = boundToVk.equals("false");

                log.d("VK ID bind email in settings feature requirements: \n" +
                        "isSakEnabled == " + isSakEnabled + "\n" +
                        "isSakInit == " + isSakInit + "\n" +
                        "isRegularAccount == " + isRegularAccount + "\n" +
                        "is2faDisabled == " + is2faDisabled + "\n" +
                        "haveNoBoundToVk == " + haveNoBoundToVk + "\n"
                );
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            // Example: isSakEnabled on, SDK initialized, REGULAR type, two-factor value false and
            // bound value false give true; changing any one of them gives false.
            return isSakEnabled && isSakInit && isRegularAccount && is2faDisabled && haveNoBoundToVk;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            Configuration configuration = Locator.from(appContext)
                    .locate(ConfigurationRepository.class).getConfiguration();

            return isVkIdBindEmailInSettingsAllowed(mailboxContext, appContext, configuration);
        }
    }

    /**
     * Unlike the other requirements, a satisfied check writes state: it marks the promo as shown
     * in SharedPreferences, so later evaluations return false unless the app reports an upgrade.
     * Evaluating it for any purpose other than showing the promo consumes that showing.
     */
    private static class VKIDBindEmailPromoEnabledRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(VKIDBindEmailPromoEnabledRequirement.class);

        private boolean isVkIdBindEmailPromoAllowed(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext,
                @NonNull Configuration configuration
        ) {
            boolean isSakEnabled;
            boolean isSakInit;
            boolean isFeatureTurnOn;
            boolean isRegularAccount;
            boolean is2faDisabled;
            boolean didNotShownOrAppUpdated;
            boolean isUpdated;
            boolean alreadyShow;
            boolean isPromo;

            try {
                isFeatureTurnOn = configuration.getVkidBindEmailPromoConfig().isEnabled();
                log.d("VKID bind email promo feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                // Early exit before any account or preference access, so with the feature off
                // nothing is written.
                if (!isFeatureTurnOn) return false;

                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabled = accountManager.getUserData(account, "account_key_two_factor_enabled");
                String userType = accountManager.getUserData(account, "account_key_user_type");
                AccountType accountType = AccountType.from(userType);

                isSakEnabled = configuration.getSocialLoginConfig().isSakEnabled();
                isSakInit = SuperappKit.isInitialized();
                isRegularAccount = accountType == AccountType.REGULAR;
                is2faDisabled = twoFactorEnabled == null || twoFactorEnabled.equals("true") ? false : true;
                // Casts the Context to MailApplication; any other Context class throws
                // ClassCastException, which the catch turns into false, so the application context
                // must be passed.
                isUpdated = ((MailApplication) appContext).getAppUpgraded();

                // The same string names both the preferences file and the boolean key inside it.
                String prefPromoName = "vkid_bind_email_promo_preferences";
                SharedPreferences promoPreferences = appContext.getSharedPreferences(prefPromoName, Context.MODE_PRIVATE);

                // True only when the key exists and holds true; the null check on promoPreferences
                // also guards the write below.
                alreadyShow = promoPreferences != null && promoPreferences.contains(prefPromoName)
                        && promoPreferences.getBoolean(prefPromoName, false);
                // Example: shown before and not upgraded gives false; shown before but upgraded
                // gives true, so the promo can return after an upgrade.
                didNotShownOrAppUpdated = !alreadyShow || isUpdated;

                // isFeatureTurnOn is always true at this point because of the early return above;
                // the other five values decide.
                isPromo = isSakEnabled && isSakInit
                        && isFeatureTurnOn && isRegularAccount && is2faDisabled && didNotShownOrAppUpdated;

                // The flag is written before the result is returned; SharedPreferences.apply
                // updates the in-memory values at once and persists later, so a second evaluation
                // in the same session already sees alreadyShow as true.
                if (isPromo && promoPreferences != null) {
                    SharedPreferences.Editor editor = promoPreferences.edit();
                    editor.putBoolean(prefPromoName, true);
                    editor.apply();
                }

                log.d("VKID bind email promo feature requirements: \n" +
                        "isSakEnabled == " + isSakEnabled + "\n" +
                        "isSakInit == " + isSakInit + "\n" +
                        "isFeatureTurnOn == " + isFeatureTurnOn + "\n" +
                        "isRegularAccount == " + isRegularAccount +"\n" +
                        "is2faDisabled == " + is2faDisabled + "\n" +
                        "isUpgraded == " + isUpdated + "\n" +
                        "alreadyShow == " + alreadyShow + "\n" +
                        "didNotShownOrAppUpdated == " + didNotShownOrAppUpdated);
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            return isPromo;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            Configuration configuration = Locator.from(appContext)
                    .locate(ConfigurationRepository.class).getConfiguration();

            return isVkIdBindEmailPromoAllowed(mailboxContext, appContext, configuration);
        }
    }

    /**
     * Six conditions must all hold; any exception while gathering them is logged and gives false.
     */
    private static class MiniappsEnabledRequirement extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(MiniappsEnabledRequirement.class);

        private boolean isMiniappsAllowed(
                @NonNull MailboxContext mailboxContext,
                @NonNull Context appContext,
                @NonNull Configuration configuration
        ) {
            boolean isSakEnabled;
            boolean isMiniappsEnabled;
            boolean containsMiniapps;
            boolean isPackageInstalled;
            boolean isAllowedAccountType;
            boolean is2faDisabled;
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabled = accountManager.getUserData(account, "account_key_two_factor_enabled");
                String userType = accountManager.getUserData(account, "account_key_user_type");
                AccountType accountType = AccountType.from(userType);

                isSakEnabled = configuration.getSocialLoginConfig().isSakEnabled();
                // Enablement and the mini-app list come from MiniappConfigurationKt, a source
                // separate from Configuration; an empty list blocks the feature even when it is
                // enabled.
                isMiniappsEnabled = MiniappConfigurationKt.getMiniappConfiguration().isEnabled();
                containsMiniapps = !MiniappConfigurationKt.getMiniappConfiguration().getMiniapps().isEmpty();
                // Installation state comes from InstallationChecker for the given Context,
                // independent of the account.
                isPackageInstalled = InstallationChecker.isPackageInstalled(appContext);
                isAllowedAccountType = accountType == AccountType.REGULAR
                        || accountType == AccountType.SOCIAL
                        || accountType == AccountType.EXTERNAL;
                is2faDisabled = twoFactorEnabled == null || twoFactorEnabled.equals("true") ? false : true;
            } catch (Exception e) {
                log.e("checkRequirement failed", e);
                return false;
            }
            return isSakEnabled
                    && isMiniappsEnabled
                    && containsMiniapps
                    && isPackageInstalled
                    && isAllowedAccountType
                    && is2faDisabled;

        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            Context appContext = getSingleParam(params);
            Configuration configuration = Locator.from(appContext)
                    .locate(ConfigurationRepository.class).getConfiguration();

            return isMiniappsAllowed(mailboxContext, appContext, configuration);
        }
    }

    /**
     * Contract for a single check: given the current mailbox context and the feature's parameters,
     * return whether the feature may be offered. The subclasses in this class hold no mutable
     * instance fields; the promo preference write is their only side effect.
     */
    public static abstract class FeatureRequirement<T> {
        public abstract boolean isSatisfied(MailboxContext mailboxContext, T... params);

        /**
         * Used by requirements that need exactly one argument: null, zero, or two or more
         * arguments throw IllegalArgumentException. Example: isSatisfied(ctx) yields ctx, while
         * isSatisfied(ctx, ctx) or isSatisfied() throws.
         */
        protected T getSingleParam(T... input) throws IllegalArgumentException {
            if (input != null && input.length == 1) {
                return input[0];
            }
            throw new IllegalArgumentException("put one param");
        }
    }

    /**
     * Template for checks that depend on the remote Configuration: isSatisfied resolves the
     * repository through Locator from the single Context and passes its current configuration to
     * checkConfiguration. Subclasses receive the mailbox context too, though most ignore it.
     */
    private abstract static class ConfigurationRequirement extends FeatureRequirement<Context> {

        public abstract boolean  checkConfiguration(@NonNull MailboxContext mailboxContext,
                                                    @NonNull Configuration configuration);

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            // getConfiguration() is called on every evaluation rather than cached here, and a
            // wrong argument count throws before any lookup.
            return checkConfiguration(mailboxContext, Locator.from(getSingleParam(params)).locate(ConfigurationRepository.class).getConfiguration());
        }
    }

    /**
     * Adapter that inverts another requirement of the same parameter type; built through
     * MailFeature.negate.
     */
    private static class NegationRequirement<T> extends FeatureRequirement<T> {
        @NonNull
        private final FeatureRequirement<T> negated;

        public NegationRequirement(@NonNull FeatureRequirement<T> negated) {
            this.negated = negated;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, T... params) {
            // Parameters pass through unchanged, so a negated requirement has the same argument
            // rules as the wrapped one; an exception from it is not inverted and still propagates.
            return !negated.isSatisfied(mailboxContext, params);
        }
    }

    /**
     * Compares the profile's transport type with the one fixed at construction; parameters are
     * ignored, which lets the subclasses serve features of any P, Void included.
     */
    private static class BaseTransportRequirement<P> extends FeatureRequirement<P> {
        @NonNull
        private final MailboxProfile.TransportType transportType;

        private BaseTransportRequirement(@NonNull final MailboxProfile.TransportType transportType) {
            this.transportType = transportType;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, P... params) {
            // Requires a non-null profile in the mailbox context; the transport types are compared
            // with ==.
            return transportType == mailboxContext.getProfile().getTransportType();
        }
    }

    /**
     * Fixes the transport to HTTP; the private constructor limits creation to MailFeature.
     */
    private static class HttpTransportRequirement<P> extends BaseTransportRequirement<P> {
        private HttpTransportRequirement() {
            super(MailboxProfile.TransportType.HTTP);
        }
    }

    /**
     * Fixes the transport to IMAP, used by imapOnly, imapOnlyAlt and imapContext.
     */
    private static class ImapTransportRequirement<P> extends BaseTransportRequirement<P> {
        private ImapTransportRequirement() {
            super(MailboxProfile.TransportType.IMAP);
        }
    }

    private static class MailRuDomainRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, Context... params) {
            // Reads no parameters; the decision rests on the current profile's login and
            // DomainUtils.isMailRuDomain.
            return DomainUtils.isMailRuDomain(mailboxContext.getProfile().getLogin());
        }
    }

    /**
     * Parameter object for removeAfterSpam: the Context gives access to configuration and network
     * state, the flag carries the caller's remove-after-spam choice.
     */
    public static final class RemoveAfterSpamParams {
        private final Context context;
        private final boolean isRemoveAfterSpam;

        public RemoveAfterSpamParams(Context context, boolean isRemoveAfterSpam) {
            this.context = context;
            this.isRemoveAfterSpam = isRemoveAfterSpam;
        }

        public Context getContext() {
            return context;
        }

        public boolean isRemoveAfterSpam() {
            return isRemoveAfterSpam;
        }
    }
}
