package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.Date
import java.util.regex.Pattern
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.logic.appupdates.AppUpdateRule
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.ui.auth.welcome.IconType
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting as DarkThemeState

/**
 * The remote configuration in effect: the feature switches, urls and limits that the server sends,
 * parsed once into typed values. [ConfigurationRepository] holds the current one.
 */
interface Configuration {

    val isAdsEnabled: Boolean

    /** The plates (promos) the configuration offers above the letters list, in the order they are tried. */
    val plates: Collection<ru.pelraro.ui.presentation.Plate>
    val trustedMailConfig: TrustedMailConfig
    val openInWebViewConfig: OpenInWebViewConfig
    val parentalControlConfig: ParentalControlConfig
    val emptyStateConfig: EmptyStateConfig
    val isNotificationRouterEnabled: Boolean
    val appUpdateInfo: AppUpdateInfo
    val twoStepAuth: TwoStepAuth
    /** The same as [stringsMemcache]. */
    val dynamicStrings: StringsMemcache
        get() = stringsMemcache
    val adsManagement: AdsManagement
    val transactionCategories: List<MailItemTransactionCategory>
    /** The same as [stickersGroups]. */
    val stickers: List<StickersGroup>
        get() = stickersGroups
    val dkimWarning: DKIMWarning
    val contactsOrm: ContactsOrm
    val isCodeAuthEnabled: Boolean
    val isAccountManagerEnabled: Boolean
    /** Sign-in offers Smart Lock's saved credentials (auth_flow.smartlock.enable). */
    val isSmartlockEnabled: Boolean
    /** Registration offers the internet.ru domain (internetru_registration_enabled). */
    val isInternetRuRegistrationEnabled: Boolean
    /** The internet.ru registration's security step is on (internetru_security_enabled). */
    val isInternetRuSecurityEnabled: Boolean
    /** The steepest swipe, in degrees, that still pulls the drawer (drawer_scroll_angle). */
    val drawerMaxAngle: Int
    /** Registration goes through VK Connect first (authentication_social_vk_registration_by_default). */
    val isVkConnectRegistrationEnabled: Boolean
    /** The VK Connect registration may be skipped (authentication_social_vk_registration_by_default_can_be_skipped). */
    val isVkConnectRegistrationSkippable: Boolean
    val metaThreadsStatus: MetaThreadsStatus
    val metaThreadsPromoConfig: MetaThreadsPromoConfig
    val editModeTutorial: EditModeTutorial
    val senderKarmaSettings: SenderKarmaSettings
    val licenseAgreementConfig: LicenseAgreementConfig
    val covidUrl: String
    /** The end user licence agreement's page. */
    val eulaUrl: String
    /** The page that the "read more" link of the unverified sender warning opens. */
    val defaultDkimMoreUrl: String
    val paymentCenterSettings: PaymentCenterSettings
    val payFromLetterPlates: List<PayFromLetterPlate>
    val fastReplyConfig: FastReplyConfig
    val quickActionsTutorial: QuickActionsTutorial
    val threadViewActionMode: ThreadViewActionMode
    val reminderConfiguration: ReminderConfiguration
    val bonusOfflineSettings: BonusOfflineSettings
    val newMailClipboardConfig: NewMailClipboardConfig
    val newEmailPopupConfig: NewEmailPopupConfig
    val toMyselfMetaThreadConfig: ToMyselfMetaThreadConfig
    /** The ad banners of the letter list show a divider, as the list's letters do (enable_mail_list_dividers). */
    val isAdsDividerEnabled: Boolean
    /** No setting of the configuration turns it on (MailAppConfiguration.7.kt starts it off). */
    val isAutoSyncEnabled: Boolean
    /** The address book offers a letter to oneself (email_to_myself_suggestions.address_book_enabled). */
    val emailToMyselfConfig: EmailToMyselfConfig
    /** The recipients' drop-down offers the own address (email_to_myself_suggestions.drop_down_list_enabled). */
    val emailToMyselfSuggestionConfig: EmailToMyselfConfig
    /** How long (seconds) a letter may wait to be sent before it counts as outdated (sending_outdate_period_s). */
    val sendingOutdateThreshold: Long
    /** The largest size (KiB) of the image cache on disk (glide_cache_size_kb). */
    val imageCacheMaxSize: Int
    /** Registration shows its steps as tabs (reg_flow.use_tabs). */
    val registrationTabs: RegistrationTabs
    /** The notifications may be filtered by sender (notification_filter_enabled). */
    val isSenderFilterEnabled: Boolean
    /** The connection quality is sampled (a connection_sampling_period_seconds above 0). */
    val isConnectionClassEnabled: Boolean
    /** The year of the copyright line of the about screen (copyright_year). */
    val copyrightYear: Int
    /** The page that restores access to an account, linked from the sign-in screens (restore_access_url). */
    val restoreAccessUrl: String
    /** The letter list shows the letters' labels as coloured tags (colored_tags_on). */
    val isColoredTagsEnabled: Boolean
    val contactCardConfig: ContactCardConfig
    val prefetcherDelayConfig: PrefetcherDelayConfig
    val callsConfig: CallsConfig
    val callerIdentificationConfig: CallerIdentificationConfig
    val portal: Portal
    val webViewConfig: WebViewConfig
    val vkConfig: VkConfig
    val deeplinkSmartReplies: List<DeeplinkSmartReply>
    val categoryFeedbackConfig: CategoryFeedbackConfig
    val inAppReviewConfig: InAppReviewConfig
    val npcPromoConfig: NpcPromoConfig
    val cloudConfig: CloudConfig
    val adConfig: AdConfig
    val newActionsConfig: NewActionsConfig
    val darkThemeConfig: DarkThemeConfig
    val qrAuthConfig: QrAuthConfig
    val qrWebLoginConfig: QrWebLoginConfig
    val socialLoginConfig: SocialLoginConfig
    val shrinkConfig: ShrinkConfig
    val phishingConfig: PhishingConfig
    val bigBundleSaveConfig: BigBundleSaveConfig
    val timeSpentTrackerConfig: TimeSpentTrackerConfig
    val permittedCookies: List<PermittedCookie>
    val kasperskyConfig: KasperskyConfig
    val regFlowConfig: RegFlowConfig
    val pushPromoConfig: PushPromoConfig
    val isSmartRepliesEnabled: Boolean
    val popularContactSectionConfig: PopularContactSectionConfig
    val schedule: Schedule
    val isSearchHistoryEnabled: Boolean
    val calendarTodoConfig: CalendarTodoConfig
    val mailsListAttachPreviewsConfig: MailsListAttachPreviewsConfig
    val categoryChangeBehavior: CategoryChangeBehavior
    val stringResEntries: Collection<StringResEntry>
    val myTrackerConfig: MyTrackerConfig
    val stringsMemcache: StringsMemcache
    val isRateAppEnabled: Boolean
    val supportUrl: String
    val isSwipeEnabled: Boolean
    val calendarPlatesConfig: CalendarPlatesConfig
    val helpUrl: String
    /** The page that restores access to an account by a code ("restore_access_url"). */
    val restoreByCodeUrl: String
    /** Signing in to a blocked mail address first offers the VK ID bound to it ("enable_force_auth_by_vkid"). */
    val isEnableForceAuthByVkid: Boolean
    /** The address book shows the calls promo above the contacts ("calls_promo_in_contacts_enabled"). */
    val isCallsPromoInContactsEnabled: Boolean
    /** The page that adds a phone number to the account: the account security settings page ([userAgent]). */
    val addPhoneUrl: String
    /** Where users' last-seen times show ("last_seen"). */
    val usersLastSeenConfig: UsersLastSeenConfig
    /** How deep folders may nest ("max_nesting_folders_level"). */
    fun foldersNestingLevel(): Int
    val isDebugEnabled: Boolean
    val quickActionSwipeRightConfig: QuickActionSwipeRightConfig
    val metaThreadMassOperationsConfig: MetaThreadMassOperationsConfig
    val regionCode: String
    val isMultiWindowEnabled: Boolean
    val isIncognitoAllowed: Boolean
    val isPrivacyEnabled: Boolean
    /** Whether "reply all" may be offered. */
    val isReplyAllEnabled: Boolean
    /** Whether the mails list shows a letter's go-to-action button. */
    val isGoToActionButtonInMailsListEnabled: Boolean
    /** Whether the quick actions offer archiving. */
    val isHighlightEnabled: Boolean
    /** The asserter tags that report through the whole chain (Assertions.createFor); any other tag only logs. */
    val stringSet: Set<String>
    /** Each server request's duration goes to analytics (RequestDurationAnalytics). */
    val isRequestDurationAnalyticsEnabled: Boolean
    /** Asserted errors go to Crashlytics as well (Assertions.create). */
    val isTrashEnabled: Boolean
    /** Asserted errors go to App Center as well (Assertions.create, SetUpAppCenter). */
    val isReadOnlyEnabled: Boolean
    /** A SecurityException of the account manager logs the account out instead of only being reported. */
    val isLogoutOnAccountManagerBadStateEnabled: Boolean
    val welcomeLoginScreen: WelcomeLoginScreen
    val deepLinks: List<MailAppDeepLink>
    val isGalleryEnabled: Boolean
    val redesignPaymentPlatesConfig: RedesignPaymentPlatesConfig
    val appWallSections: List<AppWallSection>
    val pushConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>>
    val signOutSectionConfig: SignOutSectionConfig
    val isMarkdownEnabled: Boolean
    val clickerSettings: ClickerSettings
    val vkBindInSettingsConfig: VkBindInSettingsConfig
    val ampConfig: AmpConfig
    val marusiaConfig: MarusiaConfig
    val userThemeData: UserThemeData
    val appSettingsSyncIntervals: AppSettingsSyncIntervals
    val soundKeys: Set<SoundKey>
    val isSpamFilterEnabled: Boolean
    val mailsListPaymentPlatesConfig: MailsListPaymentPlatesConfig
    val recentTransactionCategories: List<MailItemTransactionCategory>
    val ruStoreSdkConfig: RuStoreSdkConfig
    val redirectMap: Map<String, String>
    val isWidgetEnabled: Boolean
    val searchConfig: SearchConfig
    val permissionViewConfig: PermissionViewConfig
    val techStatConfig: TechStatConfig
    val isTrackingEnabled: Boolean
    val barActionsOrders: Map<BarPlace, BarActionsOrder>
    val mailsListViewConfig: MailsListViewConfig
    /** How deep folders may nest in the folder settings. */
    val maxNestingFoldersLevel: Int
    val isAccountLinkingEnabled: Boolean
    val isDeepLinkEnabled: Boolean
    val promoFeatureConfigs: List<PromoFeatureConfig>
    val toolbarPromoConfig: ToolbarPromoConfig
    val accountSettingsItems: List<AccountSettingsItem>
    val isPinLockEnabled: Boolean
    val accountManagerTypesForSignInSuggests: List<String>
    val domainsForSignInSuggests: List<String>
    val trustedUrls: Map<String, Pattern>
    val host: String
    val isAutoCompleteEnabled: Boolean
    /** Select all may act in the trash too (real_select_all_enabled_in_trash). */
    val isSplitViewEnabled: Boolean
    /** Letters may load http sources into an https page (webview_mixed_sources_enabled). */
    val isMixedContentAllowed: Boolean
    /** A letter can be translated (enable_translate_letter). */
    val isTranslateLetterEnabled: Boolean
    val taxiPlateConfigs: List<TaxiPlateConfig>
    val linksReplacementRules: List<LinksReplacementRule>
    val vkidBindEmailPromoConfig: VKIDBindEmailPromoConfig
    val manufacturerItems: List<ManufacturerItem>
    val additionalAppSizeTrackingConfig: AdditionalAppSizeTrackingConfig
    val massOperationToolBarConfiguration: MassOperationToolBarConfiguration
    val drawableResEntries: Collection<DrawableResEntry>
    val restoreAuthFlowConfig: RestoreAuthFlowConfig
    val massOperationToolBarConfigForMail: MassOperationToolBarConfiguration
    val contactsExportConfig: ContactsExportConfig
    val promoHighlightInfo: PromoHighlightInfo
    val stickersGroups: List<StickersGroup>
    val internalApiHandlers: Map<String, InternalApiHandler>
    val appendingQueryParamsRules: List<AppendingQueryParamsRule>
    val packageCheckerItems: List<PackageCheckerItem>
    val isDeeplinkSmartRepliesEnabled: Boolean
    val cachedVersions: Map<ConfigurationType, String>
    /** When this configuration was loaded (ms): 0 for the etalon one, the last request time for the saved one. */
    val timestampMillis: Long
    /** The Omicron configuration's version ("config_v"), condition hash ("cond_s") and segment, sent back on the next request. */
    val omicronConfigVersion: String
    val omicronConfigHash: String
    val segment: String
    /** The theme picker's page (theme_picker_url); the theme picker is offered when it is set. */
    val appName: String
    /** The same as [covidUrl]. */
    val baseUrl: String
        get() = covidUrl
    /** The account security settings page (security_settings_url). */
    val userAgent: String
    /** The logins whose account security settings page is [userAgent] (security_settings_domains). */
    val emailPattern: Pattern
    /** The same as [shrinkConfig]. */
    val shrinkAvailabilityConfig: ShrinkConfig
        get() = shrinkConfig
    /** The same as [cloudConfig]. */
    val spaceConfig: CloudConfig
        get() = cloudConfig
    /** Letters can be removed after being marked as spam (remove_after_spam_enabled). */
    val isAdBlockEnabled: Boolean
    /** The removal after marking spam is offered already chosen (remove_after_spam_granted_by_default). */
    val isRemoveAfterSpamGrantedByDefault: Boolean
    /** The removal after marking spam is offered for newsletters only (remove_after_spam_newsletters_only). */
    val isRemoveAfterSpamNewslettersOnly: Boolean
    /** Search by labels (search_by_labels_enabled). */
    val isCustomTabsEnabled: Boolean
    /** The sign-in type can be changed in the settings (auth_type_preference_enabled). */
    val isDragEnabled: Boolean
    /** Money transfers (money_transfer_enabled). */
    val isFastLoadEnabled: Boolean
    /** Notification filters (notification_filter_enabled). */
    val isNotificationViewStateEnabled: Boolean
    /** Redirects clean their cookies (sanitize_cookie_redirect_enabled). */
    val isPromoEnabled: Boolean
    /** The archive action (archive_action_enabled). */
    val isPushNotificationsEnabled: Boolean
    /** Smart replies under letters (smart_reply_enabled). */
    val isReadReceiptsEnabled: Boolean
    /** The operations of the tool bar over any folder when it holds unread letters. */
    val massOperationToolBarForSearch: MassOperationToolBarConfiguration
    /** The operations of the tool bar over any folder when it holds no unread letters. */
    val massOperationToolBarForThreads: MassOperationToolBarConfiguration
    /** The reason of the app's last exit is reported at the next start (enable_report_last_exit_reason_id). */
    val isLastExitReasonReportEnabled: Boolean
    /** Sign-in through OAuth, stored on each account as "oauth_enabled" (auth_flow.oauth_enabled). */
    val isBlockRemoteImagesEnabled: Boolean
    /** The app's SSL certificates can be installed and are listed in feedback (ssl_certificates_installation_enabled). */
    val isAppLockEnabled: Boolean
    /** The payment plates shown on a read letter (pay_from_letter_plates); [payFromLetterPlates] are those inside a thread. */
    val payPlates: List<PayFromLetterPlate>
    /** The mail source whose IMAP accounts are checked for a redirect after each load (imap_redirect); empty for none. */
    val sourceName: String
    /** App Center also gets the native crashes' minidump directory (app_center_send_native_crash). */
    val isWebPushEnabled: Boolean
    /** The product ids of the ad-free subscriptions whose details are loaded (ads_subscriptions). */
    val signInHosts: List<String>
    /** Letter bodies of this many kilobytes or more are sent with a quote block (server_quotation_trashold). */
    fun getBlockQuoteThresholdKb(): Int
    /** The beta build's state is checked (beta_channel_enabled). */
    val isBetaStateCheckEnabled: Boolean
    /** An address can be muted from its bubble (beta_channel_enabled, as MailAppConfiguration.6.kt maps it). */
    val isMuteEnabled: Boolean
    /** The contacts permission is asked after a full-screen explanation (contacs_request_agreement_usage). */
    val isContactsRequestAgreementEnabled: Boolean
    /** Category lists offer [categoryList], not only [transactionCategories] (use_not_only_transaction_categories_for_search). */
    val isPreloadEnabled: Boolean
    /** The categories offered for search and for a letter (search_categories). */
    val categoryList: List<MailItemTransactionCategory>
    /** The payments scanner feature (payment_center_settings.qr_scanner_enabled). */
    fun getScannerConfig(): ScannerConfig
    /** The cloud quota section offers a purchase (show_cloud_quota_purchase). */
    fun isCloudQuotaPurchaseEnabled(): Boolean
    /** The HTTP client's ping interval in ms; 0 keeps the client as built (ok_http_ping_interval). */
    fun getPingInterval(): Long
    /** The period of the local push check in seconds; 0 or less cancels the check (local_push_polling_period). */
    fun getLocalPushesFetchPeriodSeconds(): Int
    /** A child account's deleted letters go to its own trash (parental_control.child_trash_enabled). */
    fun getChildTrashConfig(): ChildTrashConfig
    /** The login screen stays on the login step once a login is entered (proceed_after_login_input_disabled). */
    fun isProceedAfterLoginInputDisabled(): Boolean
    /** The domains offered after "@" in the login field (login_suggested_domains). */
    fun getDomainSuggestions(): List<String>
    /** The mail providers whose mailboxes sign in at their IMAP servers, as a JSON array of provider descriptions (providers_info). */
    fun getProvidersInfo(): String
    /** The domains offered in the login field of the VK ID bind flow (social_login.vk_bind_login_suggested_domains). */
    fun getBindDomainSuggestions(): BindDomainSuggestions
    /** Dismissing the login screen always finishes its activity (finish_on_dismiss_enabled). */
    fun isFinishOnDismissEnabled(): Boolean
    /** Code sign-in is looked up for the login entered (auth_flow.two_step_auth.immediate_code_auth_enabled). */
    val isBiometricEnabled: Boolean
    /** Existing accounts whose login matches sign in without OAuth (auth_flow.existing_logins_suppress_oauth). */
    val existingAccountPattern: Pattern
    /** New accounts whose login matches sign in without OAuth (auth_flow.new_logins_suppress_oauth). */
    val newAccountPattern: Pattern
    /** The VK fast (one tap) login is offered on the main login screen (social_login.onetap_enabled). */
    fun isVkFastLoginEnabled(): Boolean
    /** The calendar switches (calendar_todo). */
    fun getCalendarConfig(): CalendarConfig
    /** Google Pay on the payment plates (google_pay). */
    val googlePayConfig: GooglePayConfig
    /** The promo that offers a second account (multiacc_promo). */
    val multiAccPromoConfig: MultiAccPromoConfig
    /** Mass operations outside the meta folders (mass_operations_any_folder.enabled). */
    val isLegacyEnabled: Boolean
    /** The Moneta plate shows its second line when it may take more than one line (moneta_plate_max_lines). */
    fun getMonetaSecondLineVisibility(): Boolean
    /** The taxi plate is shown when taxi apps are configured (taxi_v2). */
    val isTaxiPlateEnabled: Boolean
    /** Removing letters asks for a confirmation first (show_remove_dialog_in_mail_view). */
    fun isConfirmEnabled(): Boolean
    /** The letters of a thread show their order statuses (order_status.enabled). */
    fun isOrderStatusConfigEnabled(): Boolean
    /** The token of the configuration the server served (cond_s); null for one it did not serve. */
    val optionalToken: String?
    /** What a phone number looks like, as the platform info hands it to requests. */
    val phonePattern: Pattern
    /** The settings flow is on from the configuration (a local switch can also turn it on). */
    fun isSettingsFlowEnabled(): Boolean

