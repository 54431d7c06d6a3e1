/*
 * Holds one snapshot of app settings: feature switches, URLs, compiled regex patterns, and promo,
 * push, ad and UI sub-configurations. Each setting lives in a private property and is exposed
 * through a one-line getter. Most getters override members of Configuration, so code that holds
 * only that interface reads settings through them. The getters without override can be reached
 * only through a MailAppConfiguration reference. No getter computes, validates, defaults or copies
 * anything, and nothing in the file assigns the properties, so the order in which getters are
 * called does not matter.
 */
package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.regex.Pattern
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * The properties are private and there are no setters, so outside code can only read state through
 * the getters below. Only this class's own code could reassign the var properties. Object-typed
 * results are handed out by reference, so every caller of one instance shares the same objects.
 */
class MailAppConfiguration : Configuration {
    /**
     * This is a primitive Long, so getLastSyncTime hands callers a value rather than a shared
     * object, unlike most properties here.
     */
    private var lastSyncTime: Long
    private var debugEnabled: Boolean
    private var emptyStateConfig: Configuration.EmptyStateConfig
    /**
     * This is typed as Collection rather than List, so callers of getStringResEntries get no
     * indexed access and should not rely on element order.
     */
    private var stringResEntries: Collection<StringResEntry>
    /**
     * getStringsMemcache returns this same object to every caller, so any entries the cache holds
     * are shared by everyone reading through this configuration.
     */
    private var stringsMemcache: StringsMemcache
    private var adsManagement: Configuration.AdsManagement
    /**
     * This list and mailCategoriesSecondary are independent, each returned by its own getter.
     * Changing which list one holds does not touch the other, and neither is merged with
     * getRecentTransactionCategories.
     */
    private var mailCategories: List<MailItemTransactionCategory>
    private var mailCategoriesSecondary: List<MailItemTransactionCategory>
    private var schedule: Configuration.Schedule
    /**
     * As a Set, duplicate domain strings collapse into one entry. Lookups use String equality, so
     * two spellings that differ only in letter case count as different domains.
     */
    private var allowedDomains: Set<String>
    private var manufacturerItems: List<Configuration.ManufacturerItem>
    /**
     * Map.get returns null for a key with no entry, so a lookup by an absent name yields null
     * rather than a default Pattern. Pattern objects are immutable and can be shared across
     * threads, but each match needs its own Matcher.
     */
    private var urlPatterns: Map<String, Pattern>
    /**
     * As with urlPatterns, a handler lookup by a key that is not present returns null, and the
     * caller must handle that.
     */
    private var internalApiHandlers: Map<String, Configuration.InternalApiHandler>
    private var stickersGroups: List<StickersGroup>
    private var dkimWarning: Configuration.DKIMWarning
    private var contactsOrm: Configuration.ContactsOrm
    private var distributors: List<Distributor>
    private var connectionSamplingPeriodSeconds: Int
    private var threadsEnabled: Boolean
    private var smartRepliesEnabled: Boolean
    private var greetingsEnabled: Boolean
    private var pinnedFoldersEnabled: Boolean
    private var groupingEnabled: Boolean
    private var searchHistoryEnabled: Boolean
    /**
     * No range check is applied before getMaxAttachments returns this value, so zero or negative
     * values reach callers unchanged.
     */
    private var maxAttachments: Int
    private var adsSubscriptions: List<String>
    private var myTrackerConfig: Configuration.MyTrackerConfig
    private var checkFacebookInstalled: Boolean
    private var notificationsEnabled: Boolean
    private var biometricEnabled: Boolean
    private var supportUrl: String
    private var accountManagerFallbackEnabled: Boolean
    private var compactListEnabled: Boolean
    private var offlineModeEnabled: Boolean
    private var metaThreadsStatus: MetaThreadsStatus
    /**
     * The element type is List<Long>, so the ids are stored boxed. Comparing elements with ===
     * instead of == can fail for equal values.
     */
    private var folderIds: List<Long>
    private var boldDomainsEnabled: Boolean
    private var multiWindowEnabled: Boolean
    private var newsFeedEnabled: Boolean
    private var contactSyncEnabled: Boolean
    private var analyticsEnabled: Boolean
    private var senderKarmaSettings: Configuration.SenderKarmaSettings
    private var cleanmasterUrl: String
    private var regionCode: String
    private var firstDayNotificationTime: String
    private var paymentCenterSettings: Configuration.PaymentCenterSettings
    private var helpUrl: String
    private var gibddPlateSkin: Configuration.GibddPlateSkin
    private var minVersion: Int
    private var autoPayEnabled: Boolean
    private var rateAppEnabled: Boolean
    private var pushConfigurationTypes: List<PushConfigurationType>
    private var promoHighlightInfo: Configuration.PromoHighlightInfo
    private var categoryChangeBehavior: Configuration.CategoryChangeBehavior
    private var pushEnabled: Boolean
    private var trackingEnabled: Boolean
    /**
     * This is a single compiled Pattern, shared by every caller of the instance. That sharing is
     * sound because Pattern is immutable; matching state lives in the Matcher each caller creates.
     */
    private var emailPattern: Pattern
    private var appWallEnabled: Boolean
    private var clickerEnabled: Boolean
    private var appWallSections: List<Configuration.AppWallSection>
    private var clickerSettings: Configuration.ClickerSettings
    /**
     * Unlike urlPatterns, these patterns are kept as an ordered list with no keys. Any
     * first-match-wins logic a caller applies depends on this order.
     */
    private var linkPatterns: List<Pattern>
    private var metaThreadMassOperationsConfig: Configuration.MetaThreadMassOperationsConfig
    private var calendarTodoConfig: Configuration.CalendarTodoConfig
    private var calendarPlatesConfig: Configuration.CalendarPlatesConfig
    private var incognitoAllowed: Boolean
    private var quickActionsTutorial: Configuration.QuickActionsTutorial
    private var threadViewActionMode: Configuration.ThreadViewActionMode
    private var alertsEnabled: Boolean
    private var searchPromoVisible: Boolean
    private var promoFeaturesEnabled: Boolean
    private var promoFeatures: List<Configuration.PromoFeatureConfig>
    private var leelooDesign: Configuration.LeelooDesign
    private var userThemeData: Configuration.UserThemeData
    private var emailToMyselfSuggestionsConfig: Configuration.EmailToMyselfSuggestionsConfig
    private var newEmailPopupConfig: Configuration.NewEmailPopupConfig
    private var accountPopupConfig: Configuration.AccountPopupConfig
    private var toMyselfMetaThreadConfig: Configuration.ToMyselfMetaThreadConfig
    private var mailsListAttachPreviewsConfig: Configuration.MailsListAttachPreviewsConfig
    /**
     * This switch and mailsListAttachPreviewsConfig are returned by separate getters, and neither
     * consults the other. Callers decide how to combine the flag with the config.
     */
    private var mailsListAttachPreviewsEnabled: Boolean
    private var contactsExportConfig: Configuration.ContactsExportConfig
    private var contactCardConfig: Configuration.ContactCardConfig
    private var portal: Configuration.Portal
    private var feedbackEnabled: Boolean
    private var swipeEnabled: Boolean
    private var webViewConfig: Configuration.WebViewConfig
    private var deeplinkSmartReplies: List<Configuration.DeeplinkSmartReply>
    /**
     * Declared val, so the reference cannot be reassigned after construction, unlike its var
     * neighbours. The RegFlowConfig object it points to may still have mutable state of its own.
     */
    private val regFlowConfig: Configuration.RegFlowConfig
    private var npcPromoConfig: Configuration.NpcPromoConfig
    private var prebidDebugEnabled: Boolean
    private var crashlyticsEnabled: Boolean
    private var crashReportingEnabled: Boolean
    private var accountSettingsItems: List<Configuration.AccountSettingsItem>
    private var accountSettingsCompact: Boolean
    private var accountSettingsSearchable: Boolean
    private var taxiPlateConfigs: List<Configuration.TaxiPlateConfig>
    private var backupEnabled: Boolean
    private var darkThemeConfig: Configuration.DarkThemeConfig
    private var previewEnabled: Boolean
    private var qrAuthConfig: Configuration.QrAuthConfig
    private var socialLoginConfig: Configuration.SocialLoginConfig
    private var shrinkConfig: Configuration.ShrinkConfig
    private var bigBundleSaveConfig: Configuration.BigBundleSaveConfig
    private var quickActionSwipeRightConfig: Configuration.QuickActionSwipeRightConfig
    private var popularContactSectionConfig: Configuration.PopularContactSectionConfig
    private var searchEnabled: Boolean
    /**
     * Declared val like regFlowConfig, so getExperimentKeys returns the same list reference for
     * the whole life of the instance.
     */
    private val experimentKeys: List<String>

