/*
 * Holds the mail app's configuration values in private fields and hands them out through overrides
 * of the Configuration interface. Flags, counters and strings start at false, 0, an empty string
 * or null. Object and collection values are lateinit and have to be assigned before anything reads
 * them. Each getter in the class body returns its field directly, without computing, validating or
 * copying. toString builds one diagnostic line by calling many interface getters from left to
 * right, so it reads every lateinit-backed value it reaches and throws at the first one that is
 * still unset.
 */
package ru.pelraro.config

import android.util.Pair

import github.ankushsachdeva.emojicon.StickersGroup

import java.util.regex.Pattern

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * Every field is a private var, so any change to a value has to happen inside this class. Other
 * code sees the values only through the Configuration getters, and each of those returns the
 * current field content with no locking or snapshotting.
 */
class MailAppConfiguration : Configuration {
    /**
     * This flag is separate from debugMode further down. The two fields do not affect each other,
     * and setting one leaves the other unchanged.
     */
    private var debugEnabled = false
    /**
     * lateinit applies here and to every other non-primitive field without an initialiser. Until
     * the field is assigned, reading it directly, through its getter or through toString throws
     * UninitializedPropertyAccessException. A lateinit field cannot hold null.
     */
    private lateinit var trustedMailConfig: Configuration.TrustedMailConfig
    private lateinit var parentalControlConfig: Configuration.ParentalControlConfig
    private var newEulaStringsUsed = false
    /**
     * Typed as a read-only Collection, so neither order nor uniqueness is promised by the type.
     * Callers should not rely on either.
     */
    private lateinit var stringResEntries: Collection<StringResEntry>
    private lateinit var bandwidthConstants: BandwidthConstants
    /**
     * This list and mailCategoriesSecondary below have the same element type. They are independent
     * lists, so updating one does not update the other.
     */
    private lateinit var transactionCategories: List<MailItemTransactionCategory>
    private lateinit var mailCategoriesSecondary: List<MailItemTransactionCategory>
    /**
     * Returned by useNotOnlyTransactionCategoriesForSearch, whose name is longer than this
     * field's. Search for the getter name to find where it is used.
     */
    private var useNotOnlyTransactionCategories = false
    private lateinit var schedule: Configuration.Schedule
    /**
     * A Set, so an address added twice is stored once. Lookups compare exact strings, so a value
     * that differs in case or spacing is a different entry.
     */
    private lateinit var blockedSenders: Set<String>
    private lateinit var manufacturerItems: List<Configuration.ManufacturerItem>
    /**
     * Maps a string key to one compiled java.util.regex.Pattern. A second entry under the same key
     * replaces the first rather than adding a second pattern.
     */
    private lateinit var trustedUrlPatterns: Map<String, Pattern>
    /**
     * Keyed by string like trustedUrlPatterns, with one handler per key.
     */
    private lateinit var internalApiHandlers: Map<String, Configuration.InternalApiHandler>
    private lateinit var stickersGroups: List<StickersGroup>
    private lateinit var dkimWarning: Configuration.DKIMWarning
    private lateinit var contactsOrm: Configuration.ContactsOrm
    private lateinit var distributors: List<Distributor>
    /**
     * An Int count of seconds that starts at 0. A reader that uses it as a period has to cope with
     * that zero default.
     */
    private var localPushesFetchPeriodSeconds = 0
    private var unsubscribeEnabled = false
    private var enableReportLastExitReasonId = false
    private var biometricEnabled = false
    private var addContactFooterEnabled = false
    private var backgroundSyncEnabled = false
    private var accountManagerFallbackEnabled = false
    /**
     * A non-null String with an initialiser. Unlike the lateinit fields, it can be read before any
     * assignment without throwing. The same holds for the other String fields declared with = "".
     */
    private var helpUrl: String = ""
    private var connectionSamplingPeriodSeconds = 0
    private var logsInCrashReportEnabled = false
    private var msgBodyAdBlockEnabled = false
    private var autoSyncEnabled = false
    private var appVersionName: String = ""
    private var moneyTransferEnabled = false
    private var realSelectAllEnabled = false
    private var realSelectAllEnabledInTrash = false
    private var attachmentPreviewEnabled = false
    private var personalDataProcessingDenialVisible = false
    private lateinit var ampConfig: Configuration.AmpConfig
    private var codeAuthEnabled = false
    private var multiAccountEnabled = false
    private var twoStepCodeAuthEnabled = false
    private var accountManagerEnabled = false
    private var lightModeEnabled = false
    /**
     * A list of domain strings returned as the stored list. Its order and any duplicates are kept
     * exactly as assigned.
     */
    private lateinit var accountManagerDomains: List<String>
    private var cloudBackupEnabled = false
    private var providersInfo: String = ""
    private var contactSyncEnabled = false
    private var allowRegistrationsWithoutPhone = false
    private var bannerVisible = false
    private var authenticationSocialVkRegistrationByDefaultCanBeSkipped = false
    private var internetRuRegistrationEnabled = false
    private var internetRuSecurityEnabled = false
    private var appStoreUrl: String = ""
    private var pushMarkReadSingleAllowed = false
    private var compactListEnabled = false
    /**
     * Independent of debugEnabled at the top of the class. Both exist, and neither is derived from
     * the other here.
     */
    private var debugMode = false
    /**
     * MetaThreadsStatus, like FastReplyConfig and PushConfigurationType below, is written without
     * the Configuration. prefix that most other config types in this class use.
     */
    private lateinit var metaThreadsStatus: MetaThreadsStatus
    /**
     * Despite the singular name, this holds a List of Long ids, and getMetaThreadsFolderId returns
     * the whole list.
     */
    private lateinit var metaThreadsFolderId: List<Long>
    private var metaThreadsNewCounterEnabled = false
    private var boldDomainsEnabled = false
    private var bulkActionsEnabled = false
    private var newMetaThreadsSettingsEnabled = false
    private lateinit var metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig
    private var darkModeEnabled = false
    private lateinit var editModeTutorial: Configuration.EditModeTutorial
    private var autoSaveDraftsEnabled = false
    private lateinit var appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals
    private lateinit var senderKarmaSettings: Configuration.SenderKarmaSettings
    private lateinit var oAuthButtonAppearance: Configuration.OAuthButtonAppearance
    private lateinit var adDomains: List<String>
    private lateinit var blockedSchemes: List<String>
    private lateinit var domainsForVirgilioApi: List<String>
    private lateinit var licenseAgreementConfig: Configuration.LicenseAgreementConfig
    private var appLockEnabled = false
    /**
     * A Long that starts at 0L, held as Long rather than Int. It keeps the full 64-bit range when
     * a large number of seconds is stored.
     */
    private var sendingEmailOutdatedPeriodInSeconds = 0L
    private var darkStatusBar = false
    private var offlineSearchEnabled = false
    private var crashReportingEnabled = false
    /**
     * One of only two nullable fields, together with authToken. Code reading it has to handle
     * null, which is also its value until it is assigned.
     */
    private var segment: String? = null
    private var cleanmasterUrl: String = ""
    private var privacyUrl: String = ""
    private var themePickerUrl: String = ""
    private var onlineBonusUrl: String = ""
    private var restoreAccessUrl: String = ""
    private var betaChannelEnabled = false
    private lateinit var redesignPaymentPlatesConfig: Configuration.RedesignPaymentPlatesConfig
    private lateinit var gibddPlateSkin: Configuration.GibddPlateSkin
    /**
     * An Int limit that starts at 0. Until it is assigned, a caller using it as a line cap would
     * get zero lines.
     */
    private var monetaPlateMaxLines = 0
    private lateinit var mailsListPaymentPlates: Configuration.MailsListPaymentPlatesConfig
    private var biometricsEnabled = false
    private var recaptchaEnabled = false
    private var autoPayEnabled = false
    /**
     * A compiled java.util.regex.Pattern, as is newLoginSuppressedOauth below. Callers match
     * against it by creating a Matcher through matcher().
     */
    private lateinit var existingLoginSuppressedOauth: Pattern
    private lateinit var newLoginSuppressedOauth: Pattern
    private lateinit var pushConfigurationTypes: List<PushConfigurationType>
    private lateinit var promoHighlightInfo: Configuration.PromoHighlightInfo
    private lateinit var categoryChangeBehavior: Configuration.CategoryChangeBehavior
    private var movePushSupported = false
    private var categoryPromoEnabled = false
    /**
     * Holds a single Pattern even though the name is plural. Several domains have to be expressed
     * inside one regular expression rather than as a list.
     */
    private lateinit var securitySettingsDomains: Pattern
    private var authTypeChangePreferenceEnabled = false
    private lateinit var appWallSections: List<Configuration.AppWallSection>
    private lateinit var clickerSettings: Configuration.ClickerSettings
    /**
     * A list of separate Patterns. Unlike securitySettingsDomains, each entry is matched on its
     * own.
     */
    private lateinit var blockedPatterns: List<Pattern>
    private lateinit var metaThreadMassOperations: Configuration.MetaThreadMassOperationsConfig
    private var calendarEnabled = false
    private var useJsonLd = false
    private var calendarPlatesEnabled = false
    private lateinit var calendarTodoConfig: Configuration.CalendarTodoConfig
    private lateinit var calendarPlatesConfig: Configuration.CalendarPlatesConfig
    /**
     * This field, massOperationToolBarCompactSettings and massOperationToolBarMailSettings all
     * share the MassOperationToolBarConfiguration type. Assigning the wrong one compiles without
     * error, so match the field name to the getter that returns it.
     */
    private lateinit var anyFolderMassOpConfigWithUnread: Configuration.MassOperationToolBarConfiguration
    private lateinit var massOperationToolBarCompactSettings: Configuration.MassOperationToolBarConfiguration
    private lateinit var fastReplyConfig: FastReplyConfig
    private var promoBannerShown = false
    private var newUserFlow = false
    private lateinit var notificationSmartReplies: Configuration.NotificationSmartReplies
    private var notificationQuickActionsEnabled = false
    private lateinit var massOperationToolBarMailSettings: Configuration.MassOperationToolBarConfiguration
    private lateinit var quickActionsTutorial: Configuration.QuickActionsTutorial
    private var barMaxVisibleActions = 0
    private var barCompactMode = false
    private lateinit var showRule: ShowRule
    private var libverifyPushesPassEnabled = false
    private lateinit var fullscreenMenuItemPromos: List<Configuration.FullscreenMenuItemPromo>
    private lateinit var reminderConfiguration: Configuration.ReminderConfiguration
    private lateinit var bonusOfflineSettings: Configuration.BonusOfflineSettings
    private lateinit var newMailClipboardConfig: Configuration.NewMailClipboardConfig
    private lateinit var appUpdateInfo: Configuration.AppUpdateInfo
    private lateinit var techStatSettings: Configuration.TechStatConfig
    private lateinit var welcomeLoginScreen: Configuration.WelcomeLoginScreen
    private lateinit var welcomeScreenLinks: List<String>
    private var welcomeSkipEnabled = false
    /**
     * A Long that starts at 0L. Like cacheTimestamp, it stays zero until something assigns it.
     */
    private var lastUpdateTime = 0L
    private lateinit var contactCardConfig: Configuration.ContactCardConfig
    private lateinit var prefetcherDelayConfig: Configuration.PrefetcherDelayConfig
    /**
     * An Int that starts at 0, returned as is by getMaxNestingFoldersLevel.
     */
    private var maxNestingFoldersLevel = 0
    private var saveAnalyticOpenUrlInLocalDataBaseEnabled = false
    private lateinit var vkConfig: Configuration.VkConfig
    private var deeplinkSmartRepliesEnabled = false
    private lateinit var categoryFeedbackConfig: Configuration.CategoryFeedbackConfig
    private var archiveActionEnabled = false
    private var selectFromOtherAppButtonEnabled = false
    private lateinit var prebidConfig: Configuration.PrebidConfig
    private var prebidEnabled = false
    private var prebidDebugEnabled = false
    private var prebidBannerEnabled = false
    private var crashlyticsEnabled = false
    private var orderStatusConfigEnabled = false
    private lateinit var shrinkConfig: Configuration.ShrinkConfig
    private var linkedAccountsEnabled = false
    private lateinit var accountManagerAnalytics: Collection<Configuration.AccountManagerAnalytics>
    private var coloredTagsOn = false
    /**
     * The second nullable field, and it starts as null. toString does not read it, so it never
     * appears in the diagnostic line.
     */
    private var authToken: String? = null
    /**
     * Each element is an android.util.Pair that joins a ConfigurationType (first) with its
     * DTORawConfiguration (second). A List keeps duplicates and order, so the same type may appear
     * more than once.
     */
    private lateinit var configurationPairs: List<Pair<ConfigurationType, DTORawConfiguration>>
    private lateinit var dtoConfiguration: DTOConfiguration
    /**
     * A Long that starts at 0L and is not read by toString or by any getter in this class body.
     */
    private var cacheTimestamp = 0L