    data class UsersLastSeenConfig(val isEnabled: Boolean, val isInAddressBookEnabled: Boolean, val isInContactInfoEnabled: Boolean)

    data class AccountManagerAnalytics(val name: String, val type: String)

    data class AccountPopupConfig(val isEnabled: Boolean, val accountsCount: Int)

    /** A settings page at [url] for the accounts whose login matches [pattern]. */
    data class AccountSettingsItem(val type: Type, val url: String, val pattern: Pattern) {
        enum class Type { PASSWORD, RECOVERY, OAUTH, GARAGE, PAYMENTS }
    }

    data class ActionsWithHighlightedPosition(val actions: List<String>, val highlightedPosition: Int)

    /**
     * Advertising settings. The values come from the ad section of the remote configuration.
     */
    interface AdConfig {
        /** Google Mobile Ads is initialized at the start (SplashScreenActivity, SetUpGoogleMobileAds). */
        val isEnabled: Boolean
        val isLabelVisible: Boolean
        val isCloseButtonEnabled: Boolean
        val designConfig: DesignConfig
        val consentManager: ConsentManager
        val trackingConfig: TrackingConfig
        /** The ttl (seconds) that overrides the ad server's for cached banners; -1 keeps the server's. */
        val timeoutSeconds: Int
        /** How long (minutes) the loaded ad parameters stay fresh before they are loaded again. */
        val refreshIntervalSeconds: Long
        /** The omicron scheme of the ad requests (the ad source's segment). */
        val scheme: String
        /** How long (minutes) a cached myTarget banner may be shown; 0 turns the banner cache off. */
        val mtCachedBannerTtl: Int
        val isMtHandleDataEnabled: Boolean
        val isMtLoadWithVideo: Boolean
        val isMtPreloadWithVideo: Boolean
        /** Folder banners load through the ad repository ("new_module_loading"). */
        val isNewModuleLoading: Boolean
        /** Banner statistics go through the ad tracking repository ("new_module_stats"). */
        val isNewModuleStats: Boolean
        /** Clearing the stored banners also drops the cached myTarget banners (a clear strategy other than NEVER). */
        val isClearCacheEnabled: Boolean