    /**
     * Each getter from here on is an expression body that reads one property. None of them adds a
     * fallback, a copy or a transformation, so what a caller gets is exactly what the property
     * holds at the time of the call.
     */
    override fun isSmartRepliesEnabled(): Boolean = smartRepliesEnabled

    override fun isAlertsEnabled(): Boolean = alertsEnabled

    override fun isSearchPromoVisible(): Boolean = searchPromoVisible

    override fun getPopularContactSectionConfig(): Configuration.PopularContactSectionConfig = popularContactSectionConfig

    override fun getMailCategories(): List<MailItemTransactionCategory> = mailCategories

    override fun getGibddPlateSkin(): Configuration.GibddPlateSkin = gibddPlateSkin

    override fun getThreadViewActionMode(): Configuration.ThreadViewActionMode = threadViewActionMode

    override fun getDarkThemeConfig(): Configuration.DarkThemeConfig = darkThemeConfig

    override fun isCheckFacebookInstalled(): Boolean = checkFacebookInstalled

    override fun getSchedule(): Configuration.Schedule = schedule

    override fun isSearchHistoryEnabled(): Boolean = searchHistoryEnabled

    override fun getPaymentCenterSettings(): Configuration.PaymentCenterSettings = paymentCenterSettings

    override fun getLastSyncTime(): Long = lastSyncTime

