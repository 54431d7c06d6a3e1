/*
 * Turns a parsed remote configuration into the Configuration interface the app reads. Every
 * property is filled once in its initializer: it copies a field of the nested config, wraps a few
 * fields in a small Configuration value class, or passes a section to a DTO mapper. Kotlin runs
 * these initializers top to bottom, so the config field must stay above every use of it. Any
 * property that reads another, as isTaxiPlateEnabled reads taxiPlateConfigs, must stay below it.
 * After construction only timestampMillis changes, and several members return constants.
 */
package ru.pelraro.config

import android.util.Pair
import android.util.Patterns

import github.ankushsachdeva.emojicon.StickersGroup

import java.util.regex.Pattern

import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTOAccountSettingsMapper
import ru.pelraro.config.dto.DTOAdConfigMapper
import ru.pelraro.config.dto.DTOAddAccountPopUpMapper
import ru.pelraro.config.dto.DTOAdditionalAppSizeTracking
import ru.pelraro.config.dto.DTOAdsManagementMapper
import ru.pelraro.config.dto.DTOAmpConfigMapper
import ru.pelraro.config.dto.DTOAppSyncSettingsMapper
import ru.pelraro.config.dto.DTOAppWallSectionsMapper
import ru.pelraro.config.dto.DTOAppendingQueryParamsRulesMapper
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
import ru.pelraro.config.dto.DTODkimMapper
import ru.pelraro.config.dto.DTODrawablesMapper
import ru.pelraro.config.dto.DTODynamicStringsMapper
import ru.pelraro.config.dto.DTOEditModeTutorialMapper
import ru.pelraro.config.dto.DTOEmptyStateConfigMapper
import ru.pelraro.config.dto.DTOFastReplyMapper
import ru.pelraro.config.dto.DTOInAppConfigMapper
import ru.pelraro.config.dto.DTOInternalApiUrlsMapper
import ru.pelraro.config.dto.DTOKasperskyConfigMapper
import ru.pelraro.config.dto.DTOLetterReminderConfigMapper
import ru.pelraro.config.dto.DTOLicenseAgreementMapper
import ru.pelraro.config.dto.DTOLinksReplacementRulesMapper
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
import ru.pelraro.config.dto.DTOMyTrackerConfigMapper
import ru.pelraro.config.dto.DTONewActionsMapper
import ru.pelraro.config.dto.DTONewEmailPopupMapper
import ru.pelraro.config.dto.DTONewMailClipboardMapper
import ru.pelraro.config.dto.DTONotificationSettingsMapper
import ru.pelraro.config.dto.DTONpcPromoConfigMapper
import ru.pelraro.config.dto.DTOAppUpdateMapper
import ru.pelraro.config.dto.DTOOpenInWebViewConfigMapper
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper
import ru.pelraro.config.dto.DTOParentalControlConfigMapper
import ru.pelraro.config.dto.DTOPayFromLetterPlateMapper
import ru.pelraro.config.dto.DTOPlateMapper
import ru.pelraro.config.dto.DTOPaymentCenterMapper
import ru.pelraro.config.dto.DTOPermissionViewDesignMapper
import ru.pelraro.config.dto.DTOPatternMapper
import ru.pelraro.config.dto.DTOPermittedCookiesMapper
import ru.pelraro.config.dto.DTOPhishingConfigMapper
import ru.pelraro.config.dto.DTOPopularContactsSectionMapper
import ru.pelraro.config.dto.DTOPrefetcherDelayMapper
import ru.pelraro.config.dto.DTORegFlowConfigMapper
import ru.pelraro.config.dto.DTOPortalMapper
import ru.pelraro.config.dto.DTOPromoFeaturesMapper
import ru.pelraro.config.dto.DTOPromoHighlightMapper
import ru.pelraro.config.dto.DTOPushPromoMapper
import ru.pelraro.config.dto.DTOQrAuthMapper
import ru.pelraro.config.dto.DTOQrWebLoginMapper
import ru.pelraro.config.dto.DTOQuickActionSwipeRightMapper
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.config.dto.DTORedesignPaymentPlatesMapper
import ru.pelraro.config.dto.DTORestoreAuthFlowConfigMapper
import ru.pelraro.config.dto.DTORuStoreSdkConfigMapper
import ru.pelraro.config.dto.DTOScheduledSendMapper
import ru.pelraro.config.dto.DTOSearchConfigMapper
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
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.utils.TimeProvider

/**
 * Every property is computed eagerly in the initializer, so each mapper below runs once per
 * instance and a read never recomputes anything. A mapper that throws, or a section that is absent
 * when it is dereferenced, makes the whole constructor throw; no partly built configuration is
 * returned.
 */