    /**
     * Produces a single human-readable line for logs or debugging. It calls getters rather than
     * reading fields, so the text reflects whatever those methods return at call time. Evaluation
     * runs strictly left to right. The first getter that hits an unassigned lateinit field throws
     * UninitializedPropertyAccessException, and no partial string is returned.
     */
    override fun toString(): String {
        // Each fragment is a label followed by the getter's value, and String.plus turns a null
        // into "null". String values are wrapped in single quotes: the literal before them ends
        // with =' and the next literal starts with '. For example, a behavior name of abc prints
        // as behaviorName='abc'. After the last entry, the list is closed with ), and then ",
        // contactsOrm =" plus the name of the value returned by getContactsOrm is appended.
        return "MailAppConfiguration(isAdsEnabled=" + isAdsEnabled() +
                ", serverQuotationThreshold=" + getServerQuotationThreshold() +
                ", copyrightYear=" + getCopyrightYear() +
                ", shouldShowDefinitelySpam=" + shouldShowDefinitelySpam() +
                ", trustedMailConfig=" + getTrustedMailConfig() +
                ", openInWebViewConfig=" + getOpenInWebViewConfig() +
                ", parentalControlConfig=" + getParentalControlConfig() +
                ", emptyStateConfig=" + getEmptyStateConfig() +
                ", isNotificationRouterEnabled=" + isNotificationRouterEnabled() +
                ", restoreAuthFlowConfig=" + getRestoreAuthFlowConfig() +
                ", useNewEulaStrings=" + useNewEulaStrings() +
                ", twoStepAuth=" + getTwoStepAuth() +
                ", plates=" + getPlates() +
                ", strings=" + getStrings() +
                ", drawables=" + getDrawables() +
                ", dynamicStrings=" + getDynamicStrings() +
                ", allowedAdsManagement=" + getAllowedAdsManagement() +
                ", bandwidthConstants=" + getBandwidthConstants() +
                ", transactionCategoriesForSearch=" + getTransactionCategoriesForSearch() +
                ", categoriesForSearch=" + getCategoriesForSearch() +
                ", useNotOnlyTransactionCategoriesForSearch=" + useNotOnlyTransactionCategoriesForSearch() +
                ", schedule=" + getSchedule() +
                ", enabledAssertionsSet=" + getEnabledAssertionsSet() +
                ", notificationSettingsManufacturerList=" + getNotificationSettingsManufacturerList() +
                ", trustedUrls=" + getTrustedUrls() +
                ", internalApiUrlsHandlers=" + getInternalApiUrlsHandlers() +
                ", stickers=" + getStickers() +
                ", dkimWarning=" + getDkimWarning() +
                ", distributors=" + getDistributors() +
                ", localPushesFetchPeriodSeconds=" + getLocalPushesFetchPeriodSeconds() +
                ", isUnsubscribeEnabled=" + isUnsubscribeEnabled() +
                ", isCheckFacebookInstalled=" + isCheckFacebookInstalled() +
                ", isEnableReportLastExitReasonId=" + isEnableReportLastExitReasonId() +
                ", isEnableForceAuthByVKID=" + isEnableForceAuthByVKID() +
                ", isAddContactFooterEnabled=" + isAddContactFooterEnabled() +
                ", isLibverifyEnabled=" + isLibverifyEnabled() +
                ", isAccountManagerFallbackEnabled=" + isAccountManagerFallbackEnabled() +
                ", behaviorName='" + getBehaviorName() +
                "', connectionSamplingPeriodSeconds=" + getConnectionSamplingPeriodSeconds() +
                ", isLogsInCrashReportEnabled=" + isLogsInCrashReportEnabled() +
                ", isMsgBodyAdBlockEnabled=" + isMsgBodyAdBlockEnabled() +
                ", isUserDataRefreshEnabled=" + isUserDataRefreshEnabled() +
                ", minSupportedSBrowserVersion='" + getMinSupportedSBrowserVersion() +
                "', isMoneyTransferEnabled=" + isMoneyTransferEnabled() +
                ", isRealSelectAllEnabled=" + isRealSelectAllEnabled() +
                ", isRealSelectAllEnabledInTrash=" + isRealSelectAllEnabledInTrash() +
                ", drawerScrollAngle=" + getDrawerScrollAngle() +
                ", isFirebasePerformanceAvailable=" + isFirebasePerformanceAvailable() +
                ", outDatePeriod=" + getOutDatePeriod() +
                ", isPersonalDataProcessingDenialVisible=" + isPersonalDataProcessingDenialVisible() +
                ", ampConfig=" + getAmpConfig() +
                ", isWebViewMixedSourcesEnabled=" + isWebViewMixedSourcesEnabled() +
                ", subscriptionList=" + getSubscriptionList() +
                ", dkimMoreUrl='" + getDkimMoreUrl() +
                "', isAutoBlockQuoteEnabled=" + isAutoBlockQuoteEnabled() +
                ", isSmartReplyEnabled=" + isSmartReplyEnabled() +
                ", isSmartLockEnabled=" + isSmartLockEnabled() +
                ", isCodeAuthEnabled=" + isCodeAuthEnabled() +
                ", isMultiAccountEnabled=" + isMultiAccountEnabled() +
                ", isTwoStepCodeAuthEnabled=" + isTwoStepCodeAuthEnabled() +
                ", codeAuthUrl='" + getCodeAuthUrl() +
                "', isAccountManagerEnabled=" + isAccountManagerEnabled() +
                ", isLightModeEnabled=" + isLightModeEnabled() +
                ", domainsForSignInSuggests=" + getDomainsForSignInSuggests() +
                ", accountManagerTypesForSignInSuggests=" + getAccountManagerTypesForSignInSuggests() +
                ", isUsingJsCalculatedHeight=" + isUsingJsCalculatedHeight() +
                ", isRadarStatsEnabled=" + isRadarStatsEnabled() +
                ", myTrackerConfig=" + getMyTrackerConfig() +
                ", issueTime=" + getIssueTime() +
                ", providersInfo=" + getProvidersInfo() +
                ", isSubmitFormEnabled=" + isSubmitFormEnabled() +
                ", isAllowedRegistrationWithoutPhone=" + isAllowedRegistrationWithoutPhone() +
                ", authenticationSocialVkRegistrationByDefault=" + getAuthenticationSocialVkRegistrationByDefault() +
                ", authenticationSocialVkRegistrationByDefaultCanBeSkipped=" +
                getAuthenticationSocialVkRegistrationByDefaultCanBeSkipped() +
                ", isInternetRuRegistrationEnabled=" + isInternetRuRegistrationEnabled() +
                ", isInternetRuSecurityEnabled=" + isInternetRuSecurityEnabled() +
                ", securitySettingsUrl='" + getSecuritySettingsUrl() +
                "', isPushMarkReadSingleAllowed=" + isPushMarkReadSingleAllowed() +
                ", isSanitizeHtmlContentEnabled=" + isSanitizeHtmlContentEnabled() +
                ", isPushActionIconAllowed=" + isPushActionIconAllowed() +
                ", metaThreadsStatus=" + getMetaThreadsStatus() +
                ", metaThreadsFolderId=" + getMetaThreadsFolderId() +
                ", isMetaThreadsNewCounterEnabled=" + isMetaThreadsNewCounterEnabled() +
                ", isMetaThreadBoldDomainsEnabled=" + isMetaThreadBoldDomainsEnabled() +
                ", isMetaThreadsActionsUndoEnabled=" + isMetaThreadsActionsUndoEnabled() +
                ", isNewMetaThreadsSettingsEnabled=" + isNewMetaThreadsSettingsEnabled() +
                ", metaThreadPromoConfig=" + getMetaThreadPromoConfig() +
                ", isResourcesOverridden=" + isResourcesOverridden() +
                ", isUseSystemUserAgentHelpersUpdate=" + isUseSystemUserAgentHelpersUpdate() +
                ", editModeTutorial=" + getEditModeTutorial() +
                ", isDataAttributesExtractionEnabled=" + isDataAttributesExtractionEnabled() +
                ", appSettingsSyncIntervals=" + getAppSettingsSyncIntervals() +
                ", senderKarmaSettings=" + getSenderKarmaSettings() +
                ", oAuthButtonAppearance=" + getOAuthButtonAppearance() +
                ", adDomains=" + getAdDomains() +
                ", liberoDomains=" + getLiberoDomains() +
                ", virgilioDomains=" + getVirgilioDomains() +
                ", licenseAgreementConfig=" + getLicenseAgreementConfig() +
                ", contactsRequestAgreementUsage=" + getContactsRequestAgreementUsage() +
                ", sendingEmailOutdatedPeriodInSeconds=" + getSendingEmailOutdatedPeriodInSeconds() +
                ", isRemoveAfterSpamEnabled=" + isRemoveAfterSpamEnabled() +
                ", isRemoveAfterSpamGrantedByDefault=" + isRemoveAfterSpamGrantedByDefault() +
                ", isRemoveAfterSpamNewslettersOnly=" + isRemoveAfterSpamNewslettersOnly() +
                ", segment=" + getSegment() +
                ", omicronConfigHash=" + getOmicronConfigHash() +
                ", omicronConfigVersion=" + getOmicronConfigVersion() +
                ", isCommonMailAdapterPreferred=" + isCommonMailAdapterPreferred() +
                ", cleanMasterUrl='" + getCleanMasterUrl() +
                "', covidUrl='" + getCovidUrl() +
                "', themePickerUrl='" + getThemePickerUrl() +
                "', onlineBonusUrl='" + getOnlineBonusUrl() +
                "', paymentCenterSettings=" + getPaymentCenterSettings() +
                ", restoreAccessUrl='" + getRestoreAccessUrl() +
                "', isBetaStateEnabled=" + isBetaStateEnabled() +
                ", payFromLetterPlates=" + getPayFromLetterPlates() +
                ", payFromLetterPlatesInThread=" + getPayFromLetterPlatesInThread() +
                ", redesignPaymentPlatesConfig=" + getRedesignPaymentPlatesConfig() +
                ", gibddPlateSkin=" + getGibddPlateSkin() +
                ", gibddPlateCheckFinesUrl='" + getGibddPlateCheckFinesUrl() +
                "', monetaPlateMaxLines=" + getMonetaPlateMaxLines() +
                ", mailsListPaymentPlatesConfig=" + getMailsListPaymentPlatesConfig() +
                ", isSafetyVerificationEnabled=" + isSafetyVerificationEnabled() +
                ", isRecaptchaEnabled=" + isRecaptchaEnabled() +
                ", shouldShowRemoveDialogFromMailView=" + shouldShowRemoveDialogFromMailView() +
                ", existingLoginSuppressedOauth=" + getExistingLoginSuppressedOauth() +
                ", newLoginSuppressedOauth=" + getNewLoginSuppressedOauth() +
                ", pushTypes=" + getPushTypes() +
                ", promoHighlightInfo=" + getPromoHighlightInfo() +
                ", categoryChangeBehavior=" + getCategoryChangeBehavior() +
                ", isMovePushSupported=" + isMovePushSupported() +
                ", isEmailServicesLocaleIndependent=" + isEmailServicesLocaleIndependent() +
                ", securitySettingsDomains=" + getSecuritySettingsDomains() +
                ", isAuthTypeChangePreferenceEnabled=" + isAuthTypeChangePreferenceEnabled() +
                ", shouldShowCalendarThumbnailInHtml=" + shouldShowCalendarThumbnailInHtml() +
                ", appWallSections=" + getAppWallSections() +
                ", clickerSettings=" + getClickerSettings() +
                ", sendHttpRequestAnalyticEventsFilter=" + getSendHttpRequestAnalyticEventsFilter() +
                ", metaThreadMassOperationsConfig=" + getMetaThreadMassOperationsConfig() +
                ", isAnyFolderMassOperationsEnabled=" + isAnyFolderMassOperationsEnabled() +
                ", shouldUseJsonLd=" + shouldUseJsonLd() +
                ", isUnifiedAttachDownloadEnabled=" + isUnifiedAttachDownloadEnabled() +
                ", calendarTodoConfig=" + getCalendarTodoConfig() +
                ", anyFolderMassOpConfigWithUnread=" + getAnyFolderMassOpConfigWithUnread() +
                ", anyFolderMassOpConfigWithoutUnread=" + getAnyFolderMassOpConfigWithoutUnread() +
                ", fastReplyConfig=" + getFastReplyConfig() +
                ", isBatchPrefetchMetaThreadsEnabled=" + isBatchPrefetchMetaThreadsEnabled() +
                ", shouldRequestPhonePermissions=" + shouldRequestPhonePermissions() +
                ", notificationSmartRepliesSettings=" + getNotificationSmartRepliesSettings() +
                ", isSearchMassOperationsEnabled=" + isSearchMassOperationsEnabled() +
                ", searchMassOpConfigWithUnread=" + getSearchMassOpConfigWithUnread() +
                ", searchMassOpConfigWithoutUnread=" + getSearchMassOpConfigWithoutUnread() +
                ", quickActionsTutorial=" + getQuickActionsTutorial() +
                ", threadViewActionsMode=" + getThreadViewActionsMode() +
                ", barActionsOrder=" + getBarActionsOrder() +
                ", isNotificationFilterEnabled=" + isNotificationFilterEnabled() +
                ", glideCacheSizeKb=" + getGlideCacheSizeKb() +
                ", isMetaThreadDomainsSubjectEnabled=" + isMetaThreadDomainsSubjectEnabled() +
                ", prefetchAttachmentsLimitSizeMb=" + getPrefetchAttachmentsLimitSizeMb() +
                ", notificationPromoRule=" + getNotificationPromoRule() +
                ", isNotificationPromoEnabled=" + isNotificationPromoEnabled() +
                ", isLibverifyPushesPassEnabled=" + isLibverifyPushesPassEnabled() +
                ", packagesToCheckInstalledApp=" + getPackagesToCheckInstalledApp() +
                ", agreementUrl='" + getAgreementUrl() +
                "', fullscreenMenuItemPromos=" + getFullscreenMenuItemPromos() +
                ", reminderConfig=" + getReminderConfig() +
                ", bonusOfflineSettings=" + getBonusOfflineSettings() +
                ", newMailClipboardSuggestConfig=" + getNewMailClipboardSuggestConfig() +
                ", pushCategoryMapper=" + getPushCategoryMapper() +
                ", linksReplacementRules=" + getLinksReplacementRules() +
                ", appendingQueryParamsRules=" + getAppendingQueryParamsRules() +
                ", mailAppDeepLinks=" + getMailAppDeepLinks() +
                ", appUpdateInfo=" + getAppUpdateInfo() +
                ", techStat=" + getTechStat() +
                ", welcomeLoginScreen=" + getWelcomeLoginScreen() +
                ", loginSuggestedDomains=" + getLoginSuggestedDomains() +
                ", isReferenceTablePreferred=" + isReferenceTablePreferred() +
                ", okHttpPingInterval=" + getOkHttpPingInterval() +
                ", isRequestDurationAnalyticsEnabled=" + isRequestDurationAnalyticsEnabled() +
                ", promoFeaturesConfig=" + getPromoFeaturesConfig() +
                ", leelooDesign=" + getLeelooDesign() +
                ", userThemeData=" + getUserThemeData() +
                ", emailToMySelfSuggestionsConfig=" + getEmailToMySelfSuggestionsConfig() +
                ", newEmailPopupConfig=" + getNewEmailPopupConfig() +
                ", accountsPopupConfig=" + getAccountsPopupConfig() +
                ", toMyselfMetaThreadConfig=" + getToMyselfMetaThreadConfig() +
                ", mailsListAttachPreviewsConfig=" + getMailsListAttachPreviewsConfig() +
                ", useMessageStyleNotification=" + useMessageStyleNotification() +
                ", contactsExportConfig=" + getContactsExportConfig() +
                ", contactCardConfig=" + getContactCardConfig() +
                ", prefetcherDelayConfig=" + getPrefetcherDelayConfig() +
                ", callsConfig=" + getCallsConfig() +
                ", callerIdentificationConfig=" + getCallerIdentificationConfig() +
                ", googlePayPaymentPlatesConfig=" + getGooglePayPaymentPlatesConfig() +
                ", maxNestingFoldersLevel=" + getMaxNestingFoldersLevel() +
                ", portal=" + getPortal() +
                ", isAnalyticSendingAckAndOpenEnabled=" + isAnalyticSendingAckAndOpenEnabled() +
                ", isSaveAnalyticOpenUrlInLocalDataBaseEnabled=" + isSaveAnalyticOpenUrlInLocalDataBaseEnabled() +
                ", usersLastSeenConfig=" + getUsersLastSeenConfig() +
                ", additionalAppSizeTrackingConfig=" + getAdditionalAppSizeTrackingConfig() +
                ", marusiaConfig=" + getMarusiaConfig() +
                ", isHmsMessageServicesEnabled=" + isHmsMessageServicesEnabled() +
                ", webViewConfig=" + getWebViewConfig() +
                ", isCallsPromoInContactsEnabled=" + isCallsPromoInContactsEnabled() +
                ", pulseConfig=" + getPulseConfig() +
                ", searchConfig=" + getSearchConfig() +
                ", vkConfig=" + getVkConfig() +
                ", isDeeplinkSmartRepliesEnabled=" + isDeeplinkSmartRepliesEnabled() +
                ", deeplinkSmartReplies=" + getDeeplinkSmartReplies() +
                ", inAppReviewConfig=" + getInAppReviewConfig() +
                ", vkIdBindEmailPromoConfig=" + getVkIdBindEmailPromoConfig() +
                ", esiaConfig=" + getEsiaConfig() +
                ", regFlowConfig=" + getRegFlowConfig() +
                ", vkBindInSettingsConfig=" + getVkBindInSettingsConfig() +
                ", npcPromoConfig=" + getNpcPromoConfig() +
                ", multiaccPromoConfig=" + getMultiaccPromoConfig() +
                ", cloudConfig=" + getCloudConfig() +
                ", isAdBannerReloadEnabled=" + isAdBannerReloadEnabled() +
                ", adConfig=" + getAdConfig() +
                ", newActionsConfig=" + getNewActionsConfig() +
                ", isWebviewHotfixEnabled=" + isWebviewHotfixEnabled() +
                ", segments=" + getSegments() +
                ", isArchiveActionEnabled=" + isArchiveActionEnabled() +
                ", isSelectFromOtherAppButtonEnabled=" + isSelectFromOtherAppButtonEnabled() +
                ", prebidConfig=" + getPrebidConfig() +
                ", isTrustedUrlsCookieSanitizeEnabled=" + isTrustedUrlsCookieSanitizeEnabled() +
                ", isOAuthEnabled=" + isOAuthEnabled() +
                ", isRefreshTokenUpdateAllowed=" + isRefreshTokenUpdateAllowed() +
                ", isCrashlyticsEnabled=" + isCrashlyticsEnabled() +
                ", accountSettings=" + getAccountSettings() +
                ", isAppCenterEnabled=" + isAppCenterEnabled() +
                ", isAppCenterSendNativeCrashEnabled=" + isAppCenterSendNativeCrashEnabled() +
                ", taxiConfig=" + getTaxiConfig() +
                ", isMapPlateEnabled=" + isMapPlateEnabled() +
                ", darkThemeConfig=" + getDarkThemeConfig() +
                ", isOrderStatusConfigEnabled=" + isOrderStatusConfigEnabled() +
                ", qrAuthConfig=" + getQrAuthConfig() +
                ", socialLoginConfig=" + getSocialLoginConfig() +
                ", shrinkConfig=" + getShrinkConfig() +
                ", phishingConfig=" + getPhishingConfig() +
                ", bigBundleSaveConfig=" + getBigBundleSaveConfig() +
                ", isSSLCertificatesInstallationEnabled=" + isSSLCertificatesInstallationEnabled() +
                ", quickActionSwipeRightConfig=" + getQuickActionSwipeRightConfig() +
                ", isTranslateLetterEnabled=" + isTranslateLetterEnabled() +
                ", isNewNetworkRequestEnabled=" + isNewNetworkRequestEnabled() +
                ", popularContactSectionConfig=" + getPopularContactSectionConfig() +
                ", timeSpentTrackerConfig=" + getTimeSpentTrackerConfig() +
                ", signOutSectionConfig=" + getSignOutSectionConfig() +
                ", permittedCookies=" + getPermittedCookies() +
                ", accountManagerAnalyticsConfig=" + getAccountManagerAnalyticsConfig() +
                ", isDividersInMailsListEnabled=" + isDividersInMailsListEnabled() +
                ", enabledSounds=" + getEnabledSounds() +
                ", jsonRepresentation=" + getJsonRepresentation() +
                ", shouldShowCloudQuota=" + shouldShowCloudQuota() +
                ", shouldShowQuotaWebPurchase=" + shouldShowQuotaWebPurchase() +
                ", mailsListViewConfig=" + getMailsListViewConfig() +
                ", coloredTagsOn=" + getColoredTagsOn() +
                ", categoryFeedbackConfig=" + getCategoryFeedbackConfig() +
                ", isGoToActionButtonInMailsListEnabled=" + isGoToActionButtonInMailsListEnabled() +
                "), contactsOrm =" + getContactsOrm().name
    }