    override fun getCalendarTodoConfig(): Configuration.CalendarTodoConfig = calendarTodoConfig

    override fun isPinnedFoldersEnabled(): Boolean = pinnedFoldersEnabled

    override fun getFirstDayNotificationTime(): String = firstDayNotificationTime

    override fun getMaxAttachments(): Int = maxAttachments

    override fun getMailsListAttachPreviewsConfig(): Configuration.MailsListAttachPreviewsConfig = mailsListAttachPreviewsConfig

    override fun getCategoryChangeBehavior(): Configuration.CategoryChangeBehavior = categoryChangeBehavior

    override fun isFeedbackEnabled(): Boolean = feedbackEnabled

    override fun getQuickActionsTutorial(): Configuration.QuickActionsTutorial = quickActionsTutorial

    override fun getStringResEntries(): Collection<StringResEntry> = stringResEntries

    override fun getQrAuthConfig(): Configuration.QrAuthConfig = qrAuthConfig

    override fun getRegFlowConfig(): Configuration.RegFlowConfig = regFlowConfig

    override fun getCleanmasterUrl(): String = cleanmasterUrl

    override fun getSenderKarmaSettings(): Configuration.SenderKarmaSettings = senderKarmaSettings

    override fun isCrashlyticsEnabled(): Boolean = crashlyticsEnabled

    override fun getMyTrackerConfig(): Configuration.MyTrackerConfig = myTrackerConfig

    override fun getSocialLoginConfig(): Configuration.SocialLoginConfig = socialLoginConfig

    override fun getNpcPromoConfig(): Configuration.NpcPromoConfig = npcPromoConfig

    override fun getStringsMemcache(): StringsMemcache = stringsMemcache

    override fun getBigBundleSaveConfig(): Configuration.BigBundleSaveConfig = bigBundleSaveConfig

    /**
     * This flag is read independently of getClickerSettings. A caller that checks only the
     * settings object will not see whether the feature is switched on.
     */
    override fun isClickerEnabled(): Boolean = clickerEnabled

    override fun getAdsSubscriptions(): List<String> = adsSubscriptions

    override fun isSearchEnabled(): Boolean = searchEnabled

    override fun getAdsManagement(): Configuration.AdsManagement = adsManagement

    override fun isAutoPayEnabled(): Boolean = autoPayEnabled

    override fun getExperimentKeys(): List<String> = experimentKeys

    override fun isRateAppEnabled(): Boolean = rateAppEnabled

    override fun isAnalyticsEnabled(): Boolean = analyticsEnabled

    override fun getSupportUrl(): String = supportUrl

    override fun isSwipeEnabled(): Boolean = swipeEnabled

    override fun isPrebidDebugEnabled(): Boolean = prebidDebugEnabled

