/*
 * Holds a mail application's configuration as a flat set of private fields and exposes them
 * through getter-style methods, most of which implement the Configuration interface. Every shown
 * accessor returns its backing field as it is, with no copying, defaulting or validation, so
 * callers receive the same collection and config objects the instance stores. hashCode folds the
 * values of a long, fixed sequence of getters into one Int using the multiply-by-31 scheme, so its
 * result follows the current state at each call. setLongTimeout is the one shown method that
 * writes a field after construction.
 */
package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.regex.Pattern
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * Every shown override except hashCode reads a single field and returns it, so any derived or
 * defaulted value has to come from whoever fills these fields, not from this class.
 */
class MailAppConfiguration : Configuration {

    /**
     * Nullable. The getFallbackName term in hashCode maps null to 0, so a missing name still
     * produces a stable contribution.
     */
    private var fallbackName: String?

    private var longTimeout: Long

    private var dtoConfiguration: DTOConfiguration

    /**
     * Each entry couples a ConfigurationType with its DTORawConfiguration in an android.util.Pair,
     * read through its public first and second fields. The list keeps insertion order, and nothing
     * shown stops the same ConfigurationType from appearing in more than one pair.
     */
    private var configurationPairs: List<Pair<ConfigurationType, DTORawConfiguration>>

    /**
     * This is the only field declared val, so its reference cannot be reassigned after
     * construction, unlike every other field here. The object it points to can still change if
     * DTOConfiguration.Config itself is mutable.
     */
    private val config: DTOConfiguration.Config

    private var inAppPurchaseEnabled: Boolean

    private var cacheTimeout: Long

    private var maxItems: Int

    private var contactSyncEnabled: Boolean

    private var trustedMailConfig: Configuration.TrustedMailConfig

    private var parentalControlConfig: Configuration.ParentalControlConfig

    private var emptyStateConfig: Configuration.EmptyStateConfig

    private var autoUpdateEnabled: Boolean

    private var tabsEnabled: Boolean

    private var twoStepAuth: Configuration.TwoStepAuth

    private var plates: Collection<Plate>

    private var stringResEntries: Collection<StringResEntry>

    private var drawableResEntries: Collection<DrawableResEntry>

    private var stringsMemcache: StringsMemcache

    private var adsManagement: Configuration.AdsManagement

    private var bandwidthConstants: BandwidthConstants

    private var transactionCategories: List<MailItemTransactionCategory>

    private var mailCategories: List<MailItemTransactionCategory>

    private var preloadEnabled: Boolean

    private var schedule: Configuration.Schedule

    /**
     * Because this is a Set, duplicate senders collapse into one entry, and membership uses exact,
     * case-sensitive String equality. Its hashCode is the sum of the element hashes, so the
     * iteration order of the backing set does not affect the hash.
     */
    private var blockedSenders: Set<String>

    private var manufacturerItems: List<Configuration.ManufacturerItem>

    /**
     * The values are already compiled java.util.regex.Pattern objects keyed by String, so callers
     * can match against them without compiling the expression again for each check.
     */
    private var trustedUrls: Map<String, Pattern>

    /**
     * Handlers are keyed by String, so each key maps to at most one handler, and a lookup of an
     * unknown key on a Kotlin Map returns null.
     */
    private var internalApiHandlers: Map<String, Configuration.InternalApiHandler>

    private var stickersGroups: List<StickersGroup>

    private var dkimWarning: Configuration.DKIMWarning

    private var contactsOrm: Configuration.ContactsOrm

    private var distributors: List<Distributor>

    private var iconSize: Int

    private var adsEnabled: Boolean

    private var archiveEnabled: Boolean

    private var attachmentsPreviewEnabled: Boolean

    private var multiAccountEnabled: Boolean

    private var previewEnabled: Boolean

    private var notificationsEnabled: Boolean

    private var host: String

    private var maxAttachments: Int

    private var cloudBackup: Boolean