    /**
     * Reading this before welcomeLoginScreen is assigned throws, and toString calls this getter as
     * well.
     */
    override fun getWelcomeLoginScreen(): Configuration.WelcomeLoginScreen {
        return welcomeLoginScreen
    }

    /**
     * Returns the lateinit shrinkConfig as stored. It throws if the field has not been assigned
     * yet.
     */
    override fun getShrinkConfig(): Configuration.ShrinkConfig {
        return shrinkConfig
    }

    /**
     * A plain Boolean that reads false until it is set. toString prints it under
     * isDeeplinkSmartRepliesEnabled.
     */
    override fun isDeeplinkSmartRepliesEnabled(): Boolean {
        return deeplinkSmartRepliesEnabled
    }

    /**
     * Returns the field directly. It starts at false, so the preference is off by default.
     */
    override fun isAuthTypeChangePreferenceEnabled(): Boolean {
        return authTypeChangePreferenceEnabled
    }

    /**
     * Returns the stored VkConfig reference itself, so every caller gets the same object.
     */
    override fun getVkConfig(): Configuration.VkConfig {
        return vkConfig
    }

    /**
     * Throws UninitializedPropertyAccessException if called before categoryFeedbackConfig is
     * assigned.
     */
    override fun getCategoryFeedbackConfig(): Configuration.CategoryFeedbackConfig {
        return categoryFeedbackConfig
    }