    override fun getWebViewConfig(): Configuration.WebViewConfig = webViewConfig

    override fun isContactSyncEnabled(): Boolean = contactSyncEnabled

    override fun getCalendarPlatesConfig(): Configuration.CalendarPlatesConfig = calendarPlatesConfig

    override fun getHelpUrl(): String = helpUrl

    override fun isDebugEnabled(): Boolean = debugEnabled

    override fun getQuickActionSwipeRightConfig(): Configuration.QuickActionSwipeRightConfig = quickActionSwipeRightConfig

    override fun getMetaThreadMassOperationsConfig(): Configuration.MetaThreadMassOperationsConfig = metaThreadMassOperationsConfig

    override fun getPortal(): Configuration.Portal = portal

    override fun getRegionCode(): String = regionCode

    override fun isMultiWindowEnabled(): Boolean = multiWindowEnabled

    override fun getMailCategoriesSecondary(): List<MailItemTransactionCategory> = mailCategoriesSecondary

    override fun getDeeplinkSmartReplies(): List<Configuration.DeeplinkSmartReply> = deeplinkSmartReplies

    override fun isBackupEnabled(): Boolean = backupEnabled

    /**
     * The return type is the read-only Kotlin Set, so callers cannot add or remove domains through
     * this reference.
     */
    override fun getAllowedDomains(): Set<String> = allowedDomains

    override fun getEmptyStateConfig(): Configuration.EmptyStateConfig = emptyStateConfig

    override fun isIncognitoAllowed(): Boolean = incognitoAllowed

    override fun getGooglePayPaymentPlatesConfig(): Configuration.GooglePayPaymentPlatesConfig = googlePayPaymentPlatesConfig

    override fun getAppUpdateInfo(): Configuration.AppUpdateInfo = appUpdateInfo

    /**
     * Returned unchanged as an Int. Comparing it with the running app's version, and acting on the
     * result, is left to the caller.
     */
    override fun getMinVersion(): Int = minVersion

    override fun isGalleryEnabled(): Boolean = galleryEnabled

    override fun getRedesignPaymentPlatesConfig(): Configuration.RedesignPaymentPlatesConfig = redesignPaymentPlatesConfig

    override fun isOptOutEnabled(): Boolean = optOutEnabled

    override fun isAccountsExpandDefault(): Boolean = accountsExpandDefault

    override fun isDisableOpenLinkFromAttachmentEnabled(): Boolean = disableOpenLinkFromAttachmentEnabled

    override fun getReminderConfiguration(): Configuration.ReminderConfiguration = reminderConfiguration

    override fun isHistoryEnabled(): Boolean = historyEnabled

    override fun getAppWallSections(): List<Configuration.AppWallSection> = appWallSections

    override fun isAttachmentOpenEnabled(): Boolean = attachmentOpenEnabled

    override fun getRateAppInterval(): Int = rateAppInterval

    override fun getPlates(): Collection<Plate> = plates

    override fun getBandwidthConstants(): BandwidthConstants = bandwidthConstants

    /**
     * Each android.util.Pair couples a ConfigurationType, read through first, with its raw DTO
     * payload, read through second. The list keeps whatever order the property holds, and no
     * deduplication by type happens here.
     */
    override fun getPushConfigurations(): List<Pair<ConfigurationType, DTORawConfiguration>> = pushConfigurationTypesAndPayload

    override fun getBundleSumLimit(): Int = bundleSumLimit

    override fun isLocalSearchEnabled(): Boolean = localSearchEnabled

    override fun getShowRule(): ShowRule = showRule

    override fun getSignOutSectionConfig(): Configuration.SignOutSectionConfig = signOutSectionConfig

    override fun getNewEmailPopupConfig(): Configuration.NewEmailPopupConfig = newEmailPopupConfig

    override fun isMarkdownEnabled(): Boolean = markdownEnabled

    override fun getEsiaConfig(): Configuration.EsiaConfig = esiaConfig

    override fun shouldRunPushWorkerOnBoot(): Boolean = shouldRunPushWorkerOnBoot

    override fun getClickerSettings(): Configuration.ClickerSettings = clickerSettings

    override fun getPushCategoryMapper(): Configuration.PushCategoryMapper = pushCategoryMapper

    override fun getTwoStepAuth(): Configuration.TwoStepAuth = twoStepAuth

