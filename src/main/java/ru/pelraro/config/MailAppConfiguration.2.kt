/*
 * Turns a parsed remote configuration (DTOConfiguration) into the app-facing Configuration
 * interface. Plain flags, numbers and strings are copied straight across, and each nested section
 * goes through its own DTO mapper. Every property is a val whose initializer runs once, top to
 * bottom, while the object is being constructed, so an instance is a fixed snapshot: to pick up
 * newer configuration you must build a new instance. The storage, time and analytics collaborators
 * reach only the few mappers that need them. If any mapper throws, the exception leaves the
 * constructor and no instance exists.
 */
package ru.pelraro.config

import android.util.Pair

import github.ankushsachdeva.emojicon.StickersGroup

import java.util.Collections
import java.util.regex.Pattern

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTOAccountManagerAnalyticsMapper
import ru.pelraro.config.dto.DTOAccountPopupMapper
import ru.pelraro.config.dto.DTOAccountSettingsMapper
import ru.pelraro.config.dto.DTOAdConfigMapper
import ru.pelraro.config.dto.DTOAddAccountPopUpMapper
import ru.pelraro.config.dto.DTOAdditionalAppSizeTracking
import ru.pelraro.config.dto.DTOAdsManagementMapper
import ru.pelraro.config.dto.DTOAmpConfigMapper
import ru.pelraro.config.dto.DTOAppSyncSettingsMapper
import ru.pelraro.config.dto.DTOAppUpdateMapper
import ru.pelraro.config.dto.DTOAppWallSectionsMapper
import ru.pelraro.config.dto.DTOAppendingQueryParamsRulesMapper
import ru.pelraro.config.dto.DTOAuthButtonMapper
import ru.pelraro.config.dto.DTOBandwidthMapper
import ru.pelraro.config.dto.DTOBarActionsMapper
import ru.pelraro.config.dto.DTOBigBundleConfigMapper
import ru.pelraro.config.dto.DTOBonusOfflineMapper
import ru.pelraro.config.dto.DTOCalendarPlatesConfigMapper
import ru.pelraro.config.dto.DTOCalendarTodoMapper
import ru.pelraro.config.dto.DTOCallerIdentificationMapper
import ru.pelraro.config.dto.DTOCallsConfigMapper
import ru.pelraro.config.dto.DTOCategoriesMapper
import ru.pelraro.config.dto.DTOCategoryChangeMapper
import ru.pelraro.config.dto.DTOCategoryFeedbackMapper
import ru.pelraro.config.dto.DTOClickerMapper
import ru.pelraro.config.dto.DTOCloudMapper
import ru.pelraro.config.dto.DTOContactCardConfigMapper
import ru.pelraro.config.dto.DTOContactsExportConfigMapper
import ru.pelraro.config.dto.DTOContactsOrmMapper
import ru.pelraro.config.dto.DTODarkThemeConfigMapper
import ru.pelraro.config.dto.DTODeeplinkSmartReplyMapper
import ru.pelraro.config.dto.DTODistributorMapper
import ru.pelraro.config.dto.DTODkimMapper
import ru.pelraro.config.dto.DTODrawablesMapper
import ru.pelraro.config.dto.DTODynamicStringsMapper
import ru.pelraro.config.dto.DTOEditModeTutorialMapper
import ru.pelraro.config.dto.DTOEmailToMyselfSuggestionMapper
import ru.pelraro.config.dto.DTOEmptyStateConfigMapper
import ru.pelraro.config.dto.DTOEsiaConfigMapper
import ru.pelraro.config.dto.DTOFastReplyMapper
import ru.pelraro.config.dto.DTOFullscreenMenuItemPromoMapper
import ru.pelraro.config.dto.DTOGibddPlateSkinMapper
import ru.pelraro.config.dto.DTOGooglePayPaymentPlatesMapper
import ru.pelraro.config.dto.DTOInAppConfigMapper
import ru.pelraro.config.dto.DTOInternalApiUrlsMapper
import ru.pelraro.config.dto.DTOKasperskyConfigMapper
import ru.pelraro.config.dto.DTOLastSeenConfigMapper
import ru.pelraro.config.dto.DTOLeelooDesignMapper
import ru.pelraro.config.dto.DTOLetterReminderConfigMapper
import ru.pelraro.config.dto.DTOLicenseAgreementMapper
import ru.pelraro.config.dto.DTOLinksReplacementRulesMapper
import ru.pelraro.config.dto.DTOLocalPushPeriodMapper
import ru.pelraro.config.dto.DTOMailAppDeepLinkMapper
import ru.pelraro.config.dto.DTOMailsListAttachPreviewsMapper
import ru.pelraro.config.dto.DTOMailsListPaymentPlatesMapper
import ru.pelraro.config.dto.DTOMailsListViewMapper
import ru.pelraro.config.dto.DTOMarusiaConfigMapper
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithUnread
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithoutUnread
import ru.pelraro.config.dto.DTOMassOperationsMapper
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread
import ru.pelraro.config.dto.DTOMassOperationsSearchWithoutUnread
import ru.pelraro.config.dto.DTOMetaThreadMassOperationsMapper
import ru.pelraro.config.dto.DTOMetaThreadsPromoConfigMapper
import ru.pelraro.config.dto.DTOMetaThreadsStatusMapper
import ru.pelraro.config.dto.DTOMultiAccPromoConfigMapper
import ru.pelraro.config.dto.DTOMyTrackerConfigMapper
import ru.pelraro.config.dto.DTONewActionsMapper
import ru.pelraro.config.dto.DTONewEmailPopupMapper
import ru.pelraro.config.dto.DTONewMailClipboardMapper
import ru.pelraro.config.dto.DTONotificationPromoPlateMapper
import ru.pelraro.config.dto.DTONotificationSettingsMapper
import ru.pelraro.config.dto.DTONotificationSmartReplyMapper
import ru.pelraro.config.dto.DTONpcPromoConfigMapper
import ru.pelraro.config.dto.DTOOpenInWebViewConfigMapper
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper
import ru.pelraro.config.dto.DTOParentalControlConfigMapper
import ru.pelraro.config.dto.DTOPatternMapper
import ru.pelraro.config.dto.DTOPayFromLetterPlateMapper
import ru.pelraro.config.dto.DTOPaymentCenterMapper
import ru.pelraro.config.dto.DTOPermissionViewDesignMapper
import ru.pelraro.config.dto.DTOPermittedCookiesMapper
import ru.pelraro.config.dto.DTOPhishingConfigMapper
import ru.pelraro.config.dto.DTOPlateMapper
import ru.pelraro.config.dto.DTOPopularContactsSectionMapper
import ru.pelraro.config.dto.DTOPortalMapper
import ru.pelraro.config.dto.DTOPrebidConfigMapper
import ru.pelraro.config.dto.DTOPrefetcherDelayMapper
import ru.pelraro.config.dto.DTOPromoFeaturesMapper
import ru.pelraro.config.dto.DTOPromoHighlightMapper
import ru.pelraro.config.dto.DTOPulseConfigMapper
import ru.pelraro.config.dto.DTOPushCategoryMapper
import ru.pelraro.config.dto.DTOPushConfigurationMapper
import ru.pelraro.config.dto.DTOPushPromoMapper
import ru.pelraro.config.dto.DTOQrAuthMapper
import ru.pelraro.config.dto.DTOQuickActionSwipeRightMapper
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.config.dto.DTORedesignPaymentPlatesMapper
import ru.pelraro.config.dto.DTORegFlowConfigMapper
import ru.pelraro.config.dto.DTORestoreAuthFlowConfigMapper
import ru.pelraro.config.dto.DTORuStoreSdkConfigMapper
import ru.pelraro.config.dto.DTOScheduledSendMapper
import ru.pelraro.config.dto.DTOSearchConfigMapper
import ru.pelraro.config.dto.DTOSendHttpRequestAnalyticEventsFilterMapper
import ru.pelraro.config.dto.DTOSenderKarmaSettings
import ru.pelraro.config.dto.DTOShrinkConfigMapper
import ru.pelraro.config.dto.DTOSocialLoginMapper
import ru.pelraro.config.dto.DTOSoundsMapper
import ru.pelraro.config.dto.DTOStickersMapper
import ru.pelraro.config.dto.DTOStringsMapper
import ru.pelraro.config.dto.DTOTaxiPlateMapper
import ru.pelraro.config.dto.DTOTechStatConfigMapper
import ru.pelraro.config.dto.DTOThreadViewActionModeMapper
import ru.pelraro.config.dto.DTOTimeSpentConfigMapper
import ru.pelraro.config.dto.DTOToMyselfMetathreadMapper
import ru.pelraro.config.dto.DTOTrustedMailConfigMapper
import ru.pelraro.config.dto.DTOTrustedUrlsMapper
import ru.pelraro.config.dto.DTOTwoStepConfigMapper
import ru.pelraro.config.dto.DTOUserThemeMapper
import ru.pelraro.config.dto.DTOVKIDBindEmailConfigMapper
import ru.pelraro.config.dto.DTOVkBindInSettingsConfigMapper
import ru.pelraro.config.dto.DTOVkConfigMapper
import ru.pelraro.config.dto.DTOWebConfigMapper
import ru.pelraro.config.dto.DTOWelcomeLoginMapper
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

