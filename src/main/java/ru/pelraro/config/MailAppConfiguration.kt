package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.regex.Pattern
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * Holds the parsed configuration values that implement Configuration. It is a plain container of
 * fields: each one is typed with the shape its consumer expects, so a setting is parsed once
 * rather than on every read.
 */
class MailAppConfiguration : Configuration {
    /**
     * One of only four nullable fields. Code reading it must handle null as a real state, not as
     * an empty string.
     */
    private var soundKeysText: String?
    private var myTrackerConfigLongValue: Long
    /**
     * Declared var, so this reference may be replaced as a whole. Readers should not cache a
     * nested object from it and expect later updates to show through.
     */
    private var dtoConfiguration: DTOConfiguration
    /**
     * Uses android.util.Pair, whose members are first and second, not Kotlin's component
     * functions. Swapping it for kotlin.Pair changes every call site that reads these fields.
     * Order is kept because this is a List and not a Map, so duplicate ConfigurationType keys are
     * possible and lookups take the first match.
     */
    private var configurationPairs: List<Pair<ConfigurationType, DTORawConfiguration>>
    /**
     * val, so it is never reassigned after construction, unlike most neighbours. Changing it to
     * var would let the nested values diverge from those captured elsewhere.
     */
    private val config: DTOConfiguration.Config
    private var configFlag: Boolean
    private var configLongValue: Long
    private var configIntValue: Int
    private var configSecondFlag: Boolean
    private var trustedMailConfig: Configuration.TrustedMailConfig
    private var openInWebViewConfig: Configuration.OpenInWebViewConfig
    private var parentalControlConfig: Configuration.ParentalControlConfig
    private var emptyStateConfig: Configuration.EmptyStateConfig
    private var emptyStateConfigFlag: Boolean
    private var restoreAuthFlowConfig: Configuration.RestoreAuthFlowConfig
    private var restoreAuthFlowConfigFlag: Boolean
    private var twoStepAuth: Configuration.TwoStepAuth
    private var plates: Collection<Plate>
    private var stringResEntries: Collection<StringResEntry>
    private var drawableResEntries: Collection<DrawableResEntry>
    private var stringsMemcache: StringsMemcache
    private var adsManagement: Configuration.AdsManagement
    private var bandwidthConstants: BandwidthConstants
    private var transactionCategories: List<MailItemTransactionCategory>
    private var secondTransactionCategories: List<MailItemTransactionCategory>
    private var secondTransactionCategoriesFlag: Boolean
    private var schedule: Configuration.Schedule
    private var scheduleStringSet: Set<String>
    private var manufacturerItems: List<Configuration.ManufacturerItem>
    /**
     * Pattern objects are immutable and can be shared between threads. Keying them by String means
     * a duplicate key keeps only one pattern.
     */
    private var patternMap: Map<String, Pattern>
    /**
     * Keyed by String. Looking up a key that is absent yields null, so callers must handle a
     * handler that is not registered.
     */
    private var internalApiHandlers: Map<String, Configuration.InternalApiHandler>
    private var stickersGroups: List<StickersGroup>
    private var dkimWarning: Configuration.DKIMWarning
    private var contactsOrm: Configuration.ContactsOrm
    private var distributors: List<Distributor>
    private var distributorsIntValue: Int
    private var distributorsFlag: Boolean
    private var distributorsSecondFlag: Boolean
    private var distributorsThirdFlag: Boolean
    private var distributorsFourthFlag: Boolean
    private var distributorsFifthFlag: Boolean
    private var distributorsSixthFlag: Boolean
    private var distributorsSeventhFlag: Boolean
    private var distributorsText: String
    private var distributorsSecondIntValue: Int
    private var distributorsEighthFlag: Boolean
    private var distributorsNinthFlag: Boolean
    private var distributorsTenthFlag: Boolean
    private var distributorsSecondText: String
    private var distributorsEleventhFlag: Boolean
    private var distributorsTwelfthFlag: Boolean
    private var distributorsThirteenthFlag: Boolean
    private var distributorsThirdIntValue: Int
    private var distributorsFourteenthFlag: Boolean
    private var distributorsLongValue: Long
    private var distributorsFifteenthFlag: Boolean
    private var ampConfig: Configuration.AmpConfig
    private var ampConfigFlag: Boolean
    private var ampConfigStrings: List<String>
    private var ampConfigText: String
    private var ampConfigSecondFlag: Boolean
    private var ampConfigThirdFlag: Boolean
    private var ampConfigFourthFlag: Boolean
    private var ampConfigFifthFlag: Boolean
    private var ampConfigSixthFlag: Boolean
    private var ampConfigSeventhFlag: Boolean
    private var ampConfigSecondText: String
    private var ampConfigEighthFlag: Boolean
    private var ampConfigNinthFlag: Boolean
    private var ampConfigSecondStrings: List<String>
    private var ampConfigThirdStrings: List<String>
    private var ampConfigTenthFlag: Boolean
    private var ampConfigEleventhFlag: Boolean
    private var myTrackerConfig: Configuration.MyTrackerConfig
    private var myTrackerConfigText: String
    private var myTrackerConfigFlag: Boolean
    private var myTrackerConfigSecondFlag: Boolean
    private var myTrackerConfigThirdFlag: Boolean
    private var myTrackerConfigFourthFlag: Boolean
    private var myTrackerConfigFifthFlag: Boolean
    private var myTrackerConfigSixthFlag: Boolean
    private var myTrackerConfigSecondText: String
    private var myTrackerConfigSeventhFlag: Boolean
    private var myTrackerConfigEighthFlag: Boolean
    private var myTrackerConfigNinthFlag: Boolean
    private var metaThreadsStatus: MetaThreadsStatus
    private var metaThreadsStatusLongs: List<Long>
    private var metaThreadsStatusFlag: Boolean
    private var metaThreadsStatusSecondFlag: Boolean
    private var metaThreadsStatusThirdFlag: Boolean
    private var metaThreadsStatusFourthFlag: Boolean
    private var metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig
    private var metaThreadsPromoConfigFlag: Boolean
    private var metaThreadsPromoConfigSecondFlag: Boolean
    private var editModeTutorial: Configuration.EditModeTutorial
    private var editModeTutorialFlag: Boolean
    private var appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals
    private var senderKarmaSettings: Configuration.SenderKarmaSettings
    private var oAuthButtonAppearance: Configuration.OAuthButtonAppearance
    private var oAuthButtonAppearanceStrings: List<String>
    private var oAuthButtonAppearanceSecondStrings: List<String>
    private var oAuthButtonAppearanceThirdStrings: List<String>
    private var licenseAgreementConfig: Configuration.LicenseAgreementConfig
    private var licenseAgreementConfigFlag: Boolean
    private var licenseAgreementConfigLongValue: Long
    private var licenseAgreementConfigSecondFlag: Boolean
    private var licenseAgreementConfigThirdFlag: Boolean
    private var licenseAgreementConfigFourthFlag: Boolean
    /**
     * These three texts are nullable while the four below are not. A missing value here is
     * therefore distinct from an empty string, and the two groups must not be merged without
     * deciding how null maps over.
     */
    private var licenseAgreementConfigText: String?
    private var licenseAgreementConfigSecondText: String?
    private var licenseAgreementConfigThirdText: String?
    private var licenseAgreementConfigFifthFlag: Boolean
    private var licenseAgreementConfigFourthText: String
    private var licenseAgreementConfigFifthText: String
    private var licenseAgreementConfigSixthText: String
    private var licenseAgreementConfigSeventhText: String
    private var paymentCenterSettings: Configuration.PaymentCenterSettings
    private var paymentCenterSettingsText: String
    private var paymentCenterSettingsFlag: Boolean
    private var payFromLetterPlates: List<PayFromLetterPlate>
    private var secondPayFromLetterPlates: List<PayFromLetterPlate>
    private var redesignPaymentPlatesConfig: Configuration.RedesignPaymentPlatesConfig
    private var gibddPlateSkin: Configuration.GibddPlateSkin
    private var gibddPlateSkinText: String
    private var gibddPlateSkinIntValue: Int
    private var mailsListPaymentPlatesConfig: Configuration.MailsListPaymentPlatesConfig
    private var mailsListPaymentPlatesConfigFlag: Boolean
    private var mailsListPaymentPlatesConfigSecondFlag: Boolean
    private var mailsListPaymentPlatesConfigThirdFlag: Boolean
    /**
     * Compiled Pattern fields avoid recompiling the regular expression on each match. Pattern is
     * thread-safe, while a Matcher from it is not and must stay local to one call.
     */
    private var mailsListPaymentPlatesConfigPattern: Pattern
    private var mailsListPaymentPlatesConfigSecondPattern: Pattern
    private var pushConfigurationTypes: List<PushConfigurationType>
    private var promoHighlightInfo: Configuration.PromoHighlightInfo
    private var categoryChangeBehavior: Configuration.CategoryChangeBehavior
    private var categoryChangeBehaviorFlag: Boolean
    private var categoryChangeBehaviorSecondFlag: Boolean
    private var categoryChangeBehaviorPattern: Pattern
    private var categoryChangeBehaviorThirdFlag: Boolean
    private var categoryChangeBehaviorFourthFlag: Boolean
    private var appWallSections: List<Configuration.AppWallSection>
    private var clickerSettings: Configuration.ClickerSettings
    /**
     * A List keeps its configured order, so matching against these patterns can depend on position
     * when more than one pattern matches.
     */
    private var patterns: List<Pattern>
    private var metaThreadMassOperationsConfig: Configuration.MetaThreadMassOperationsConfig
    private var metaThreadMassOperationsConfigFlag: Boolean
    private var metaThreadMassOperationsConfigSecondFlag: Boolean
    private var metaThreadMassOperationsConfigThirdFlag: Boolean
    private var calendarTodoConfig: Configuration.CalendarTodoConfig
    private var calendarPlatesConfig: Configuration.CalendarPlatesConfig
    private var massOperationToolBarConfiguration: Configuration.MassOperationToolBarConfiguration
    private var secondMassOperationToolBarConfiguration: Configuration.MassOperationToolBarConfiguration
    private var fastReplyConfig: FastReplyConfig
    private var fastReplyConfigFlag: Boolean
    private var fastReplyConfigSecondFlag: Boolean
    private var notificationSmartReplies: Configuration.NotificationSmartReplies
    private var notificationSmartRepliesFlag: Boolean
    private var thirdMassOperationToolBarConfiguration: Configuration.MassOperationToolBarConfiguration
    private var fourthMassOperationToolBarConfiguration: Configuration.MassOperationToolBarConfiguration
    private var quickActionsTutorial: Configuration.QuickActionsTutorial
    private var threadViewActionMode: Configuration.ThreadViewActionMode
    /**
     * There is one order per BarPlace. A place with no entry yields null from the map, and callers
     * must choose a default.
     */
    private var barActionsOrders: Map<BarPlace, Configuration.BarActionsOrder>
    private var barActionsOrdersFlag: Boolean
    private var barActionsOrdersIntValue: Int
    private var barActionsOrdersSecondFlag: Boolean
    private var barActionsOrdersSecondIntValue: Int
    private var showRule: ShowRule
    private var showRuleFlag: Boolean
    private var showRuleSecondFlag: Boolean
    private var packageCheckerItems: List<Configuration.PackageCheckerItem>
    private var packageCheckerItemsText: String
    private var fullscreenMenuItemPromos: List<Configuration.FullscreenMenuItemPromo>
    private var reminderConfiguration: Configuration.ReminderConfiguration
    private var bonusOfflineSettings: Configuration.BonusOfflineSettings
    private var newMailClipboardConfig: Configuration.NewMailClipboardConfig
    private var pushCategoryMapper: Configuration.PushCategoryMapper
    private var linksReplacementRules: List<Configuration.LinksReplacementRule>
    private var appendingQueryParamsRules: List<Configuration.AppendingQueryParamsRule>
    private var mailAppDeepLinks: List<Configuration.MailAppDeepLink>
    private var appUpdateInfo: Configuration.AppUpdateInfo
    private var techStatConfig: Configuration.TechStatConfig
    private var welcomeLoginScreen: Configuration.WelcomeLoginScreen
    private var welcomeLoginScreenStrings: List<String>
    private var welcomeLoginScreenFlag: Boolean
    private var welcomeLoginScreenLongValue: Long
    private var welcomeLoginScreenSecondFlag: Boolean
    private var promoFeatureConfigs: List<Configuration.PromoFeatureConfig>
    private var leelooDesign: Configuration.LeelooDesign
    private var userThemeData: Configuration.UserThemeData
    private var emailToMyselfSuggestionsConfig: Configuration.EmailToMyselfSuggestionsConfig
    private var newEmailPopupConfig: Configuration.NewEmailPopupConfig
    private var accountPopupConfig: Configuration.AccountPopupConfig
    private var toMyselfMetaThreadConfig: Configuration.ToMyselfMetaThreadConfig
    private var mailsListAttachPreviewsConfig: Configuration.MailsListAttachPreviewsConfig
    private var mailsListAttachPreviewsConfigFlag: Boolean
    private var contactsExportConfig: Configuration.ContactsExportConfig
    private var contactCardConfig: Configuration.ContactCardConfig
    private var prefetcherDelayConfig: Configuration.PrefetcherDelayConfig
    private var callsConfig: CallsConfig
    private var callerIdentificationConfig: CallerIdentificationConfig
    private var googlePayPaymentPlatesConfig: Configuration.GooglePayPaymentPlatesConfig
    private var googlePayPaymentPlatesConfigIntValue: Int
    private var portal: Configuration.Portal
    private var portalFlag: Boolean
    private var portalSecondFlag: Boolean
    private var portalThirdFlag: Boolean
    private var usersLastSeenConfig: Configuration.UsersLastSeenConfig
    private var additionalAppSizeTrackingConfig: Configuration.AdditionalAppSizeTrackingConfig
    private var marusiaConfig: Configuration.MarusiaConfig
    private var marusiaConfigFlag: Boolean
    private var webViewConfig: Configuration.WebViewConfig
    private var webViewConfigFlag: Boolean
    private var pulseConfig: Configuration.PulseConfig
    private var searchConfig: Configuration.SearchConfig
    private var vkConfig: Configuration.VkConfig
    private var vkConfigFlag: Boolean
    private var deeplinkSmartReplies: List<Configuration.DeeplinkSmartReply>
    private var categoryFeedbackConfig: Configuration.CategoryFeedbackConfig
    private var inAppReviewConfig: Configuration.InAppReviewConfig
    private var vkidBindEmailPromoConfig: Configuration.VKIDBindEmailPromoConfig
    private var vkBindInSettingsConfig: Configuration.VkBindInSettingsConfig
    private var esiaConfig: Configuration.EsiaConfig
    /**
     * val, so this is fixed for the object's lifetime. Assigning it anywhere but construction does
     * not compile.
     */
    private val regFlowConfig: Configuration.RegFlowConfig
    private var npcPromoConfig: Configuration.NpcPromoConfig
    private var multiAccPromoConfig: Configuration.MultiAccPromoConfig
    private var cloudConfig: CloudConfig
    private var cloudConfigFlag: Boolean
    private var adConfig: Configuration.AdConfig
    private var newActionsConfig: Configuration.NewActionsConfig
    private var newActionsConfigFlag: Boolean
    private var newActionsConfigStringMap: Map<String, String>
    private var newActionsConfigSecondFlag: Boolean
    private var newActionsConfigThirdFlag: Boolean
    private var prebidConfig: Configuration.PrebidConfig
    private var prebidConfigFlag: Boolean
    private var prebidConfigSecondFlag: Boolean
    private var prebidConfigThirdFlag: Boolean
    private var prebidConfigFourthFlag: Boolean
    private var accountSettingsItems: List<Configuration.AccountSettingsItem>
    private var accountSettingsItemsFlag: Boolean
    private var accountSettingsItemsSecondFlag: Boolean
    private var taxiPlateConfigs: List<Configuration.TaxiPlateConfig>
    private var taxiPlateConfigsFlag: Boolean
    private var darkThemeConfig: Configuration.DarkThemeConfig
    private var darkThemeConfigFlag: Boolean
    private var qrAuthConfig: Configuration.QrAuthConfig
    private var socialLoginConfig: Configuration.SocialLoginConfig
    private var shrinkConfig: Configuration.ShrinkConfig
    private var phishingConfig: Configuration.PhishingConfig
    private var bigBundleSaveConfig: Configuration.BigBundleSaveConfig
    private var bigBundleSaveConfigFlag: Boolean
    private var quickActionSwipeRightConfig: Configuration.QuickActionSwipeRightConfig
    private var quickActionSwipeRightConfigFlag: Boolean
    private var quickActionSwipeRightConfigSecondFlag: Boolean
    private var quickActionSwipeRightConfigThirdFlag: Boolean
    private var popularContactSectionConfig: Configuration.PopularContactSectionConfig
    private var popularContactSectionConfigFlag: Boolean
    private var timeSpentTrackerConfig: Configuration.TimeSpentTrackerConfig
    private var signOutSectionConfig: Configuration.SignOutSectionConfig
    private var permittedCookies: List<Configuration.PermittedCookie>
    private var accountManagerAnalytics: Collection<Configuration.AccountManagerAnalytics>
    private var accountManagerAnalyticsFlag: Boolean
    /**
     * A Set drops duplicate SoundKey values, so the count may be smaller than in the source data.
     */
    private var soundKeys: Set<Configuration.SoundKey>
    private var soundKeysFlag: Boolean
    private var soundKeysSecondFlag: Boolean
    /**
     * val list: the reference cannot be reassigned, though the element order stays as constructed.
     */
    private val soundKeysStrings: List<String>
    private var mailsListViewConfig: MailsListViewConfig
    private var mailsListViewConfigFlag: Boolean
    private var mailsListViewConfigSecondFlag: Boolean
    private var kasperskyConfig: Configuration.KasperskyConfig
    /**
     * val, fixed after construction, while its companion flag below stays a var and can change
     * independently of it.
     */
    private val ruStoreSdkConfig: Configuration.RuStoreSdkConfig
    private var ruStoreSdkConfigFlag: Boolean
    private var thirdTransactionCategories: List<MailItemTransactionCategory>
    private var pushPromoConfig: Configuration.PushPromoConfig
    private var permissionViewConfig: Configuration.PermissionViewConfig
}