    /**
     * This is an ordered list of host strings. It is separate from getRedirectMap, which pairs
     * strings with their redirect targets.
     */
    override fun getRedirectHosts(): List<String> = redirectHosts

    override fun getBonusOfflineSettings(): Configuration.BonusOfflineSettings = bonusOfflineSettings

    override fun isInformerDaysInsteadDateEnabled(): Boolean = informerDaysInsteadDateEnabled

    override fun getVkBindInSettingsConfig(): Configuration.VkBindInSettingsConfig = vkBindInSettingsConfig

    override fun getAmpConfig(): Configuration.AmpConfig = ampConfig

    /**
     * Like the attach-previews switch, this flag is not combined with any promo feature list.
     * Callers must check it themselves before using promo data.
     */
    override fun isPromoFeaturesEnabled(): Boolean = promoFeaturesEnabled

    override fun getMetaThreadsStatus(): MetaThreadsStatus = metaThreadsStatus

    override fun getMarusiaConfig(): Configuration.MarusiaConfig = marusiaConfig

    override fun getUserThemeData(): Configuration.UserThemeData = userThemeData

    override fun isFlashActivationSettingVisible(): Boolean = flashActivationSettingVisible

    override fun getMetaThreadsPromoConfig(): Configuration.MetaThreadsPromoConfig = metaThreadsPromoConfig

    override fun getMultiAccPromoConfig(): Configuration.MultiAccPromoConfig = multiAccPromoConfig

    /**
     * This getter has no override, so it is not part of Configuration and is reachable only
     * through this concrete class. The same holds for getTermsUrl, getAccountDomain,
     * getBlockedSenders, getSearchPromoEndTimestamp, getPrebidConfig, getAccountNames,
     * isCloudBackupEnabled, isAutoUpdateEnabled, isAccountManagerFallbackEnabled and
     * isAutoLoginEnabled.
     */
    fun getSignInHosts(): List<String> = signInHosts

    override fun isPhotoEnabled(): Boolean = photoEnabled

    override fun getFullscreenMenuItemPromos(): List<Configuration.FullscreenMenuItemPromo> = fullscreenMenuItemPromos

    override fun getAppSettingsSyncIntervals(): Configuration.AppSettingsSyncIntervals = appSettingsSyncIntervals

    /**
     * This is the begin half of a pair with getSearchPromoEndTimestamp. Only this half is declared
     * on Configuration, so code holding the interface sees the begin time but not the end time.
     */
    override fun getSearchPromoBeginTimestamp(): Long = searchPromoBeginTimestamp

    fun getTermsUrl(): String = termsUrl

    override fun isThreadsEnabled(): Boolean = threadsEnabled

    override fun isMarkdownSettingsVisible(): Boolean = markdownSettingsVisible

    override fun isDeleteAttachmentEnabled(): Boolean = deleteAttachmentEnabled

    /**
     * One of only two getters here with a nullable result, the other being getAccountDomain.
     * Callers must handle null before using the token.
     */
    override fun getAuthToken(): String? = authToken

    /**
     * As a Set, each SoundKey appears at most once, however the values were gathered.
     */
    override fun getSoundKeys(): Set<Configuration.SoundKey> = soundKeys

    override fun getPhishingConfig(): Configuration.PhishingConfig = phishingConfig

    override fun getNewMailClipboardConfig(): Configuration.NewMailClipboardConfig = newMailClipboardConfig

    override fun isSpamFilterEnabled(): Boolean = spamFilterEnabled

    override fun getAboutUrl(): String = aboutUrl

    /**
     * This returns a nullable String and has no override. A caller needs a MailAppConfiguration
     * reference and a null check before using the domain.
     */
    fun getAccountDomain(): String? = accountDomain

    override fun isOfflineModeEnabled(): Boolean = offlineModeEnabled

    override fun isAntispamSettingsEnabled(): Boolean = antispamSettingsEnabled

    override fun isOptInFlowEnabled(): Boolean = optInFlowEnabled

    override fun getMailsListPaymentPlatesConfig(): Configuration.MailsListPaymentPlatesConfig = mailsListPaymentPlatesConfig

    fun getBlockedSenders(): List<String> = blockedSenders

    override fun getRecentTransactionCategories(): List<MailItemTransactionCategory> = recentTransactionCategories