    private var inlineImagesEnabled: Boolean

    private var widgetEnabled: Boolean

    private var timeZoneId: String

    private var fastLoadEnabled: Boolean

    private var autoCompleteEnabled: Boolean

    private var splitViewEnabled: Boolean

    private var maxThreads: Int

    private var historyEnabled: Boolean

    private var cacheExpiry: Long

    private var fastReplyEnabled: Boolean

    private var ampConfig: Configuration.AmpConfig

    private var pushEnabled: Boolean

    private var signInHosts: List<String>

    private var primaryEmail: String

    private var spamFilterEnabled: Boolean

    private var readReceiptsEnabled: Boolean

    private var smartLockEnabled: Boolean

    private var biometricEnabled: Boolean

    private var privacyEnabled: Boolean

    private var qrLoginEnabled: Boolean

    private var deviceId: String

    private var accountManagerEnabled: Boolean

    private var storageEnabled: Boolean

    private var domainsForSignInSuggests: List<String>

    private var accountManagerTypesForSignInSuggests: List<String>

    private var mailboxSwitcherEnabled: Boolean

    private var swipeEnabled: Boolean

    private var myTrackerConfig: Configuration.MyTrackerConfig

    private var sourceName: String

    private var deepLinkEnabled: Boolean

    private var skinEnabled: Boolean

    private var smartRepliesEnabled: Boolean

    private var pinEnabled: Boolean

    private var internetRuRegistrationEnabled: Boolean

    private var internetRuSecurityEnabled: Boolean

    private var userAgent: String

    private var helpVisible: Boolean

    private var subscriptionEnabled: Boolean

    private var localSearchEnabled: Boolean

    private var metaThreadsStatus: MetaThreadsStatus

    private var longIds: List<Long>

    private var secureModeEnabled: Boolean

    private var newsFeedEnabled: Boolean

    private var experimentsEnabled: Boolean

    private var multiWindowEnabled: Boolean

    private var metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig

    private var cloudEnabled: Boolean

    private var editModeTutorial: Configuration.EditModeTutorial

    private var callsEnabled: Boolean

    private var appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals

    private var senderKarmaSettings: Configuration.SenderKarmaSettings

    private var oAuthButtonAppearance: Configuration.OAuthButtonAppearance

    private var cookieDomains: List<String>

    private var blockedDomains: List<String>

    private var trustedDomains: List<String>

    private var licenseAgreementConfig: Configuration.LicenseAgreementConfig

    private var longDuration: Long

    private var adBlockEnabled: Boolean

    private var searchEnabled: Boolean

    /**
     * This field and the two after it are nullable. hashCode turns null into 0 for each of them,
     * so two instances that both hold null agree on that term.
     */
    private var optionalName: String?

    private var optionalToken: String?

    private var optionalTitle: String?

    private var debugEnabled: Boolean

    private var supportUrl: String

    private var baseUrl: String

    private var minVersion: Int

    private var cacheEnabled: Boolean

    private var notificationSmartReplies: Configuration.NotificationSmartReplies

    private var remoteConfigEnabled: Boolean

    private var maxRetries: Int

    private var showRule: ShowRule

    private var linksReplacementRules: List<Configuration.LinksReplacementRule>

    private var promoFeatureConfigs: List<Configuration.PromoFeatureConfig>

    private var deeplinkSmartReplies: List<Configuration.DeeplinkSmartReply>

    private var categoryFeedbackConfig: Configuration.CategoryFeedbackConfig

    private var inAppReviewConfig: Configuration.InAppReviewConfig

    private var vkidBindEmailPromoConfig: Configuration.VKIDBindEmailPromoConfig

    private var accountSettingsItems: List<Configuration.AccountSettingsItem>

    private var taxiPlateConfigs: List<Configuration.TaxiPlateConfig>

    private var accountLinkingEnabled: Boolean

    private var pinLockEnabled: Boolean

    private var shareEnabled: Boolean