        /** The folder list builds its banners through the new ad module's composite wrapper. */
        fun isCompositeAdapterEnabled(): Boolean

        /** The AppLovin SDK is initialized at the start (SetUpAppLovin). */
        fun isAppLovinInitOnStartEnabled(): Boolean

        data class DesignConfig(
            val showClose: Boolean,
            val useSquareIcon: Boolean,
            val useColoredBg: Boolean,
            val adsIconBackgroundEnabled: Boolean,
            val isButtonForMtMultiformatEnabled: Boolean,
            val showDisclaimerDuration: Int,
            val isLabelVisible: Boolean
        )

        data class ConsentManager(
            val sdkId: Int,
            val domain: String,
            val consentStringsIds: List<String>,
            val showStrategy: ConsentManagerShowStrategy,
            val forceLoadAd: Boolean,
            val forceCMPServerUpdate: Boolean
        )

        @Suppress("EnumEntryName")
        enum class ConsentManagerShowStrategy { undefined, need_to_show }

        /**
         * When the cached myTarget banners are dropped: never, when the banner list is refreshed, or
         * when the user leaves the folder. The remote value must name one of these exactly.
         */
        enum class MyTargetCacheClearStrategy { NEVER, ON_REFRESH, ON_FOLDER_CHANGE }

        /** The share of the banner (percent) that must be visible for [durationMillis] to count a show. */
        data class TrackingConfig(val threshold: Int, val durationMillis: Int)
    }