/**
 * storageProvider, timeProvider and analyticsSender are not declared val, so they are not kept as
 * fields. They are visible only to the property initializers below. The two declared vals hold the
 * parsed configuration and a list of raw configurations paired with their ConfigurationType.
 */
class MailAppConfiguration(
    private val dtoConfiguration: DTOConfiguration,
    private val configurations: List<Pair<ConfigurationType, DTORawConfiguration>>,
    storageProvider: StorageProvider,
    timeProvider: TimeProvider,
    analyticsSender: AnalyticsSender
) : Configuration {

    /**
     * This must stay the first property. Kotlin runs initializers in declaration order, and almost
     * every later initializer reads config. Moving this line below any of them would make that
     * initializer read the still-unset field during construction.
     */
    private val config: DTOConfiguration.Config = dtoConfiguration.config

    override val isAdsEnabled: Boolean = config.isAdsEnabled

    /**
     * The value is narrowed to Int and then widened back to Long, so it always falls within the
     * Int range even though the property is typed Long. For example, a configured 3600 comes out
     * as 3600L.
     */
    override val configurationPeriod: Long = config.configurationPeriod.toInt().toLong()

    override val copyrightYear: Int = config.copyrightYear.toInt()

    override val isShowDefinitelySpam: Boolean = config.isShowDefinitelySpam

    /**
     * Each section-typed property like this one creates a fresh mapper and passes it only its own
     * sub-object of config. The result is computed once here and every read returns that same
     * object, so mapping cost is paid at construction and never on access.
     */
    override val trustedMailConfig: Configuration.TrustedMailConfig = DTOTrustedMailConfigMapper().map(config.trustedMailConfig)

    override val openInWebViewConfig: Configuration.OpenInWebViewConfig = DTOOpenInWebViewConfigMapper().map(config.openInWebview)

    override val parentalControlConfig: Configuration.ParentalControlConfig = DTOParentalControlConfigMapper().map(config.parentalControl)

    override val emptyStateConfig: Configuration.EmptyStateConfig = DTOEmptyStateConfigMapper().map(config.emptyState)

    /**
     * This reads through dtoConfiguration.config instead of the config field captured above. Like
     * every other property here, it is read once during construction and never refreshed.
     */
    override val isNotificationRouterEnabled: Boolean = dtoConfiguration.config.isRouterNotificationEnabled

    override val restoredAuth: Configuration.RestoreAuthFlowConfig = DTORestoreAuthFlowConfigMapper().map(config.restoreAuthFlowConfig)

    override val isNewEulaStringsEnabled: Boolean = config.isUseNewEulaStrings

    /**
     * The same authFlow.twoStepAuth section also feeds isTwoStepAuthEnabled further down, which
     * copies one raw flag from it. Changing the shape of that section affects both properties.
     */
    override val twoStepAuth: Configuration.TwoStepAuth = DTOTwoStepConfigMapper().map(config.authFlow.twoStepAuth)

    /**
     * Only the plate mapper receives both storageProvider and the injected timeProvider. Storage
     * reads and the current-time checks it makes therefore happen once, when this configuration is
     * built, and not each time preloadedPlates is read.
     */
    override val preloadedPlates: Collection<Plate> = DTOPlateMapper(storageProvider, timeProvider).mapEntity(config.promo)

    /**
     * Strings and drawables both come from config.resources. The isOverridden flag from that same
     * section is exposed separately as isOverriddenResources and is not applied by these
     * initializers.
     */
    override val preloadedStrings: Collection<StringResEntry> = DTOStringsMapper().mapEntity(config.resources.strings)

    override val preloadedDrawables: Collection<DrawableResEntry> = DTODrawablesMapper().map(config.resources.drawable)

    override val dynamicStrings: StringsMemcache = DTODynamicStringsMapper().mapEntity(config.dynamicStrings)

    /**
     * This mapper receives the whole config rather than one sub-section, as do the bandwidth,
     * licence-agreement, URL-filter and several later mappers. Their results may depend on any
     * top-level field, so renaming or removing a field of config can change them.
     */
    override val adsManagement: Configuration.AdsManagement = DTOAdsManagementMapper().mapEntity(config)

    override val bandwidthSettings: BandwidthConstants = DTOBandwidthMapper().mapEntity(config)

    override val transactionCategories: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.searchTransactionCategories)

    /**
     * This uses the same category mapper as transactionCategories, but on a different source list.
     * Whether searches use it is decided by consumers through isSearchCategoriesEnabled, which
     * copies isUseNotOnlyTransactionCategoriesForSearch.
     */
    override val searchCategories: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.searchCategories)

    override val isSearchCategoriesEnabled: Boolean = config.isUseNotOnlyTransactionCategoriesForSearch

    override val scheduleSendSettings: Configuration.Schedule = DTOScheduledSendMapper().map(config.scheduleSendConfig)

    /**
     * The source list is copied into a new HashSet. Duplicates collapse and order is lost: the
     * entries "pay", "pay", "bill" become a two-element set. Later changes to the source list do
     * not reach this set.
     */
    override val labelsForSearchHelper: Set<String> = HashSet(config.labelsForSearchHelper)

    override val manufacturers: List<Configuration.ManufacturerItem> = DTONotificationSettingsMapper().map(config.notificationSettingManufacturer)

    override val trustedUrlsPatterns: Map<String, Pattern> = DTOTrustedUrlsMapper().mapEntity(config.trustedUrls)

    override val internalApiHandlersUrls: Map<String, Configuration.InternalApiHandler> = DTOInternalApiUrlsMapper().map(config.internalApiUrlsHandlers)

    override val stickers: List<StickersGroup> = DTOStickersMapper().mapEntity(config.stickerPack)

    override val dkimWarning: Configuration.DKIMWarning = DTODkimMapper().mapEntity(config.dkimWarning)

    override val contactsOrm: Configuration.ContactsOrm = DTOContactsOrmMapper().map(config.contactsOrm)

    override val distributors: List<Distributor> = DTODistributorMapper().map(config.distributorAnchores)

    /**
     * The field name differs from its source. The value is whatever the local-push-period mapper
     * derives from config.localPushPeriod, so search for localPushPeriod when tracing where it
     * comes from.
     */
    override val newMailCheckInterval: Int = DTOLocalPushPeriodMapper().map(config.localPushPeriod)

    override val isUnsubscribeEnabled: Boolean = config.isUnsubscribeEnabled

    override val isCheckFacebookInstalled: Boolean = config.isCheckFacebookInstalled

    override val isEnableReportLastExitReasonId: Boolean = config.isEnableReportLastExitReasonId

    override val isEnableForceAuthByVkid: Boolean = config.isEnableForceAuthByVkid

    override val isAddContactFooterEnabled: Boolean = config.isAddContactFooterEnabled

    override val isLibverifyEnabled: Boolean = config.isLibverifyEnabled

    override val isAccountManagerFallbackEnabled: Boolean = config.isAccountManagerFallbackEnabled

    /**
     * The version is the configuration's jsonname string, passed through unchanged. Nothing is
     * parsed out of it.
     */
    override val configurationVersion: String = config.jsonname

    override val connectionSamplingPeriod: Int = config.connectionSamplingPeriodSeconds.toInt()

    override val isLogsInCrashReportEnabled: Boolean = config.isLogsInCrashReportEnabled

    override val isMsgBodyAdBlockEnabled: Boolean = config.isMsgBodyAdBlockEnabled

    override val isUserDataRefreshEnabled: Boolean = config.isUserDataRefreshEnabled

    override val minSupportedSBrowserVersion: String = config.minSupportedSbrowserVersion

    override val isMoneyTransferEnabled: Boolean = config.isMoneyTransferEnabled

    override val isRealSelectAllEnabled: Boolean = config.isRealSelectAllEnabled

    override val isRealSelectAllEnabledInTrash: Boolean = config.isRealSelectAllEnabledInTrash

    override val drawerScrollAngleInDegrees: Int = config.drawerScrollAngle.toInt()

    override val isFirebasePerformanceTrackingEnabled: Boolean = config.isFirebasePerformanceEnabled

    /**
     * This follows the same Int-then-Long conversion as configurationPeriod, so the preview size
     * is bounded by the Int range despite the Long type.
     */
    override val attachmentsPreviewSizePx: Long = config.attachmentsPreviewSize.toInt().toLong()

    override val isPersonalDataProcessingDenialVisible: Boolean = config.isPersonalDataProcessingDenialVisible

    override val ampConfiguration: Configuration.AmpConfig = DTOAmpConfigMapper().mapEntity(config.ampConfig)

    override val isWebviewMixedSourcesEnabled: Boolean = config.isWebviewMixedSourcesEnabled

    /**
     * Unlike adDomains and the other domain lists further down, this list is exposed as the
     * reference taken from config, without a read-only wrapper.
     */
    override val adsBlacklistedSubscriptions: List<String> = config.adsSubscriptions

    override val defaultDkimMoreUrl: String = config.defaultDkimMoreUrl

    override val isBackendQuoteEnabled: Boolean = config.isBackendQuoteEnabled

    override val isSmartReplyFeatureEnabled: Boolean = config.isSmartReplyEnabled

    override val isSmartlockEnabled: Boolean = config.authFlow.smartlock.isEnable

    override val isCodeAuthEnabled: Boolean = config.authFlow.isCodeAuthEnabled

    override val isMultiAccountEnabled: Boolean = config.authFlow.isMultiAccountEnabled

    /**
     * This is one raw flag from the same authFlow.twoStepAuth object that the twoStepAuth property
     * is mapped from. Both values are taken at construction, so they cannot drift apart within one
     * instance.
     */
    override val isTwoStepAuthEnabled: Boolean = config.authFlow.twoStepAuth.isTwoStepCodeAuthEnabled

    override val codeAuthUrl: String = config.authFlow.codeAuthUrl

    override val isAccountManagerEnabled: Boolean = config.authFlow.accountManager.isEnable

    override val isLightModeEnabled: Boolean = config.isLightMode

    /**
     * The supported domains and types are the lists held by config.authFlow.accountManager. Unlike
     * adDomains, they are not wrapped, so what callers receive is that same list object.
     */
    override val accountManagerSupportedDomains: List<String> = config.authFlow.accountManager.accountManagerDomains

    override val accountManagerSupportedTypes: List<String> = config.authFlow.accountManager.accountTypes

    override val isUsingJsCalculatedHeight: Boolean = config.isIsUsingJsCalculatedHeight

    override val isRadarsEnabled: Boolean = config.isRadarsEnabled

    override val myTracker: Configuration.MyTrackerConfig = DTOMyTrackerConfigMapper().map(config.myTracker)

    override val imapRedirect: String = config.imapRedirect

    override val isSubmitFormEnabled: Boolean = config.isSubmitFormEnabled

    override val isAllowRegistrationsWithoutPhone: Boolean = config.isAllowRegistrationsWithoutPhone

    override val isAuthenticationSettingsVkRegistrationByDefault: Boolean = config.isAuthenticationSettingsVkRegistrationByDefault

    override val isAuthenticationSettingsVkRegistrationByDefaultCanBeSkipped: Boolean = config.isAuthenticationSettingsVkRegistrationByDefaultCanBeSkipped

    override val isInternetruRegistrationEnabled: Boolean = config.isInternetruRegistrationEnabled

    override val isInternetruSecurityEnabled: Boolean = config.isInternetruSecurityEnabled

    override val securitySettingsUrl: String = config.securitySettingsUrl

    override val isReadPushPlateEnabled: Boolean = config.isReadPushButtonShow

    override val isSanitizeHtmlEnabled: Boolean = config.isSanitizeHtmlEnabled

    override val isAllowedPushActionIconEnabled: Boolean = config.isPushActionIconAllowed

    /**
     * Only the status and the promo config of the meta-thread section go through mappers. Folders,
     * counters, bold domains, undo, new settings and subject display are copied directly from
     * config.metaThreadConfig.
     */
    override val metaThreadsStatus: MetaThreadsStatus = DTOMetaThreadsStatusMapper().map(config.metaThreadConfig)

    override val metaThreadsFolders: List<Long> = config.metaThreadConfig.folders

    override val isMetaThreadsNewLetterCounter: Boolean = config.metaThreadConfig.isShowNewCounter

    override val isMetaThreadBoldDomainsEnabled: Boolean = config.metaThreadConfig.isBoldDomainsEnabled

    override val isMetaThreadsUndoEnabled: Boolean = config.metaThreadConfig.isUndoEnabled

    override val isMetaThreadsNewSettingEnabled: Boolean = config.metaThreadConfig.isNewSettingsEnabled

    override val metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig = DTOMetaThreadsPromoConfigMapper().map(config.metaThreadConfig.metaThreadsPromoConfig)

    override val isOverriddenResources: Boolean = config.resources.isOverridden

    override val isEnableSystemUseragentUpdate: Boolean = config.isEnableSystemUseragentUpdate

    override val editModeTutorial: Configuration.EditModeTutorial = DTOEditModeTutorialMapper().map(config.editModeTutorial)

    override val isDataAttributesExtractionEnabled: Boolean = config.isDataAttributesExtractionEnabled

    override val appSyncSettings: Configuration.AppSettingsSyncIntervals = DTOAppSyncSettingsMapper().mapEntity(config.appSyncConfig)

    override val senderKarmaSettings: Configuration.SenderKarmaSettings = DTOSenderKarmaSettings().map(config.senderKarmaSettings)

    override val oAuthButtonAppearance: Configuration.OAuthButtonAppearance = DTOAuthButtonMapper().map(config.oAuthButtonConfig)

    /**
     * Collections.unmodifiableList makes a read-only view, not a copy. Calling add or remove on it
     * throws UnsupportedOperationException, but any change made to the underlying list in config
     * is still visible through this property. The same holds for the Libero, Virgilio and
     * cloud-quota region lists.
     */
    override val adDomains: List<String> = Collections.unmodifiableList(config.adDomains)

    override val apiDomainsForLibero: List<String> = Collections.unmodifiableList(config.domainsForLiberoApi)

    override val apiDomainsForVirgilio: List<String> = Collections.unmodifiableList(config.domainsForVirgilioApi)

    override val licenseAgreementConfig: Configuration.LicenseAgreementConfig = DTOLicenseAgreementMapper().map(config)

    override val isContactsRequestAgreementEnabled: Boolean = config.isContacsRequestAgreementUsage

    /**
     * The period is widened to Long and keeps the seconds unit that the source field name ends
     * with.
     */
    override val sendingOutDateUseS: Long = config.sendingOutdatePeriodS.toLong()

    override val isRemoveAfterSpamEnabled: Boolean = config.isRemoveAfterSpamEnabled

    override val isRemoveAfterSpamGrantedByDefault: Boolean = config.isRemoveAfterSpamGrantedByDefault

    override val isRemoveAfterSpamNewslettersOnly: Boolean = config.isRemoveAfterSpamNewslettersOnly

    /**
     * These three nullable strings come from the top level of dtoConfiguration rather than from
     * config. They are passed on as-is, so a missing value stays null and callers must handle it.
     */
    override val isMetaThreadsPorviderFolders: String? = dtoConfiguration.metaThreadsProviderFolders

    override val metaThreadsEnabledFolders: String? = dtoConfiguration.metaThreadsEnabledFolders

    override val metaThreadsProviderSpammerFids: String? = dtoConfiguration.metaThreadsProviderSpammerFids

    override val isUseCommonMailList: Boolean = config.isUseCommonMailList

    override val cleanmasterUrl: String = config.cleanmasterUrl

    override val covidUrl: String = config.covidUrl

    override val themePickerUrl: String = config.themePickerUrl

    /**
     * rollsURL is filled from config.onlineBonusUrl. The property and source names differ, so keep
     * both in mind when tracing it.
     */
    override val rollsURL: String = config.onlineBonusUrl

    override val paymentCenterSettings: Configuration.PaymentCenterSettings = DTOPaymentCenterMapper().map(config.paymentCenterSettings)

    override val restoreAccessUrl: String = config.restoreAccessUrl

    override val isBetaChannelEnabled: Boolean = config.isBetaChannelEnabled

    /**
     * One plate mapper serves two different source lists: the mail-list plates here and the
     * in-thread plates on the next property. Changing that mapper changes both results.
     */
    override val payFromLetterPlates: List<PayFromLetterPlate> = DTOPayFromLetterPlateMapper().map(config.payFromLetterPlates)

    override val payFromLetterPlatesInThread: List<PayFromLetterPlate> = DTOPayFromLetterPlateMapper().map(config.payFromLetterPlatesInThread)

    override val redesignPaymentPlates: Configuration.RedesignPaymentPlatesConfig = DTORedesignPaymentPlatesMapper().map(config.redesignPaymentPlates)

    override val gibddPlateSkin: Configuration.GibddPlateSkin = DTOGibddPlateSkinMapper().mapEntity(config.gibddPlateSkin)

    override val gibddPlateCheckFinesUrl: String = config.gibddPlateCheckFinesUrl

    override val monetaPlateMaxLines: Int = config.monetaPlateMaxLines.toInt()

    override val mailsListPaymentPlates: Configuration.MailsListPaymentPlatesConfig = DTOMailsListPaymentPlatesMapper().map(config.mailsListPaymentPlates)

    override val isSafetyVerificationEnabled: Boolean = config.isSafetyVerificationEnabled

    override val isRecaptchaEnabled: Boolean = config.isRecaptchaEnabled

    override val isShowRemoveDialogInMailView: Boolean = config.isShowRemoveDialogInMailView

    /**
     * Three Pattern properties share DTOPatternMapper, each built from its own source: existing
     * logins, new logins and security-settings domains. Each Pattern is produced once and then
     * reused, so matching against it never rebuilds the pattern.
     */
    override val passwordAuthLoginPattern: Pattern = DTOPatternMapper().mapEntity(config.authFlow.existingLoginsSuppressOauth)

    override val newPasswordAuthLoginPattern: Pattern = DTOPatternMapper().mapEntity(config.authFlow.newLoginsSuppressOauth)

    /**
     * The type here is inferred from the mapper's return value, as it is for the mass-operations
     * meta-thread, calendar, push-category, link-replacement, query-param, deeplink and tech-stat
     * properties. Changing what such a mapper returns changes the public type, which must still
     * satisfy the Configuration override.
     */
    override val pushTypes = DTOPushConfigurationMapper().map(config.pushTypes)

    override val promoHighlightsInfo: Configuration.PromoHighlightInfo = DTOPromoHighlightMapper().mapEntity(config.highlights)

    override val changeCategoryBehavior: Configuration.CategoryChangeBehavior = DTOCategoryChangeMapper().map(config.changeCategoryConfig)

    override val isMovePushProcessingEnable: Boolean = config.isMovePushProcessingEnabled

    override val isEmailSuggestLocaleIndependentEnabled: Boolean = config.authFlow.isEmailSuggestLocaleIndependentEnabled

    override val securitySettingsDomains: Pattern = DTOPatternMapper().mapEntity(config.securitySettingsDomains)

    override val isAuthTypePreferenceEnabled: Boolean = config.isAuthTypePreferenceEnabled

    override val isShowCalendarThumbnailHtml: Boolean = config.isShowCalendarThumbnailHtml

    /**
     * The app-wall mapper is given storageProvider, so any storage it consults is read once at
     * construction.
     */
    override val appWallSectionInfo: List<Configuration.AppWallSection> = DTOAppWallSectionsMapper(storageProvider).map(config.appWallSectionInfo)

    override val clickerConfig: Configuration.ClickerSettings = DTOClickerMapper().mapEntity(config.clickerConfig)

    override val urlFilters: List<Pattern> = DTOSendHttpRequestAnalyticEventsFilterMapper().mapEntity(config)

    override val massOperationsMetaThread = DTOMetaThreadMassOperationsMapper().map(config.massOperationsMetaThread)

    /**
     * This flag is copied raw from config.massOperationsAnyFolder. The two toolbar configurations
     * built from that same section further down do not depend on it, so consumers must check the
     * flag themselves.
     */
    override val isAnyFolderMassOperationsEnabled: Boolean = config.massOperationsAnyFolder.isEnabled

    override val isUseJsonLd: Boolean = config.isUseJsonLd

    override val isUnifiedAttachDownloadEnabled: Boolean = config.isUnifiedAttachDownloadEnabled

    override val calendarTodo = DTOCalendarTodoMapper(analyticsSender).map(config.calendarTodo)

    override val calendarPlatesConfig = DTOCalendarPlatesConfigMapper().map(config.calendarPlatesConfig)

    /**
     * The same config.massOperationsAnyFolder object is wrapped in two different types before
     * reaching the one shared DTOMassOperationsMapper. The wrapper type is what tells the
     * with-unread toolbar apart from the without-unread one, so passing the wrong wrapper silently
     * swaps them.
     */
    override val massOperationsConfigAnyFolderWithUnread: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsAnyFolderWithUnread(config.massOperationsAnyFolder))

    override val massOperationsConfigAnyFolderWithoutUnread: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsAnyFolderWithoutUnread(config.massOperationsAnyFolder))

    override val fastReplyConfig: Configuration.FastReplyConfig = DTOFastReplyMapper().map(config.fastReply)

    override val isBatchPrefetchEnabled: Boolean = config.isBatchPrefetchEnabled

    /**
     * hasPhonePermission reflects the configuration flag isRequestPhonePermissions. It does not
     * check whether the permission has actually been granted at runtime.
     */
    override val hasPhonePermission: Boolean = config.isRequestPhonePermissions

    override val notificationSmartReplies: Configuration.NotificationSmartReplies = DTONotificationSmartReplyMapper().map(config.notificationSmartReplies)

    override val isAnySearchMassOperationsEnabled: Boolean = config.massOperationsSearch.isEnabled

    /**
     * This mirrors the any-folder pair above for search results: config.massOperationsSearch is
     * wrapped in a with-unread type here and a without-unread type next.
     * isAnySearchMassOperationsEnabled, just above, is the raw flag from the same section.
     */
    override val massOperationsConfigSearchWithUnread: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsSearchWithUnread(config.massOperationsSearch))

    override val massOperationsConfigSearchWithoutUnread: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsSearchWithoutUnread(config.massOperationsSearch))

    override val quickActionsTutorial: Configuration.QuickActionsTutorial = DTOQuickActionsTutorialMapper().map(config.quickActionsTutorial)

    override val threadViewActionMode: Configuration.ThreadViewActionMode = DTOThreadViewActionModeMapper().map(config.threadViewActionsMode)

    /**
     * Declared as MutableList, so a caller can change this list in place. Because every read
     * returns the same stored reference, such changes are seen by every other reader of this
     * configuration. The same applies to installedPackages, fullscreenMenuItemPromos,
     * promoFeatures, deeplinkSmartReplies, accountSettings, taxiPlatesConfig and permittedCookies.
     */
    override val barActions: MutableList<Configuration.BarAction> = DTOBarActionsMapper().map(config.barActions)

    override val isNotificationFilterEnabled: Boolean = config.isNotificationFilterEnabled

    override val glideCacheSizeKb: Int = config.glideCacheSizeKb.toInt()

    override val isShowSubjectInMetaThreadsNotification: Boolean = config.metaThreadConfig.isShowSubject

    override val attachmentsLimitSizeMbForPrefetch: Int = config.prefetchAttachmentsLimitSizeMb.toInt()

    /**
     * This mapper gets a new TimeUtils.Time() instead of the timeProvider passed to the
     * constructor. Replacing the injected timeProvider therefore does not change how this promo
     * sees the current time.
     */
    override val notificationFilterPromo: Configuration.PromoHighlightInfo = DTONotificationPromoPlateMapper(storageProvider, TimeUtils.Time()).map(config.notificationFilterPromo)

    /**
     * The enabled flag is read raw from config.notificationFilterPromo, separately from the mapped
     * notificationFilterPromo object built from the same section.
     */
    override val isNotificationFilterPromoEnabled: Boolean = config.notificationFilterPromo.isEnabled

    override val isAllowPassLibverifyPushes: Boolean = config.isLibverifyPushesPassEnabled

    override val installedPackages: MutableList<Configuration.PackageCheckerItem> = DTOPackageCheckerItemMapper().map(config.installedPackages)

    override val eulaUrl: String = config.eulaUrl

    override val fullscreenMenuItemPromos: MutableList<Configuration.FullscreenMenuItemPromo> = DTOFullscreenMenuItemPromoMapper().map(config.fullscreenMenuItemPromos)

    override val reminderConfiguration: Configuration.ReminderConfiguration = DTOLetterReminderConfigMapper().map(config.importantLetterReminder)

    override val bonusOfflineSettings: Configuration.BonusOfflineSettings = DTOBonusOfflineMapper().mapEntity(config.bonusOffline)

    override val newMailClipboardConfig: Configuration.NewMailClipboardConfig = DTONewMailClipboardMapper().map(config.suggestsFromClipboard)

    override val pushCategories = DTOPushCategoryMapper().map(config.pushCategoryMap)

    override val linkReplacementRules = DTOLinksReplacementRulesMapper().map(config.linksReplacementRule)

    override val appendingQueryParamsRules = DTOAppendingQueryParamsRulesMapper().map(config.appendingQueryParamsRule)

    override val adMailAppDeeplinks = DTOMailAppDeepLinkMapper().map(config.mailAppDeepLink)

    override val appUpdateInfo: Configuration.AppUpdateInfo = DTOAppUpdateMapper().mapEntity(config.appUpdate)

    override val techStatSettings = DTOTechStatConfigMapper().map(config.techStats)

    override val welcomeLoginScreen: Configuration.WelcomeLoginScreen = DTOWelcomeLoginMapper().map(config.welcomeLoginScreen)

    override val loginSuggestedDomains: List<String> = config.loginSuggestedDomains

    override val useReferenceTable: Boolean = config.isUseReferenceTable

    /**
     * Widened to Long without any unit conversion, so the value keeps whatever unit
     * config.okHttpPingInterval uses.
     */
    override val okHttpPingInterval: Long = config.okHttpPingInterval.toLong()

    override val isRequestDurationAnalyticsEnabled: Boolean = config.isRequestDurationAnalyticsEnabled

    override val promoFeatures: MutableList<Configuration.PromoFeature> = DTOPromoFeaturesMapper().map(config.promoFeatureConfig)

    override val leelooDesign: Configuration.LeelooDesign = DTOLeelooDesignMapper().map(config.leelooDesign)

    override val userThemes: Configuration.UserThemeData = DTOUserThemeMapper().map(config.userThemes)

    override val emailToMyselfSuggestions: Configuration.EmailToMyselfSuggestions = DTOEmailToMyselfSuggestionMapper().map(config)

    override val newEmailPopupConfig: Configuration.NewEmailPopupConfig = DTONewEmailPopupMapper().map(config)

    override val accountPopupConfig: Configuration.AccountPopupConfig = DTOAccountPopupMapper().map(config)

    override val toMyselfMetaThreadConfig: Configuration.ToMyselfMetaThreadConfig = DTOToMyselfMetathreadMapper().map(config)

    override val attachPreviewsConfig: Configuration.AttachPreviewsConfig = DTOMailsListAttachPreviewsMapper().map(config)

    override val isMessageStyleNotification: Boolean = config.isMessageStyleNotification

    override val contactExportConfig: Configuration.ContactsExportConfig = DTOContactsExportConfigMapper().map(config)

    override val contactCardConfig: Configuration.ContactCardConfig = DTOContactCardConfigMapper().map(config.contactCard)

    override val prefetcherDelayConfig: Configuration.PrefetcherDelayConfig = DTOPrefetcherDelayMapper().map(config)

    override val callsConfig: Configuration.CallsSettings = DTOCallsConfigMapper().map(config.calls)

    override val callerIdentificationConfig: Configuration.CallerIdentificationConfig = DTOCallerIdentificationMapper().map(config.callerIdentification)

    /**
     * Declared nullable: the mapper may produce no Google Pay plate settings, and callers must
     * handle null. appSizeTrackingSettings and searchSettings below follow the same rule.
     */
    override val googlePayPlates: Configuration.GooglePayPaymentPlatesSettings? = DTOGooglePayPaymentPlatesMapper().map(config)

    /**
     * Narrowed with toInt, like the other numeric limits here (moneta plate lines, Glide cache
     * size, prefetch attachment limit and connection sampling period), so these are exposed as
     * Int.
     */
    override val maxNestingFoldersLevel: Int = config.maxNestingFoldersLevel.toInt()

    override val portal: Configuration.Portal = DTOPortalMapper().map(config.portal)

    override val isAnalyticOfSendingOpenAndAckEnabled: Boolean = config.isAnalyticOfSendingOpenAndAckEnabled

    override val isUseSupervisorJobInWorkers: Boolean = config.isUseSupervisorJobInWorkers

    override val isAnalyticOpenUrlSaveInLocalDataBaseEnabled: Boolean = config.isAnalyticOpenUrlSaveInLocalDataBaseEnabled

    override val lastSeenSettings: Configuration.UsersLastSeenSettings = DTOLastSeenConfigMapper().map(config.lastSeen)

    override val appSizeTrackingSettings: Configuration.AppSizeTrackingSettings? = DTOAdditionalAppSizeTracking().map(config.additionalAppSizeTracking)

    override val marusiaSettings: Configuration.MarusiaSettings = DTOMarusiaConfigMapper().map(config.marusia)

    override val isHmsMessageServicesEnabled: Boolean = config.isHmsMessageServicesEnabled

    override val webViewConfig: Configuration.WebViewConfig = DTOWebConfigMapper().map(config.webviewConfig)

    override val isCallsPromoInContactEnabled: Boolean = config.isCallsPromoInContactsEnabled

    override val pulseConfig: Configuration.PulseConfig = DTOPulseConfigMapper().map(config.pulse)

    override val searchSettings: Configuration.SearchSettings? = DTOSearchConfigMapper().map(config.search)

    override val vkConfig: Configuration.VkConfig = DTOVkConfigMapper().map(config.vk)

    override val isDeeplinkSmartReplyEnabled: Boolean = config.isDeeplinkSmartReplyEnabled

    override val deeplinkSmartReplies: MutableList<Configuration.DeeplinkSmartReply> = DTODeeplinkSmartReplyMapper().map(config.deeplinkSmartReply)

    override val categoryFeedbackConfig: Configuration.CategoryFeedbackConfig = DTOCategoryFeedbackMapper().map(config.categoryFeedbackConfig)

    override val inAppReviewConfig: Configuration.InAppReviewConfig = DTOInAppConfigMapper().map(config.inAppReview)

    override val vkIdBindEmailPromo: Configuration.VkIdBindEmailPromo = DTOVKIDBindEmailConfigMapper().map(config.vkidBindEmailPromo)

    override val vkBindInSettings: Configuration.VkBindInSettings = DTOVkBindInSettingsConfigMapper().map(config.vkBindInSettings)

    override val esiaConfig: Configuration.EsiaConfig = DTOEsiaConfigMapper().map(config.esiaConfig)

    override val regFlowConfig: Configuration.RegFlowConfig = DTORegFlowConfigMapper().map(config.regFlow)

    override val npcPromoConfig: Configuration.NpcPromoConfig = DTONpcPromoConfigMapper().map(config.npcPromo)

    override val multiAccPromoConfig: Configuration.MultiAccPromoConfig = DTOMultiAccPromoConfigMapper().map(config.multiaccPromo)

    override val cloudConfig: Configuration.CloudConfig = DTOCloudMapper().map(config)

    override val isAdBannerReloadEnabled: Boolean = config.isAdBannerReloadEnabled

    override val adConfig: Configuration.AdConfig = DTOAdConfigMapper().map(config.adConfig)

    override val newActionsConfig: Configuration.NewActionsConfig = DTONewActionsMapper().map(config)

    override val isDarkThemeWebviewHotfixEnabled: Boolean = config.isDarkThemeWebviewHotfixEnabled

    /**
     * pPTUrlsMap is dtoConfiguration.segments, taken from the top level rather than from config
     * and exposed as that same map reference without copying.
     */
    override val pPTUrlsMap: Map<String, String> = dtoConfiguration.segments

    override val isArchiveActionEnabled: Boolean = config.isArchiveActionEnabled

    override val isSelectFromOtherAppsButtonInFilePickerEnabled: Boolean = config.isSelectFromOtherAppsButtonInFilePickerEnabled

    override val prebidConfig: Configuration.PrebidConfig = DTOPrebidConfigMapper().mapEntity(config.prebid)

    override val isSanitizeCookieRedirectEnabled: Boolean = config.isSanitizeCookieRedirectEnabled

    override val isOauthEnabled: Boolean = config.authFlow.isOauthEnabled

    override val isRefreshTokenUpdateAllowed: Boolean = config.authFlow.isRefreshTokenUpdateAllowed

    override val isCrashlyticsEnabled: Boolean = config.isCrashlyticsEnabled

    override val accountSettings: MutableList<Configuration.AccountSettingsItem> = DTOAccountSettingsMapper().map(config.accountSettings)

    /**
     * The crash-reporting properties are renamed on the way through: isAppCenterEnabled becomes
     * isAppCenterCrashesEnabled, and isAppCenterSendNativeCrash becomes
     * isAppCenterCrashesSendNativeCrash.
     */
    override val isAppCenterCrashesEnabled: Boolean = config.isAppCenterEnabled

    override val isAppCenterCrashesSendNativeCrash: Boolean = config.isAppCenterSendNativeCrash

    override val taxiPlatesConfig: MutableList<Configuration.TaxiPlateConfig> = DTOTaxiPlateMapper().map(config.taxiV2)

    override val isMapPlateEnabled: Boolean = config.isMapPlateEnabled

    override val darkThemeConfig: Configuration.DarkThemeConfig = DTODarkThemeConfigMapper().map(config.darkTheme)

    /**
     * Only the isEnabled flag of config.orderStatus is read; nothing else from that section is
     * exposed here.
     */
    override val isOrderStatusEnabled: Boolean = config.orderStatus.isEnabled

    override val qrAuthConfig: Configuration.QrAuthConfig = DTOQrAuthMapper().map(config)

    override val socialLoginConfig: Configuration.SocialLoginConfig = DTOSocialLoginMapper().map(config)

    override val shrinkConfig: Configuration.ShrinkConfig = DTOShrinkConfigMapper().map(config)

    override val phishingConfig: Configuration.PhishingConfig = DTOPhishingConfigMapper().map(config)

    override val bigBundleSaveConfig: Configuration.BigBundleSaveConfig = DTOBigBundleConfigMapper().map(config.bigBundleSaveConfig)

    /**
     * The source flag is isSslCertificatesInstallationEnabled, and the property name adds that the
     * installation targets the WebView.
     */
    override val isSslCertificatesInstallationToWebViewEnabled: Boolean = config.isSslCertificatesInstallationEnabled

    override val quickActionsSwipeRight: Configuration.QuickActionSwipeRight = DTOQuickActionSwipeRightMapper().map(config)

    override val isEnableTranslateLetter: Boolean = config.isEnableTranslateLetter

    override val isEnableAutodetectTranslateLetter: Boolean = config.isEnableAutodetectTranslateLetter

    override val isNewNetworkRequestsEnabled: Boolean = config.isNewNetworkRequestEnabled

    override val popularContactSection: Configuration.PopularContactSection = DTOPopularContactsSectionMapper().map(config)

    override val isAppMetricsTrackerEnabled: Boolean = config.isAppMetricsTrackerEnabled

    override val timeSpentTrackerConfig: Configuration.TimeSpentTrackerConfig = DTOTimeSpentConfigMapper().map(config.timeSpent)

    /**
     * The sign-out section is built by DTOAddAccountPopUpMapper from config.signOutSection. The
     * mapper is named for a different screen than the property, so look for both names when
     * changing it.
     */
    override val signOutConfig: Configuration.SignOutSectionSettings = DTOAddAccountPopUpMapper().map(config.signOutSection)

    override val permittedCookies: MutableList<Configuration.PermittedCookie> = DTOPermittedCookiesMapper().map(config.permittedCookies)

    override val accountManagerAnalytics: Configuration.AccountManagerAnalytics = DTOAccountManagerAnalyticsMapper().map(config)

    override val isEnableMailsListDividers: Boolean = config.isEnableMailListDividers

    /**
     * Sounds are exposed as a Set built by DTOSoundsMapper from config.enabledSounds, so consumers
     * can test a SoundKey for membership directly.
     */
    override val enabledSounds: Set<Configuration.SoundKey> = DTOSoundsMapper().mapEntity(config.enabledSounds)

    override val isShowCloudQuota: Boolean = config.isShowCloudQuota

    override val isShowCloudQuotaPurchase: Boolean = config.isShowCloudQuotaPurchase

    override val showCloudQuotaRegion: List<String> = Collections.unmodifiableList(config.showCloudQuotaRegion)

    override val mailsListViewSettings: Configuration.MailsListViewSettings = DTOMailsListViewMapper().map(config.mailsListView)

    override val isColoredTagsOn: Boolean = config.isColoredTagsOn

    override val isGoToActionButtonInMailsListEnabled: Boolean = config.isGoToActionButtonInMailsListEnabled

    override val kasperskyConfig: Configuration.KasperskyConfig = DTOKasperskyConfigMapper().map(config.kasperskyConfig)

    override val rustoreSdkSettings: Configuration.RuStoreSdkSettings = DTORuStoreSdkConfigMapper().map(config.rustoreSdk)

    /**
     * This flag pairs with labelsForSearch on the next property. It gates label search, while the
     * labels themselves go through the same category mapper used for transaction and search
     * categories.
     */
    override val isSearchByLabelsEnabled: Boolean = config.isSearchByLabelsEnabled

    override val labelsForSearch: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.labelsForSearch)

    override val pushPromoConfig: Configuration.PushPromoConfig = DTOPushPromoMapper().map(config.pushPromoConfig)

    /**
     * The permission-view design is the last property initialized, so every other property has
     * already been set by the time its mapper runs.
     */
    override val permissionViewSettings: Configuration.PermissionViewSettings = DTOPermissionViewDesignMapper().map(config.permissionViewDesign)

}