    /**
     * Returns false until recaptchaEnabled is set.
     */
    override fun isRecaptchaEnabled(): Boolean {
        return recaptchaEnabled
    }

    /**
     * Returns the lateinit contactCardConfig. toString reads it through this getter.
     */
    override fun getContactCardConfig(): Configuration.ContactCardConfig {
        return contactCardConfig
    }

    /**
     * Never returns null here, because providersInfo is a non-null String with an initialiser.
     */
    override fun getProvidersInfo(): String {
        return providersInfo
    }

    /**
     * Throws if prefetcherDelayConfig has not been assigned. Otherwise it returns the stored
     * object.
     */
    override fun getPrefetcherDelayConfig(): Configuration.PrefetcherDelayConfig {
        return prefetcherDelayConfig
    }

    /**
     * Returns themePickerUrl as stored, with no URL validation.
     */
    override fun getThemePickerUrl(): String {
        return themePickerUrl
    }

    /**
     * The lateinit trustedMailConfig is returned by reference. Reading it early throws.
     */
    override fun getTrustedMailConfig(): Configuration.TrustedMailConfig {
        return trustedMailConfig
    }

    /**
     * A Boolean getter backed by a field that starts at false.
     */
    override fun isSaveAnalyticOpenUrlInLocalDataBaseEnabled(): Boolean {
        return saveAnalyticOpenUrlInLocalDataBaseEnabled
    }