    /**
     * The ad section of the remote configuration, in the order that DTOAdConfigMapper passes it.
     * [mtCachedBannerTtl], [ttlOverride] and [preloadCacheDuration] are as the server sends them.
     */
    data class AdConfigImpl(
        val isNewAdStyle: Boolean,
        override val designConfig: AdConfig.DesignConfig,
        override val consentManager: AdConfig.ConsentManager,
        val mtCacheClearStrategy: AdConfig.MyTargetCacheClearStrategy,
        override val trackingConfig: AdConfig.TrackingConfig,
        override val mtCachedBannerTtl: Int,
        override val isMtHandleDataEnabled: Boolean,
        val ttlOverride: Int,
        val preloadCacheDuration: Int,
        val isMobileAdsInitializationEnabled: Boolean,
        val isEnabledInFilteredFolder: Boolean,
        override val scheme: String,
        val isNewModule: Boolean,
        override val isNewModuleLoading: Boolean,
        override val isNewModuleStats: Boolean,
        val isApplovinInitOnStart: Boolean,
        override val isMtLoadWithVideo: Boolean,
        override val isMtPreloadWithVideo: Boolean
    ) : AdConfig {
        override val isEnabled: Boolean
            get() = isMobileAdsInitializationEnabled

        override val isLabelVisible: Boolean
            get() = designConfig.isLabelVisible

        override val isCloseButtonEnabled: Boolean
            get() = designConfig.showClose

        override val isClearCacheEnabled: Boolean
            get() = mtCacheClearStrategy != AdConfig.MyTargetCacheClearStrategy.NEVER

        override val timeoutSeconds: Int
            get() = ttlOverride

        override val refreshIntervalSeconds: Long
            get() = preloadCacheDuration.toLong()

        override fun isCompositeAdapterEnabled(): Boolean = isNewModule

        override fun isAppLovinInitOnStartEnabled(): Boolean = isApplovinInitOnStart
    }

