/*
 * Builds one settings object for the mail app when it is constructed, and each overriding getter
 * hands back a field without further logic. Every field is filled once in one of three ways: from
 * an Android resource through ResourcesFacade, from a stored preference, or with a new default
 * implementation. The dataManager and storagePreferences arguments are used only by field
 * initializers, while context is kept as a property. Field initializers run top to bottom, so a
 * field that feeds another must stay above it. Nothing in the class reassigns its fields, so
 * callers always see the values fixed at construction.
 */
package ru.pelraro.config

import android.content.Context
import android.util.Patterns
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.regex.Pattern
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.ui.presentation.Plate

// Application configuration: settings fields exposed read-only through the Configuration interface.
class MailAppConfiguration(
        val context: Context,
        dataManager: DataManager,
        storagePreferences: StoragePreferences
) : Configuration {

    /**
     * Reads max_accounts once. maxItems returns this value; maxRetries does not.
     */
    private var retryCount = ResourcesFacade.getInteger(context, R.integer.max_accounts)
    private var _parentalControlConfig: ParentalControlConfig = ParentalControlConfigImpl()
    private var emptyStateConfig: EmptyStateConfig = EmptyStateConfigImpl()
    private var emptyStateEnabled = false
    private var _restoreAuthFlowConfig: RestoreAuthFlowConfig = RestoreAuthFlowConfigImpl()
    private var twoStepAuthEnabled = true
    private var twoStepAuth: TwoStepAuth = TwoStepAuthImpl()
    private var plates: Collection<Plate> = genGibddPlates()
    /**
     * Reading this field, or any other lateinit field here, before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stringResEntries: Collection<StringResEntry>
    private var _drawableResEntries: Collection<DrawableResEntry> = emptyList()
    private lateinit var stringsMemcache: StringsMemcache
    private lateinit var adsManagement: AdsManagement
    private var _internalApiHandlers: Map<String, InternalApiHandler> = emptyMap()
    private var _stickersGroups: List<StickersGroup> = MailAppStickersHelper.getDefaultGroups()
    private var _contactsOrm: ContactsOrm = ContactsOrmImpl()
    private var _iconSize: Int = ResourcesFacade.getDimension(context, R.dimen.tutorial_avatar_size)
    /**
     * The malock_enabled flag is read three times. splitViewEnabled takes it as is, while
     * bannerEnabled and attachmentScanEnabled take its negation. With the flag true,
     * isSplitViewEnabled is true and both isReadReceiptsEnabled and isSmartLockEnabled are false,
     * so these getters can never all agree.
     */
    private var splitViewEnabled = ResourcesFacade.getBoolean(context, R.bool.malock_enabled)
    /**
     * fastReplyEnabled and privacyEnabled both come from f_update_draft, so isFastReplyEnabled and
     * isPrivacyEnabled always return the same value.
     */
    private var fastReplyEnabled = ResourcesFacade.getBoolean(context, R.bool.f_update_draft)
    private var bannerEnabled = !ResourcesFacade.getBoolean(context, R.bool.malock_enabled)
    private var attachmentScanEnabled = !ResourcesFacade.getBoolean(context, R.bool.malock_enabled)
    private var codeAuthEnabled = ResourcesFacade.getBoolean(context, R.bool.is_code_auth_allowed)
    private var privacyEnabled = ResourcesFacade.getBoolean(context, R.bool.f_update_draft)
    private var searchEnabled = ResourcesFacade.getBoolean(context, R.bool.feature_search_enabled)
    private var codeAuthUrl: String = ResourcesFacade.getString(context, R.string.code_auth_url)
    private var accountManagerEnabled = ResourcesFacade.getBoolean(context, R.bool.use_account_manager)
    /**
     * The AUTO_LOGIN preference, which defaults to true when unset, is read once here and exposed
     * as isStorageEnabled. A later change to the stored preference is not seen by this object.
     */
    private var autoLoginEnabled2 = storagePreferences.getBoolean(AUTO_LOGIN, true)
    /**
     * The comma-separated resource is split with no trimming, and the next line works the same
     * way. For example, "a.ru, b.ru" yields "a.ru" and " b.ru", keeping the leading space, and a
     * value with no comma yields a one-element list.
     */
    private var accountManagerDomains: List<String> = ResourcesFacade.getString(context, R.string.mail_protected_domains).split(",")
    private var accountManagerTypes: List<String> = ResourcesFacade.getString(context, R.string.accounts_manager_account_type).split(",")
    private var cloudBackupEnabled = ResourcesFacade.getBoolean(context, R.bool.cloud_backup_enabled)
    private var fingerprintEnabled = ResourcesFacade.getBoolean(context, R.bool.fingerprint_auth_enabled)
    /**
     * Receives the same dataManager and storagePreferences instances that the
     * caller-identification, pulse and time-spent configs below also receive.
     */
    private var myTrackerConfig: MyTrackerConfig = MyTrackerConfigImpl(dataManager, storagePreferences)
    private var internetRuRegistrationEnabled = ResourcesFacade.getBoolean(context, R.bool.internet_ru_registration_enabled)
    private var internetRuSecurityEnabled = ResourcesFacade.getBoolean(context, R.bool.internet_ru_security_enabled)
    private var accountSettingsCompact = ResourcesFacade.getBoolean(context, R.bool.compact_settings_account)
    private var accountSettingsSearchable = ResourcesFacade.getBoolean(context, R.bool.searchable_settings_account)
    private var compactListEnabled = ResourcesFacade.getBoolean(context, R.bool.compact_list_enabled)
    private var secureModeEnabled = ResourcesFacade.getBoolean(context, R.bool.secure_mode_enabled)
    private var _editModeTutorial: EditModeTutorial = EditModeTutorialConfig()
    private var _licenseAgreementConfig: LicenseAgreementConfig = LicenseAgreementConfigImpl()
    private var appLockEnabled = ResourcesFacade.getBoolean(context, R.bool.pincode_enabled)
    private var darkStatusBar = ResourcesFacade.getBoolean(context, R.bool.status_bar_status_dark)
    private var _optionalName: String? = ResourcesFacade.getString(context, R.string.calls_mobile)
    private var helpUrl2: String? = ResourcesFacade.getString(context, R.string.help_url)
    private var themePickerUrl: String = ResourcesFacade.getString(context, R.string.hints_url)
    private var defaultStringTwo: String = ResourcesFacade.getString(context, R.string.createdid)
    private var paymentCenterSettings: PaymentCenterSettings = PaymentCenterSettingsImpl()
    private var defaultStringThree: String = ResourcesFacade.getString(context, R.string.billingid)
    private var betaChannelEnabled = ResourcesFacade.getBoolean(context, R.bool.leto_enabled)
    private var _payPlates: List<PayFromLetterPlate> = emptyList()
    /**
     * Must stay above the next line, which reads it while the object is being constructed.
     */
    private val gibddPlates = AppPromoHelper.getGibddConfigs(context)
    /**
     * Adding the plates to an empty list creates a new list. payFromLetterPlates therefore holds a
     * separate list with the same elements as gibddPlates, not gibddPlates itself.
     */
    private var payFromLetterPlatesAlt: List<PayFromLetterPlate> = emptyList<PayFromLetterPlate>() + gibddPlates
    private var redesignPaymentPlatesConfig: RedesignPaymentPlatesConfig = RedesignPaymentPlatesConfigImpl()
    private var gibddPlateSkin: GibddPlateSkin = GibddPlateSkinImpl()
    private var defaultStringFour: String = ResourcesFacade.getString(context, R.string.defaultfolder)
    private var defaultIntValue = 100
    private var defaultPatternOne: Pattern = UrlPatternProvider.getUrlPattern()
    private var _promoHighlightInfo: PromoHighlightInfo = NssHighlightInfoImpl()
    /**
     * This is Android's built-in email address matcher and is returned by emailPattern. urlPattern
     * returns the pattern two lines above.
     */
    private var defaultPatternTwo: Pattern = Patterns.EMAIL_ADDRESS
    /**
     * This list is what the patterns getter returns.
     */
    private var blockedPatterns: List<Pattern> = getBlockedRegexPatternsFromResource()
    private var folderEnabled = ResourcesFacade.getBoolean(context, R.bool.folder_config_enabled)
    private var massOperationToolBarCompactSettings: MassOperationToolBarConfiguration = MassOperationToolBarConfigurationImpl()
    /**
     * This is a separate instance from the tertiary field below, even though both use the same
     * implementation class. massOperationToolBarConfigForMail and
     * massOperationToolBarConfiguration therefore share no object. massOperationToolBarForThreads
     * uses the compact implementation from the line above.
     */
    private var massOperationToolBarMailSettings: MassOperationToolBarConfiguration = MassOperationToolBarConfigurationTertiaryImpl()
    /**
     * Read by massOperationToolBarConfiguration.
     */
    private var massOperationToolBarTertiary: MassOperationToolBarConfiguration = MassOperationToolBarConfigurationTertiaryImpl()
    /**
     * The bar_menu_icon_size integer is what maxRetries returns.
     */
    private var barIconSize = ResourcesFacade.getInteger(context, R.integer.bar_menu_icon_size)
    private var popularTemplatesEnabled = ResourcesFacade.getBoolean(context, R.bool.display_popular_templates_enabled)
    /**
     * Five fixed package entries, returned unchanged by packageCheckerItems.
     */
    private var _packageCheckerItems: List<Configuration.PackageCheckerItem> = listOf<Configuration.PackageCheckerItem>(
            PackageCheckerItemImpl("com.example.checker.bank"),
            PackageCheckerItemImpl("com.example.checker.rwb"),
            PackageCheckerItemImpl("com.example.checker.rhb"),
            PackageCheckerItemImpl("com.example.checker.ao"),
            PackageCheckerItemImpl("com.example.checker.ins"))
    private var defaultStringFive: String = ResourcesFacade.getString(context, R.string.looters_email)
    private lateinit var fullscreenMenuItemPromos: List<Configuration.FullscreenMenuItemPromo>
    private var reminderConfiguration: ReminderConfiguration = ReminderConfigurationImpl()
    private var bonusOfflineSettings: BonusOfflineSettings = BonusOfflineSettingsImpl()
    private var newMailClipboardConfig: NewMailClipboardConfig = NewMailClipboardConfigImpl()
    private var pushCategoryMapper: PushCategoryMapper = PushCategoryMapperImpl()
    private lateinit var linksReplacementRules: List<Configuration.LinksReplacementRule>
    /**
     * Each of the two rules gets its own data provider, built from its own new parameter-provider
     * instances, so the rules share no provider objects. Callers receive the rules in the order
     * listed here.
     */
    private var _appendingQueryParamsRules: List<Configuration.AppendingQueryParamsRule> = listOf(
            AppsFlyerReferrerRule(ParamsForQueryDataProviderImpl(MailParamsProvider(context, storagePreferences, context), AppMetricaParamsProvider(context))),
            InstallerReferrerRule(ParamsForQueryDataProviderImpl(MailParamsProvider(context, storagePreferences, context), AppMetricaParamsProvider(context)))
    )
    /**
     * Must stay below the rules field it reads. The deep-link entry holds that same list object,
     * so this entry and appendingQueryParamsRules expose one shared list.
     */
    private var mailAppDeepLinks: List<Configuration.MailAppDeepLink> = listOf(InAppActionLinksEntry(_appendingQueryParamsRules))
    /**
     * Exposed through syncIntervalMillis, so callers receive an interval of 10 milliseconds.
     */
    private var lastUpdateTime: Long = 10L
    private var emailToMyselfSuggestions: EmailToMyselfSuggestionsConfig = EmailToMyselfSuggestionsConfigImpl()
    private var _accountPopupConfig: AccountPopupConfig = AccountPopupConfigImpl()
    private var _contactsExportConfig: ContactsExportConfig = ContactsExportConfigImpl()
    private var _callerIdentificationConfig: CallerIdentificationConfig = CallerIdentificationConfigImpl(context, dataManager)
    private var _pulseConfig: PulseConfig = PulseConfigImpl(dataManager, storagePreferences)
    private var _inAppReviewConfig: InAppReviewConfig = InAppReviewConfigImpl()
    private var vkBindInSettings: VkBindInSettingsConfig = VkBindInSettingsConfigImpl()
    private var esiaConfig: EsiaConfig = EsiaConfigImpl()
    private val regFlowConfig: RegFlowConfig = RegFlowConfigImpl()
    private var npcPromoConfig: NpcPromoConfig = NpcPromoConfigImpl()
    private var multiAccPromoConfig: MultiAccPromoConfig = MultiAccPromoConfigImpl()
    private var _cloudConfig: CloudConfig = CloudConfigImpl()
    private var cloudSyncEnabled = ResourcesFacade.getBoolean(context, R.bool.cloud_stream_sync_enabled)
    private var _adConfig: AdConfig = AdConfigImpl()
    private var _newActionsConfig: NewActionsConfig = NewActionsConfigImpl()
    private var remoteStringsEnabled = true
    private var remoteStrings: Map<String, String> = emptyMap()
    private var highlightEnabled = true
    private var replyAllEnabled = true
    private var _timeSpentTrackerConfig: TimeSpentTrackerConfig = TimeSpentTrackerConfigImpl(dataManager, storagePreferences)
    private var bigBundleSaveEnabled = ResourcesFacade.getBoolean(context, R.bool.storage_save_enabled)
    private var bulkActionsEnabled = ResourcesFacade.getBoolean(context, R.bool.bulk_actions_enabled)
    private var _kasperskyConfig: KasperskyConfig = KasperskyConfigImpl()

    override val isAccountManagerEnabled
        get() = accountManagerEnabled

    override val isInternetRuRegistrationEnabled
        get() = internetRuRegistrationEnabled

    override val isInternetRuSecurityEnabled
        get() = internetRuSecurityEnabled

    override val isSmartLockEnabled
        get() = attachmentScanEnabled

    /**
     * Returns the plate list built during construction from gibddPlates. The separate _payPlates
     * list behind payPlates starts empty and stays empty.
     */
    override val payFromLetterPlates
        get() = payFromLetterPlatesAlt

    override val adConfig: AdConfig
        get() = _adConfig

    override val inAppReviewConfig: InAppReviewConfig
        get() = _inAppReviewConfig

    override val callerIdentificationConfig: CallerIdentificationConfig
        get() = _callerIdentificationConfig

    /**
     * Backed by the compact_list_enabled resource.
     */
    override val isSubscriptionEnabled
        get() = compactListEnabled

    /**
     * Returns the fixed 10L set at construction.
     */
    override val syncIntervalMillis: Long
        get() = lastUpdateTime

    override val contactsOrm: ContactsOrm
        get() = _contactsOrm

    /**
     * Returns massOperationToolBarTertiary.
     */
    override val massOperationToolBarConfiguration: MassOperationToolBarConfiguration
        get() = massOperationToolBarTertiary

    /**
     * Returns the snapshot of the AUTO_LOGIN preference taken at construction.
     */
    override val isStorageEnabled
        get() = autoLoginEnabled2

    /**
     * Returns _drawableResEntries, empty unless replaced.
     */
    override val drawableResEntries: Collection<DrawableResEntry>
        get() = _drawableResEntries

    /**
     * Backed by bar_menu_icon_size; see maxItems below for the max_accounts value.
     */
    override val maxRetries
        get() = barIconSize

    override val restoreAuthFlowConfig: RestoreAuthFlowConfig
        get() = _restoreAuthFlowConfig

    override val emailToMyselfSuggestionsConfig: EmailToMyselfSuggestionsConfig
        get() = emailToMyselfSuggestions

    override val accountPopupConfig: AccountPopupConfig
        get() = _accountPopupConfig

    override val isSecureModeEnabled
        get() = secureModeEnabled

    override val kasperskyConfig: KasperskyConfig
        get() = _kasperskyConfig

    override val isFastReplyEnabled
        get() = fastReplyEnabled

    override val patterns: List<Pattern>
        get() = blockedPatterns

    override val parentalControlConfig: ParentalControlConfig
        get() = _parentalControlConfig

    override val massOperationToolBarConfigForMail: MassOperationToolBarConfiguration
        get() = massOperationToolBarMailSettings

    /**
     * Backed by the calls_mobile string resource.
     */
    override val optionalName: String?
        get() = _optionalName

    override val editModeTutorial: EditModeTutorial
        get() = _editModeTutorial

    override val cloudConfig: CloudConfig
        get() = _cloudConfig

    override val licenseAgreementConfig: LicenseAgreementConfig
        get() = _licenseAgreementConfig

    override val contactsExportConfig: ContactsExportConfig
        get() = _contactsExportConfig

    /**
     * Returns the max_accounts integer read at construction.
     */
    override val maxItems
        get() = retryCount

    /**
     * Backed by the defaultfolder string resource.
     */
    override val defaultFolder
        get() = defaultStringFour

    /**
     * Backed by the leto_enabled resource.
     */
    override val isMuteEnabled
        get() = betaChannelEnabled

    override val newActionsConfig: NewActionsConfig
        get() = _newActionsConfig

    override val promoHighlightInfo: PromoHighlightInfo
        get() = _promoHighlightInfo

    override val isSplitViewEnabled
        get() = splitViewEnabled

    override val emailPattern
        get() = defaultPatternTwo

    override val iconSize
        get() = _iconSize

    override val stickersGroups: List<StickersGroup>
        get() = _stickersGroups

    /**
     * Backed by the searchable_settings_account resource.
     */
    override val isWebPushEnabled
        get() = accountSettingsSearchable

    override val internalApiHandlers: Map<String, InternalApiHandler>
        get() = _internalApiHandlers

    override val isReadReceiptsEnabled
        get() = bannerEnabled

    override val deepLinks
        get() = mailAppDeepLinks

    override val isFolderEnabled
        get() = folderEnabled

    override val pulseConfig: PulseConfig
        get() = _pulseConfig

    /**
     * Backed by the status_bar_status_dark resource.
     */
    override val isAdBlockEnabled
        get() = darkStatusBar

    /**
     * Starts as an empty list, and no member here replaces it.
     */
    override val payPlates
        get() = _payPlates

    /**
     * Returns the compact implementation, unlike the two other mass-operation toolbar getters.
     */
    override val massOperationToolBarForThreads
        get() = massOperationToolBarCompactSettings

    /**
     * Backed by the bulk_actions_enabled resource.
     */
    override val isNotificationSoundEnabled
        get() = bulkActionsEnabled

    /**
     * Backed by pincode_enabled through appLockEnabled. isAppLockEnabled below reads
     * storage_save_enabled instead, so the two can differ.
     */
    override val isCrashLogEnabled
        get() = appLockEnabled

    override val isPrivacyEnabled
        get() = privacyEnabled

    override val isReplyAllEnabled
        get() = replyAllEnabled

    /**
     * Backed by the storage_save_enabled resource.
     */
    override val isAppLockEnabled
        get() = bigBundleSaveEnabled

    override val urlPattern
        get() = defaultPatternOne

    /**
     * Backed by the help_url string resource.
     */
    override val optionalTitle: String?
        get() = helpUrl2

    /**
     * Backed by the compact_settings_account resource.
     */
    override val isReadOnlyEnabled
        get() = accountSettingsCompact

    /**
     * Fixed at true by its initializer, as is isReplyAllEnabled above.
     */
    override val isHighlightEnabled
        get() = highlightEnabled

    override val timeSpentTrackerConfig: TimeSpentTrackerConfig
        get() = _timeSpentTrackerConfig

    override val appendingQueryParamsRules: List<Configuration.AppendingQueryParamsRule>
        get() = _appendingQueryParamsRules

    /**
     * Returns the same list object on every call, typed as a read-only List.
     */
    override val packageCheckerItems: List<Configuration.PackageCheckerItem>
        get() = _packageCheckerItems
}