class MailAppConfiguration(
    private val dtoConfiguration: DTOConfiguration,
    private val configurations: List<Pair<ConfigurationType, DTORawConfiguration>>,
    storageProvider: StorageProvider,
    timeProvider: TimeProvider,
    analyticsSender: AnalyticsSender
) : Configuration {

    /**
     * Cached reference to the nested config. Most properties below read from it, while a few read
     * from dtoConfiguration directly, for example the segments.
     */
    private val config: DTOConfiguration.Config = dtoConfiguration.config

    override val isAdsEnabled: Boolean = config.isAdsEnabled

    /**
     * Each property creates its own mapper instance and drops it after the call. No mapper object
     * is kept as a field or shared between properties, so moving or deleting one property leaves
     * the others' mappers untouched.
     */
    override val plates: Collection<ru.pelraro.ui.presentation.Plate> = DTOPlateMapper().map(config.promo)

    override val trustedMailConfig: Configuration.TrustedMailConfig = DTOTrustedMailConfigMapper().map(config.trustedMailConfig)

    override val openInWebViewConfig: Configuration.OpenInWebViewConfig = DTOOpenInWebViewConfigMapper().map(config.openInWebview)

    override val parentalControlConfig: Configuration.ParentalControlConfig = DTOParentalControlConfigMapper().map(config.parentalControl)

    override val emptyStateConfig: Configuration.EmptyStateConfig = DTOEmptyStateConfigMapper().map(config.emptyState)

    /**
     * Reads through dtoConfiguration.config, the same object the cached config field holds, so it
     * gives the same value config.isRouterNotificationEnabled would.
     */
    override val isNotificationRouterEnabled: Boolean = dtoConfiguration.config.isRouterNotificationEnabled

    override val restoreAuthFlowConfig: Configuration.RestoreAuthFlowConfig = DTORestoreAuthFlowConfigMapper().map(config.restoreAuthFlowConfig)

    override val appUpdateInfo: Configuration.AppUpdateInfo = DTOAppUpdateMapper().mapEntity(config.appUpdate)

    /**
     * Reaches two levels into config.authFlow. isBiometricEnabled further down reads a flag from
     * the same twoStepAuth section, so both depend on that section being present.
     */
    override val twoStepAuth: Configuration.TwoStepAuth = DTOTwoStepConfigMapper().map(config.authFlow.twoStepAuth)

    /**
     * Strings here and drawables on the next property come from config.resources. isRateAppEnabled
     * also reads that section, through its isOverridden flag.
     */
    override val stringResEntries: Collection<StringResEntry> = DTOStringsMapper().mapEntity(config.resources.strings)

    override val drawableResEntries: Collection<DrawableResEntry> = DTODrawablesMapper().map(config.resources.drawables)

    override val stringsMemcache: StringsMemcache = DTODynamicStringsMapper().mapEntity(config.dynamicStrings)

    override val adsManagement: Configuration.AdsManagement = DTOAdsManagementMapper().mapEntity(config)

    /**
     * DTOCategoriesMapper converts three different lists in this class:
     * searchTransactionCategories here, labelsForSearch for recentTransactionCategories and
     * searchCategories for categoryList. Each list gets a separate mapper instance, and the three
     * results are independent lists.
     */
    override val transactionCategories: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.searchTransactionCategories)

    override val schedule: Configuration.Schedule = DTOScheduledSendMapper().map(config.scheduleSendConfig)

    override val manufacturerItems: List<Configuration.ManufacturerItem> = DTONotificationSettingsMapper().map(config.notificationsSettingsBackport)

    override val trustedUrls: Map<String, Pattern> = DTOTrustedUrlsMapper().mapEntity(config.trustedUrls)

    override val internalApiHandlers: Map<String, Configuration.InternalApiHandler> = DTOInternalApiUrlsMapper().map(config.internalApiUrlsHandlers)

    override val stickersGroups: List<StickersGroup> = DTOStickersMapper().mapEntity(config.stickerPacks)

    override val dkimWarning: Configuration.DKIMWarning = DTODkimMapper().mapEntity(config.dkimWarning)

    override val defaultDkimMoreUrl: String = config.defaultDkimMoreUrl

    override val eulaUrl: String = config.eulaUrl

    override val contactsOrm: Configuration.ContactsOrm = DTOContactsOrmMapper().map(config.contactsOrm)

    /** The config's name, sent with analytics as the behaviour name and used as the app id of the platform info. */
    override val host: String = config.jsonName

    override val isIncognitoAllowed: Boolean = config.isAppMetricsTrackerEnabled

    override val ampConfig: Configuration.AmpConfig = DTOAmpConfigMapper().mapEntity(config.ampConfig)

    /**
     * Reads the same flag as isReadReceiptsEnabled, so the two properties always hold the same
     * value.
     */
    override val isSmartRepliesEnabled: Boolean = config.isSmartReplyEnabled

    override val isCodeAuthEnabled: Boolean = config.authFlow.isCodeAuthEnabled

    override val isPrivacyEnabled: Boolean = config.authFlow.isMultiAccountEnabled

    /**
     * Reads the accountManager section. The domains and account types used for sign-in suggests
     * below come from that same section.
     */
    override val isAccountManagerEnabled: Boolean = config.authFlow.accountManager.isEnable
    override val isSmartlockEnabled: Boolean = config.authFlow.smartlock.isEnable
    override val isInternetRuRegistrationEnabled: Boolean = config.isInternetruRegistrationEnabled
    override val isInternetRuSecurityEnabled: Boolean = config.isInternetruSecurityEnabled
    override val drawerMaxAngle: Int = config.drawerScrollAngle

    override val isVkConnectRegistrationEnabled: Boolean = config.isAuthenticationSocialVkRegistrationByDefault
    override val isVkConnectRegistrationSkippable: Boolean = config.isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped

    override val domainsForSignInSuggests: List<String> = config.authFlow.accountManager.domains

    override val accountManagerTypesForSignInSuggests: List<String> = config.authFlow.accountManager.accountTypes

    override val isSwipeEnabled: Boolean = config.isRadarsEnabled

    override val myTrackerConfig: Configuration.MyTrackerConfig = DTOMyTrackerConfigMapper().map(config.myTracker)

    /**
     * Status and promo config are both taken from config.metaThreadConfig; the promo part is a
     * nested field of the same section, one level deeper.
     */
    override val metaThreadsStatus: MetaThreadsStatus = DTOMetaThreadsStatusMapper().map(config.metaThreadConfig)

    override val metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig = DTOMetaThreadsPromoConfigMapper().map(config.metaThreadConfig.metaThreadsPromoConfig)

    override val isRateAppEnabled: Boolean = config.resources.isOverridden

    override val editModeTutorial: Configuration.EditModeTutorial = DTOEditModeTutorialMapper().map(config.editModeTutorial)

    override val appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals = DTOAppSyncSettingsMapper().mapEntity(config.appSyncConfig)

    override val senderKarmaSettings: Configuration.SenderKarmaSettings = DTOSenderKarmaSettings().map(config.senderKarmaSettings)

    override val licenseAgreementConfig: Configuration.LicenseAgreementConfig = DTOLicenseAgreementMapper().map(config)

    override val isDebugEnabled: Boolean = config.isUseCommonMailList

    override val supportUrl: String = config.cleanmasterUrl

    override val covidUrl: String = config.covidUrl

    override val regionCode: String = config.onlineBonusUrl

    override val paymentCenterSettings: Configuration.PaymentCenterSettings = DTOPaymentCenterMapper().map(config.paymentCenterSettings)

    /**
     * helpUrl, restoreByCodeUrl and restoreAccessUrl all read config.restoreAccessUrl, so all
     * three strings are always equal.
     */
    override val helpUrl: String = config.restoreAccessUrl

    override val restoreByCodeUrl: String = config.restoreAccessUrl

    /**
     * Reads the same field as userAgent, so addPhoneUrl and userAgent are always the same string.
     */
    override val addPhoneUrl: String = config.securitySettingsUrl

    override val isEnableForceAuthByVkid: Boolean = config.isEnableForceAuthByVkid

    override val isCallsPromoInContactsEnabled: Boolean = config.isCallsPromoInContactsEnabled

    /**
     * Copies three flags of the lastSeen section positionally into UsersLastSeenConfig: isEnabled,
     * then the address-book flag, then the contact-info flag. Reordering the arguments would swap
     * their meanings without a compile error, since all three are Booleans.
     */
    override val usersLastSeenConfig: Configuration.UsersLastSeenConfig = config.lastSeen.let {
        Configuration.UsersLastSeenConfig(it.isEnabled, it.isInAddressBookEnabled, it.isInContactInfoEnabled)
    }

    /**
     * Rereads config.maxNestingFoldersLevel on every call instead of storing it. The
     * maxNestingFoldersLevel property below stores the same field once, so the two agree as long
     * as config is not changed.
     */
    override fun foldersNestingLevel(): Int = config.maxNestingFoldersLevel

    /**
     * Both payment plate lists use DTOPayFromLetterPlateMapper. This one maps the in-thread
     * plates, and payPlates maps config.payFromLetterPlates, so the two lists can differ even
     * though their element type is the same.
     */
    override val payFromLetterPlates: List<PayFromLetterPlate> = DTOPayFromLetterPlateMapper().map(config.payFromLetterPlatesInThread)

    override val payPlates: List<PayFromLetterPlate> = DTOPayFromLetterPlateMapper().map(config.payFromLetterPlates)

    override val redesignPaymentPlatesConfig: Configuration.RedesignPaymentPlatesConfig = DTORedesignPaymentPlatesMapper().map(config.redesignPaymentPlates)

    override val mailsListPaymentPlatesConfig: Configuration.MailsListPaymentPlatesConfig = DTOMailsListPaymentPlatesMapper().map(config.mailsListPaymentPlates)

    override val isSearchHistoryEnabled: Boolean = config.isUnsubscribeEnabled

    override val promoHighlightInfo: Configuration.PromoHighlightInfo = DTOPromoHighlightMapper().mapEntity(config.highlights)

    override val categoryChangeBehavior: Configuration.CategoryChangeBehavior = DTOCategoryChangeMapper().map(config.changeCategoryConfig)

    override val appWallSections: List<Configuration.AppWallSection> = DTOAppWallSectionsMapper().map(config.appWallSections)

    override val clickerSettings: Configuration.ClickerSettings = DTOClickerMapper().mapEntity(config.clickerConfig)

    override val metaThreadMassOperationsConfig: Configuration.MetaThreadMassOperationsConfig = DTOMetaThreadMassOperationsMapper().map(config.massOperationsMetaThreads)

    override val calendarTodoConfig: Configuration.CalendarTodoConfig = DTOCalendarTodoMapper().map(config.calendarTodo)

    /**
     * The type is inferred from the mapper's return type, so a change to that mapper's signature
     * changes this property's type too. The same holds for the rules, deep links and tech-stat
     * properties further down.
     */
    override val calendarPlatesConfig = DTOCalendarPlatesConfigMapper().map(config.calendarPlatesConfig)

    override val fastReplyConfig: FastReplyConfig = DTOFastReplyMapper().map(config.fastReply)

    /**
     * This property and the next both map config.massOperationsSearch through
     * DTOMassOperationsMapper. Only the wrapper differs: WithUnread here, WithoutUnread next. Any
     * difference between the two toolbars therefore comes from how the mapper treats each wrapper
     * type.
     */
    override val massOperationToolBarConfigForMail: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsSearchWithUnread(config.massOperationsSearch))

    override val massOperationToolBarConfiguration: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsSearchWithoutUnread(config.massOperationsSearch))

    override val quickActionsTutorial: Configuration.QuickActionsTutorial = DTOQuickActionsTutorialMapper().map(config.quickActionsTutorial)

    override val threadViewActionMode: Configuration.ThreadViewActionMode = DTOThreadViewActionModeMapper().map(config.threadViewActionsMode)

    override val barActionsOrders: Map<BarPlace, Configuration.BarActionsOrder> = DTOBarActionsMapper().map(config.barActions)

    override val packageCheckerItems: List<Configuration.PackageCheckerItem> = DTOPackageCheckerItemMapper().map(config.installedPackages)

    override val reminderConfiguration: Configuration.ReminderConfiguration = DTOLetterReminderConfigMapper().map(config.importantLetterReminder)

    override val bonusOfflineSettings: Configuration.BonusOfflineSettings = DTOBonusOfflineMapper().mapEntity(config.bonusOffline)

    override val newMailClipboardConfig: Configuration.NewMailClipboardConfig = DTONewMailClipboardMapper().map(config.suggestsFromClipboard)

    override val linksReplacementRules = DTOLinksReplacementRulesMapper().map(config.linksReplacementRules)

    override val appendingQueryParamsRules = DTOAppendingQueryParamsRulesMapper().map(config.appendingQueryParamsRules)

    override val deepLinks = DTOMailAppDeepLinkMapper().map(config.mailAppDeepLinks)

    override val techStatConfig = DTOTechStatConfigMapper().map(config.techStats)

    override val welcomeLoginScreen: Configuration.WelcomeLoginScreen = DTOWelcomeLoginMapper().map(config.welcomeLoginScreen)

    override val promoFeatureConfigs: List<Configuration.PromoFeatureConfig> = DTOPromoFeaturesMapper().map(config.promoFeatureConfigs)

    // The configuration has no field for the toolbar promos: none is offered.
    override val toolbarPromoConfig: Configuration.ToolbarPromoConfig = Configuration.ToolbarPromoConfig(emptyList())

    override val userThemeData: Configuration.UserThemeData = DTOUserThemeMapper().map(config.userThemes)

    /**
     * This mapper receives the whole config rather than one section, so the fields it reads cannot
     * be seen from here. Renaming or removing a config field can change its result without any
     * edit to this class. The same goes for every mapper below that takes config itself.
     */
    override val newEmailPopupConfig: Configuration.NewEmailPopupConfig = DTONewEmailPopupMapper().map(config)

    override val toMyselfMetaThreadConfig: Configuration.ToMyselfMetaThreadConfig = DTOToMyselfMetathreadMapper().map(config)

    override val mailsListAttachPreviewsConfig: Configuration.MailsListAttachPreviewsConfig = DTOMailsListAttachPreviewsMapper().map(config)

    override val contactsExportConfig: Configuration.ContactsExportConfig = DTOContactsExportConfigMapper().map(config)

    override val contactCardConfig: Configuration.ContactCardConfig = DTOContactCardConfigMapper().map(config.contactCard)

    override val prefetcherDelayConfig: Configuration.PrefetcherDelayConfig = DTOPrefetcherDelayMapper().map(config)

    override val callsConfig: CallsConfig = DTOCallsConfigMapper().map(config.calls)

    override val callerIdentificationConfig: CallerIdentificationConfig = DTOCallerIdentificationMapper().map(config.callerIdentification)

    override val portal: Configuration.Portal = DTOPortalMapper().map(config.portal)

    override val isAccountLinkingEnabled: Boolean = config.isAnalyticOpenUrlSaveInLocalDataBaseEnabled

    override val additionalAppSizeTrackingConfig: Configuration.AdditionalAppSizeTrackingConfig = DTOAdditionalAppSizeTracking().map(config.additionalAppSizeTracking)

    override val marusiaConfig: Configuration.MarusiaConfig = DTOMarusiaConfigMapper().map(config.marusia)

    override val webViewConfig: Configuration.WebViewConfig = DTOWebConfigMapper().map(config.webviewConfig)

    override val searchConfig: Configuration.SearchConfig = DTOSearchConfigMapper().map(config.search)

    override val vkConfig: Configuration.VkConfig = DTOVkConfigMapper().map(config.vk)

    override val isDeeplinkSmartRepliesEnabled: Boolean = config.isDeeplinkSmartReplyEnabled

    override val deeplinkSmartReplies: List<Configuration.DeeplinkSmartReply> = DTODeeplinkSmartReplyMapper().map(config.deeplinkSmartReplies)

    override val categoryFeedbackConfig: Configuration.CategoryFeedbackConfig = DTOCategoryFeedbackMapper().map(config.categoryFeedbackConfig)

    override val inAppReviewConfig: Configuration.InAppReviewConfig = DTOInAppConfigMapper().map(config.inAppReview)

    override val vkidBindEmailPromoConfig: Configuration.VKIDBindEmailPromoConfig = DTOVKIDBindEmailConfigMapper().map(config.vkidBindEmailPromo)

    override val vkBindInSettingsConfig: Configuration.VkBindInSettingsConfig = DTOVkBindInSettingsConfigMapper().map(config.vkBindInSettings)

    override val npcPromoConfig: Configuration.NpcPromoConfig = DTONpcPromoConfigMapper().map(config.npcPromo)

    /**
     * Like the mappers above that receive the whole config, its inputs are decided inside the
     * mapper.
     */
    override val cloudConfig: CloudConfig = DTOCloudMapper().map(config)

    override val isTrackingEnabled: Boolean = config.isAdBannerReloadEnabled

    override val adConfig: Configuration.AdConfig = DTOAdConfigMapper().map(config.adConfig)

    override val newActionsConfig: Configuration.NewActionsConfig = DTONewActionsMapper().map(config)

    override val isGalleryEnabled: Boolean = config.isDarkThemeWebviewHotfixEnabled

    /** The analytics segments the server assigned, by name. */
    override val redirectMap: Map<String, String> = dtoConfiguration.segments

    override val isSpamFilterEnabled: Boolean = config.isBackendQuoteEnabled

    override val accountSettingsItems: List<Configuration.AccountSettingsItem> = DTOAccountSettingsMapper().map(config.accountSettings)

    /**
     * Must stay above isTaxiPlateEnabled, which calls isNotEmpty() on this list. Moving it below
     * would make that initializer read the field before it is assigned.
     */
    override val taxiPlateConfigs: List<Configuration.TaxiPlateConfig> = DTOTaxiPlateMapper().map(config.taxiV2List)

    override val darkThemeConfig: Configuration.DarkThemeConfig = DTODarkThemeConfigMapper().map(config.darkTheme)

    /**
     * This and the four mappers after it each receive the whole config. socialLoginConfig
     * therefore may read the same socialLogin section that the bind-domain and fast-login fields
     * read directly further down.
     */
    override val qrAuthConfig: Configuration.QrAuthConfig = DTOQrAuthMapper().map(config)

    override val qrWebLoginConfig: Configuration.QrWebLoginConfig = DTOQrWebLoginMapper().map(config)

    override val socialLoginConfig: Configuration.SocialLoginConfig = DTOSocialLoginMapper().map(config)

    override val shrinkConfig: Configuration.ShrinkConfig = DTOShrinkConfigMapper().map(config)

    override val phishingConfig: Configuration.PhishingConfig = DTOPhishingConfigMapper().map(config)

    override val bigBundleSaveConfig: Configuration.BigBundleSaveConfig = DTOBigBundleConfigMapper().map(config.bigBundleSaveConfig)

    override val isDeepLinkEnabled: Boolean = config.isSubmitFormEnabled

    override val quickActionSwipeRightConfig: Configuration.QuickActionSwipeRightConfig = DTOQuickActionSwipeRightMapper().map(config)

    /**
     * Reads the same flag as isTranslateLetterEnabled, so the two properties always hold the same
     * value.
     */
    override val isMarkdownEnabled: Boolean = config.isEnableTranslateLetter

    override val isMultiWindowEnabled: Boolean = config.isNewNetworkRequestEnabled

    /** No setting of the configuration turns it off (MailAppConfiguration.6.kt keeps it always on). */
    override val isReplyAllEnabled: Boolean = true

    /** No setting of the configuration turns it off (MailAppConfiguration.6.kt keeps it always on). */
    override val isHighlightEnabled: Boolean = true

    override val popularContactSectionConfig: Configuration.PopularContactSectionConfig = DTOPopularContactsSectionMapper().map(config)

    override val timeSpentTrackerConfig: Configuration.TimeSpentTrackerConfig = DTOTimeSpentConfigMapper().map(config.timeSpent)

    override val signOutSectionConfig: Configuration.SignOutSectionConfig = DTOAddAccountPopUpMapper().map(config.signOutSection)

    override val permittedCookies: List<Configuration.PermittedCookie> = DTOPermittedCookiesMapper().map(config.permittedCookies)

    /**
     * Reads the same flag as isAdsDividerEnabled, so both properties are always equal.
     */
    override val isPinLockEnabled: Boolean = config.isEnableMailListDividers

    override val soundKeys: Set<Configuration.SoundKey> = DTOSoundsMapper().mapEntity(config.enabledSounds)

    override val mailsListViewConfig: MailsListViewConfig = DTOMailsListViewMapper().map(config.mailsListView)

    /**
     * Stored once at construction. foldersNestingLevel() rereads the same field on each call.
     */
    override val maxNestingFoldersLevel: Int = config.maxNestingFoldersLevel.toInt()

    override val isAutoCompleteEnabled: Boolean = config.isRealSelectAllEnabled

    override val isSplitViewEnabled: Boolean = config.isRealSelectAllEnabledInTrash

    override val isMixedContentAllowed: Boolean = config.isWebviewMixedSourcesEnabled

    override val isTranslateLetterEnabled: Boolean = config.isEnableTranslateLetter

    override val isWidgetEnabled: Boolean = config.isUserDataRefreshEnabled

    override val kasperskyConfig: Configuration.KasperskyConfig = DTOKasperskyConfigMapper().map(config.kasperskyConfig)

    override val regFlowConfig: Configuration.RegFlowConfig = DTORegFlowConfigMapper().map(config.regFlow)

    override val ruStoreSdkConfig: Configuration.RuStoreSdkConfig = DTORuStoreSdkConfigMapper().map(config.rustoreSdk)

    override val recentTransactionCategories: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.labelsForSearch)

    override val pushPromoConfig: Configuration.PushPromoConfig = DTOPushPromoMapper().map(config.pushPromoConfig)

    override val permissionViewConfig: Configuration.PermissionViewConfig = DTOPermissionViewDesignMapper().map(config.permissionViewDesign)

    /**
     * Building a HashSet copies the list. Duplicates collapse, order is lost, and later changes to
     * config.enabledAssertions do not reach this set. For example, the list ["a", "b", "a"] gives
     * a set of two elements.
     */
    override val stringSet: Set<String> = HashSet(config.enabledAssertions)

    /**
     * The field is compared with true, so a null value counts as disabled, just like false.
     */
    override val isRequestDurationAnalyticsEnabled: Boolean = config.isRequestDurationAnalyticsEnabled == true

    override val isTrashEnabled: Boolean = config.isCrashlyticsEnabled

    override val isReadOnlyEnabled: Boolean = config.isAppCenterEnabled

    override val isLogoutOnAccountManagerBadStateEnabled: Boolean = config.isAccountManagerFallbackEnabled

    /**
     * Hands out the constructor's list itself, in the caller's order. cachedVersions is built from
     * the same list with associate, so a ConfigurationType that occurs twice keeps only its last
     * version. For example, entries (T, "3") then (T, "5") give T mapped to "5", and an empty list
     * gives an empty map.
     */
    override val pushConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>> = configurations

    /** The version of each configuration merged in, sent back so the server can answer "not modified". */
    override val cachedVersions: Map<ConfigurationType, String> = configurations.associate { it.first to it.second.config.configVersion }

    /** Set by the repository once the configuration is built. */
    override var timestampMillis: Long = 0L

    /**
     * Comes from the top-level DTOConfiguration, not from the nested config. It is separate from
     * the per-type versions held in cachedVersions.
     */
    override val omicronConfigVersion: String = dtoConfiguration.configVersion

    /**
     * Exposes condS whatever condSStatus says. optionalToken, by contrast, returns null when
     * condSStatus is false.
     */
    override val omicronConfigHash: String = dtoConfiguration.condS

    /**
     * A single segment string taken from the top level. redirectMap holds the segments map from
     * the same object.
     */
    override val segment: String = dtoConfiguration.segment

    override val appName: String = config.themePickerUrl

    /**
     * Reads the same field as addPhoneUrl, so both are always the same string.
     */
    override val userAgent: String = config.securitySettingsUrl

    /**
     * DTOPatternMapper builds three patterns in this class: this one from securitySettingsDomains,
     * and existingAccountPattern and newAccountPattern from two lists in config.authFlow.
     */
    override val emailPattern: Pattern = DTOPatternMapper().mapEntity(config.securitySettingsDomains)

    override val isAdBlockEnabled: Boolean = config.isRemoveAfterSpamEnabled

    override val isRemoveAfterSpamGrantedByDefault: Boolean = config.isRemoveAfterSpamGrantedByDefault

    override val isRemoveAfterSpamNewslettersOnly: Boolean = config.isRemoveAfterSpamNewslettersOnly

    override val isCustomTabsEnabled: Boolean = config.isSearchByLabelsEnabled

    override val isDragEnabled: Boolean = config.isAuthTypePreferenceEnabled

    override val isFastLoadEnabled: Boolean = config.isMoneyTransferEnabled

    /**
     * Reads the same flag as isSenderFilterEnabled, so the two are always equal.
     */
    override val isNotificationViewStateEnabled: Boolean = config.isNotificationFilterEnabled

    override val isPromoEnabled: Boolean = config.isSanitizeCookieRedirectEnabled

    override val isPushNotificationsEnabled: Boolean = config.isArchiveActionEnabled

    override val isReadReceiptsEnabled: Boolean = config.isSmartReplyEnabled

    /**
     * This property and the next map config.massOperationsAnyFolder through the same mapper and
     * differ only in the wrapper, WithUnread here and WithoutUnread next. isLegacyEnabled reads
     * this section's isEnabled flag directly.
     */
    override val massOperationToolBarForSearch: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsAnyFolderWithUnread(config.massOperationsAnyFolder))

    override val massOperationToolBarForThreads: Configuration.MassOperationToolBarConfiguration = DTOMassOperationsMapper().map(DTOMassOperationsAnyFolderWithoutUnread(config.massOperationsAnyFolder))

    override val isLastExitReasonReportEnabled: Boolean = config.isEnableReportLastExitReasonId

    override val isBlockRemoteImagesEnabled: Boolean = config.authFlow.isOauthEnabled

    override val isAppLockEnabled: Boolean = config.isSslCertificatesInstallationEnabled

    override val sourceName: String = config.imapRedirect

    override val isWebPushEnabled: Boolean = config.isAppCenterSendNativeCrash

    override val signInHosts: List<String> = config.adsSubscriptions

    /**
     * Like each private field paired with a getter below, this stores the value once at
     * construction. The getter returns the stored copy and never rereads config.
     */
    private val quotationThresholdKb: Int = config.serverQuotationThreshold

    override fun getBlockQuoteThresholdKb(): Int = quotationThresholdKb

    /**
     * isBetaStateCheckEnabled and isMuteEnabled both read isBetaChannelEnabled, so they always
     * hold the same value.
     */
    override val isBetaStateCheckEnabled: Boolean = config.isBetaChannelEnabled

    override val isMuteEnabled: Boolean = config.isBetaChannelEnabled

    override val isContactsRequestAgreementEnabled: Boolean = config.isContactsRequestAgreementUsage

    override val isPreloadEnabled: Boolean = config.isUseNotOnlyTransactionCategoriesForSearch

    override val categoryList: List<MailItemTransactionCategory> = DTOCategoriesMapper().map(config.searchCategories)

    /**
     * Built from the same paymentCenterSettings section that DTOPaymentCenterMapper maps for
     * paymentCenterSettings; here only its QR scanner flag is kept.
     */
    private val scannerConfig: Configuration.ScannerConfig = Configuration.ScannerConfig(config.paymentCenterSettings.isQrScannerEnabled)

    override fun getScannerConfig(): Configuration.ScannerConfig = scannerConfig

    private val cloudQuotaPurchaseEnabled: Boolean = config.isShowCloudQuotaPurchase

    override fun isCloudQuotaPurchaseEnabled(): Boolean = cloudQuotaPurchaseEnabled

    /**
     * okHttpPingInterval is widened to Long once. Every Int value converts exactly, so no range
     * check is needed.
     */
    private val pingIntervalMillis: Long = config.okHttpPingInterval.toLong()

    override fun getPingInterval(): Long = pingIntervalMillis

    private val localPushesFetchPeriodSeconds: Int = config.localPushPollingPeriod

    override fun getLocalPushesFetchPeriodSeconds(): Int = localPushesFetchPeriodSeconds

    /**
     * Takes one flag from the parentalControl section, which is also mapped as a whole into
     * parentalControlConfig.
     */
    private val childTrashConfig: Configuration.ChildTrashConfig = Configuration.ChildTrashConfig(config.parentalControl.isChildTrashEnabled)

    override fun getChildTrashConfig(): Configuration.ChildTrashConfig = childTrashConfig

    private val proceedAfterLoginInputDisabled: Boolean = config.isProceedAfterLoginInputDisabled

    override fun isProceedAfterLoginInputDisabled(): Boolean = proceedAfterLoginInputDisabled

    private val domainSuggestions: List<String> = config.loginSuggestedDomains

    override fun getDomainSuggestions(): List<String> = domainSuggestions

    private val providersInfo: String = config.providersInfo

    override fun getProvidersInfo(): String = providersInfo

    /**
     * Wraps the VK bind domain list from config.socialLogin. vkFastLoginEnabled below reads its
     * one-tap flag from the same section.
     */
    private val bindDomainSuggestions: Configuration.BindDomainSuggestions =
        Configuration.BindDomainSuggestions(config.socialLogin.vkBindLoginSuggestedDomains)

    override fun getBindDomainSuggestions(): Configuration.BindDomainSuggestions = bindDomainSuggestions

    private val finishOnDismissEnabled: Boolean = config.isFinishOnDismissEnabled

    override fun isFinishOnDismissEnabled(): Boolean = finishOnDismissEnabled

    override val isBiometricEnabled: Boolean = config.authFlow.twoStepAuth.isImmediateCodeAuthEnabled

    override val existingAccountPattern: Pattern = DTOPatternMapper().mapEntity(config.authFlow.existingLoginsSuppressOauth)

    override val newAccountPattern: Pattern = DTOPatternMapper().mapEntity(config.authFlow.newLoginsSuppressOauth)

    private val vkFastLoginEnabled: Boolean = config.socialLogin.isOnetapEnabled

    override fun isVkFastLoginEnabled(): Boolean = vkFastLoginEnabled

    /**
     * Takes one flag from config.calendarTodo, the same section that DTOCalendarTodoMapper maps
     * into calendarTodoConfig.
     */
    private val calendarConfig: Configuration.CalendarConfig =
        Configuration.CalendarConfig(config.calendarTodo.isCreateEventFromThirdPartyAppsEnabled)

    override fun getCalendarConfig(): Configuration.CalendarConfig = calendarConfig

    /**
     * The merchant id comes from the googlePay section itself; every other argument comes from its
     * paymentPlates subsection. Each enabled name is uppercased and matched against the
     * PlateLocation constant names. A name that matches no constant is dropped. Collecting into a
     * LinkedHashSet collapses repeats and keeps first-seen order, so "x" and "X" give a single
     * entry when a constant named X exists, and an empty list gives an empty set.
     */
    override val googlePayConfig: Configuration.GooglePayConfig = config.googlePay.let { googlePay ->
        val plates = googlePay.paymentPlates
        Configuration.GooglePayConfig(
            googlePay.merchantId,
            plates.gatewayMerchantId,
            plates.enabled.mapNotNullTo(LinkedHashSet()) { name -> Configuration.PlateLocation.values().firstOrNull { it.name == name.uppercase() } },
            plates.customFilter,
            plates.merchantsWithVisaSupport,
            plates.isForceGooglePayButtonOnPlate,
            plates.isAllowCreditCardFallback
        )
    }

    /**
     * Copies five fields of multiaccPromo positionally. The three Booleans sit next to each other,
     * so swapping their order would compile and silently change which flag means what.
     */
    override val multiAccPromoConfig: Configuration.MultiAccPromoConfig = config.multiaccPromo.let { promo ->
        Configuration.MultiAccPromoConfig(promo.isEnabled, promo.isEmailPromoEnabled, promo.isForceShow, promo.appRunsBeforeStart, promo.period)
    }

    override val isLegacyEnabled: Boolean = config.massOperationsAnyFolder.isEnabled

    /**
     * A null value is stored as 0.
     */
    private val monetaPlateMaxLines: Int = config.monetaPlateMaxLines ?: 0

    /**
     * Shows the second line only when more than one line is allowed. A null or 0 value gives
     * false, 1 gives false, and 2 gives true.
     */
    override fun getMonetaSecondLineVisibility(): Boolean = monetaPlateMaxLines > 1

    /**
     * Derived from taxiPlateConfigs, not from a flag. An empty list of taxi plates gives false,
     * and any entry at all gives true.
     */
    override val isTaxiPlateEnabled: Boolean = taxiPlateConfigs.isNotEmpty()

    private val confirmEnabled: Boolean = config.isShowRemoveDialogInMailView

    override fun isConfirmEnabled(): Boolean = confirmEnabled

    private val orderStatusConfigEnabled: Boolean = config.orderStatus.isEnabled

    override fun isOrderStatusConfigEnabled(): Boolean = orderStatusConfigEnabled

    override val isAdsDividerEnabled: Boolean = config.isEnableMailListDividers

    /** No setting of the configuration turns it on (MailAppConfiguration.7.kt starts it off). */
    override val isAutoSyncEnabled: Boolean = false

    /**
     * This property and the next are both built from config.emailToMyselfSuggestions and share a
     * type. This one carries the address-book flag and the next carries the drop-down flag, so
     * mixing the two up would compile without error.
     */
    override val emailToMyselfConfig: Configuration.EmailToMyselfConfig =
        Configuration.EmailToMyselfConfig(config.emailToMyselfSuggestions.isAddressBookEnabled)

    override val emailToMyselfSuggestionConfig: Configuration.EmailToMyselfConfig =
        Configuration.EmailToMyselfConfig(config.emailToMyselfSuggestions.isDropDownListEnabled)

    /**
     * The seconds value is passed on as is; no unit conversion happens here.
     */
    override val sendingOutdateThreshold: Long = config.sendingOutdatePeriodSeconds

    /**
     * The kilobyte value from glideCacheSizeKb is passed on unchanged; no conversion to bytes
     * happens here.
     */
    override val imageCacheMaxSize: Int = config.glideCacheSizeKb

    /**
     * Reads the tab flag from config.regFlow, the section that DTORegFlowConfigMapper also maps
     * into regFlowConfig.
     */
    override val registrationTabs: Configuration.RegistrationTabs = Configuration.RegistrationTabs(config.regFlow.isUseTabs)

    override val isSenderFilterEnabled: Boolean = config.isNotificationFilterEnabled

    /**
     * Enabled only when the sampling period is positive. A period of 0 or any negative number
     * turns it off, while 1 or more turns it on.
     */
    override val isConnectionClassEnabled: Boolean = config.connectionSamplingPeriodSeconds > 0

    override val copyrightYear: Int = config.copyrightYear

    /**
     * Holds the same string as helpUrl and restoreByCodeUrl, since all three read
     * config.restoreAccessUrl.
     */
    override val restoreAccessUrl: String = config.restoreAccessUrl

    override val isColoredTagsEnabled: Boolean = config.isColoredTagsOn

    override val isGoToActionButtonInMailsListEnabled: Boolean = config.isGoToActionButtonInMailsListEnabled

    /** Only a configuration the server sent carries cond_s; the etalon does not. */
    override val optionalToken: String? = if (dtoConfiguration.condSStatus) dtoConfiguration.condS else null

    /** No setting of the configuration holds one: the platform's pattern of a phone number. */
    override val phonePattern: Pattern = Patterns.PHONE

    /** No setting of the configuration turns it on; the local switch of the settings screen can. */
    override fun isSettingsFlowEnabled(): Boolean = false
}