    data class AdditionalAppSizeTrackingConfig(val cachePaths: List<String>, val dataPaths: List<String>)

    enum class AdsManagement { CAN_DISABLE, CANNOT_DISABLE }

    data class AmpConfig(
        val isEnabled: Boolean,
        val proxyHost: String,
        val cdnHost: String,
        val iframeSrc: String,
        val timeout: Long,
        val isDebug: Boolean,
        val viewerLogTag: String
    )

    /** How many runs of the settings sync pass between two requests of each kind. */
    data class AppSettingsSyncIntervals(
        val settingsInterval: Int,
        val mailInterval: Int,
        val foldersInterval: Int,
        val contactsInterval: Int,
        val calendarInterval: Int,
        val notificationsInterval: Int,
        val backgroundInterval: Int
    )

    /**
     * A link that the app opens itself: a URL matching [pattern] starts the activity [path] with
     * the action [scheme]; [params] maps the URL's query parameters to extras.
     */
    data class MailAppDeepLink(
        val pattern: Pattern,
        val scheme: String?,
        val path: String?,
        val hostName: String?,
        val params: Map<String, String>
    )

    data class WelcomeLoginScreen(
        val isEnabled: Boolean,
        val isEnabledWithCheckWasLogin: Boolean,
        val iconType: IconType
    )

    data class AppWallSection(val name: String, val slot: Int, val resId: String)

    interface AppendingQueryParamsRule {
        val name: String
        val urlPrefix: String
        val urlRegex: Pattern
        val paramNames: Set<String>
        val params: Map<String, String>
    }

    data class BarActionsOrder(
        val alwaysShown: List<ActionMenu.Action>,
        val ifRoom: List<ActionMenu.Action>,
        val alwaysHidden: List<ActionMenu.Action>
    )

    data class BigBundleSaveConfig(val isEnabled: Boolean, val bundleSizeThreshold: Int)

    /** [bonusMessage] is the feedback page's url. */
    data class BonusOfflineSettings(
        val isEnabled: Boolean,
        val isPromoteInToolbarEnabled: Boolean,
        val isPromoteWithPromoViewEnabled: Boolean,
        val isPromoteWithStarInSidebarEnabled: Boolean,
        val agreementURL: String,
        val bonusMessage: String
    )

    data class CalendarPlatesConfig(val webIcsPlate: ICS) {
        data class ICS(val inMailView: InMailView) {
            val isInviteAvailable: Boolean
                get() = inMailView.isEnabled

            data class InMailView(val isEnabled: Boolean)
        }
    }

    data class CalendarTodoConfig(
        val isEnabled: Boolean,
        val isCalendarEnabled: Boolean,
        val isTodoEnabled: Boolean,
        val calendarUrls: List<String>
    )

    data class CategoryChangeBehavior(
        val isBehaviorEnabled: Boolean,
        val categoryViewTypes: List<ViewType>,
        val noCategoryViewTypes: List<ViewType>,
        val transactionCategories: List<MailItemTransactionCategory>
    ) {
        /** Kotlin callers read the no-category list as the available one. */
        val availableViewTypes: List<ViewType>
            get() = noCategoryViewTypes

        val defaultViewTypes: List<ViewType>
            get() = categoryViewTypes

        enum class ViewType { PLATE, DOTS }
    }

    data class CategoryFeedbackConfig(
        val plateEnabled: Boolean,
        val showOnePerDay: Boolean,
        val enabledPlateIds: List<String>
    )

    data class ClickerSettings(val isEnabled: Boolean, val apiUrl: String, val linksUrl: String)

    data class ContactCardConfig(val actionsConfig: List<String>)

    data class ContactsExportConfig(val isEnabled: Boolean, val isForceExport: Boolean, val periodInHours: Long)

    enum class ContactsOrm { ORM_LITE, ROOM }

    enum class DKIMWarning { NONE, FAIL_ONLY, NOT_PASS }

    data class DarkThemeConfig(
        val isEnabled: Boolean,
        val isAutoAvailable: Boolean,
        val isDarkThemeEnabled: Boolean,
        val defaultState: DarkThemeState
    )

    /**
     * A reply offered under letters whose sender matches the condition: it opens the deeplink in
     * the brand's app (brandName is shown on the reply).
     */
    data class DeeplinkSmartReply(val condition: Condition, val text: String, val brandName: String, val deeplink: String) {
        data class Condition(val fromRegex: String)
    }

    data class EditModeTutorial(
        val isEnabled: Boolean,
        val tutorialType: TutorialType,
        val slide: EditModeTutorialSlide,
        val listTutorial: EditModeTutorialList,
        val minLaunchesBeforeFirstShowing: Int,
        val minLaunchesBeforeSecondShowing: Int,
        val minLaunchesWithoutUserInteractionBeforeFirstShowing: Int,
        val minLaunchesWithoutUserInteractionBeforeSecondShowing: Int
    ) {
        enum class TutorialType { SLIDE, LIST }
    }

    /** ICON pulses the avatar icon; DOUBLE draws the double circle around it. */
    data class EditModeTutorialList(val listType: ListType) {
        enum class ListType { ICON, DOUBLE }
    }

    data class EditModeTutorialSlide(val isBackgroundVisible: Boolean, val isSwipeEnabled: Boolean)

    data class EmptyStateConfig(val isSupported: Boolean, val isCheckboxInSettingsEnabled: Boolean, val isAnimated: Boolean)

    enum class GibddPlateSkin { COMPACT, EXTENDED }