    private var replyAllEnabled: Boolean

    private var pushPromoConfig: Configuration.PushPromoConfig

    override fun isAccountLinkingEnabled(): Boolean = accountLinkingEnabled

    override fun isDeepLinkEnabled(): Boolean = deepLinkEnabled

    override fun isSkinEnabled(): Boolean = skinEnabled

    override fun getPromoFeatureConfigs(): List<Configuration.PromoFeatureConfig> = promoFeatureConfigs

    override fun getNotificationSmartReplies(): Configuration.NotificationSmartReplies = notificationSmartReplies

    /**
     * This accessor has no override modifier, while its neighbours do. Kotlin would reject it if
     * Configuration declared the same method, so it is a public member of this class only. Callers
     * holding a plain Configuration cannot reach it, although hashCode still reads it.
     */
    fun isQrLoginEnabled(): Boolean = qrLoginEnabled

    override fun getAccountSettingsItems(): List<Configuration.AccountSettingsItem> = accountSettingsItems

    override fun getPushPromoConfig(): Configuration.PushPromoConfig = pushPromoConfig

    override fun isCacheEnabled(): Boolean = cacheEnabled

    override fun isPinLockEnabled(): Boolean = pinLockEnabled

    override fun isTabsEnabled(): Boolean = tabsEnabled

    /**
     * Stores the given value as it is, with no range check, so zero or negative values are kept
     * unchanged. This is the only shown method that changes a field after the object exists.
     */
    fun setLongTimeout(longTimeout: Long) {
        this.longTimeout = longTimeout
    }

    override fun getAccountManagerTypesForSignInSuggests(): List<String> = accountManagerTypesForSignInSuggests

    override fun getDomainsForSignInSuggests(): List<String> = domainsForSignInSuggests

    /**
     * Returns the stored map reference itself. The read-only Map type blocks mutation only through
     * this reference. Any other holder of a mutable reference to the same map can still change
     * what callers see.
     */
    override fun getTrustedUrls(): Map<String, Pattern> = trustedUrls

    override fun getHost(): String = host

    override fun isAutoCompleteEnabled(): Boolean = autoCompleteEnabled

    override fun getTaxiPlateConfigs(): List<Configuration.TaxiPlateConfig> = taxiPlateConfigs

    override fun getLinksReplacementRules(): List<Configuration.LinksReplacementRule> = linksReplacementRules

    override fun getVkidBindEmailPromoConfig(): Configuration.VKIDBindEmailPromoConfig = vkidBindEmailPromoConfig