    override fun getOpenInWebViewConfig(): Configuration.OpenInWebViewConfig = openInWebViewConfig

    override fun getCodeAuthUrl(): String = codeAuthUrl

    override fun isRegistronInternalEnabled(): Boolean = registronInternalEnabled

    /**
     * This getter has no override, unlike getSearchPromoBeginTimestamp. Any promo window check
     * that needs both ends must therefore work with this concrete class.
     */
    fun getSearchPromoEndTimestamp(): Long = searchPromoEndTimestamp

    override fun getDkimWarning(): Configuration.DKIMWarning = dkimWarning

    override fun isMailsListAttachPreviewsEnabled(): Boolean = mailsListAttachPreviewsEnabled

    override fun getRuStoreSdkConfig(): Configuration.RuStoreSdkConfig = ruStoreSdkConfig

    override fun isAbTestEnabled(): Boolean = abTestEnabled

    fun getPrebidConfig(): Configuration.PrebidConfig = prebidConfig

    /**
     * Map.get on a source string with no entry returns null, so callers must treat a missing
     * redirect as null rather than as the original string.
     */
    override fun getRedirectMap(): Map<String, String> = redirectMap

    override fun isWidgetEnabled(): Boolean = widgetEnabled

    override fun getSearchConfig(): Configuration.SearchConfig = searchConfig

    override fun getSupportEmail(): String = supportEmail

    override fun getPermissionViewConfig(): Configuration.PermissionViewConfig = permissionViewConfig

    fun getAccountNames(): List<String> = accountNames

    override fun getPermittedCookies(): List<Configuration.PermittedCookie> = permittedCookies

    override fun getToMyselfMetaThreadConfig(): Configuration.ToMyselfMetaThreadConfig = toMyselfMetaThreadConfig

    override fun getTechStatConfig(): Configuration.TechStatConfig = techStatConfig

    override fun isAttachmentsFolderPreviewFixEnabled(): Boolean = attachmentsFolderPreviewFixEnabled

    override fun isTrackingEnabled(): Boolean = trackingEnabled

    fun isCloudBackupEnabled(): Boolean = cloudBackupEnabled

    override fun isDefaultOrderFiltersEnabled(): Boolean = defaultOrderFiltersEnabled

    override fun getLeelooDesign(): Configuration.LeelooDesign = leelooDesign

    /**
     * The orders are keyed by BarPlace. Looking up a place with no entry returns null instead of a
     * default order.
     */
    override fun getBarActionsOrders(): Map<BarPlace, Configuration.BarActionsOrder> = barActionsOrders

    override fun isMailboxSwitcherEnabled(): Boolean = mailboxSwitcherEnabled

    override fun isOverridePinPreference(): Boolean = overridePinPreference

    fun isAutoUpdateEnabled(): Boolean = autoUpdateEnabled

    override fun isCompactModeEnabled(): Boolean = compactModeEnabled

    override fun isBackgroundSyncEnabled(): Boolean = backgroundSyncEnabled

    override fun getOAuthButtonAppearance(): Configuration.OAuthButtonAppearance = oAuthButtonAppearance

    override fun isRemoveAttachmentActionEnabled(): Boolean = removeAttachmentActionEnabled

    /**
     * CallsConfig comes from the calls model package rather than being a nested Configuration
     * type. Changes to its shape therefore happen outside this interface.
     */
    override fun getCallsConfig(): CallsConfig = callsConfig

    fun isAccountManagerFallbackEnabled(): Boolean = accountManagerFallbackEnabled

    override fun isGroupingEnabled(): Boolean = groupingEnabled

    override fun isPromoBannerEnabled(): Boolean = promoBannerEnabled

    override fun isTodoEnabled(): Boolean = todoEnabled

    /**
     * MailsListViewConfig is neither nested in Configuration nor imported, so it resolves from
     * this class's own package, ru.pelraro.config.
     */
    override fun getMailsListViewConfig(): MailsListViewConfig = mailsListViewConfig

    /**
     * This returns the DTOConfiguration object itself. Anything a caller changes on it, if that
     * type is mutable, is seen by every other caller of this instance.
     */
    override fun getDtoConfiguration(): DTOConfiguration = dtoConfiguration

    fun isAutoLoginEnabled(): Boolean = autoLoginEnabled
}