    data class InAppReviewConfig(val isEnabled: Boolean)

    /**
     * An activity that opens a trusted internal url instead of the web view.
     */
    data class InternalApiHandler(val activityClass: Class<*>, private val openInNewTask: Boolean) {
        fun shouldOpenInNewTask(configuration: Configuration): Boolean = openInNewTask
    }

    /**
     * The registration screens: [childEulaUrl] is the user agreement shown when a child's account
     * is made ("" when none is set).
     */
    data class RegFlowConfig(val childEulaUrl: String)

    data class KasperskyConfig(
        val isEnabled: Boolean,
        val isAdInfoContainerEnabled: Boolean,
        val infoButtonUrl: String,
        val promoType: PromoType
    )

    data class LicenseAgreementConfig(
        val agreementDate: Date?,
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val changesHighLevelSummaryUrl: String,
        val newslettersCheckboxInitialDialog: NewslettersCheckbox,
        val newslettersCheckboxAgreementUpdatedDialog: NewslettersCheckbox,
        val isAcceptCheckboxInitialDialog: Boolean,
        val isAcceptCheckboxAgreementUpdatedDialog: Boolean,
        val shouldShowRelocationMessage: Boolean
    ) {
        /** The user agreement is the terms of use. */
        val userAgreementUrl: String
            get() = termsOfUseUrl

        enum class NewslettersCheckbox { ALWAYS, ONLY_FIRST_TIME, DISABLED }
    }

    data class LinksReplacementRule(val url: String, val conditions: List<ru.pelraro.logic.markdown.Condition>)

    data class MailsListAttachPreviewsConfig(
        val enabledFoldersState: EnabledFoldersState,
        val customFolders: Set<Long>
    ) {
        fun isEnabledForFolder(folderId: Long): Boolean = when (enabledFoldersState) {
            EnabledFoldersState.ALL -> true
            EnabledFoldersState.CUSTOM_FOLDERS -> customFolders.contains(folderId)
            EnabledFoldersState.NONE -> false
        }

        fun isEnabledFor(folderId: Long): Boolean = isEnabledForFolder(folderId)

        enum class EnabledFoldersState { CUSTOM_FOLDERS, ALL, NONE }
    }

    data class MailsListPaymentPlatesConfig(
        val isMapEnabled: Boolean,
        val mapUrl: String,
        val mapZoom: Int,
        val isCloseButtonEnabled: Boolean,
        val isPreviewImageEnabled: Boolean
    )

    data class ManufacturerItem(val manufacturer: String)

    data class MarusiaConfig(
        val isEnabled: Boolean,
        val isAnonSessionEnabled: Boolean,
        val isMailRuSkillEnabled: Boolean,
        val isWelcomeLogoEnabled: Boolean,
        val bubbleConfig: MarusiaReadBubbleConfig,
        val isSkillFlowModeEnabled: Boolean,
        val isDeeplinksEnabled: Boolean,
        val isSnowPromoEnabled: Boolean,
        val isShowPromoPopup: Boolean,
        val isTabLogoAnimationEnabled: Boolean
    ) {
        enum class MarusiaReadBubbleConfig { ALWAYS, WITH_REPLIES, NEVER }
    }

    enum class MassOperation {
        MUTE_NOTIFICATIONS, UNMUTE_NOTIFICATIONS, MUTE_UNMUTE_NOTIFICATIONS, EDIT, DELETE_ALL, SELECT_ALL,
        MARK_ALL_READ, JUST_TEXT
    }

    data class MassOperationToolBarConfiguration(val mainOperation: MassOperation, val overflowOperations: List<MassOperation>)

    data class MetaThreadMassOperation(
        val configurationWithUnread: MassOperationToolBarConfiguration,
        val configurationWithoutUnread: MassOperationToolBarConfiguration
    )

    data class MetaThreadMassOperationsConfig(private val operations: Map<Long, MetaThreadMassOperation>) {
        fun getMassOperation(folderId: Long): MetaThreadMassOperation? = operations[folderId]

        fun hasOperationForFolder(folderId: Long): Boolean = operations.containsKey(folderId)

        fun isMetaThreadFolder(folderId: Long): Boolean = hasOperationForFolder(folderId)
    }

    enum class MetaThreadStatus { USE_UI_FLAG, FORCE_ENABLED, FORCE_DISABLED }

    data class MetaThreadsPromoConfig(private val enabled: Boolean, private val version: Int, private val minDays: Int) {
        fun isPromoEnabled(): Boolean = enabled

        fun promoVersion(): Int = version

        fun minDaysOfUsage(): Int = minDays
    }

    data class MyTrackerConfig(
        val isFlushOnBackgroundEnabled: Boolean,
        val isTrackerFlushOnAccountSwitchEnabled: Boolean,
        val isTrackerSetCustomUserIdsCallRemoved: Boolean
    )

    data class NewActionsConfig(
        private val isEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int,
        val appNameToIntentAction: Map<String, ActionsWithHighlightedPosition>,
        val emailToMyselfStyle: EmailToMyselfStyle
    ) {
        fun isEnabled(): Boolean = isEnabled

        val actions: Map<String, ActionsWithHighlightedPosition>
            get() = appNameToIntentAction

        data class EmailToMyselfStyle(
            val style: Style,
            val titleDynamicStringKey: String?,
            val titleTypeface: Typeface,
            val titleFontFamily: String,
            val titleTextColor: Style
        ) {
            enum class Style { ACCENT, DEFAULT }

            enum class Typeface { BOLD, DEFAULT }
        }
    }

    data class NewEmailPopupConfig(
        private val isEnabled: Boolean,
        val isEmailToMyselfEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int
    ) {
        fun isEnabled(): Boolean = isEnabled
    }

    data class NewMailClipboardConfig(
        val isEnabledForText: Boolean,
        val isEnabledForEmail: Boolean,
        val emailSuggestTTL: Int,
        val textSuggestTTL: Int,
        val expiryTimeInSeconds: Int,
        val supportedKeyboards: List<Pattern>
    )

    data class NpcPromoConfig(val isEnabled: Boolean, val period: Long, val allowedNpcTypes: List<Int>)

    data class OpenInWebViewConfig(val isEnabled: Boolean, val isCheckCert: Boolean, val urls: List<java.util.regex.Pattern>)