    /**
     * Backs only the any-folder toolbar configuration with unread. The two other toolbar
     * configuration fields of the same type are not returned here.
     */
    override fun getAnyFolderMassOpConfigWithUnread(): Configuration.MassOperationToolBarConfiguration {
        return anyFolderMassOpConfigWithUnread
    }

    /**
     * Returns the stored list reference, so all callers see the same list object. Its order is the
     * order in which it was assigned.
     */
    override fun getDistributors(): List<Distributor> {
        return distributors
    }

    /**
     * Returns the Int as is, which is 0 before any assignment.
     */
    override fun getMaxNestingFoldersLevel(): Int {
        return maxNestingFoldersLevel
    }

    /**
     * Returns crashlyticsEnabled, which starts at false.
     */
    override fun isCrashlyticsEnabled(): Boolean {
        return crashlyticsEnabled
    }

    /**
     * Returns movePushSupported, which starts at false.
     */
    override fun isMovePushSupported(): Boolean {
        return movePushSupported
    }

    /**
     * The interface name adds ForSearch, but the value comes from useNotOnlyTransactionCategories.
     */
    override fun useNotOnlyTransactionCategoriesForSearch(): Boolean {
        return useNotOnlyTransactionCategories
    }

    /**
     * Returns the whole list of folder ids, not a single id, even though the name is singular.
     */
    override fun getMetaThreadsFolderId(): List<Long> {
        return metaThreadsFolderId
    }

