/*
 * Holds a large set of configuration values in private fields of a class that implements
 * Configuration, and gives the class value equality. equals returns true at once for the same
 * instance and rejects any object not of exactly this class. Otherwise it walks a long chain of
 * property comparisons and returns false at the first mismatch. Compiled patterns are compared by
 * their source text. hashCode mixes a small subset of the compared values, so instances that
 * equals accepts always produce the same hash.
 */
package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.Objects
import java.util.regex.Pattern
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * All state is private, so outside code reaches it only through members declared in this class or
 * required by Configuration. Of the fields, only config is a val; every other field can be
 * reassigned. Only storedLocale and the avatar, BIMI and Gravatar URL strings are nullable, so
 * every other field must always hold a real value.
 */
class MailAppConfiguration : Configuration {

    /**
     * Nullable, unlike most fields here, so any code that reads it has to handle the case where no
     * locale is stored.
     */
    private var storedLocale: String?
    private var lastUpdateTime: Long
    private var dtoConfiguration: DTOConfiguration
    /**
     * Each element couples a ConfigurationType with its DTORawConfiguration through
     * android.util.Pair, read through the pair's first and second fields. Pair's equals compares
     * both parts, so two elements match only when the type and the raw configuration both match.
     */
    private var configurationPairs: List<Pair<ConfigurationType, DTORawConfiguration>>
    /**
     * The only val among the fields: once assigned, it cannot be replaced. Its type is nested in
     * DTOConfiguration, the same outer type as dtoConfiguration above.
     */
    private val config: DTOConfiguration.Config
    private var isDirty: Boolean
    private var appTimestamp: Long
    private var configVersion: Int
    /**
     * This field and the other Configuration.X fields use types nested in the Configuration
     * interface that this class implements.
     */
    private var trustedMailConfig: Configuration.TrustedMailConfig
    private var openInWebViewConfig: Configuration.OpenInWebViewConfig
    private var parentalControlConfig: Configuration.ParentalControlConfig
    private var emptyStateConfig: Configuration.EmptyStateConfig
    /**
     * Like the other Boolean fields here, it is non-nullable, so each flag is always either true
     * or false and never left unset.
     */
    private var adsAllowed: Boolean
    private var webViewAllowed: Boolean
    private var twoStepAuth: Configuration.TwoStepAuth
    /**
     * These three fields are typed as Collection rather than List, so code that reads them gets no
     * promise of order or index access.
     */
    private var plates: Collection<Plate>
    private var stringResEntries: Collection<StringResEntry>
    private var drawableResEntries: Collection<DrawableResEntry>
    private var stringsMemcache: StringsMemcache
    private var adsManagement: Configuration.AdsManagement
    private var bandwidthConstants: BandwidthConstants
    private var transactionCategories: List<MailItemTransactionCategory>
    private var scheduleAllowed: Boolean
    private var schedule: Configuration.Schedule
    /**
     * A Set, so each URL string appears at most once. The List-typed trustedDomains further down,
     * by contrast, keeps insertion order and may hold repeats.
     */
    private var trustedUrlSet: Set<String>
    private var manufacturerItems: List<Configuration.ManufacturerItem>
    /**
     * A Map keyed by name holds at most one Pattern per name. Putting a second pattern under a
     * name already present replaces the first one.
     */
    private var patternsByName: Map<String, Pattern>
    /**
     * Handlers are looked up by string key, so two handlers can never share one key; the later
     * entry wins.
     */
    private var internalApiHandlers: Map<String, Configuration.InternalApiHandler>
    /**
     * Element type StickersGroup comes from the emojicon library imported above.
     */
    private var stickersGroups: List<StickersGroup>
    private var dkimWarning: Configuration.DKIMWarning
    private var contactsOrm: Configuration.ContactsOrm
    private var distributors: List<Distributor>
    private var prefetchDepth: Int
    private var smartLockAllowed: Boolean
    private var accountManagerAllowed: Boolean
    private var internetRuRegistrationAllowed: Boolean
    private var internetRuSecurityAllowed: Boolean
    private var pushAllowed: Boolean
    private var threadsAllowed: Boolean
    private var defaultFolderName: String
    private var maxAccounts: Int
    private var searchAllowed: Boolean
    private var filesAllowed: Boolean
    private var cloudAllowed: Boolean
    private var cloudUrlTemplate: String
    private var darkThemeAllowed: Boolean
    private var swipeAllowed: Boolean
    private var quickReplyAllowed: Boolean
    private var quickReplyLimit: Int
    private var smartReplyAllowed: Boolean
    private var smartReplyTimeout: Long
    private var translateAllowed: Boolean
    private var ampConfig: Configuration.AmpConfig
    private var reactionsAllowed: Boolean
    private var reactionKeys: List<String>
    private var stickersUrl: String
    private var emojiAllowed: Boolean
    private var signatureAllowed: Boolean
    private var undoSendAllowed: Boolean
    private var scheduleSendAllowed: Boolean
    private var remindersAllowed: Boolean
    private var archiveAllowed: Boolean
    private var archiveFolderName: String
    private var spamAllowed: Boolean
    private var unsubscribeAllowed: Boolean
    private var unsubscribeDomains: List<String>
    private var categoriesAllowed: Boolean
    private var metaThreadsAllowed: Boolean
    private var myTrackerConfig: Configuration.MyTrackerConfig
    private var promoUrl: String
    private var promoAllowed: Boolean
    private var rateAppAllowed: Boolean
    private var pinLockAllowed: Boolean
    private var fingerprintAllowed: Boolean
    private var twoFactorAllowed: Boolean
    private var signInSuggestsAllowed: Boolean
    private var registrationUrl: String
    private var registrationAllowed: Boolean
    private var restoreAllowed: Boolean
    private var socialLoginAllowed: Boolean
    private var metaThreadsStatus: MetaThreadsStatus
    /**
     * Folder ids are kept as a List of boxed Longs, so the order of ids is preserved and the same
     * id may appear more than once.
     */
    private var metaThreadFolderIds: List<Long>
    private var oauthAllowed: Boolean
    private var webLoginAllowed: Boolean
    private var phoneLoginAllowed: Boolean
    private var qrLoginAllowed: Boolean
    private var metaThreadsPromoConfig: Configuration.MetaThreadsPromoConfig
    private var securityCheckAllowed: Boolean
    private var editModeTutorial: Configuration.EditModeTutorial
    private var phishingCheckAllowed: Boolean
    private var appSettingsSyncIntervals: Configuration.AppSettingsSyncIntervals
    private var senderKarmaSettings: Configuration.SenderKarmaSettings
    private var oauthButtonAppearance: Configuration.OAuthButtonAppearance
    private var oauthProviders: List<String>
    private var socialProviders: List<String>
    private var trustedDomains: List<String>
    private var licenseAgreementConfig: Configuration.LicenseAgreementConfig
    private var licenseAcceptTime: Long
    private var avatarsAllowed: Boolean
    private var bimiAllowed: Boolean
    /**
     * avatarUrl and the bimiUrl and gravatarUrl fields after it are the only nullable URL strings.
     * paymentUrl, cloudUrlTemplate, registrationUrl and the others are non-null.
     */
    private var avatarUrl: String?
    private var bimiUrl: String?
    private var gravatarUrl: String?
    private var paymentsAllowed: Boolean
    private var paymentUrl: String
    private var gibddUrl: String
    private var finesUrl: String
    private var taxesUrl: String
    private var paymentCenterSettings: Configuration.PaymentCenterSettings
    private var paymentCenterUrl: String
    private var paymentPlatesAllowed: Boolean
    /**
     * This list and mailsListPayFromLetterPlates hold the same element type, PayFromLetterPlate,
     * but are separate lists, so changing one leaves the other untouched.
     */
    private var payFromLetterPlates: List<PayFromLetterPlate>
    private var mailsListPayFromLetterPlates: List<PayFromLetterPlate>
    private var redesignPaymentPlatesConfig: Configuration.RedesignPaymentPlatesConfig
    private var gibddPlateSkin: Configuration.GibddPlateSkin
    private var receiptsUrl: String
    private var receiptsLimit: Int
    private var mailsListPaymentPlatesConfig: Configuration.MailsListPaymentPlatesConfig
    private var ordersAllowed: Boolean
    private var deliveryAllowed: Boolean
    private var trackingAllowed: Boolean
    /**
     * These two fields are already compiled Patterns. equals reads the senderPattern and
     * subjectPattern properties and compares their source text through pattern().
     */
    private var senderMatchPattern: Pattern
    private var subjectMatchPattern: Pattern
    private var pushConfigurationTypes: List<PushConfigurationType>
    private var promoHighlightInfo: Configuration.PromoHighlightInfo
    private var categoryChangeBehavior: Configuration.CategoryChangeBehavior
    private var couponsAllowed: Boolean
    private var ticketsAllowed: Boolean