    data class PackageCheckerItem(val name: String, val packageName: String)

    data class ParentalControlConfig(
        val isEnabled: Boolean,
        val isChildAuthEnabled: Boolean,
        val parentAccountsSyncInterval: Long
    )

    data class PaymentCenterSettings(
        val url: String,
        val isEnabledInAccountMenu: Boolean,
        val isUnpaidBillsCounterEnabled: Boolean,
        val isQrScannerEnabled: Boolean,
        val maxBillsCount: Int,
        val maxFinesCount: Int
    )

    data class BindDomainSuggestions(private val domains: List<String>) {
        fun getDomains(): List<String> = domains
    }

    /**
     * Google Pay on the payment plates: the merchant id (merchant_id), the gateway merchant id
     * (payment_plates.gateway_merchant_id), the places where the plates offer it
     * (payment_plates.enabled), the merchants offered when some are listed (custom_filter), the
     * merchants that take Visa, whether the Google Pay button is always shown and whether paying by
     * card stays possible.
     */
    data class GooglePayConfig(
        private val merchantId: String,
        val gatewayMerchantId: String,
        private val locations: Set<PlateLocation>,
        private val merchants: List<String>,
        private val merchantsWithVisaSupport: List<String>,
        private val isGooglePayButtonEnabled: Boolean,
        private val isCardFallbackAllowed: Boolean
    ) {
        fun getConfigString(): String = merchantId

        fun isMerchantEnabled(merchant: String, location: PlateLocation): Boolean =
            location in locations && (merchants.isEmpty() || merchant in merchants)

        fun isVisaSupported(merchant: String): Boolean = merchant in merchantsWithVisaSupport

        fun isGooglePayButtonEnabled(): Boolean = isGooglePayButtonEnabled

        fun getCardButtonParams(): Boolean = isCardFallbackAllowed
    }

    /**
     * The promo sheet that offers to add a second account: whether it is on, whether it offers a
     * mailbox of another mail service (email_promo_enabled, the "extra" promo of the analytics),
     * shown at every chance (force_show), how many app runs pass before it is first offered
     * (app_runs_before_start) and the hours between two offers (period).
     */
    data class MultiAccPromoConfig(
        val isEnabled: Boolean,
        val isEmailPromoEnabled: Boolean,
        val isForceShow: Boolean,
        val appRunsBeforeStart: Int,
        val periodHours: Int
    )

    data class CalendarConfig(private val isCreateEventFromThirdPartyAppEnabled: Boolean) {
        fun isCreateEventFromThirdPartyAppEnabled(): Boolean = isCreateEventFromThirdPartyAppEnabled
    }

    data class ChildTrashConfig(private val isEnabled: Boolean) {
        fun isEnabled(): Boolean = isEnabled
    }

    data class ScannerConfig(private val isEnabled: Boolean) {
        fun isEnabled(): Boolean = isEnabled
    }

    data class PermissionViewConfig(val isCloseButtonEnabled: Boolean, val isSkipButtonEnabled: Boolean)

    data class PermittedCookie(val cookieName: String, val domain: String)

    data class PhishingConfig(
        val isPlateEnabled: Boolean,
        val plateTextVariant: PlateTextVariant,
        val isHighlightEmailEnabled: Boolean
    ) {
        /** The phishing warning is on when either of its two signs is shown. */
        val isEnabled: Boolean
            get() = isPlateEnabled || isHighlightEmailEnabled

        enum class PlateTextVariant { DANGEROUS, FRAUDULENT }
    }

    enum class PlateLocation { MAIL_READ, INSIDE_THREAD, MAILS_LIST }

    data class PopularContactSectionConfig(val isEnabled: Boolean, val contactsAmount: Int)

    data class PrefetcherDelayConfig(private val defaultDelay: Long, private val folderDelays: Map<Long, Long>) {
        fun getDelayForFolder(folderId: Long): Long = folderDelays[folderId] ?: defaultDelay
    }

    data class PromoFeatureConfig(
        val name: String,
        val location: Location,
        val promotedViewId: String,
        val iconUrl: String,
        val isArrowEnabled: Boolean,
        val conditions: List<String>,
        val promoTextDynamicStringKey: String
    ) {
        enum class Location { MAILVIEW_FRAGMENT }
    }

    data class PromoHighlightInfo(
        val featureName: String,
        val settingsItem: SettingsItem?,
        val isHighlightToolbarCounter: Boolean,
        val isHighlightSettingsButton: Boolean,
        val isScrollToItem: Boolean
    ) {
        data class SettingsItem(val section: String, val key: String)
    }

    /**
     * The promos of the mail view toolbar's items, in the order they are offered: each names its
     * menu item by the item's id name ([Promo.actionId]) and gives the promo dialog's texts.
     */
    data class ToolbarPromoConfig(val promos: List<Promo>) {
        data class Promo(val id: String, val actionId: String, val title: String, val description: String)
    }

    data class PushPromoConfig(val plateEnabled: Boolean, val daysDelayIfNotEnabledPush: Int)

    data class QrAuthConfig(val isWarningEnabled: Boolean, val isDomainWarningEnabled: Boolean)

    /** Signing in to the web by a QR code; [helpUrl] is the help page shown when no account is signed in. */
    data class QrWebLoginConfig(val isEnabled: Boolean, val helpUrl: String)

    data class QuickActionSwipeRightConfig(
        val isEnabled: Boolean,
        val isEnabledForCustomArchives: Boolean,
        val isVibrate: Boolean,
        val action: String
    )

    data class QuickActionsTutorial(val isEnabled: Boolean, val displayLimit: Int, val designName: DesignName) {
        enum class DesignName { static_small_with_background, static_large_with_background, static_large_without_background }
    }

    data class RedesignPaymentPlatesConfig(
        val isEnabled: Boolean,
        val isMapEnabled: Boolean,
        val mapUrl: String,
        val mapZoom: Int,
        private val enabledLocations: Set<PlateLocation>
    ) {
        fun isLocationEnabled(location: PlateLocation): Boolean = isEnabled && enabledLocations.contains(location)
    }