    /**
     * Returns the compiled Pattern itself. Callers create their own Matcher from it to test a
     * login.
     */
    override fun getExistingLoginSuppressedOauth(): Pattern {
        return existingLoginSuppressedOauth
    }

    /**
     * A plain flag that reads false until it is set.
     */
    override fun isMoneyTransferEnabled(): Boolean {
        return moneyTransferEnabled
    }

    /**
     * Returns linkedAccountsEnabled. toString does not print this getter under its own label.
     */
    override fun isLinkedAccountsEnabled(): Boolean {
        return linkedAccountsEnabled
    }

    /**
     * Returns the stored Collection as is. The interface method name ends in Config, while the
     * field is named accountManagerAnalytics.
     */
    override fun getAccountManagerAnalyticsConfig(): Collection<Configuration.AccountManagerAnalytics> {
        return accountManagerAnalytics
    }

    /**
     * Returns orderStatusConfigEnabled, which starts at false.
     */
    override fun isOrderStatusConfigEnabled(): Boolean {
        return orderStatusConfigEnabled
    }

    /**
     * Returns enableReportLastExitReasonId unchanged.
     */
    override fun isEnableReportLastExitReasonId(): Boolean {
        return enableReportLastExitReasonId
    }

    /**
     * A Boolean getter that uses the get prefix rather than is. toString prints it under
     * coloredTagsOn.
     */
    override fun getColoredTagsOn(): Boolean {
        return coloredTagsOn
    }

    /**
     * Another Boolean exposed with a get prefix. It returns the field of the same name, which
     * starts at false.
     */
    override fun getAuthenticationSocialVkRegistrationByDefaultCanBeSkipped(): Boolean {
        return authenticationSocialVkRegistrationByDefaultCanBeSkipped
    }

    /**
     * Returns the lateinit fastReplyConfig. It throws if read before assignment.
     */
    override fun getFastReplyConfig(): FastReplyConfig {
        return fastReplyConfig
    }

    /**
     * Returns the Long as stored, which is 0L until it is assigned. Callers treat it as a count of
     * seconds.
     */
    override fun getSendingEmailOutdatedPeriodInSeconds(): Long {
        return sendingEmailOutdatedPeriodInSeconds
    }
}