    /**
     * Starts from the first term and, for each later getter, multiplies the running total by 31
     * and adds that getter's hash. Both the values and their order therefore shape the result, and
     * moving any line changes every hash produced. Int arithmetic wraps silently on overflow, so
     * very large totals simply cycle through the Int range without an error. The getters are read
     * again on every call, so any change to a contributing value changes the result. An instance
     * changed while it is a key in a HashMap or HashSet is then looked up in the wrong bucket.
     */
    override fun hashCode(): Int {
        // Boolean.hashCode returns 1231 for true and 1237 for false, so the total starts at one of
        // those two values.
        var result = isInAppPurchaseEnabled().hashCode()
        // Long.hashCode is (value xor (value ushr 32)).toInt(). For example, with in-app purchase
        // enabled and a cacheTimeout of 0, the total becomes 31 * 1231 + 0 = 38161. A value of
        // 5_000_000_000 would contribute 705032704 xor 1 = 705032705.
        result = 31 * result + getCacheTimeout().hashCode()
        // Int terms are added as their own value, with no hashCode call. Continuing the example, a
        // maxItems of 10 gives 31 * 38161 + 10 = 1183001. Negative counts simply subtract.
        result = 31 * result + getMaxItems()
        result = 31 * result + isContactSyncEnabled().hashCode()
        result = 31 * result + getTrustedMailConfig().hashCode()
        result = 31 * result + getParentalControlConfig().hashCode()
        result = 31 * result + getEmptyStateConfig().hashCode()
        result = 31 * result + isAutoUpdateEnabled().hashCode()
        result = 31 * result + getRestoreAuthFlowConfig().hashCode()
        result = 31 * result + isTabsEnabled().hashCode()
        result = 31 * result + getTwoStepAuth().hashCode()
        // A Collection's hashCode depends on its concrete class. List implementations weigh
        // element order, while Set implementations sum element hashes. The same plates held in
        // different collection types can therefore give different terms.
        result = 31 * result + getPlates().hashCode()
        result = 31 * result + getStringResEntries().hashCode()
        result = 31 * result + getDrawableResEntries().hashCode()
        result = 31 * result + getStringsMemcache().hashCode()
        result = 31 * result + getAdsManagement().hashCode()
        result = 31 * result + getBandwidthConstants().hashCode()
        // List.hashCode is itself order-sensitive, computed as 31 * h + elementHash over the
        // elements in turn. The same categories in a different order give a different term.
        result = 31 * result + getTransactionCategories().hashCode()
        result = 31 * result + getMailCategories().hashCode()
        result = 31 * result + isPreloadEnabled().hashCode()
        result = 31 * result + getSchedule().hashCode()
        // A Set term is the sum of its element hashes, so the same senders in any iteration order
        // give the same contribution.
        result = 31 * result + getBlockedSenders().hashCode()
        result = 31 * result + getManufacturerItems().hashCode()
        // Map.hashCode sums key.hashCode() xor value.hashCode() over all entries.
        // java.util.regex.Pattern does not override hashCode, so this term depends on the specific
        // compiled Pattern instances and not only on their regex text.
        result = 31 * result + getTrustedUrls().hashCode()
        result = 31 * result + getInternalApiHandlers().hashCode()
        result = 31 * result + getStickersGroups().hashCode()
        result = 31 * result + getDkimWarning().hashCode()
        result = 31 * result + getDistributors().hashCode()
        result = 31 * result + getIconSize()
        result = 31 * result + isAdsEnabled().hashCode()
        result = 31 * result + isAutoSyncEnabled().hashCode()
        result = 31 * result + isArchiveEnabled().hashCode()
        result = 31 * result + isAttachmentsPreviewEnabled().hashCode()
        result = 31 * result + isMultiAccountEnabled().hashCode()
        result = 31 * result + isPreviewEnabled().hashCode()
        result = 31 * result + isNotificationsEnabled().hashCode()
        // String.hashCode computes s[0]*31^(n-1) + ... + s[n-1]. For example, "ab" gives 97 * 31 +
        // 98 = 3105. The value is non-null here, so no null guard is needed.
        result = 31 * result + getHost().hashCode()
        result = 31 * result + getMaxAttachments()
        result = 31 * result + isCloudBackup().hashCode()
        result = 31 * result + isInlineImagesEnabled().hashCode()
        result = 31 * result + isWidgetEnabled().hashCode()
        result = 31 * result + getTimeZoneId().hashCode()
        result = 31 * result + isFastLoadEnabled().hashCode()
        result = 31 * result + isAutoCompleteEnabled().hashCode()
        result = 31 * result + isSplitViewEnabled().hashCode()
        result = 31 * result + getMaxThreads()
        result = 31 * result + isHistoryEnabled().hashCode()
        result = 31 * result + getCacheExpiry().hashCode()
        result = 31 * result + isFastReplyEnabled().hashCode()
        result = 31 * result + getAmpConfig().hashCode()
        result = 31 * result + isPushEnabled().hashCode()
        result = 31 * result + getSignInHosts().hashCode()
        result = 31 * result + getPrimaryEmail().hashCode()
        result = 31 * result + isSpamFilterEnabled().hashCode()
        result = 31 * result + isReadReceiptsEnabled().hashCode()
        result = 31 * result + isSmartLockEnabled().hashCode()
        result = 31 * result + isBiometricEnabled().hashCode()
        result = 31 * result + isPrivacyEnabled().hashCode()
        // This reads the class-only accessor that has no override, so it takes part in the hash
        // even though it is not part of the Configuration contract.
        result = 31 * result + isQrLoginEnabled().hashCode()
        result = 31 * result + getDeviceId().hashCode()
        result = 31 * result + isAccountManagerEnabled().hashCode()
        result = 31 * result + isStorageEnabled().hashCode()
        result = 31 * result + getDomainsForSignInSuggests().hashCode()
        result = 31 * result + getAccountManagerTypesForSignInSuggests().hashCode()
        result = 31 * result + isMailboxSwitcherEnabled().hashCode()
        result = 31 * result + isSwipeEnabled().hashCode()
        result = 31 * result + getMyTrackerConfig().hashCode()
        result = 31 * result + getLongTimeout().hashCode()
        result = 31 * result + getSourceName().hashCode()
        result = 31 * result + isDeepLinkEnabled().hashCode()
        result = 31 * result + isSkinEnabled().hashCode()
        result = 31 * result + isSmartRepliesEnabled().hashCode()
        result = 31 * result + isPinEnabled().hashCode()
        result = 31 * result + isInternetRuRegistrationEnabled().hashCode()
        result = 31 * result + isInternetRuSecurityEnabled().hashCode()
        result = 31 * result + getUserAgent().hashCode()
        result = 31 * result + isHelpVisible().hashCode()
        result = 31 * result + isSubscriptionEnabled().hashCode()
        result = 31 * result + isLocalSearchEnabled().hashCode()
        result = 31 * result + getLongIds().hashCode()
        result = 31 * result + isSecureModeEnabled().hashCode()
        result = 31 * result + isNewsFeedEnabled().hashCode()
        result = 31 * result + isExperimentsEnabled().hashCode()
        result = 31 * result + isMultiWindowEnabled().hashCode()
        result = 31 * result + getMetaThreadsPromoConfig().hashCode()
        result = 31 * result + isRateAppEnabled().hashCode()
        result = 31 * result + isCloudEnabled().hashCode()
        result = 31 * result + getEditModeTutorial().hashCode()
        result = 31 * result + isCallsEnabled().hashCode()
        result = 31 * result + getAppSettingsSyncIntervals().hashCode()
        result = 31 * result + getSenderKarmaSettings().hashCode()
        result = 31 * result + getOAuthButtonAppearance().hashCode()
        result = 31 * result + getCookieDomains().hashCode()
        result = 31 * result + getBlockedDomains().hashCode()
        result = 31 * result + getTrustedDomains().hashCode()
        result = 31 * result + getLicenseAgreementConfig().hashCode()
        result = 31 * result + isCrashLogEnabled().hashCode()
        result = 31 * result + getLongDuration().hashCode()
        result = 31 * result + isAdBlockEnabled().hashCode()
        result = 31 * result + isOptOutEnabled().hashCode()
        result = 31 * result + isSearchEnabled().hashCode()
        // The safe call with ?: 0 makes a null value add 0. A non-null value whose own hash is 0
        // therefore adds the same amount as null, which is allowed, because hashCode only has to
        // agree for equal objects, not differ for unequal ones.
        result = 31 * result + (getOptionalName()?.hashCode() ?: 0)
        result = 31 * result + (getOptionalToken()?.hashCode() ?: 0)
        result = 31 * result + (getOptionalTitle()?.hashCode() ?: 0)
        result = 31 * result + isDebugEnabled().hashCode()
        result = 31 * result + getSupportUrl().hashCode()
        result = 31 * result + getBaseUrl().hashCode()
        result = 31 * result + getAppName().hashCode()
        result = 31 * result + getRegionCode().hashCode()
        result = 31 * result + getPaymentCenterSettings().hashCode()
        result = 31 * result + getHelpUrl().hashCode()
        result = 31 * result + isMuteEnabled().hashCode()
        result = 31 * result + getPayPlates().hashCode()
        result = 31 * result + getPayFromLetterPlates().hashCode()
        result = 31 * result + getRedesignPaymentPlatesConfig().hashCode()
        result = 31 * result + getGibddPlateSkin().hashCode()
        result = 31 * result + getDefaultFolder().hashCode()
        // minVersion is added directly as an Int, like maxItems, iconSize, maxThreads and
        // maxAttachments, so these numeric terms move the hash by exactly their value at each
        // position.
        result = 31 * result + getMinVersion()
        result = 31 * result + getMailsListPaymentPlatesConfig().hashCode()
        result = 31 * result + isPinnedFoldersEnabled().hashCode()
        result = 31 * result + isPushNotificationsEnabled().hashCode()
        result = 31 * result + isSearchHistoryEnabled().hashCode()
        result = 31 * result + getPhonePattern().hashCode()
        result = 31 * result + getUrlPattern().hashCode()
        result = 31 * result + getPushConfigurationTypes().hashCode()
        result = 31 * result + getPromoHighlightInfo().hashCode()
        result = 31 * result + isSpamEnabled().hashCode()
        result = 31 * result + isPhotoEnabled().hashCode()
        result = 31 * result + isDragEnabled().hashCode()
        result = 31 * result + isGroupingEnabled().hashCode()
        result = 31 * result + getAppWallSections().hashCode()
        result = 31 * result + getClickerSettings().hashCode()
        result = 31 * result + getPatterns().hashCode()
        result = 31 * result + getMetaThreadMassOperationsConfig().hashCode()
        result = 31 * result + isLegacyEnabled().hashCode()
        result = 31 * result + isFolderEnabled().hashCode()
        result = 31 * result + isCrashReportingEnabled().hashCode()
        result = 31 * result + getMassOperationToolBarForSearch().hashCode()
        result = 31 * result + getMassOperationToolBarForThreads().hashCode()
        result = 31 * result + getFastReplyConfig().hashCode()
        // isCacheEnabled returns the cacheEnabled field directly, so flipping that field changes
        // the hash by 6 (1237 minus 1231) before the later multiplications by 31.
        result = 31 * result + isCacheEnabled().hashCode()
        result = 31 * result + isTabletLayout().hashCode()
        result = 31 * result + getNotificationSmartReplies().hashCode()
        result = 31 * result + isFeedbackEnabled().hashCode()
        result = 31 * result + getMassOperationToolBarConfigForMail().hashCode()
        result = 31 * result + getMassOperationToolBarConfiguration().hashCode()
        result = 31 * result + getQuickActionsTutorial().hashCode()
        result = 31 * result + getThreadViewActionMode().hashCode()
        result = 31 * result + getBarActionsOrders().hashCode()
        result = 31 * result + isSwipeActionsEnabled().hashCode()
        // This line and the maxRetries line two below both add Int values. Swapping the two values
        // between these fields usually changes the total, because each sits at a different power
        // of 31.
        result = 31 * result + getRetryCount()
        result = 31 * result + isRemoteConfigEnabled().hashCode()
        result = 31 * result + getMaxRetries()
        result = 31 * result + isFolderSyncEnabled().hashCode()
        result = 31 * result + isCompactModeEnabled().hashCode()
        result = 31 * result + getPackageCheckerItems().hashCode()
        result = 31 * result + getAppVersionTag().hashCode()
        result = 31 * result + getFullscreenMenuItems().hashCode()
        result = 31 * result + getReminderConfiguration().hashCode()
        result = 31 * result + getBonusOfflineSettings().hashCode()
        result = 31 * result + getNewMailClipboardConfig().hashCode()
        // getLinksReplacementRules returns the stored list, so this term is that list's own
        // ordered hash of its LinksReplacementRule elements.
        result = 31 * result + getLinksReplacementRules().hashCode()
        result = 31 * result + getAppendingQueryParamsRules().hashCode()
        result = 31 * result + getDeepLinks().hashCode()
        result = 31 * result + getAppUpdateInfo().hashCode()
        result = 31 * result + getWelcomeLoginScreen().hashCode()
        result = 31 * result + getAccountNames().hashCode()
        result = 31 * result + isMailsListCompact().hashCode()
        result = 31 * result + getSyncIntervalMillis().hashCode()
        result = 31 * result + isSyncEnabled().hashCode()
        // getPromoFeatureConfigs returns the stored list, so both the set of configs and their
        // order affect this term.
        result = 31 * result + getPromoFeatureConfigs().hashCode()
        result = 31 * result + getLeelooDesign().hashCode()
        result = 31 * result + getUserThemeData().hashCode()
        result = 31 * result + getEmailToMyselfSuggestionsConfig().hashCode()
        result = 31 * result + getNewEmailPopupConfig().hashCode()
        result = 31 * result + getAccountPopupConfig().hashCode()
        result = 31 * result + getToMyselfMetaThreadConfig().hashCode()
        result = 31 * result + getMailsListAttachPreviewsConfig().hashCode()
        result = 31 * result + isCalendarEnabled().hashCode()
        result = 31 * result + getContactsExportConfig().hashCode()
        result = 31 * result + getContactCardConfig().hashCode()
        result = 31 * result + getPrefetcherDelayConfig().hashCode()
        result = 31 * result + getCallsConfig().hashCode()
        result = 31 * result + getCallerIdentificationConfig().hashCode()
        result = 31 * result + getMaxMessages()
        result = 31 * result + getPortal().hashCode()
        result = 31 * result + isPromoBannerEnabled().hashCode()
        result = 31 * result + isSignatureEnabled().hashCode()
        result = 31 * result + getUsersLastSeenConfig().hashCode()
        result = 31 * result + getAdditionalAppSizeTrackingConfig().hashCode()
        result = 31 * result + getMarusiaConfig().hashCode()
        result = 31 * result + isOfflineModeEnabled().hashCode()
        result = 31 * result + getWebViewConfig().hashCode()
        result = 31 * result + isTouchIdEnabled().hashCode()
        result = 31 * result + getPulseConfig().hashCode()
        result = 31 * result + getSearchConfig().hashCode()
        result = 31 * result + getVkConfig().hashCode()
        result = 31 * result + isSelectionEnabled().hashCode()
        result = 31 * result + getDeeplinkSmartReplies().hashCode()
        result = 31 * result + getInAppReviewConfig().hashCode()
        // getVkidBindEmailPromoConfig returns the stored config object, so its contribution is
        // whatever that type's hashCode defines. It is identity-based unless that class overrides
        // hashCode.
        result = 31 * result + getVkidBindEmailPromoConfig().hashCode()
        result = 31 * result + getEsiaConfig().hashCode()
        result = 31 * result + getRegFlowConfig().hashCode()
        result = 31 * result + getVkBindInSettingsConfig().hashCode()
        result = 31 * result + getNpcPromoConfig().hashCode()
        result = 31 * result + getMultiAccPromoConfig().hashCode()
        result = 31 * result + getCloudConfig().hashCode()
        result = 31 * result + isTrackingEnabled().hashCode()
        result = 31 * result + getAdConfig().hashCode()
        result = 31 * result + getNewActionsConfig().hashCode()
        result = 31 * result + isGalleryEnabled().hashCode()
        result = 31 * result + getRedirectMap().hashCode()
        result = 31 * result + isHighlightEnabled().hashCode()
        result = 31 * result + isAnalyticsEnabled().hashCode()
        result = 31 * result + getPrebidConfig().hashCode()
        result = 31 * result + isPromoEnabled().hashCode()
        result = 31 * result + isBlockRemoteImagesEnabled().hashCode()
        result = 31 * result + isAbTestEnabled().hashCode()
        result = 31 * result + isTrashEnabled().hashCode()
        result = 31 * result + isReadOnlyEnabled().hashCode()
        result = 31 * result + isWebPushEnabled().hashCode()
        // getTaxiPlateConfigs returns the stored list, so this term follows the list's element
        // hashes in their order.
        result = 31 * result + getTaxiPlateConfigs().hashCode()
        result = 31 * result + isLoggingEnabled().hashCode()
        result = 31 * result + getDarkThemeConfig().hashCode()
        result = 31 * result + isContactsEnabled().hashCode()
        result = 31 * result + getQrAuthConfig().hashCode()
        result = 31 * result + getSocialLoginConfig().hashCode()
        result = 31 * result + getShrinkConfig().hashCode()
        result = 31 * result + getPhishingConfig().hashCode()
        result = 31 * result + getBigBundleSaveConfig().hashCode()
        result = 31 * result + isAppLockEnabled().hashCode()
        result = 31 * result + getQuickActionSwipeRightConfig().hashCode()
        result = 31 * result + isMarkdownEnabled().hashCode()
        result = 31 * result + isStarredEnabled().hashCode()
        // isAccountLinkingEnabled reads the accountLinkingEnabled field directly and contributes
        // 1231 or 1237 at this position.
        result = 31 * result + isAccountLinkingEnabled().hashCode()
        result = 31 * result + getPopularContactSectionConfig().hashCode()
        result = 31 * result + getTimeSpentTrackerConfig().hashCode()
        result = 31 * result + getSignOutSectionConfig().hashCode()
        result = 31 * result + getPermittedCookies().hashCode()
        result = 31 * result + getAccountManagerAnalytics().hashCode()
        // isPinLockEnabled reads pinLockEnabled, which is stored separately from pinEnabled and
        // hashed at a different position, so the two flags affect the result independently.
        result = 31 * result + isPinLockEnabled().hashCode()
        result = 31 * result + getSoundKeys().hashCode()
        // getFallbackName is nullable, so null adds 0 here, as with the three optional string
        // terms above.
        result = 31 * result + (getFallbackName()?.hashCode() ?: 0)
        result = 31 * result + isTodoEnabled().hashCode()
        result = 31 * result + isMailRuAccountEnabled().hashCode()
        result = 31 * result + getMailsListViewConfig().hashCode()
        result = 31 * result + getCategoryFeedbackConfig().hashCode()
        // isShareEnabled, isReplyAllEnabled and getPushPromoConfig, read a few lines apart, each
        // return a field directly, so these terms track the stored state exactly.
        result = 31 * result + isShareEnabled().hashCode()
        result = 31 * result + getContactsOrm().hashCode()
        result = 31 * result + isReplyAllEnabled().hashCode()
        // getPushPromoConfig returns the stored PushPromoConfig, whose own hashCode decides this
        // contribution.
        result = 31 * result + getPushPromoConfig().hashCode()
        result = 31 * result + isCustomTabsEnabled().hashCode()
        result = 31 * result + getRecentTransactionCategories().hashCode()
        result = 31 * result + getPermissionViewConfig().hashCode()
        // The result is stable only while no contributing value changes. Two instances with equal
        // field values produce the same hash only if every term's hashCode is value-based rather
        // than identity-based, which the Pattern map and any config type without its own hashCode
        // do not guarantee.
        return result
    }

    override fun getPushConfigurationTypes(): List<PushConfigurationType> = pushConfigurationTypes

    override fun isInlineImagesEnabled(): Boolean = inlineImagesEnabled

    override fun getManufacturerItems(): List<Configuration.ManufacturerItem> = manufacturerItems

    override fun getAdditionalAppSizeTrackingConfig(): Configuration.AdditionalAppSizeTrackingConfig =
            additionalAppSizeTrackingConfig

    override fun getUsersLastSeenConfig(): Configuration.UsersLastSeenConfig = usersLastSeenConfig
}