    /**
     * The letter reminder: whether it is on, how soon a reminder may fire, and the boundaries its
     * dialog works the preset times out from (the hours at which morning, afternoon and evening
     * start, the least gap in minutes from now, and the offset of a custom reminder), as configured.
     */
    data class ReminderConfiguration(
        val isEnabled: Boolean,
        val minReminderTimeMillis: Long,
        val morningStartHour: Int,
        val afternoonStartHour: Int,
        val eveningStartHour: Int,
        val diffInMinutes: Int,
        val defaultCustomOffset: Int
    )

    data class RestoreAuthFlowConfig(val isEnabled: Boolean, val maxShowLimit: Int, val minimumDelay: Long)

    data class RuStoreSdkConfig(val isPushSdkEnabled: Boolean, val pushProjectId: String?)

    /**
     * The scheduled sending of a letter.
     */
    interface Schedule {
        val isEnabled: Boolean
        val defaultTab: String
        val defaultDelayMinutes: Long
    }

    data class SearchConfig(
        val isEnabled: Boolean,
        val isOfflineSearchEnabled: Boolean,
        val isSingleSearchEnabled: Boolean,
        val hasCustomSearchIcon: Boolean
    )

    data class SenderKarmaSettings(val timePeriodInDays: Long, val recognizableDeleteAmount: Int)

    data class ShrinkConfig(val isEnabled: Boolean, val maxSizeMb: Int, val keepCount: Int, val maxMessageAgeDays: Int)

    data class SignOutSectionConfig(val isAddAccountButtonEnabled: Boolean, val numberOfPopUpImpressions: Int)

    data class SocialLoginConfig(val isSakEnabled: Boolean) {
        val isSuperAppkitEnabled: Boolean
            get() = isSakEnabled
    }

    enum class SoundKey { ERROR, SELECT, REMOVE, SEND, SPAM }

    data class TaxiPlateConfig(val packageName: String, val deepLink: String, val locales: List<String>)

    data class TechStatConfig(
        val activityBundleConsiderableSize: Int?,
        val fragmentBundleConsiderableSize: Int?,
        val forbiddenKeys: List<String>
    ) {
        fun hasActivityBundleConsiderableSize(): Boolean = activityBundleConsiderableSize != null

        fun hasFragmentBundleConsiderableSize(): Boolean = fragmentBundleConsiderableSize != null
    }

    data class ThreadViewActionMode(private val showFlag: Boolean, private val showFunction: Boolean) {
        fun needShowFlagOnToolbar(): Boolean = showFlag

        fun needShowFunctionOnToolbar(): Boolean = showFunction
    }

    data class TimeSpentTrackerConfig(val checkInterval: Long, val sessionTimeout: Long, val minSessionDuration: Long)

    data class ToMyselfMetaThreadConfig(private val isEnabled: Boolean, val isEnabledInSettings: Boolean) {
        fun isEnabled(): Boolean = isEnabled
    }

    data class TrustedMailConfig(
        private val isEnabled: Boolean,
        val bimiConfig: BimiFlagsConfig,
        val officialConfig: OfficialFlagsConfig,
        private val officialNewsConfig: OfficialNewsConfig
    ) {
        fun isEnabled(): Boolean = isEnabled

        fun officialNewsConfig(): OfficialNewsConfig = officialNewsConfig

        /** A sender is shown as trusted when either mark is shown in the list. */
        fun isTrustedSender(): Boolean = isEnabled && (bimiConfig.isEnabledOnList || officialConfig.isEnabledOnList)

        data class BimiFlagsConfig(
            val isEnabledOnList: Boolean,
            val isBimiImportantHighlighted: Boolean,
            val isEnabledOnReadMail: Boolean
        )

        data class OfficialFlagsConfig(
            val isEnabledOnList: Boolean,
            val isOfficialHighlighted: Boolean,
            val isShowSignInOffNewsMetathread: Boolean,
            val isEnabledOnReadMail: Boolean
        )

        /** The official news meta thread (official.enabled_official_metathread). */
        data class OfficialNewsConfig(private val isAvailable: Boolean) {
            fun isAvailable(): Boolean = isAvailable
        }
    }

    data class TwoStepAuth(val isEnabled: Boolean, val isSkipDomainChooser: Boolean)

    data class EmailToMyselfConfig(val isEnabled: Boolean)

    data class RegistrationTabs(val isEnabled: Boolean)

    data class UserThemeData(val isEnabled: Boolean)

    data class VKIDBindEmailPromoConfig(
        val isEnabled: Boolean,
        val bindEmailRequestTimeout: Long,
        val socialAccountsRequestTimeout: Long
    )

    data class VkBindInSettingsConfig(val isEnabled: Boolean, val bindEmailRequestTimeout: Long)

    data class VkConfig(val isWidgetEnabled: Boolean)

    data class WebViewConfig(
        val isEnabled: Boolean,
        val isThirdPartyCookiesEnabled: Boolean,
        val isWebviewDomStorageEnabled: Boolean,
        val isForceDarkModeEnabled: Boolean,
        val innerDomains: Map<String, List<String>>,
        val urlSchemesForWebview: List<String>,
        val mailWebViewEventsConfig: MailWebViewEventsConfig,
        val mediaQueriesConfig: MediaQueriesConfig
    ) {
        /** Letters may use the dark-mode media query (the web view's darkosha dark_mode_media_query). */
        data class MediaQueriesConfig(val isAllowed: Boolean)
    }

    /**
     * Offering updates of the app: whether it is on, and the rules that pick the installs to offer
     * an update to and how it is offered.
     */
    data class AppUpdateInfo(val isEnabled: Boolean, val rules: List<AppUpdateRule>)

    /**
     * The portal mode; feedCardId is the card of the portal's feed that pulling the mail list
     * scrolls to ("feed_card_id").
     */
    data class Portal(val isEnabled: Boolean, val notifications: Notifications, val feedCardId: Int) {
        data class Notifications(
            val isEnabled: Boolean,
            val isSummaryTextEnabled: Boolean,
            val isUniqueAppIconsEnabled: Boolean,
            /** The notification channel an experiment gives one portal app; null without one. */
            val experiment: Experiment? = null
        ) {
            data class Experiment(
                val appId: String,
                val experimentId: String,
                val importance: Int,
                val channelName: String,
                val isSoundEnabled: Boolean,
                val isVibrationEnabled: Boolean
            )
        }
    }
}