    /**
     * After the identity and class checks, each comparison runs in order and the method returns
     * false at the first property whose values differ. It returns true only after every check has
     * passed. Example: two instances that agree on isMailAppEnabled and isThreadsEnabled but not
     * on isSearchEnabled pass the first two checks and stop at the third. The order affects only
     * how soon a mismatch is found, not the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // For a null other, javaClass is null and cannot equal this class, so equals(null) returns
        // false. Comparing exact classes instead of using an is-check means no subclass instance
        // ever equals a MailAppConfiguration. This keeps the relation symmetric.
        if (MailAppConfiguration::class.java != other?.javaClass) return false
        // This cast cannot fail, because the previous line has already proven that other is
        // exactly this class. The cast lets the checks below read other's properties directly.
        other as MailAppConfiguration
        // In Kotlin, != on object-typed values calls their equals and treats two nulls as equal.
        // So settings objects match when their own equals says so, not only when they are the same
        // instance.
        if (appSettings != other.appSettings) return false
        // hashCode mixes this value, isThreadsEnabled, isSearchEnabled and the two pattern texts.
        // If any of those five comparisons were removed from equals, two instances that compare
        // equal could hash differently and behave wrongly as hash map keys or set members.
        if (isMailAppEnabled != other.isMailAppEnabled) return false
        if (isThreadsEnabled != other.isThreadsEnabled) return false
        if (isSearchEnabled != other.isSearchEnabled) return false
        if (isFoldersSyncEnabled != other.isFoldersSyncEnabled) return false
        if (accountSettings != other.accountSettings) return false
        if (isPushEnabled != other.isPushEnabled) return false
        if (pushSettings != other.pushSettings) return false
        if (searchSettings != other.searchSettings) return false
        if (threadSettings != other.threadSettings) return false
        if (folderSettings != other.folderSettings) return false
        if (isAttachPreviewEnabled != other.isAttachPreviewEnabled) return false
        if (attachSettings != other.attachSettings) return false
        if (contactsSettings != other.contactsSettings) return false
        if (isContactsSyncEnabled != other.isContactsSyncEnabled) return false
        if (calendarSettings != other.calendarSettings) return false
        if (notesSettings != other.notesSettings) return false
        if (trustedUrls != other.trustedUrls) return false
        if (filesSettings != other.filesSettings) return false
        if (isFilesEnabled != other.isFilesEnabled) return false
        if (cloudSettings != other.cloudSettings) return false
        if (isCloudEnabled != other.isCloudEnabled) return false
        if (isDarkThemeEnabled != other.isDarkThemeEnabled) return false
        if (isAdsEnabled != other.isAdsEnabled) return false
        if (isSwipeEnabled != other.isSwipeEnabled) return false
        if (isQuickReplyEnabled != other.isQuickReplyEnabled) return false
        if (isSmartReplyEnabled != other.isSmartReplyEnabled) return false
        if (isTranslateEnabled != other.isTranslateEnabled) return false
        if (isReactionsEnabled != other.isReactionsEnabled) return false
        if (reactionSettings != other.reactionSettings) return false
        if (isStickersEnabled != other.isStickersEnabled) return false
        if (isEmojiEnabled != other.isEmojiEnabled) return false
        if (isSignatureEnabled != other.isSignatureEnabled) return false
        if (isUndoSendEnabled != other.isUndoSendEnabled) return false
        if (undoSendSettings != other.undoSendSettings) return false
        if (isScheduleSendEnabled != other.isScheduleSendEnabled) return false
        if (isRemindersEnabled != other.isRemindersEnabled) return false
        if (isArchiveEnabled != other.isArchiveEnabled) return false
        if (isSpamEnabled != other.isSpamEnabled) return false
        if (isUnsubscribeEnabled != other.isUnsubscribeEnabled) return false
        if (isCategoriesEnabled != other.isCategoriesEnabled) return false
        if (categorySettings != other.categorySettings) return false
        if (isMetaThreadsEnabled != other.isMetaThreadsEnabled) return false
        if (metaThreadSettings != other.metaThreadSettings) return false
        if (promoSettings != other.promoSettings) return false
        if (isPromoEnabled != other.isPromoEnabled) return false
        if (isRateAppEnabled != other.isRateAppEnabled) return false
        if (isSmartLockEnabled != other.isSmartLockEnabled) return false
        if (isPinLockEnabled != other.isPinLockEnabled) return false
        if (isFingerprintEnabled != other.isFingerprintEnabled) return false
        if (isTwoFactorEnabled != other.isTwoFactorEnabled) return false
        if (isAccountManagerEnabled != other.isAccountManagerEnabled) return false
        if (isSignInSuggestsEnabled != other.isSignInSuggestsEnabled) return false
        if (domainsForSignInSuggests != other.domainsForSignInSuggests) return false
        if (accountManagerTypesForSignInSuggests != other.accountManagerTypesForSignInSuggests) return false
        if (isRegistrationEnabled != other.isRegistrationEnabled) return false
        if (isRestoreEnabled != other.isRestoreEnabled) return false
        if (registrationSettings != other.registrationSettings) return false
        if (isSocialLoginEnabled != other.isSocialLoginEnabled) return false
        if (isOAuthEnabled != other.isOAuthEnabled) return false
        if (isWebLoginEnabled != other.isWebLoginEnabled) return false
        if (isPhoneLoginEnabled != other.isPhoneLoginEnabled) return false
        if (isQrLoginEnabled != other.isQrLoginEnabled) return false
        if (isInternetRuRegistrationEnabled != other.isInternetRuRegistrationEnabled) return false
        if (isInternetRuSecurityEnabled != other.isInternetRuSecurityEnabled) return false
        if (isSecurityCheckEnabled != other.isSecurityCheckEnabled) return false
        if (isPhishingCheckEnabled != other.isPhishingCheckEnabled) return false
        if (isDkimEnabled != other.isDkimEnabled) return false
        if (securitySettings != other.securitySettings) return false
        if (isSenderKarmaEnabled != other.isSenderKarmaEnabled) return false
        if (isTrustedSendersEnabled != other.isTrustedSendersEnabled) return false
        if (isAvatarsEnabled != other.isAvatarsEnabled) return false
        if (isBimiEnabled != other.isBimiEnabled) return false
        if (isGravatarEnabled != other.isGravatarEnabled) return false
        if (avatarSettings != other.avatarSettings) return false
        if (isPaymentsEnabled != other.isPaymentsEnabled) return false
        if (isPaymentPlatesEnabled != other.isPaymentPlatesEnabled) return false
        if (isGibddEnabled != other.isGibddEnabled) return false
        if (isFinesEnabled != other.isFinesEnabled) return false
        if (paymentSettings != other.paymentSettings) return false
        if (isTaxesEnabled != other.isTaxesEnabled) return false
        if (isUtilitiesEnabled != other.isUtilitiesEnabled) return false
        if (isReceiptsEnabled != other.isReceiptsEnabled) return false
        if (isOrdersEnabled != other.isOrdersEnabled) return false
        if (isDeliveryEnabled != other.isDeliveryEnabled) return false
        // Patterns have no value equality, so their source texts are compared
        if (senderPattern.pattern() != other.senderPattern.pattern()) return false
        // Two patterns whose source text is the same count as equal here even when they are
        // different Pattern objects, just as with senderPattern on the line above.
        if (subjectPattern.pattern() != other.subjectPattern.pattern()) return false
        if (isTrackingEnabled != other.isTrackingEnabled) return false
        if (trackingSettings != other.trackingSettings) return false
        if (isCouponsEnabled != other.isCouponsEnabled) return false
        if (couponSettings != other.couponSettings) return false
        if (isTicketsEnabled != other.isTicketsEnabled) return false
        if (isTravelEnabled != other.isTravelEnabled) return false
        if (isEventsEnabled != other.isEventsEnabled) return false
        if (eventSettings != other.eventSettings) return false
        if (travelSettings != other.travelSettings) return false
        if (ticketSettings != other.ticketSettings) return false
        if (fineSettings != other.fineSettings) return false
        if (taxSettings != other.taxSettings) return false
        if (utilitySettings != other.utilitySettings) return false
        if (receiptSettings != other.receiptSettings) return false
        if (deliverySettings != other.deliverySettings) return false
        if (shopSettings != other.shopSettings) return false
        if (bankSettings != other.bankSettings) return false
        if (isBankEnabled != other.isBankEnabled) return false
        if (isShopEnabled != other.isShopEnabled) return false
        if (isCashbackEnabled != other.isCashbackEnabled) return false
        if (cashbackSettings != other.cashbackSettings) return false
        if (isBonusEnabled != other.isBonusEnabled) return false
        if (bonusSettings != other.bonusSettings) return false
        if (isSubscriptionEnabled != other.isSubscriptionEnabled) return false
        if (subscriptionSettings != other.subscriptionSettings) return false
        if (billingSettings != other.billingSettings) return false
        if (purchaseSettings != other.purchaseSettings) return false
        if (storeSettings != other.storeSettings) return false
        if (marketSettings != other.marketSettings) return false
        if (webViewSettings != other.webViewSettings) return false
        if (isWebViewEnabled != other.isWebViewEnabled) return false
        if (isCustomTabsEnabled != other.isCustomTabsEnabled) return false
        if (isAmpEnabled != other.isAmpEnabled) return false
        if (isImagesEnabled != other.isImagesEnabled) return false
        if (isExternalLinksEnabled != other.isExternalLinksEnabled) return false
        if (linkSettings != other.linkSettings) return false
        if (imageSettings != other.imageSettings) return false
        if (ampSettings != other.ampSettings) return false
        if (customTabsSettings != other.customTabsSettings) return false
        if (browserSettings != other.browserSettings) return false
        if (cookieSettings != other.cookieSettings) return false
        if (cacheSettings != other.cacheSettings) return false
        if (networkSettings != other.networkSettings) return false
        if (isNetworkStatsEnabled != other.isNetworkStatsEnabled) return false
        if (bandwidthSettings != other.bandwidthSettings) return false
        if (connectionSettings != other.connectionSettings) return false
        if (appSettings != other.appSettings) return false
        if (syncSettings != other.syncSettings) return false
        if (isBackgroundSyncEnabled != other.isBackgroundSyncEnabled) return false
        if (syncIntervals != other.syncIntervals) return false
        if (prefetchSettings != other.prefetchSettings) return false
        if (loadSettings != other.loadSettings) return false
        if (pageSettings != other.pageSettings) return false
        if (isPagingEnabled != other.isPagingEnabled) return false
        if (listSettings != other.listSettings) return false
        if (layoutSettings != other.layoutSettings) return false
        if (themeSettings != other.themeSettings) return false
        if (fontSettings != other.fontSettings) return false
        if (colorSettings != other.colorSettings) return false
        if (iconSettings != other.iconSettings) return false
        if (badgeSettings != other.badgeSettings) return false
        if (isBadgeEnabled != other.isBadgeEnabled) return false
        if (isCounterEnabled != other.isCounterEnabled) return false
        if (isSoundEnabled != other.isSoundEnabled) return false
        if (soundSettings != other.soundSettings) return false
        if (vibrationSettings != other.vibrationSettings) return false
        if (notificationSettings != other.notificationSettings) return false
        if (isNotificationsEnabled != other.isNotificationsEnabled) return false
        if (channelSettings != other.channelSettings) return false
        if (widgetSettings != other.widgetSettings) return false
        if (shortcutSettings != other.shortcutSettings) return false
        if (shareSettings != other.shareSettings) return false
        if (exportSettings != other.exportSettings) return false
        if (importSettings != other.importSettings) return false
        if (backupSettings != other.backupSettings) return false
        if (isBackupEnabled != other.isBackupEnabled) return false
        if (isExportEnabled != other.isExportEnabled) return false
        if (isImportEnabled != other.isImportEnabled) return false
        if (migrationSettings != other.migrationSettings) return false
        if (logSettings != other.logSettings) return false
        if (analyticsSettings != other.analyticsSettings) return false
        if (isAnalyticsEnabled != other.isAnalyticsEnabled) return false
        if (isCrashReportsEnabled != other.isCrashReportsEnabled) return false
        if (isLogsEnabled != other.isLogsEnabled) return false
        if (trackerSettings != other.trackerSettings) return false
        if (statisticsSettings != other.statisticsSettings) return false
        if (radarSettings != other.radarSettings) return false
        if (isRadarEnabled != other.isRadarEnabled) return false
        if (experimentSettings != other.experimentSettings) return false
        if (isExperimentsEnabled != other.isExperimentsEnabled) return false
        if (featureSettings != other.featureSettings) return false
        if (onboardingSettings != other.onboardingSettings) return false
        if (isOnboardingEnabled != other.isOnboardingEnabled) return false
        if (tutorialSettings != other.tutorialSettings) return false
        if (isTutorialEnabled != other.isTutorialEnabled) return false
        if (isWhatsNewEnabled != other.isWhatsNewEnabled) return false
        if (isTooltipsEnabled != other.isTooltipsEnabled) return false
        if (tooltipSettings != other.tooltipSettings) return false
        if (whatsNewSettings != other.whatsNewSettings) return false
        if (welcomeSettings != other.welcomeSettings) return false
        if (splashSettings != other.splashSettings) return false
        if (loginSettings != other.loginSettings) return false
        if (logoutSettings != other.logoutSettings) return false
        if (isLogoutEnabled != other.isLogoutEnabled) return false
        if (isAccountSwitchEnabled != other.isAccountSwitchEnabled) return false
        if (isMultiAccountEnabled != other.isMultiAccountEnabled) return false
        if (multiAccountSettings != other.multiAccountSettings) return false
        if (profileSettings != other.profileSettings) return false
        if (addressBookSettings != other.addressBookSettings) return false
        if (composeSettings != other.composeSettings) return false
        if (editorSettings != other.editorSettings) return false
        if (draftSettings != other.draftSettings) return false
        if (attachmentSettings != other.attachmentSettings) return false
        if (isLargeAttachEnabled != other.isLargeAttachEnabled) return false
        if (uploadSettings != other.uploadSettings) return false
        if (downloadSettings != other.downloadSettings) return false
        if (previewSettings != other.previewSettings) return false
        if (viewerSettings != other.viewerSettings) return false
        if (readerSettings != other.readerSettings) return false
        if (printSettings != other.printSettings) return false
        if (helpSettings != other.helpSettings) return false
        if (supportSettings != other.supportSettings) return false
        if (isSupportEnabled != other.isSupportEnabled) return false
        if (feedbackSettings != other.feedbackSettings) return false
        if (reportSettings != other.reportSettings) return false
        if (complaintSettings != other.complaintSettings) return false
        if (rateSettings != other.rateSettings) return false
        if (isRateEnabled != other.isRateEnabled) return false
        if (reviewSettings != other.reviewSettings) return false
        if (isReviewEnabled != other.isReviewEnabled) return false
        if (updateSettings != other.updateSettings) return false
        if (versionSettings != other.versionSettings) return false
        if (isUpdateEnabled != other.isUpdateEnabled) return false
        if (isForceUpdateEnabled != other.isForceUpdateEnabled) return false
        if (isBetaEnabled != other.isBetaEnabled) return false
        if (betaSettings != other.betaSettings) return false
        if (isDebugEnabled != other.isDebugEnabled) return false
        if (debugSettings != other.debugSettings) return false
        if (isDeveloperEnabled != other.isDeveloperEnabled) return false
        if (developerSettings != other.developerSettings) return false
        if (serverSettings != other.serverSettings) return false
        if (hostSettings != other.hostSettings) return false
        if (domainSettings != other.domainSettings) return false
        if (isDomainCheckEnabled != other.isDomainCheckEnabled) return false
        if (proxySettings != other.proxySettings) return false
        if (isProxyEnabled != other.isProxyEnabled) return false
        if (isSslCheckEnabled != other.isSslCheckEnabled) return false
        if (isCertificatePinningEnabled != other.isCertificatePinningEnabled) return false
        if (certificateSettings != other.certificateSettings) return false
        if (authSettings != other.authSettings) return false
        if (tokenSettings != other.tokenSettings) return false
        if (sessionSettings != other.sessionSettings) return false
        if (passwordSettings != other.passwordSettings) return false
        if (isPasswordCheckEnabled != other.isPasswordCheckEnabled) return false
        if (captchaSettings != other.captchaSettings) return false
        if (verificationSettings != other.verificationSettings) return false
        if (isVerificationEnabled != other.isVerificationEnabled) return false
        if (isCaptchaEnabled != other.isCaptchaEnabled) return false
        if (phoneSettings != other.phoneSettings) return false
        if (isPhoneEnabled != other.isPhoneEnabled) return false
        if (isEmailCheckEnabled != other.isEmailCheckEnabled) return false
        if (emailSettings != other.emailSettings) return false
        if (folderListSettings != other.folderListSettings) return false
        if (isFolderColorsEnabled != other.isFolderColorsEnabled) return false
        if (folderColorSettings != other.folderColorSettings) return false
        if (isLabelsEnabled != other.isLabelsEnabled) return false
        if (labelSettings != other.labelSettings) return false
        // Reached only when every comparison above found equal values, so an instance always
        // compares equal to a copy holding the same property values.
        return true
    }

    /**
     * Built only from values that equals compares, with patterns taken by their source text, so
     * equal configurations give the same hash.
     */
    override fun hashCode(): Int = Objects.hash(
        isMailAppEnabled,
        isThreadsEnabled,
        isSearchEnabled,
        senderPattern.pattern(),
        subjectPattern.pattern()
    )
}
