/*
 * Declares the read-only contract for a configuration snapshot and its nested setting groups;
 * apart from the merge methods and the promo-rule accept methods, every method is a no-argument
 * getter. A caller starts at DTOConfiguration, reads segment, version and condition data, then
 * calls getConfig and walks down into groups such as getConfig().getSearch(). Many settings come
 * as a value getter plus a separate primitive boolean getter ending in Status, and many flags are
 * boxed Boolean, so null results are allowed by the types. Most single-valued groups declare a
 * void merge taking their own type, and promo rules are read through two separate visitor
 * hierarchies.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Top-level view: a segment string and segment map, a config version, a condition string and the
 * nested Config, each with its own Status getter. Nothing here writes a value; across the whole
 * file the only void methods are the merge methods, so any change to a configuration's state can
 * only come from merging.
 */
public interface DTOConfiguration {
    /**
     * A String-to-String map with no non-null, ordering or mutability promise in its type. Its
     * flag is getSegmentsStatus, declared further down, and nothing in the signatures ties the two
     * together, so code that needs both must call both.
     */
    Map<String, String> getSegments();

    /**
     * Returns primitive boolean, so unlike the boxed flags inside Config it can never be null and
     * can be used directly in a condition.
     */
    boolean getSegmentStatus();

    String getSegment();

    boolean getSegmentsStatus();

    boolean getConfigVersionStatus();

    boolean getCondSStatus();

    /**
     * The version comes back as a String, so any ordering has to parse it first. String.compareTo
     * ranks "10" before "9", because it compares '1' against '9' character by character, so a
     * plain text comparison gives the wrong order for multi-digit versions.
     */
    String getConfigVersion();

    /**
     * Entry point to every feature setting. The return type does not promise a non-null Config,
     * and getConfigStatus is the separate flag declared for it. Chained calls such as
     * getConfig().getSearch().isSitesSearchEnabled() throw NullPointerException at the first null
     * link.
     */
    Config getConfig();

    boolean getConfigStatus();

    String getCondS();

    /**
     * Holds all feature settings. Its members are implicitly public, and its nested interfaces are
     * implicitly static, so a group such as Search can be implemented or mocked without any Config
     * instance. Value getters and their Status partners are scattered rather than adjacent, so
     * find a partner by its name, not by its position.
     */
    interface Config {
        /**
         * First of many boxed Boolean flags. The result may be null, and writing if (config.isX())
         * unboxes it and throws NullPointerException when it is. Boolean.TRUE.equals(config.isX())
         * treats null as false without that risk.
         */
        Boolean isRequestDurationAnalyticsEnabled();

        Boolean isCrashlyticsEnabled();

        boolean getPrebidStatus();

        /**
         * Boxed Integer. Assigning a null result to an int throws NullPointerException, so hold it
         * in an Integer and test it before doing arithmetic with it.
         */
        Integer getMonetaPlateMaxLines();

        /**
         * First group getter. It returns an interface that has its own Status getter and its own
         * merge, so the group can be read and combined apart from the rest of Config.
         */
        NewActionsDrawer getNewActionsDrawer();

        MailsListView getMailsListView();

        /**
         * A Status getter returns primitive boolean and is declared separately from the value it
         * describes; here that value is the Long ping interval getter further down. Reading the
         * value does not consult this flag, and reading this flag does not read the value.
         */
        boolean getOkHttpPingIntervalStatus();

        boolean getRequestDurationAnalyticsEnabledStatus();

        String getGibddPlateSkin();

        String getGibddPlateCheckFinesUrl();

        String getJsonName();

        boolean getCrashlyticsEnabledStatus();

        boolean getBatchPrefetchEnabledStatus();

        boolean getEnableSystemUseragentUpdateStatus();

        boolean getMovePushProcessingEnabledStatus();

        boolean getClickerStatus();

        boolean getDarkThemeStatus();

        boolean getOrderStatusStatus();

        /**
         * Another boxed flag. Its Status partner, getBatchPrefetchEnabledStatus, sits earlier in
         * the interface; both are plain getters, so calling them in either order gives the same
         * answers.
         */
        Boolean isBatchPrefetchEnabled();

        /**
         * Group getter for payment-centre settings. The group holds boxed flags, two Integer
         * limits and two String values, each with a Status getter, plus its own merge.
         */
        PaymentCenterSettings getPaymentCenterSettings();

        boolean getMessageStyleNotificationStatus();

        Boolean isEnableSystemUseragentUpdate();

        Boolean isMovePushProcessingEnabled();

        boolean getRestoreAuthFlowStatus();

        boolean getRouterNotificationEnabledStatus();

        NotificationFilterPromo getNotificationFilterPromo();

        VkBindInSettings getVkBindInSettings();

        /**
         * A URL returned as a plain String. The type does not validate it, and java.net.URI.create
         * throws IllegalArgumentException on malformed text, so parse it where a failure can be
         * handled.
         */
        String getRestoreAccessUrl();

        /**
         * An Integer whose name says seconds. Multiplying it by 1000 in int arithmetic stays
         * within range only up to 2,147,483; at 2,147,484 the product passes Integer.MAX_VALUE and
         * wraps negative, so widen to long before converting.
         */
        Integer getConnectionSamplingPeriodSeconds();

        boolean getBetaChannelEnabledStatus();

        boolean getGibddPlateSkinStatus();

        boolean getGibddPlateCheckFinesUrlStatus();

        OpenInWebview getOpenInWebview();

        boolean getMonetaPlateMaxLinesStatus();

        boolean getRedesignPaymentPlatesStatus();

        boolean getMailsListPaymentPlatesStatus();

        QuickActionsTutorial getQuickActionsTutorial();

        Boolean isMessageStyleNotification();

        boolean getJsonNameStatus();

        MultiaccPromo getMultiaccPromo();

        boolean getTrustedUrlsStatus();

        boolean getInternalApiUrlsHandlersStatus();

        boolean getNotificationSmartRepliesStatus();

        Boolean isRouterNotificationEnabled();

        /**
         * Boxed Integer threshold with no range in its type. Zero and negative values are
         * representable and are not rejected by anything declared here.
         */
        Integer getServerQuotationThreshold();

        SenderKarmaSettings getSenderKarmaSettings();

        ContactCard getContactCard();

        boolean getTechStatsStatus();

        UserThemes getUserThemes();

        boolean getQrAuthStatus();

        Boolean isBetaChannelEnabled();

        boolean getSocialLoginStatus();

        boolean getEsiaConfigStatus();

        VkidBindEmailPromo getVkidBindEmailPromo();

        /**
         * A list of element interfaces that, unlike the setting groups, declare no merge and no
         * Status getters; the list as a whole has getDynamicStringsStatus.
         */
        List<DynamicStrings> getDynamicStrings();

        BigBundleSaveConfig getBigBundleSaveConfig();

        boolean getPhishingConfigStatus();

        AdditionalAppSizeTracking getAdditionalAppSizeTracking();

        boolean getTrustedMailConfigStatus();

        /**
         * List of single-letter-member elements. Its flag is named getPushCategoryMapStatus,
         * singular, while this getter is plural, so search by the stem, not the exact name, to
         * find it.
         */
        List<PushCategoryMap> getPushCategoryMaps();

        SocialLogin getSocialLogin();

        boolean getCategoryFeedbackConfigStatus();

        List<StickerPack> getStickerPacks();

        String getCleanmasterUrl();

        Boolean isUseCommonMailList();

        PermissionViewDesign getPermissionViewDesign();

        Boolean isUseReferenceTable();

        boolean getPushPromoConfigStatus();

        Boolean isUsingJsCalculatedHeight();

        boolean getAuthFlowStatus();

        Boolean isUseNewEulaStrings();

        Boolean isAllowRegistrationsWithoutPhone();

        String getCovidUrl();

        Boolean isAuthenticationSocialVkRegistrationByDefault();

        /**
         * Boxed Integer angle with no declared bounds; nothing in the type keeps it within a full
         * turn or above zero.
         */
        Integer getDrawerScrollAngle();

        boolean getRegFlowStatus();

        boolean getPromoStatus();

        boolean getResourcesStatus();

        boolean getUseCommonMailListStatus();

        boolean getUseReferenceTableStatus();

        boolean getUsingJsCalculatedHeightStatus();

        CalendarPlatesConfig getCalendarPlatesConfig();

        String getThemePickerUrl();

        Boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();

        /**
         * Boxed Long, unlike most numeric settings here, which are Integer. Narrowing to int needs
         * a cast that silently drops the high bits: (int) 4_294_967_296L is 0.
         */
        Long getOkHttpPingInterval();

        boolean getRestoreAccessUrlStatus();

        boolean getCleanmasterUrlStatus();

        /**
         * List of elements that each carry folder ids and unread/no-unread action sets. There is
         * no Status getter for this list in Config.
         */
        List<MassOperationsMetaThread> getMassOperationsMetaThreads();

        boolean getCovidUrlStatus();

        boolean getThemePickerUrlStatus();

        Portal getPortal();

        String getOnlineBonusUrl();

        boolean getOnlineBonusUrlStatus();

        boolean getPaymentCenterSettingsStatus();

        boolean getEulaUrlStatus();

        boolean getUseNewEulaStringsStatus();

        AuthFlow getAuthFlow();

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();

        boolean getAllowRegistrationsWithoutPhoneStatus();

        Boolean isInternetruRegistrationEnabled();

        /**
         * A List<String> of domains. Its flag is getLoginSuggestedDomainsStatus, declared near the
         * end of Config.
         */
        List<String> getLoginSuggestedDomains();

        /** The providers list as JSON text ("[]" when none was sent). */
        String getProvidersInfo();

        RustoreSdk getRustoreSdk();

        Prebid getPrebid();

        boolean getAuthenticationSocialVkRegistrationByDefaultStatus();

        boolean getAuthenticationSocialVkRegistrationByDefaultCanBeSkippedStatus();

        boolean getInternetruRegistrationEnabledStatus();

        Miniapps getMiniapps();

        String getEulaUrl();

        boolean getInternetruSecurityEnabledStatus();

        /**
         * Boxed Integer period. Its unit is not stated in the type, and getOutDatePeriodStatus is
         * its flag.
         */
        Integer getOutDatePeriod();

        List<String> getPayFromLetterPlates();

        boolean getLightModeStatus();

        String getSecuritySettingsUrl();

        boolean getUnsubscribeEnabledStatus();

        /**
         * Domains come back as one String rather than as a List like the other domain settings, so
         * any splitting into separate domains has to be done by the caller.
         */
        String getSecuritySettingsDomains();

        boolean getSecuritySettingsUrlStatus();

        boolean getSecuritySettingsDomainsStatus();

        Boolean isInternetruSecurityEnabled();

        Boolean isLightMode();

        GooglePay getGooglePay();

        AppSyncConfig getAppSyncConfig();

        boolean getShowRemoveDialogInMailViewStatus();

        Boolean isUnsubscribeEnabled();

        boolean getSanitizeHtmlEnabledStatus();

        List<String> getPayFromLetterPlatesInThread();

        boolean getCheckFacebookInstalledStatus();

        Boolean isShowRemoveDialogInMailView();

        /**
         * Boxed Integer size. Multiplying it by 1024 in int arithmetic overflows once the value
         * exceeds 2,097,151, so widen to long first when converting to bytes.
         */
        Integer getGlideCacheSizeKb();

        ImportantLetterReminder getImportantLetterReminder();

        Boolean isSanitizeHtmlEnabled();

        boolean getEnableReportLastExitReasonIdStatus();

        Highlights getHighlights();

        boolean getEnableForceAuthByVkidStatus();

        boolean getVkidBindEmailPromoStatus();

        /**
         * First of three bandwidth thresholds, with moderate and good declared below. Nothing in
         * the types enforces any ordering among the three values.
         */
        Integer getDefaultPoorBandwidth();

        Integer getDefaultModerateBandwidth();

        Boolean isCheckFacebookInstalled();

        boolean getVkBindInSettingsStatus();

        /**
         * List of category strings. Its flag is getSearchTransactionCategoriesStatus near the end
         * of Config, and getSearchCategories is a separate list further down.
         */
        List<String> getSearchTransactionCategories();

        Integer getDefaultGoodBandwidth();

        boolean getNpcPromoStatus();

        boolean getMultiaccPromoStatus();

        boolean getDataAttributesExtractionEnabledStatus();

        MailsListAttachesPreview getMailsListAttachesPreview();

        Boolean isEnableReportLastExitReasonId();

        EsiaConfig getEsiaConfig();

        boolean getAddContactFooterEnabledStatus();

        boolean getReadPushButtonShowStatus();

        boolean getPushActionIconAllowedStatus();

        boolean getLibverifyEnabledStatus();

        Boolean isEnableForceAuthByVkid();

        SignOutSection getSignOutSection();

        boolean getAccountManagerFallbackEnabledStatus();

        boolean getRecaptchaEnabledStatus();

        List<String> getSearchCategories();

        boolean getMsgBodyAdBlockEnabledStatus();

        boolean getConnectionSamplingPeriodSecondsStatus();

        boolean getUseNotOnlyTransactionCategoriesForSearchStatus();

        /**
         * List of element interfaces, each with a package name, locales, a deep link and three
         * single-letter members. There is no merge for the elements.
         */
        List<TaxiV2> getTaxiV2List();

        Boolean isDataAttributesExtractionEnabled();

        boolean getSearchByLabelsEnabledStatus();

        boolean getLogsInCrashReportEnabledStatus();

        AmpConfig getAmpConfig();

        Boolean isAddContactFooterEnabled();

        List<String> getLabelsForSearch();

        boolean getUserDataRefreshEnabledStatus();

        boolean getSubmitFormEnabledStatus();

        boolean getSafetyVerificationEnabledStatus();

        NotificationSmartReplies getNotificationSmartReplies();

        RegFlow getRegFlow();

        boolean getChangeCategoryConfigStatus();

        Boolean isReadPushButtonShow();

        /**
         * List<String> of sound names. getEnabledSoundsStatus is its flag, declared near the end
         * of Config.
         */
        List<String> getEnabledSounds();

        boolean getScheduleSendConfigStatus();

        boolean getAppSyncConfigStatus();

        boolean getShrinkConfigStatus();

        boolean getRealSelectAllEnabledStatus();

        boolean getRealSelectAllEnabledInTrashStatus();

        ClickerConfig getClickerConfig();

        boolean getMinSupportedSbrowserVersionStatus();

        boolean getUnifiedAttachDownloadEnabledStatus();

        /**
         * List of elements whose members all have single-letter names. The elements declare no
         * merge and no flags.
         */
        List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos();

        boolean getPersonalDataProcessingDenialVisibleStatus();

        Boolean isPushActionIconAllowed();

        boolean getCloudUploadEnabledStatus();

        boolean getDkimWarningStatus();

        QuickActionSwipeRight getQuickActionSwipeRight();

        boolean getContactsOrmStatus();

        boolean getDefaultDkimMoreUrlStatus();

        Boolean isLibverifyEnabled();

        Boolean isAccountManagerFallbackEnabled();

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();

        boolean getSmartReplyEnabledStatus();

        boolean getFastReplyStatus();

        boolean getBackendQuoteEnabledStatus();

        /**
         * Calls group, with boxed flags, a String priority, an Integer timeout and a domain list,
         * each paired with a Status getter.
         */
        Calls getCalls();

        TimeSpent getTimeSpent();

        boolean getServerQuotationThresholdStatus();

        PhishingConfig getPhishingConfig();

        Boolean isRecaptchaEnabled();

        boolean getDrawerScrollAngleStatus();

        Boolean isMsgBodyAdBlockEnabled();

        boolean getFirebasePerformanceEnabledStatus();

        boolean getAuthTypePreferenceEnabledStatus();

        AccountsPopup getAccountsPopup();

        boolean getSanitizeCookieRedirectEnabledStatus();

        Promo getPromo();

        Boolean isUseNotOnlyTransactionCategoriesForSearch();

        boolean getCalendarTodoStatus();

        boolean getCalendarPlatesConfigStatus();

        boolean getContactsRequestAgreementUsageStatus();

        boolean getLicenseAgreementStatus();

        boolean getOutDatePeriodStatus();

        boolean getGlideCacheSizeKbStatus();

        boolean getSendingOutdatePeriodSecondsStatus();

        boolean getDefaultPoorBandwidthStatus();

        /**
         * List<String> with its own flag, getEnabledAssertionsStatus. The list type allows
         * duplicates, and nothing declared here removes them.
         */
        List<String> getEnabledAssertions();

        /**
         * List of elements holding an Integer slot, a String resource id and a name. Nothing in
         * the types prevents two entries from sharing a slot.
         */
        List<AppWallSectionInfo> getAppWallSections();

        boolean getDefaultModerateBandwidthStatus();

        Boolean isSearchByLabelsEnabled();

        ContactsExport getContactsExport();

        boolean getDefaultGoodBandwidthStatus();

        boolean getLocalPushPollingPeriodStatus();

        BarActions getBarActions();

        boolean getAllowedAdsManagementStatus();

        String getMinSupportedSbrowserVersion();

        Boolean isLogsInCrashReportEnabled();

        Marusia getMarusia();

        boolean getAdsEnabledStatus();

        Boolean isUserDataRefreshEnabled();

        boolean getAmpConfigStatus();

        /**
         * List of promo feature entries, each with its own condition list. The elements declare no
         * merge.
         */
        List<PromoFeatureConfig> getPromoFeatureConfigs();

        boolean getWebviewMixedSourcesEnabledStatus();

        boolean getMoneyTransferEnabledStatus();

        boolean getRadarsEnabledStatus();

        Boolean isSubmitFormEnabled();

        boolean getOAuthButtonConfigStatus();

        boolean getMetaThreadConfigStatus();

        Boolean isSafetyVerificationEnabled();

        boolean getToMyselfMetaThreadConfigStatus();

        Boolean isRealSelectAllEnabled();

        boolean getMassOperationsAnyFolderStatus();

        boolean getMassOperationsSearchStatus();

        boolean getRemoveAfterSpamEnabledStatus();

        /**
         * List of cookie name and domain pairs. The elements declare no merge, and Config declares
         * no Status getter for this list.
         */
        List<PermittedCookies> getPermittedCookies();

        ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

        Boolean isRealSelectAllEnabledInTrash();

        boolean getRemoveAfterSpamGrantedByDefaultStatus();

        boolean getRemoveAfterSpamNewslettersOnlyStatus();

        /**
         * A String value whose flag is getDkimWarningStatus, declared earlier. It is text, not a
         * Boolean, so a check for it being switched on means comparing strings.
         */
        String getDkimWarning();

        NpcPromo getNpcPromo();

        boolean getEditModeTutorialStatus();

        /**
         * List of deep-link smart reply entries, each with conditions, text and a deep link.
         */
        List<DeeplinkSmartReply> getDeeplinkSmartReplies();

        boolean getImapRedirectStatus();

        LeelooDesign getLeelooDesign();

        boolean getShowCalendarThumbnailHtmlStatus();

        boolean getRequestPhonePermissionsStatus();

        Boolean isUnifiedAttachDownloadEnabled();

        boolean getThreadViewActionsModeStatus();

        boolean getHighlightsStatus();

        boolean getBarActionsStatus();

        boolean getQuickActionsTutorialStatus();

        Resources getResources();

        Boolean isPersonalDataProcessingDenialVisible();

        Boolean isCloudUploadEnabled();

        Boolean isSmartReplyEnabled();

        boolean getAppMetricsTrackerEnabledStatus();

        boolean getNotificationFilterEnabledStatus();

        Boolean isBackendQuoteEnabled();

        /**
         * List<String> with its flag, getNotificationsSettingsBackportStatus, near the end of
         * Config.
         */
        List<String> getNotificationsSettingsBackport();

        Boolean isFirebasePerformanceEnabled();

        boolean getPrefetchAttachmentsLimitSizeMbStatus();

        QrAuth getQrAuth();

        Boolean isAuthTypePreferenceEnabled();

        Boolean isSanitizeCookieRedirectEnabled();

        boolean getMailCloudSectionEnabledStatus();

        PopularContactSection getPopularContactSection();

        boolean getCloudSpaceSyncPeriodInSecondsStatus();

        boolean getNotificationFilterPromoStatus();

        boolean getLibverifyPushesPassEnabledStatus();

        List<String> getAdsSubscriptions();

        MyTracker getMyTracker();

        Boolean isContactsRequestAgreementUsage();

        Boolean isAdsEnabled();

        Boolean isProceedAfterLoginInputDisabled();

        Boolean isFinishOnDismissEnabled();

        Boolean isWebviewMixedSourcesEnabled();

        Boolean isMoneyTransferEnabled();

        /**
         * The only mutator at Config level. It is void, so a merge can take effect only through
         * changed object state. Nothing in the signature fixes which side wins on a conflict or
         * how a null argument is treated. Most nested groups declare their own merge with the same
         * shape, and the signatures do not say whether this method reaches into them.
         */
        void merge(Config other);

        boolean getImportantLetterReminderStatus();

        boolean getBonusOfflineStatus();

        NewEmailPopup getNewEmailPopup();

        boolean getSenderKarmaSettingsStatus();

        boolean getAppUpdateStatus();

        boolean getMapPlateEnabledStatus();

        List<AccountSettings> getAccountSettings();

        PushPromoConfig getPushPromoConfig();

        boolean getUseJsonLdStatus();

        boolean getWelcomeLoginScreenStatus();

        boolean getLeelooDesignStatus();

        AppUpdate getAppUpdate();

        boolean getUserThemesStatus();

        ChangeCategoryConfig getChangeCategoryConfig();

        boolean getAppCenterEnabledStatus();

        boolean getAppCenterSendNativeCrashStatus();

        List<InstalledPackages> getInstalledPackages();

        OrderStatus getOrderStatus();

        /**
         * A String-to-String map. The type gives no hint of key format, and Map.get returns null
         * for an absent key, so use getOrDefault or a null check.
         */
        Map<String, String> getTrustedUrls();

        Boolean isRadarsEnabled();

        List<String> getAdDomains();

        boolean getEmailToMyselfSuggestionsStatus();

        boolean getNewEmailPopupStatus();

        boolean getNewActionsDrawerStatus();

        Boolean isRemoveAfterSpamEnabled();

        MailsListPaymentPlates getMailsListPaymentPlates();

        boolean getAccountsPopupStatus();

        LicenseAgreement getLicenseAgreement();

        /**
         * List of push type entries, each with a type string and three single-letter list members.
         */
        List<PushTypes> getPushTypes();

        Boolean isRemoveAfterSpamGrantedByDefault();

        Boolean isRemoveAfterSpamNewslettersOnly();

        Boolean isShowCalendarThumbnailHtml();

        Boolean isRequestPhonePermissions();

        TechStats getTechStats();

        boolean getSuggestsFromClipboardStatus();

        boolean getMailsListAttachesPreviewStatus();

        Boolean isAppMetricsTrackerEnabled();

        boolean getMailsListPrefetcherDelayStatus();

        List<String> getDomainsForVirgilioApi();

        AdConfig getAdConfig();

        InAppReview getInAppReview();

        EmptyState getEmptyState();

        boolean getContactsExportStatus();

        boolean getMarusiaStatus();

        boolean getAdConfigStatus();

        boolean getCallsStatus();

        boolean getCallerIdentificationStatus();

        boolean getMaxNestingFoldersLevelStatus();

        /**
         * Boxed Long period, while the similar getOutDatePeriod is an Integer. The two are
         * separate settings and are not converted into each other anywhere in this interface.
         */
        Long getSendingOutdatePeriodSeconds();

        /**
         * A String setting with a Status partner, getContactsOrmStatus. It is text rather than a
         * flag, so its values are compared as strings.
         */
        String getContactsOrm();

        boolean getContactCardStatus();

        List<String> getDomainsForLiberoApi();

        Boolean isNotificationFilterEnabled();

        OAuthButtonConfig getOAuthButtonConfig();

        boolean getGooglePayStatus();

        Boolean isMailCloudSectionEnabled();

        boolean getArchiveActionEnabledStatus();

        boolean getQuickActionSwipeRightStatus();

        /**
         * Boxed Integer polling period. Zero and negative values are representable, and a
         * scheduler fed zero would have no gap between runs.
         */
        Integer getLocalPushPollingPeriod();

        RestoreAuthFlowConfig getRestoreAuthFlowConfig();

        boolean getMiniappsStatus();

        CallerIdentification getCallerIdentification();

        boolean getUseSupervisorJobInWorkersStatus();

        boolean getAnalyticOfSendingOpenAndAckEnabledStatus();

        boolean getAnalyticOpenUrlSaveInLocalDataBaseEnabledStatus();

        Boolean isLibverifyPushesPassEnabled();

        Boolean isMapPlateEnabled();

        Boolean isUseJsonLd();

        KasperskyConfig getKasperskyConfig();

        Boolean isAppCenterEnabled();

        boolean getSelectFromOtherAppButtonInFilePickerEnabledStatus();

        boolean getPortalStatus();

        DarkTheme getDarkTheme();

        /**
         * Boxed Integer size limit. Converting megabytes to bytes as value * 1024 * 1024 in int
         * arithmetic fits up to 2047, which gives 2,146,435,072; 2048 gives exactly 2^31 and wraps
         * negative.
         */
        Integer getPrefetchAttachmentsLimitSizeMb();

        boolean getTimeSpentStatus();

        boolean getSignOutSectionStatus();

        boolean getAdditionalAppSizeTrackingStatus();

        boolean getLastSeenStatus();

        EditModeTutorial getEditModeTutorial();

        boolean getHmsMessageServicesEnabledStatus();

        boolean getWebviewConfigStatus();

        boolean getCallsPromoInContactsEnabledStatus();

        SuggestsFromClipboard getSuggestsFromClipboard();

        boolean getPulseStatus();

        Boolean isAppCenterSendNativeCrash();

        boolean getSearchStatus();

        /**
         * Boxed Integer seconds. Its flag is getCloudSpaceSyncPeriodInSecondsStatus, declared well
         * above it.
         */
        Integer getCloudSpaceSyncPeriodInSeconds();

        /**
         * Boxed Integer nesting limit. Nothing in the type keeps it positive.
         */
        Integer getMaxNestingFoldersLevel();

        String getDefaultDkimMoreUrl();

        Boolean isArchiveActionEnabled();

        Boolean isUseSupervisorJobInWorkers();

        BonusOffline getBonusOffline();

        boolean getInAppReviewStatus();

        Pulse getPulse();

        boolean getCloudStatus();

        boolean getAdBannerReloadEnabledStatus();

        boolean getVkStatus();

        Boolean isAnalyticOfSendingOpenAndAckEnabled();

        String getAllowedAdsManagement();

        MassOperationsAnyFolder getMassOperationsAnyFolder();

        /**
         * List of replacement rules, each with a condition list, a URL, a name and a single-letter
         * map member.
         */
        List<LinksReplacementRule> getLinksReplacementRules();

        boolean getPopularContactSectionStatus();

        boolean getDarkThemeWebviewHotfixEnabledStatus();

        boolean getDeeplinkSmartReplyEnabledStatus();

        boolean getNewNetworkRequestEnabledStatus();

        boolean getEnableMailListDividersStatus();

        /**
         * List of rules for appending query parameters. Its flag is named
         * getAppendingQueryParamsToLinksStatus, which does not match this getter's name stem.
         */
        List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

        /**
         * A String-to-String map, flagged by getInternalApiUrlsHandlersStatus, declared near the
         * top of Config.
         */
        Map<String, String> getInternalApiUrlsHandlers();

        Boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled();

        boolean getMailsListViewStatus();

        boolean getEmptyStateStatus();

        boolean getPermissionViewDesignStatus();

        Boolean isSelectFromOtherAppButtonInFilePickerEnabled();

        boolean getSslCertificatesInstallationEnabledStatus();

        boolean getParentalControlStatus();

        boolean getEnableTranslateLetterStatus();

        MassOperationsSearch getMassOperationsSearch();

        Boolean isHmsMessageServicesEnabled();

        /**
         * List<String> filter with no Status getter in Config.
         */
        List<String> getSendHttpRequestEventsFilter();

        /**
         * List of deep-link descriptions, each with scheme, host, path, a parameter map and a
         * pattern.
         */
        List<MailAppDeepLink> getMailAppDeepLinks();

        Cloud getCloud();

        Vk getVk();

        boolean getEnableAutodetectTranslateLetterStatus();

        boolean getBigBundleSaveConfigStatus();

        boolean getShowDefinitelySpamStatus();

        boolean getOpenInWebviewStatus();

        boolean getMyTrackerStatus();

        Boolean isCallsPromoInContactsEnabled();

        boolean getCopyrightYearStatus();

        Boolean isAdBannerReloadEnabled();

        boolean getShowCloudQuotaStatus();

        Search getSearch();

        boolean getShowCloudQuotaPurchaseStatus();

        boolean getColoredTagsOnStatus();

        boolean getGoToActionButtonInMailsListEnabledStatus();

        ScheduleSendConfig getScheduleSendConfig();

        Boolean isDarkThemeWebviewHotfixEnabled();

        Boolean isDeeplinkSmartReplyEnabled();

        boolean getKasperskyConfigStatus();

        boolean getRustoreSdkStatus();

        /**
         * This and the nearby is-flags down to isGoToActionButtonInMailsListEnabled return
         * primitive boolean rather than Boolean. They can never be null and can be used directly
         * in conditions. Changing one to Boolean would bring the null case back for every caller.
         */
        boolean isNewNetworkRequestEnabled();

        boolean isEnableMailListDividers();

        RedesignPaymentPlates getRedesignPaymentPlates();

        boolean isSslCertificatesInstallationEnabled();

        boolean isEnableTranslateLetter();

        ParentalControl getParentalControl();

        WelcomeLoginScreen getWelcomeLoginScreen();

        ShrinkConfig getShrinkConfig();

        boolean isEnableAutodetectTranslateLetter();

        boolean isShowDefinitelySpam();

        boolean isShowCloudQuota();

        boolean isShowCloudQuotaPurchase();

        boolean isColoredTagsOn();

        boolean isGoToActionButtonInMailsListEnabled();

        boolean getAccountSettingsStatus();

        CategoryFeedbackConfig getCategoryFeedbackConfig();

        Boolean v0();

        boolean getLoginSuggestedDomainsStatus();

        boolean getPayFromLetterPlatesStatus();

        boolean getPayFromLetterPlatesInThreadStatus();

        WebviewConfig getWebviewConfig();

        /**
         * List of anchor entries, each with variable patterns and build information. The list's
         * flag is getDistributorAnchoresStatus, the last method of Config.
         */
        List<DistributorAnchores> getDistributorAnchores();

        boolean getPushCategoryMapStatus();

        boolean getPushTypesStatus();

        String getImapRedirect();

        TrustedMailConfig getTrustedMailConfig();

        boolean getDynamicStringsStatus();

        boolean getStickersStatus();

        Boolean w3();

        boolean getLinksReplacementRulesStatus();

        /**
         * List<String> of region codes. Unlike most lists here, Config declares no Status getter
         * for it.
         */
        List<String> getShowCloudQuotaRegion();

        boolean getAppendingQueryParamsToLinksStatus();

        boolean getMailAppDeepLinksStatus();

        /**
         * Boxed Integer year. Nothing checks its range, and getCopyrightYearStatus is its flag.
         */
        Integer getCopyrightYear();

        Boolean x0();

        boolean getSearchTransactionCategoriesStatus();

        /**
         * A String mode. Its flag, getThreadViewActionsModeStatus, sits much earlier in Config.
         */
        String getThreadViewActionsMode();

        boolean getSearchCategoriesStatus();

        Boolean x4();

        Boolean x5();

        boolean getLabelsForSearchStatus();

        /**
         * List of name/type pairs with no flag and no merge.
         */
        List<AccountManagerAnalytics> getAccountManagerAnalytics();

        FastReply getFastReply();

        Boolean y0();

        boolean getEnabledSoundsStatus();

        boolean getEnabledAssertionsStatus();

        boolean getNotificationsSettingsBackportStatus();

        boolean getAppWallSectionsStatus();

        MetaThreadConfig getMetaThreadConfig();

        CalendarTodo getCalendarTodo();

        boolean getAdsSubscriptionsStatus();

        Boolean z();

        Boolean z0();

        boolean getAdDomainsStatus();

        /**
         * LastSeen group: boxed flags and a Long update TTL, each with a Status getter.
         */
        LastSeen getLastSeen();

        Boolean z3();

        boolean getDomainsForVirgilioApiStatus();

        Boolean z5();

        boolean getDomainsForLiberoApiStatus();

        /**
         * Last member of Config. The flag's name uses the same spelling as getDistributorAnchores.
         */
        boolean getDistributorAnchoresStatus();

        /**
         * Plain list element with two String fields. It declares no merge and no flags, like every
         * list element type in this file, so it offers no per-field combining.
         */
        interface AccountManagerAnalytics {
            String getName();

            String getType();
        }

        /**
         * List element pairing a cookie name with a domain. Both are Strings, and nothing in the
         * type normalises letter case or a leading dot.
         */
        interface PermittedCookies {
            String getCookieName();

            String getDomain();
        }

        /**
         * Smart-reply entry: matching conditions, display text and a deep link. It declares no
         * merge.
         */
        interface DeeplinkSmartReply {
            Conditions getConditions();

            String getText();

            String getDeeplink();

            String getName();

            String getType();

            interface Conditions {
                /**
                 * A regular expression carried as a String. Pattern.compile throws
                 * PatternSyntaxException on a malformed value, so compile it once and handle that
                 * failure rather than recompiling it for each message.
                 */
                String getFromRegex();

                String b();
            }
        }

        /**
         * Entry for a target app: a package name, a list of locales and a deep link. The locales
         * are plain strings, with no format enforced.
         */
        interface TaxiV2 {
            String getPackageName();

            List<String> getLocales();

            String getDeepLink();

            String d();

            List<String> e();

            List<String> f();
        }

        interface InstalledPackages {
            String getName();

            String getPackageName();
        }

        /**
         * Promo feature entry tying a promoted view id to conditions, an icon URL and a
         * dynamic-string key. The entry declares no merge.
         */
        interface PromoFeatureConfig {
            List<PromoFeatureConditions> getConditions();

            Boolean isArrowEnabled();

            String getPromotedViewId();

            String getPromoTextDynamicStringKey();

            String getIconUrl();

            String getLocation();

            String getName();

            interface PromoFeatureConditions {
                String a();

                String b();

                String getValue();
            }
        }

        interface FullscreenMenuItemPromos {
            String a();

            String b();

            String c();

            Integer d();

            String e();

            Integer f();
        }

        /**
         * Per-folder action sets. NoUnreadMail and HasUnreadMail below declare identical methods
         * but are distinct types, so an object of one cannot be passed where the other is
         * expected. Unlike the search and any-folder counterparts further down, neither declares
         * merge.
         */
        interface MassOperationsMetaThread {
            Actions getActions();

            List<Long> getFolderIds();

            interface Actions {
                NoUnreadMail getNoUnreadMail();

                HasUnreadMail getHasUnreadMail();

                interface NoUnreadMail {
                    String getMain();

                    List<String> getOverflow();
                }

                interface HasUnreadMail {
                    String getMain();

                    List<String> getOverflow();
                }
            }
        }

        /**
         * Anchor entry: a name, a list of variable patterns and one BuildInfo object.
         */
        interface DistributorAnchores {
            List<DistributorVariables> getDistributorVariables();

            BuildInfo getBuildInfo();

            String getName();

            /**
             * Name and pattern pair. The pattern is a String, so compiling it as a regular
             * expression can fail as described for the smart-reply conditions.
             */
            interface DistributorVariables {
                String getName();

                String getPattern();
            }

            interface BuildInfo {
                String a();

                String b();

                String c();

                String d();

                String e();

                String f();

                String g();

                String getDevice();

                String getModel();

                String h();

                String i();
            }
        }

        /**
         * App-wall section: an Integer slot, a String resource id and a name. A null slot unboxed
         * into an int throws.
         */
        interface AppWallSectionInfo {
            Integer getSlot();

            String getResId();

            String getName();
        }

        /**
         * Deep-link description split into scheme, host, path and a parameter map, plus a pattern
         * String. Nothing in the type says which parts may be null.
         */
        interface MailAppDeepLink {
            String getScheme();

            String getPath();

            Map<String, String> getParams();

            String getHostName();

            String getPattern();
        }

        /**
         * Rule for appending query parameters: a validation pattern, a target location, required
         * attributes and a map of parameters.
         */
        interface AppendingQueryParamsRule {
            String getUrlValidationPattern();

            String getTargetUrlLocation();

            List<String> getRequiredAttributes();

            /**
             * Holds raw String pairs. Nothing in the type says whether they are already
             * URL-encoded, so encode them exactly once when building a URL.
             */
            Map<String, String> getQueryParams();

            String getName();
        }

        /**
         * Replacement rule: a list of conditions, a target URL, a name and a single-letter map
         * member.
         */
        interface LinksReplacementRule {
            List<LinksReplacementRuleConditions> getConditions();

            Map<String, String> b();

            String getName();

            String getUrl();

            /**
             * Each condition is a variable, clause and value triple, all Strings. The interface
             * fixes no set of allowed clause values.
             */
            interface LinksReplacementRuleConditions {
                String getVariable();

                String getClause();

                String getValue();
            }
        }

        /**
         * Sticker pack: an icon URL, a name and a list of entries, each of which holds just an
         * image URL.
         */
        interface StickerPack {
            String getIconUrl();

            List<StickerEntry> getStickerEntries();

            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
        }

        /**
         * Text resource entry. Width, height and orientation are Strings, not numbers, so numeric
         * use needs parsing, and Integer.parseInt throws NumberFormatException on text such as
         * "wrap".
         */
        interface DynamicStrings {
            Map<String, String> getTexts();

            List<String> b();

            String getHeight();

            String getOrientation();

            String getWidth();
        }

        /**
         * Push type entry: a type string and three single-letter list members.
         */
        interface PushTypes {
            List<String> a();

            List<String> b();

            List<String> c();

            String getType();
        }

        interface PushCategoryMap {
            String a();

            List<Integer> b();
        }

        /**
         * Account settings entry with a pattern, an id and a URL, all Strings.
         */
        interface AccountSettings {
            String getPattern();

            String getId();

            String getUrl();
        }

        /**
         * A typical setting group: each value has a boxed getter and a primitive Status getter,
         * plus a merge that takes the same group type. The push project id is a String, and the
         * other three settings are boxed flags.
         */
        interface RustoreSdk {
            boolean getInitPushSdkStatus();

            Boolean isInitPushSdk();

            boolean getPushProjectIdStatus();

            String getPushProjectId();

            Boolean isPushAnalyticsEnabled();

            boolean getPushAnalyticsEnabledStatus();

            void merge(RustoreSdk other);

            boolean getShowPushEnabledStatus();

            Boolean isShowPushEnabled();
        }

        /**
         * Group with two boxed flags and two Strings, a promo type and an info-button link, each
         * with a Status getter.
         */
        interface KasperskyConfig {
            boolean getPromoTypeStatus();

            void merge(KasperskyConfig other);

            Boolean isAntivirusItemEnabled();

            Boolean isShowInfoEnabled();

            boolean getAntivirusItemEnabledStatus();

            String getPromoType();

            boolean getShowInfoEnabledStatus();

            boolean getInfoBtnLinkStatus();

            String getInfoBtnLink();
        }

        /**
         * Three boxed flags with Status getters and a merge. There are no numeric or text values
         * in this group.
         */
        interface MyTracker {
            Boolean isFlushOnBackgroundEnabled();

            boolean getFlushOnBackgroundEnabledStatus();

            void merge(MyTracker other);

            Boolean isFlushOnAccountSwitchEnabled();

            Boolean isSetCustomUserIdsCallRemoved();

            boolean getFlushOnAccountSwitchEnabledStatus();

            boolean getSetCustomUserIdsCallRemovedStatus();
        }

        /**
         * Mixed nullability within one group: isCheckCert returns primitive boolean, while
         * isEnabled returns Boolean, so only isEnabled needs a null check. The URL list has no
         * Status getter.
         */
        interface OpenInWebview {
            boolean getEnabledStatus();

            boolean getCheckCertStatus();

            boolean isCheckCert();

            void merge(OpenInWebview other);

            Boolean e();

            List<String> getUrls();

            Boolean isEnabled();
        }

        /**
         * A boxed flag plus an Integer threshold. A threshold of zero is representable, and
         * nothing in the type rejects it.
         */
        interface BigBundleSaveConfig {
            boolean getEnabledStatus();

            void merge(BigBundleSaveConfig other);

            Integer getBundleSizeThreshold();

            boolean getBundleSizeThresholdStatus();

            Boolean isEnabled();
        }

        /**
         * Parental control group: four boxed flags and a Long sync interval, each with a Status
         * getter.
         */
        interface ParentalControl {
            boolean getChildAuthEnabledStatus();

            Boolean isChildAuthEnabled();

            Long getParentAccountSyncInterval();

            boolean getEnabledStatus();

            Boolean isChildTrashEnabled();

            boolean getChildTrashEnabledStatus();

            void merge(ParentalControl other);

            Boolean isParentModeratePlateEnabled();

            boolean getParentModeratePlateEnabledStatus();

            Boolean isEnabled();

            boolean getParentAccountSyncIntervalStatus();
        }

        /**
         * Two boxed button flags with Status getters and a merge.
         */
        interface PermissionViewDesign {
            boolean getWithCloseButtonStatus();

            Boolean isWithCloseButton();

            Boolean isWithSkipButton();

            void merge(PermissionViewDesign other);

            boolean getWithSkipButtonStatus();
        }

        /**
         * Three boxed flags about empty states and feed options, each with a Status getter.
         */
        interface EmptyState {
            boolean getUseAnimatedEmptyStatesStatus();

            boolean getPulseFeedEnabledStatus();

            Boolean isUseAnimatedEmptyStates();

            void merge(EmptyState other);

            Boolean isPulseFeedEnabled();

            Boolean isPulseFeedCheckboxInSettingsVisible();

            boolean getPulseFeedCheckboxInSettingsVisibleStatus();
        }

        /**
         * Two String settings with no boolean flag among them. Their values are compared as text,
         * not unboxed.
         */
        interface MailsListView {
            String getForceHideSnippetSettings();

            String getForceHideAvatarSettings();

            boolean getForceHideSnippetSettingsStatus();

            boolean getForceHideAvatarSettingsStatus();

            void merge(MailsListView other);
        }

        /**
         * A boxed flag and an Integer amount. A null amount unboxed into an int throws.
         */
        interface PopularContactSection {
            boolean getEnabledStatus();

            boolean getContactsAmountStatus();

            void merge(PopularContactSection other);

            Integer getContactsAmount();

            Boolean isEnabled();
        }

        /**
         * Three boxed widget and event flags, each with a Status getter, plus a merge.
         */
        interface Vk {
            Boolean isShowWidget();

            boolean getShowWidgetStatus();

            boolean getShowWidgetUnreadCounterStatus();

            boolean getVkStatEventsEnabledStatus();

            Boolean isShowWidgetUnreadCounter();

            Boolean isVkStatEventsEnabled();

            void merge(Vk other);
        }

        /**
         * Three boxed flags with Status getters and a merge.
         */
        interface Cloud {
            Boolean isSaveFolderChooserEnabled();

            boolean getSaveFolderChooserEnabledStatus();

            boolean getEnableStoriesStatus();

            Boolean isEnableStories();

            Boolean isEnableOpeningPdfInCloud();

            void merge(Cloud other);

            boolean getEnableOpeningPdfInCloudStatus();
        }

        /**
         * Review prompt settings. Three day counts are Long and the app-start count is Integer, so
         * comparing them needs the wider type to avoid narrowing.
         */
        interface InAppReview {
            boolean getEnabledStatus();

            void merge(InAppReview other);

            boolean getDaysFlowSuccessStatus();

            Long getDaysFlowSuccess();

            Integer getAppStartsBeforeShowRate();

            boolean getDaysRequestFailedStatus();

            boolean getDaysRequestSuccessFlowFailedStatus();

            Long getDaysRequestFailed();

            Long getDaysRequestSuccessFlowFailed();

            Boolean isEnabled();

            boolean getAppStartsBeforeShowRateStatus();
        }

        /**
         * Search group: seven boxed flags and a list of single-search tabs, each with a Status
         * getter.
         */
        interface Search {
            Boolean isRequestAnalyticsEnabled();

            Boolean isSitesSearchEnabled();

            Boolean isMailOfflineSearchEnabled();

            Boolean isForceOldMailSearch();

            Boolean isUseNewSearchIcon();

            Boolean isNewMailsSearchEnabled();

            boolean getRequestAnalyticsEnabledStatus();

            Boolean isOrderByParamEnabled();

            void merge(Search other);

            List<String> getSingleSearchTabs();

            boolean getSitesSearchEnabledStatus();

            boolean getMailOfflineSearchEnabledStatus();

            boolean getForceOldMailSearchStatus();

            boolean getUseNewSearchIconStatus();

            boolean getNewMailsSearchEnabledStatus();

            boolean getOrderByParamEnabledStatus();

            boolean getSingleSearchTabsStatus();
        }

        /**
         * Group mixing a Long TTL, Integer limits, Strings, boxed flags and a list of URL
         * parameters. The parameter list has a Status getter, but its element type has no merge.
         */
        interface Pulse {
            boolean getUaSuffixStatus();

            boolean getNewsLimitStatus();

            void merge(Pulse other);

            Boolean isAlphaEnabled();

            Integer getNewsLimit();

            Boolean isAdsEnabled();

            boolean getAlphaEnabledStatus();

            String getUaSuffix();

            boolean getFeedTtlStatus();

            Boolean isOlympiadInformerEnabled();

            Boolean isSubscriptionSettingsEnabled();

            boolean getAdsEnabledStatus();

            boolean getPlateProviderItemsCountStatus();

            boolean getOlympiadInformerEnabledStatus();

            String getOlympiadInformerUrl();

            List<UrlParam> getUrlParams();

            boolean getOlympiadInformerUrlStatus();

            Integer getPlateProviderItemsCount();

            boolean getSubscriptionSettingsEnabledStatus();

            Long getFeedTtl();

            boolean getUrlParamsStatus();

            /**
             * Key, type and value triple, all Strings. The type String is not an enum, so unknown
             * type values are not rejected here.
             */
            interface UrlParam {
                String getKey();

                String getType();

                String getValue();
            }
        }

        /**
         * Webview settings, with two nested groups, Darkosha and WebviewEvent, that have merges of
         * their own. isDarkThemeEnabled is primitive, while the other flags here are boxed.
         */
        interface WebviewConfig {
            Boolean isTrustedUrlsLoadingViewEnabled();

            boolean getWebviewEventStatus();

            Boolean isThirdPartyCookiesEnabled();

            /**
             * Map from a String to a list of domains. Map.get returns null for an absent key, so
             * getOrDefault(key, List.of()) avoids a null check before iterating.
             */
            Map<String, List<String>> getInnerDomains();

            Boolean isWebviewDomStorageEnabled();

            boolean getTrustedUrlsLoadingViewEnabledStatus();

            Boolean isDisableServiceWorker();

            boolean getThirdPartyCookiesEnabledStatus();

            boolean getWebviewDomStorageEnabledStatus();

            boolean getDisableServiceWorkerStatus();

            Darkosha getDarkosha();

            boolean getInnerDomainsStatus();

            boolean getDarkoshaStatus();

            void merge(WebviewConfig other);

            boolean getDarkThemeEnabledStatus();

            boolean isDarkThemeEnabled();

            List<String> getUrlSchemesForWebview();

            Boolean r();

            WebviewEvent getWebviewEvent();

            /**
             * Nested group with its own merge. The signatures do not say whether
             * WebviewConfig.merge reaches into it.
             */
            interface Darkosha {
                Boolean isDarkModeSneaky();

                boolean getDarkModeAsyncStatus();

                void merge(Darkosha other);

                boolean getDarkModeSneakyStatus();

                /**
                 * A String among boxed flags, so it is compared as text rather than unboxed.
                 */
                String getDarkModeAsync();

                boolean getDarkModeMediaQueryStatus();

                Boolean isDarkModeMediaQuery();
            }

            /**
             * Logging settings: a regex String, a list of log tags and a boxed flag. The regex
             * compiles with Pattern.compile, which throws PatternSyntaxException on bad input.
             */
            interface WebviewEvent {
                List<String> getAmpFallbackLogTags();

                void merge(WebviewEvent other);

                String getAnalyticsRegex();

                Boolean isLoggingEnabled();

                boolean getLoggingEnabledStatus();

                boolean getAnalyticsRegexStatus();

                boolean getAmpFallbackLogTagsStatus();
            }
        }

        /**
         * Three boxed flags and a Long TTL, each with a Status getter, plus a merge.
         */
        interface LastSeen {
            boolean getEnabledStatus();

            void merge(LastSeen other);

            boolean getInAddressBookEnabledStatus();

            boolean getInContactInfoEnabledStatus();

            Boolean isInAddressBookEnabled();

            Long getLastSeenUpdateTtl();

            boolean getLastSeenUpdateTtlStatus();

            Boolean isInContactInfoEnabled();

            Boolean isEnabled();
        }

        /**
         * Two lists and two primitive booleans for the data list, getDataStatus and getDataSet.
         * The interface does not say how those two differ, and the caches list has no flag of its
         * own.
         */
        interface AdditionalAppSizeTracking {
            boolean getDataStatus();

            List<String> getCaches();

            void merge(AdditionalAppSizeTracking other);

            List<String> getData();

            boolean getDataSet();
        }

        /**
         * A boxed flag and an Integer impressions count, with Status getters and a merge.
         */
        interface SignOutSection {
            boolean getAddAccountButtonEnabledStatus();

            boolean getNumberOfExitOrAddAccountPopUpImpressionsStatus();

            Boolean isAddAccountButtonEnabled();

            Integer getNumberOfExitOrAddAccountPopUpImpressions();

            void merge(SignOutSection other);
        }

        /**
         * Three Long durations with Status getters and no flag. Their units are not stated in the
         * type.
         */
        interface TimeSpent {
            Long getTimerPeriod();

            Long getSkipSessionPeriod();

            boolean getTimerPeriodStatus();

            Long getLaunchTimeout();

            void merge(TimeSpent other);

            boolean getSkipSessionPeriodStatus();

            boolean getLaunchTimeoutStatus();
        }

        /**
         * Portal group: String modes, boxed flags, app-id lists, a forced-positions map, a Long
         * timeout and a nested Notifications group. getFeedCardId and x have no Status partner
         * here.
         */
        interface Portal {
            String getSwitcherMode();

            boolean getPortalModeEnabledStatus();

            boolean getEnabledForNewStatus();

            boolean getMaxFragmentsCountStatus();

            Boolean isPortalModeEnabled();

            Boolean isEnabledForNew();

            Notifications getNotifications();

            boolean getWithPromoDialogStatus();

            Integer getMaxFragmentsCount();

            Boolean isWithPromoDialog();

            boolean getLeaveButtonEnabledStatus();

            /**
             * Positions come back as String values, so turning one into an index needs
             * Integer.parseInt, which throws NumberFormatException on non-numeric text.
             */
            Map<String, String> getAppForcedPositions();

            boolean getEnterButtonEnabledStatus();

            Long getPrefetchAppsTimeout();

            Boolean isLeaveButtonEnabled();

            boolean getSwitcherModeStatus();

            List<String> getEnabledAppIds();

            Boolean isEnterButtonEnabled();

            void merge(Portal other);

            List<String> getPrefetchAppIds();

            String getSecretPhrase();

            boolean getAppsChooserInSettingsEnabledStatus();

            boolean getSecretPhraseStatus();

            Boolean isAppsChooserInSettingsEnabled();

            boolean getHomePageAppIdStatus();

            boolean getPrefetchAppsTimeoutStatus();

            boolean getUseLayerTypeRefreshStatus();

            List<String> getCloudDomains();

            boolean getCloudDomainsFilteringEnabledStatus();

            boolean getShowDisabledServiceInMenuStatus();

            String getHomePageAppId();

            Boolean isUseLayerTypeRefresh();

            List<String> getAppIdsForChildren();

            Boolean isCloudDomainsFilteringEnabled();

            boolean getNotificationsStatus();

            boolean getAppForcedPositionsStatus();

            /**
             * Primitive boolean among boxed portal flags, so it never returns null.
             */
            boolean isShowDisabledServiceInMenu();

            boolean getEnabledAppIdsStatus();

            Boolean x();

            boolean getPrefetchAppIdsStatus();

            boolean getCloudDomainsStatus();

            Integer getFeedCardId();

            /**
             * Notification settings nested inside Portal, with their own merge and a further
             * nested Experiment group. Config, Portal, Notifications and Experiment each declare
             * merge separately.
             */
            interface Notifications {
                List<PortalAppsTagSettings> getPortalAppsTagSettings();

                boolean getExperimentStatus();

                boolean getSummaryTextEnabledStatus();

                boolean getUniqueAppIconsEnabledStatus();

                Boolean isSummaryTextEnabled();

                boolean getEnabledStatus();

                /**
                 * Returns a String rather than a flag, so callers compare text instead of
                 * unboxing. isUniqueAppIconsEnabled nearby is primitive.
                 */
                String getEnabled();

                List<String> getCustomFilter();

                boolean isUniqueAppIconsEnabled();

                boolean getCustomFilterStatus();

                boolean getParamsFromDlToSendInAnalyticStatus();

                Experiment getExperiment();

                Boolean m();

                void merge(Notifications other);

                List<String> getParamsFromDlToSendInAnalytic();

                /**
                 * Associates an app id with a list of tag entries. The entries have single-letter
                 * members and no merge.
                 */
                interface PortalAppsTagSettings {
                    List<PortalAppTags> getPortalAppTags();

                    String getAppId();

                    interface PortalAppTags {
                        String a();

                        Integer b();
                    }
                }

                /**
                 * Experiment group, three levels below Config: Strings for ids, channel and
                 * importance, and boxed sound and vibration flags, each with a Status getter.
                 */
                interface Experiment {
                    boolean getAppIdStatus();

                    String getExperimentId();

                    boolean getExperimentIdStatus();

                    String getExperimentChannelName();

                    boolean getExperimentChannelNameStatus();

                    String getImportance();

                    Boolean isSoundEnabled();

                    String getAppId();

                    Boolean isVibrationEnabled();

                    boolean getImportanceStatus();

                    boolean getSoundEnabledStatus();

                    void merge(Experiment other);

                    boolean getVibrationEnabledStatus();
                }
            }
        }

        /**
         * Every value in this group is a String, with Status getters and a merge. None needs
         * unboxing.
         */
        interface Miniapps {
            void merge(Miniapps other);

            boolean getUsageStatus();

            String getMiniappsCatalogInMoreTabUsage();

            String getAppUrl();

            boolean getMiniappsCatalogInMoreTabUsageStatus();

            boolean getAppUrlStatus();

            boolean getUrlTypeStatus();

            String getUsage();

            String getUrlType();
        }

        /**
         * Swipe action group: three boxed flags and a String default action, each with a Status
         * getter.
         */
        interface QuickActionSwipeRight {
            boolean getEnabledStatus();

            Boolean isVibrate();

            void merge(QuickActionSwipeRight other);

            boolean getVibrateStatus();

            String getDefaultAction();

            Boolean isEnabledForCustomArchiveFolders();

            boolean getDefaultActionStatus();

            boolean getEnabledForCustomArchiveFoldersStatus();

            Boolean isEnabled();
        }

        /**
         * Payment group holding a merchant id String and a nested PaymentPlates group. Each has a
         * merge.
         */
        interface GooglePay {
            String getMerchantId();

            PaymentPlates getPaymentPlates();

            boolean getMerchantIdStatus();

            void merge(GooglePay other);

            boolean getPaymentPlatesStatus();

            /**
             * Plate settings where getEnabled returns a List<String>, not a flag.
             * isAllowCreditCardFallback is primitive while the button flag is boxed.
             * getFilterMerchants returns a single String.
             */
            interface PaymentPlates {
                boolean getForceGooglePayButtonOnPlateStatus();

                boolean getAllowCreditCardFallbackStatus();

                List<String> getEnabled();

                boolean getGatewayMerchantIdStatus();

                boolean getFilterMerchantsStatus();

                String getGatewayMerchantId();

                Boolean isForceGooglePayButtonOnPlate();

                List<String> getCustomFilter();

                List<String> getMerchantsWithVisaSupport();

                boolean isAllowCreditCardFallback();

                boolean getEnabledStatus();

                boolean getCustomFilterStatus();

                boolean getMerchantsWithVisaSupportStatus();

                boolean getMerchantsRequiredSubjectStatus();

                List<Fee> getFee();

                Boolean p();

                List<String> getMerchantsRequiredSubject();

                String getFilterMerchants();

                void merge(PaymentPlates other);

                interface Fee {
                    String a();

                    String b();

                    String c();
                }
            }
        }

        /**
         * Contact card group whose only content is the nested ContactCardActions, which has its
         * own merge.
         */
        interface ContactCard {
            ContactCardActions getContactCardActions();

            void merge(ContactCard other);

            boolean getContactCardActionsStatus();

            /**
             * Main and secondary actions are single Strings, while more and additional are lists.
             * Nothing in the types stops the same action appearing in more than one slot.
             */
            interface ContactCardActions {
                String getMain();

                boolean getMainStatus();

                boolean getSecondaryStatus();

                List<String> getMore();

                boolean getMoreStatus();

                boolean getAdditionalStatus();

                List<String> getAdditional();

                String getSecondary();

                void merge(ContactCardActions other);
            }
        }

        /**
         * An Integer update period and a boxed notification flag, each with a Status getter.
         */
        interface CallerIdentification {
            Integer getUpdatePeriod();

            void merge(CallerIdentification other);

            boolean getNotificationEnabledStatus();

            Boolean isNotificationEnabled();

            boolean getUpdatePeriodStatus();
        }

        /**
         * Calls settings: boxed flags, a String video priority, an Integer ringing timeout and an
         * outgoing-domain list, each with a Status getter.
         */
        interface Calls {
            boolean getLinkEnabledStatus();

            String getVideoPriority();

            boolean getPopupEnabledStatus();

            void merge(Calls other);

            boolean getAccountMenuEnabledStatus();

            boolean getViewfinderEnabledStatus();

            Boolean isLinkEnabled();

            Boolean isPopupEnabled();

            Boolean isAccountMenuEnabled();

            Boolean isViewfinderEnabled();

            boolean getVideoPriorityStatus();

            boolean getJoinEnabledStatus();

            boolean getChatEnabledStatus();

            boolean getQualitySurveyEnabledStatus();

            List<String> getP2pOutgoingDomains();

            Boolean isJoinEnabled();

            Boolean isChatEnabled();

            Boolean isQualitySurveyEnabled();

            boolean getP2pEnabledStatus();

            Boolean isP2pEnabled();

            boolean getP2pOutgoingEnabledStatus();

            Integer getP2pRingingTimeout();

            Boolean isP2pOutgoingEnabled();

            boolean getP2pRingingTimeoutStatus();

            boolean getP2pOutgoingDomainsStatus();
        }

        /**
         * Advertising settings, with three nested groups, TrackingConfig, Design and
         * ConsentManager, that have merges of their own, plus Integer TTL and cache values and a
         * String scheme and strategy.
         */
        interface AdConfig {
            Integer getMtCachedBannerTtl();

            boolean getConsentManagerStatus();

            boolean getDesignStatus();

            boolean getTrackingConfigStatus();

            Boolean isMtHandleDataEnabled();

            boolean getMtCacheClearStrategyStatus();

            Design getDesign();

            boolean getMtCachedBannerTtlStatus();

            boolean getMtHandleDataEnabledStatus();

            String getMtCacheClearStrategy();

            ConsentManager getConsentManager();

            TrackingConfig getTrackingConfig();

            Boolean isMobileAdsInitializationEnabled();

            Integer getPreloadCacheDuration();

            Boolean isEnabledInFilteredFolder();

            boolean getPreloadCacheDurationStatus();

            Boolean isNewModule();

            boolean getTtlOverrideStatus();

            boolean getMobileAdsInitializationEnabledStatus();

            void merge(AdConfig other);

            boolean getEnabledInFilteredFolderStatus();

            boolean getSchemeStatus();

            boolean getNewModuleStatus();

            boolean getNewModuleLoadingStatus();

            boolean getNewModuleStatsStatus();

            Boolean isNewModuleLoading();

            boolean getApplovinInitOnStartStatus();

            Boolean isNewModuleStats();

            boolean getMtLoadWithVideoStatus();

            Boolean isApplovinInitOnStart();

            Boolean isMtLoadWithVideo();

            Boolean isMtPreloadWithVideo();

            boolean getMtPreloadWithVideoStatus();

            Integer getTtlOverride();

            String getScheme();

            interface TrackingConfig {
                /**
                 * Integer percentage with no range in its type. Values below 0 or above 100 are
                 * not rejected by anything declared here.
                 */
                Integer getBannerMinHeightPercent();

                Integer getBannerShownMilliseconds();

                boolean getBannerMinHeightPercentStatus();

                boolean getBannerShownMillisecondsStatus();

                void merge(TrackingConfig other);
            }

            interface Design {
                boolean getNewAdStyleStatus();

                Boolean isNewAdStyle();

                boolean getShowCloseStatus();

                Boolean isShowClose();

                Boolean isSquareIcon();

                Boolean isColoredBackground();

                boolean getSquareIconStatus();

                boolean getColoredBackgroundStatus();

                boolean getAdsIconBackgroundEnabledStatus();

                void merge(Design other);

                Boolean isAdsIconBackgroundEnabled();

                boolean getButtonForMtMultiformatEnabledStatus();

                Boolean isButtonForMtMultiformatEnabled();

                Integer getShowDisclaimerDuration();

                boolean getShowDisclaimerDurationStatus();

                boolean getLabelVisibleStatus();

                Boolean isLabelVisible();
            }

            /**
             * Consent settings: an Integer SDK id, a server domain and strategy String, a list of
             * consent strings and two boxed flags.
             */
            interface ConsentManager {
                Boolean isForceLoadAd();

                boolean getSdkIdStatus();

                boolean getServerDomainStatus();

                boolean getShowStrategyStatus();

                String getServerDomain();

                boolean getForceLoadAdStatus();

                List<String> getConsentsStrings();

                Boolean isForceCmpServerUpdate();

                void merge(ConsentManager other);

                String getShowStrategy();

                boolean getForceCmpServerUpdateStatus();

                boolean getConsentsStringsStatus();

                Integer getSdkId();
            }
        }

        /**
         * Ten boxed flags and one String, each with a Status getter, plus a merge.
         */
        interface Marusia {
            Boolean isMarusiaEnabled();

            boolean getMarusiaEnabledStatus();

            boolean getAnonSessionEnabledStatus();

            boolean getMailRuSkillEnabledStatus();

            Boolean isAnonSessionEnabled();

            boolean getWelcomeLogoEnabledStatus();

            boolean getMarusiaReadMailStatus();

            boolean getMarusiaSkillFlowModeEnabledStatus();

            boolean getDeeplinksEnabledStatus();

            boolean getSnowPromoEnabledStatus();

            Boolean isMailRuSkillEnabled();

            boolean getMarusiaShowPromoPopupStatus();

            String getMarusiaReadMail();

            boolean getMarusiaTabLogoAnimationEnabledStatus();

            Boolean isWelcomeLogoEnabled();

            Boolean isMarusiaSkillFlowModeEnabled();

            Boolean isDeeplinksEnabled();

            Boolean isSnowPromoEnabled();

            Boolean isMarusiaShowPromoPopup();

            void merge(Marusia other);

            Boolean isMarusiaTabLogoAnimationEnabled();
        }

        /**
         * Export settings: three boxed flags and an Integer upload period, each with a Status
         * getter.
         */
        interface ContactsExport {
            boolean getEnabledStatus();

            Boolean isForceExport();

            Boolean isHasMenuItem();

            boolean getUploadPeriodInHoursStatus();

            boolean getForceExportStatus();

            void merge(ContactsExport other);

            boolean getHasMenuItemStatus();

            Integer getUploadPeriodInHours();

            Boolean isEnabled();
        }

        /**
         * A default Integer delay plus a per-folder String map. Values in the map are text, so a
         * per-folder delay needs parsing, and Map.get returns null for a folder with no entry.
         */
        interface MailsListPrefetcherDelay {
            Integer getDefaultDelay();

            boolean getDefaultDelayStatus();

            Map<String, String> getCustomFolders();

            void merge(MailsListPrefetcherDelay other);

            boolean getCustomFoldersStatus();
        }

        /**
         * Folder ids come back as List<Long>, while the enabled-in-folder setting is a single
         * String. Its flag is getFoldersStatus, whose name stem differs from the list getter's.
         */
        interface MailsListAttachesPreview {
            List<Long> getAttachPreviewsCustomFolders();

            String getEnabledInFolder();

            boolean getEnabledInFolderStatus();

            void merge(MailsListAttachesPreview other);

            boolean getFoldersStatus();
        }

        /**
         * Wrapper group whose only content is the nested NewMailSuggests group.
         */
        interface SuggestsFromClipboard {
            boolean getNewMailSuggestsStatus();

            void merge(SuggestsFromClipboard other);

            NewMailSuggests getNewMailSuggests();

            /**
             * Clipboard suggestion settings: separate TTLs for email and text, an expiry time and
             * a keyboard whitelist, each with a Status getter.
             */
            interface NewMailSuggests {
                boolean getEnabledForEmailStatus();

                Integer getEmailSuggestTtlInSeconds();

                boolean getEnabledForTextStatus();

                Integer getTextSuggestTtlInSeconds();

                Boolean isEnabledForEmail();

                Boolean isEnabledForText();

                void merge(NewMailSuggests other);

                boolean getEmailSuggestTtlInSecondsStatus();

                boolean getTextSuggestTtlInSecondsStatus();

                List<String> getKeyboardsWhiteList();

                Integer getClipboardExpiryTime();

                boolean getClipboardExpiryTimeStatus();

                boolean getKeyboardsWhiteListStatus();
            }
        }

        /**
         * A boxed flag and an Integer accounts count, with Status getters.
         */
        interface AccountsPopup {
            boolean getEnabledStatus();

            void merge(AccountsPopup other);

            boolean getAccountsCountStatus();

            Integer getAccountsCount();

            Boolean isEnabled();
        }

        /**
         * Drawer settings: boxed flags, an Integer contacts count, a list of per-app action
         * entries and a nested EmailToMyselfStyle group with its own merge.
         */
        interface NewActionsDrawer {
            boolean getEnabledStatus();

            boolean getContactsCountStatus();

            boolean getCreateNewTaskEnabledStatus();

            Boolean isCreateNewTaskEnabled();

            boolean getCreateNewEventEnabledStatus();

            Boolean isCreateNewEventEnabled();

            Integer getContactsCount();

            boolean getEmailToMyselfStyleStatus();

            EmailToMyselfStyle getEmailToMyselfStyle();

            Boolean isEnabled();

            void merge(NewActionsDrawer other);

            boolean getAppsNameToActionsStatus();

            List<AppsNameToActions> getAppsNameToActions();

            interface AppsNameToActions {
                List<String> getActions();

                /**
                 * Boxed Integer position. Nothing in the type states whether it counts from zero
                 * or one, and a null value unboxed into an int throws.
                 */
                Integer getHighlightedPosition();

                String getAppName();
            }

            /**
             * Style settings held entirely as Strings, including the text colour. Each has a
             * Status getter, and parsing any of them is left to the caller.
             */
            interface EmailToMyselfStyle {
                String getIconStyle();

                String getTitleDynamicStringKey();

                void merge(EmailToMyselfStyle other);

                boolean getIconStyleStatus();

                boolean getTitleDynamicStringKeyStatus();

                boolean getTitleTypefaceStatus();

                boolean getTitleFontFamilyStatus();

                String getTitleTypeface();

                String getTitleFontFamily();

                boolean getTitleTextColorStatus();

                String getTitleTextColor();
            }
        }

        /**
         * Popup settings: four boxed flags and an Integer contacts count, with Status getters.
         */
        interface NewEmailPopup {
            boolean getEnabledStatus();

            boolean getEmailToMyselfEnabledStatus();

            boolean getCreateNewTaskEnabledStatus();

            Boolean isEmailToMyselfEnabled();

            boolean getCreateNewEventEnabledStatus();

            Boolean isCreateNewTaskEnabled();

            Integer getContactsCount();

            Boolean isCreateNewEventEnabled();

            void merge(NewEmailPopup other);

            Boolean isEnabled();

            boolean getContactsCountStatus();
        }

        /**
         * Four boxed flags for suggestions, each with a Status getter.
         */
        interface EmailToMyselfSuggestions {
            boolean getDropDownListEnabledStatus();

            boolean getAddressBookEnabledStatus();

            Boolean isDropDownListEnabled();

            Boolean isAddressBookEnabled();

            Boolean isForceShowingEmailInDropDown();

            Boolean isShowingEmailInAddressBook();

            boolean getForceShowingEmailInDropDownStatus();

            void merge(EmailToMyselfSuggestions other);

            boolean getShowingEmailInAddressBookStatus();
        }

        /**
         * Theme list plus a boxed flag. Dark and Light below are distinct types with the same
         * shape, so their image lists cannot be swapped for each other without conversion.
         */
        interface UserThemes {
            boolean getEnabledStatus();

            void merge(UserThemes other);

            List<ThemesData> getThemesData();

            boolean getThemesDataStatus();

            Boolean isEnabled();

            interface ThemesData {
                Dark getDark();

                Light getLight();

                String getName();

                interface Dark {
                    List<ImagesDark> getImagesDark();

                    interface ImagesDark {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }

                interface Light {
                    List<ImagesLight> getImagesLight();

                    interface ImagesLight {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }
            }
        }

        /**
         * One boxed flag with its Status getter and a merge.
         */
        interface LeelooDesign {
            Boolean isAccountsChooserCycleEnabled();

            boolean getAccountsChooserCycleEnabledStatus();

            void merge(LeelooDesign other);
        }

        /**
         * Two boxed flags and a String icon type, each with a Status getter.
         */
        interface WelcomeLoginScreen {
            boolean getEnabledStatus();

            boolean getEnabledWithCheckWasLoginStatus();

            boolean getIconTypeStatus();

            void merge(WelcomeLoginScreen other);

            String getIconType();

            Boolean isEnabledWithCheckWasLogin();

            Boolean isEnabled();
        }

        /**
         * Update rules list plus a boxed flag. The list's flag is getRulesStatus, whose name
         * differs from getUpdateRules.
         */
        interface AppUpdate {
            boolean getEnabledStatus();

            boolean getRulesStatus();

            List<UpdateRule> getUpdateRules();

            void merge(AppUpdate other);

            Boolean isEnabled();

            interface UpdateRule {
                Integer getMaxShowCount();

                String getFlowType();

                Integer getShowIntervalDays();

                String getType();

                /**
                 * Max and min are separate boxed Integers. Nothing declared here checks that min
                 * is not greater than max.
                 */
                Integer getMax();

                Integer getMin();

                String getName();
            }
        }

        /**
         * Two Integer settings with Status getters and no flag.
         */
        interface SenderKarmaSettings {
            boolean getPeriodStatus();

            Integer getPeriod();

            boolean getRecognizableDeleteActionsAmountStatus();

            Integer getRecognizableDeleteActionsAmount();

            void merge(SenderKarmaSettings other);
        }

        /**
         * Four boxed flags, two URL Strings and an Integer sync period, each with a Status getter.
         */
        interface BonusOffline {
            boolean getEnabledStatus();

            Boolean isPromoInToolbarEnabled();

            Boolean isPromoButtonNewEnabled();

            Boolean isPromoStarInSidebarEnabled();

            boolean getPromoInToolbarEnabledStatus();

            boolean getPromoButtonNewEnabledStatus();

            String getTermsOfAgreementUrl();

            String getFeedbackUrl();

            boolean getPromoStarInSidebarEnabledStatus();

            Boolean isEnabled();

            boolean getSyncPeriodInDaysStatus();

            boolean getTermsOfAgreementUrlStatus();

            Integer getSyncPeriodInDays();

            boolean getFeedbackUrlStatus();

            void merge(BonusOffline other);
        }

        /**
         * Reminder settings: three Integer times of day, a difference and a minimum time in
         * minutes, and a default offset. Each value has its own Status getter.
         */
        interface ImportantLetterReminder {
            boolean getEnabledStatus();

            boolean getMorningStatus();

            boolean getAfternoonStatus();

            boolean getEveningStatus();

            void merge(ImportantLetterReminder other);

            Integer getMorning();

            Integer getAfternoon();

            Integer getEvening();

            Integer getDiffInMinutes();

            Boolean isEnabled();

            boolean getDiffInMinutesStatus();

            Integer getMinTimeInMinutes();

            boolean getMinTimeInMinutesStatus();

            boolean getDefaultCustomOffsetStatus();

            Integer getDefaultCustomOffset();
        }

        /**
         * A boxed flag with Integer impressions and period, each with a Status getter.
         */
        interface NotificationFilterPromo {
            boolean getEnabledStatus();

            Integer getMaxImpressions();

            Integer getPeriodInDays();

            boolean getMaxImpressionsStatus();

            void merge(NotificationFilterPromo other);

            boolean getPeriodInDaysStatus();

            Boolean isEnabled();
        }

        /**
         * A boxed flag, an Integer start counter and a String design name, each with a Status
         * getter.
         */
        interface QuickActionsTutorial {
            boolean getEnabledStatus();

            Integer getStartCounter();

            boolean getStartCounterStatus();

            void merge(QuickActionsTutorial other);

            String getTutorialDesignName();

            boolean getTutorialDesignNameStatus();

            Boolean isEnabled();
        }

        interface BarActions {
            MessagesInThread getMessagesInThread();

            boolean getMessagesInThreadStatus();

            void merge(BarActions other);

            /**
             * Every flag here is primitive boolean, and the three action lists are independent, so
             * nothing in the types prevents one action from being listed as always shown and
             * always hidden at once.
             */
            interface MessagesInThread {
                boolean isEnabled();

                List<String> getAlwaysShown();

                List<String> getIfRoom();

                void merge(MessagesInThread other);

                boolean isVisible();

                List<String> getAlwaysHidden();

                boolean isNewVisible();
            }
        }

        /**
         * Highlight settings: two Strings and three boxed flags, each with a Status getter.
         */
        interface Highlights {
            boolean getFeatureNameStatus();

            boolean getHighlightSettingsButtonStatus();

            Boolean isHighlightSettingsButton();

            boolean getHighlightToolbarCounterStatus();

            String getFeatureName();

            String getHighlightSettingsItem();

            void merge(Highlights other);

            boolean getHighlightSettingsItemStatus();

            Boolean isHighlightToolbarCounter();

            Boolean isGoStraightToHighlightedItem();

            boolean getGoStraightToHighlightedItemStatus();
        }

        /**
         * Tutorial settings with four Integer launch thresholds and two nested groups, List and
         * Slide, that have merges of their own.
         */
        interface EditModeTutorial {
            boolean getEnabledStatus();

            String getEditModeTutorialType();

            Integer getMinLaunchesBeforeFirstShowing();

            void merge(EditModeTutorial other);

            boolean getMinLaunchesBeforeFirstShowingStatus();

            boolean getMinLaunchesBeforeSecondShowingStatus();

            boolean getMinLaunchesWithoutUserInteractionBeforeFirstShowingStatus();

            boolean getMinLaunchesWithoutUserInteractionBeforeSecondShowingStatus();

            boolean getEditModeTutorialTypeStatus();

            Boolean isEnabled();

            boolean getEditModeTutorialSlideStatus();

            Integer getMinLaunchesBeforeSecondShowing();

            EditModeTutorialSlide getEditModeTutorialSlide();

            EditModeTutorialList getEditModeTutorialList();

            Integer getMinLaunchesWithoutUserInteractionBeforeFirstShowing();

            boolean getEditModeTutorialListStatus();

            Integer getMinLaunchesWithoutUserInteractionBeforeSecondShowing();

            interface EditModeTutorialList {
                String getAnimationType();

                boolean getAnimationTypeStatus();

                void merge(EditModeTutorialList other);
            }

            interface EditModeTutorialSlide {
                Boolean isAddPulsarOnSlide();

                Boolean isAddCloseOnSlide();

                Boolean isCloseOnClickEverywhere();

                boolean getAddPulsarOnSlideStatus();

                void merge(EditModeTutorialSlide other);

                boolean getAddCloseOnSlideStatus();

                boolean getCloseOnClickEverywhereStatus();
            }
        }

        /**
         * Search mass-operation settings. Unlike the per-folder types in MassOperationsMetaThread,
         * the unread and no-unread action types here declare merge and Status getters.
         */
        interface MassOperationsSearch {
            boolean getEnabledStatus();

            void merge(MassOperationsSearch other);

            SearchActions getSearchActions();

            boolean getActionsStatus();

            Boolean isEnabled();

            interface SearchActions {
                void merge(SearchActions other);

                SearchHasUnreadMail getSearchHasUnreadMail();

                boolean getHasUnreadMailStatus();

                boolean getNoUnreadMailStatus();

                SearchNoUnreadMail getSearchNoUnreadMail();

                interface SearchNoUnreadMail {
                    String getMain();

                    boolean getMainStatus();

                    List<String> getOverflow();

                    void merge(SearchNoUnreadMail other);

                    boolean getOverflowStatus();
                }

                interface SearchHasUnreadMail {
                    String getMain();

                    boolean getMainStatus();

                    boolean getOverflowStatus();

                    List<String> getOverflow();

                    void merge(SearchHasUnreadMail other);
                }
            }
        }

        /**
         * The same shape as MassOperationsSearch but with distinct types, so objects from one
         * cannot be used in the other.
         */
        interface MassOperationsAnyFolder {
            boolean getEnabledStatus();

            void merge(MassOperationsAnyFolder other);

            boolean getActionsStatus();

            AnyFolderActions getAnyFolderActions();

            Boolean isEnabled();

            interface AnyFolderActions {
                AnyFolderNoUnreadMail getAnyFolderNoUnreadMail();

                void merge(AnyFolderActions other);

                boolean getHasUnreadMailStatus();

                AnyFolderHasUnreadMail getAnyFolderHasUnreadMail();

                boolean getNoUnreadMailStatus();

                interface AnyFolderNoUnreadMail {
                    String getMain();

                    boolean getMainStatus();

                    List<String> getOverflow();

                    boolean getOverflowStatus();

                    void merge(AnyFolderNoUnreadMail other);
                }

                interface AnyFolderHasUnreadMail {
                    String getMain();

                    boolean getMainStatus();

                    void merge(AnyFolderHasUnreadMail other);

                    boolean getOverflowStatus();

                    List<String> getOverflow();
                }
            }
        }

        /**
         * A boxed flag and two Integer limits, each with a Status getter.
         */
        interface ToMyselfMetaThreadConfig {
            boolean getEnabledInSettingsStatus();

            void merge(ToMyselfMetaThreadConfig other);

            Boolean isEnabledInSettings();

            Integer getSubjectLimitInSymbols();

            boolean getSubjectLimitInSymbolsStatus();

            boolean getSubjectsMaxLinesStatus();

            Integer getSubjectsMaxLines();
        }

        /**
         * Meta-thread settings with nested promo and Status groups. getStatusStatus is the flag
         * for getStatus, and isNewSettingsEnabled is primitive.
         */
        interface MetaThreadConfig {
            Boolean isShowSubject();

            Boolean isShowNewCounter();

            boolean getShowSubjectStatus();

            boolean getStatusStatus();

            MetaThreadsPromoConfig getMetaThreadsPromoConfig();

            boolean getShowNewCounterStatus();

            boolean getBoldDomainsEnabledStatus();

            List<Long> getFolders();

            Status getStatus();

            boolean getUndoEnabledStatus();

            boolean getNewSettingsEnabledStatus();

            Boolean isBoldDomainsEnabled();

            boolean getMetaThreadsPromoStatus();

            Boolean isUndoEnabled();

            boolean isNewSettingsEnabled();

            Boolean n();

            void merge(MetaThreadConfig other);

            interface MetaThreadsPromoConfig {
                boolean getEnabledStatus();

                Integer getStartCounter();

                boolean getStartCounterStatus();

                void merge(MetaThreadsPromoConfig other);

                boolean getVersionStatus();

                Integer getVersion();

                Boolean isEnabled();
            }

            /**
             * Four policy values held as Strings rather than flags, so callers compare text.
             */
            interface Status {
                String getForceEnabled();

                boolean getForceEnabledStatus();

                boolean getForceDisabledStatus();

                void merge(Status other);

                boolean getUseUiFlagStatus();

                String getForceDisabled();

                String getUseUiFlag();

                String getDefaultPolicy();

                boolean getDefaultPolicyStatus();
            }
        }

        /**
         * Two boxed flags with Status getters and a merge.
         */
        interface OAuthButtonConfig {
            Boolean isShowEmail();

            boolean getShowEmailStatus();

            Boolean isShowUserInfoMultipleAccounts();

            boolean getShowUserInfoMultipleAccountsStatus();

            void merge(OAuthButtonConfig other);
        }

        /**
         * Settings with host and source Strings, an Integer timeout and boxed flags, each with a
         * Status getter.
         */
        interface AmpConfig {
            boolean getEnabledStatus();

            Integer getTimeout();

            String getIframeSrc();

            String getCdnHost();

            Boolean isDebug();

            boolean getIframeSrcStatus();

            boolean getCdnHostStatus();

            String getProxyHost();

            boolean getProxyHostStatus();

            boolean getDebugStatus();

            Boolean isEnabled();

            boolean getTimeoutStatus();

            boolean getViewerLogTagStatus();

            void merge(AmpConfig other);

            String getViewerLogTag();
        }

        /**
         * Agreement settings. The date is a String, so date logic needs parsing, and java.time
         * parse methods throw DateTimeParseException on text in an unexpected format.
         */
        interface LicenseAgreement {
            Boolean isAcceptCheckboxInitialDialog();

            boolean getAgreementDateStatus();

            boolean getPrivacyPolicyUrlStatus();

            boolean getTermsOfUseUrlStatus();

            Boolean isAcceptCheckboxAgreementUpdatedDialog();

            String getAgreementDate();

            boolean getChangesHighLevelSummaryUrlStatus();

            boolean getNewslettersCheckboxInitialDialogStatus();

            String getPrivacyPolicyUrl();

            boolean getNewslettersCheckboxAgreementUpdatedDialogStatus();

            String getTermsOfUseUrl();

            boolean getAcceptCheckboxInitialDialogStatus();

            boolean getAcceptCheckboxAgreementUpdatedDialogStatus();

            String getChangesHighLevelSummaryUrl();

            String getNewslettersCheckboxInitialDialog();

            String getNewslettersCheckboxAgreementUpdatedDialog();

            boolean getShowRelocationMessageStatus();

            Boolean isShowRelocationMessage();

            void merge(LicenseAgreement other);
        }

        /**
         * Wrapper group around IcsInMailView, which holds a single boxed flag.
         */
        interface CalendarPlatesConfig {
            void merge(CalendarPlatesConfig other);

            boolean getIcsInMailViewStatus();

            IcsInMailView getIcsInMailView();

            interface IcsInMailView {
                boolean getEnabledStatus();

                void merge(IcsInMailView other);

                Boolean isEnabled();
            }
        }

        /**
         * Calendar settings with many URL lists, boxed flags and a nested offline-mode group, each
         * with a Status getter.
         */
        interface CalendarTodo {
            String getPortalCalendarUrl();

            boolean getCalendarEnabledStatus();

            CalendarOfflineMode getCalendarOfflineMode();

            boolean getPortalCalendarUrlStatus();

            Boolean isCalendarEnabled();

            Boolean isTasksEnabled();

            boolean getCalendarNewEventUrlStatus();

            boolean getTasksEnabledStatus();

            boolean getPortalTasksUrlStatus();

            String getCalendarNewEventUrl();

            Boolean isOpenMessageDeeplinkEnabled();

            List<String> getCriticalUrls();

            boolean getCalendarOfflineModeStatus();

            boolean getOpenMessageDeeplinkEnabledStatus();

            boolean getOpenAttachDeeplinkEnabledStatus();

            Boolean isOpenAttachDeeplinkEnabled();

            String getPortalTasksUrl();

            boolean getCreateEventFromMessageEnabledStatus();

            List<String> getPortalCriticalUrls();

            boolean getCreateEventFromThirdPartyAppsEnabledStatus();

            void merge(CalendarTodo other);

            String getGraphQlApiUrl();

            List<String> getPortalEnabledViews();

            Boolean isCreateEventFromMessageEnabled();

            List<String> getPortalAuthFailedUrls();

            boolean getGraphQlApiUrlStatus();

            List<String> getCalendarUrls();

            Boolean isCreateEventFromThirdPartyAppsEnabled();

            boolean getAuthTypeStatus();

            String getAuthType();

            boolean getCriticalUrlsStatus();

            boolean getPortalCriticalUrlsStatus();

            boolean getPortalEnabledViewsStatus();

            boolean getPortalAuthFailedUrlsStatus();

            boolean getCalendarUrlsStatus();

            /**
             * Offline-mode settings: a boxed flag and two URL lists, with Status getters and a
             * merge.
             */
            interface CalendarOfflineMode {
                boolean getEnabledStatus();

                void merge(CalendarOfflineMode other);

                boolean getInterceptRequestUrlsStatus();

                List<String> getInterceptRequestUrls();

                boolean getOfflineCriticalUrlsStatus();

                List<String> getOfflineCriticalUrls();

                Boolean isEnabled();
            }
        }

        /**
         * Reply settings: three boxed flags, a String bubble action and an Integer line limit.
         */
        interface FastReply {
            boolean getEnabledInMailStatus();

            String getBubbleAction();

            boolean getEnabledInThreadStatus();

            boolean getBubbleActionStatus();

            Boolean isEnabledInMail();

            void merge(FastReply other);

            Integer getMaxEditLines();

            boolean getCleanBtnEnabledStatus();

            boolean getMaxEditLinesStatus();

            Boolean isEnabledInThread();

            Boolean isCleanBtnEnabled();
        }

        /**
         * Start and end hours are separate Integers. Nothing orders them, and a plain start <= h <
         * end test matches no hour for a pair such as 22 and 6.
         */
        interface ShrinkConfig {
            boolean getEnabledStatus();

            Integer getMaxMissedStarts();

            Integer getTimePeriod();

            Integer getTimeFlex();

            Integer getStartHour();

            boolean getMaxMissedStartsStatus();

            boolean getTimePeriodStatus();

            boolean getTimeFlexStatus();

            boolean getStartHourStatus();

            Boolean isEnabled();

            Integer getEndHour();

            boolean getEndHourStatus();

            void merge(ShrinkConfig other);

            Integer getShrinkAttachmentsLimitSizeMb();

            boolean getShrinkAttachmentsLimitSizeMbStatus();

            boolean getShrinkSoftModePeriodInDaysStatus();

            Integer getShrinkSoftModePeriodInDays();
        }

        /**
         * Every value here is a boxed Integer with a Status getter. Unboxing a null one into an
         * int throws.
         */
        interface AppSyncConfig {
            Integer getMetaThreadOption();

            boolean getMetaThreadOptionStatus();

            boolean getMailCheckStatus();

            Integer getMailCheck();

            Integer getHelpers();

            Integer getSecurity();

            boolean getHelpersStatus();

            boolean getSecurityStatus();

            Integer getBoundAccsList();

            Integer getAliases();

            Integer getUnpaidBillsCounter();

            boolean getBoundAccsListStatus();

            boolean getFiltersStatus();

            boolean getAliasesStatus();

            void merge(AppSyncConfig other);

            boolean getUnpaidBillsCounterStatus();

            Integer getFilters();
        }

        /**
         * A String default tab, an Integer delay and a boxed flag, each with a Status getter.
         */
        interface ScheduleSendConfig {
            String getDefaultTab();

            Integer getDelay();

            Boolean isScheduleSend();

            void merge(ScheduleSendConfig other);

            boolean getScheduleSendStatus();

            boolean getDefaultTabStatus();

            boolean getDelayStatus();
        }

        /**
         * Three category lists and a boxed flag, each with a Status getter.
         */
        interface ChangeCategoryConfig {
            List<String> getAllowChangeExistingCategoryIn();

            Boolean isAllowFilterCreation();

            List<String> getAllowAssignCategoryIn();

            void merge(ChangeCategoryConfig other);

            boolean getAllowFilterCreationStatus();

            boolean getAllowChangeExistingCategoryInStatus();

            List<String> getTransactionCategoriesOrder();

            boolean getAllowAssignCategoryInStatus();

            boolean getTransactionCategoriesOrderStatus();
        }

        interface MultiaccPromo {
            boolean getEnabledStatus();

            Integer getPeriod();

            boolean getEmailPromoEnabledStatus();

            Integer getAppRunsBeforeStart();

            boolean getPeriodStatus();

            Boolean isEmailPromoEnabled();

            boolean getAppRunsBeforeStartStatus();

            void merge(MultiaccPromo other);

            Boolean isForceShow();

            Boolean isEnabled();

            boolean getForceShowStatus();
        }

        /**
         * Allowed types come back as List<Integer>. Its elements can be null, which unboxing into
         * an int turns into a NullPointerException.
         */
        interface NpcPromo {
            boolean getEnabledStatus();

            Integer getPeriod();

            boolean getPeriodStatus();

            List<Integer> getAllowedNpcTypes();

            void merge(NpcPromo other);

            boolean getAllowedNpcTypesStatus();

            Boolean isEnabled();
        }

        /**
         * A boxed flag and a Long request timeout, each with a Status getter.
         */
        interface VkBindInSettings {
            boolean getEnabledStatus();

            boolean getBindEmailRequestTimeoutStatus();

            Long getBindEmailRequestTimeout();

            void merge(VkBindInSettings other);

            Boolean isEnabled();
        }

        interface VkidBindEmailPromo {
            boolean getEnabledStatus();

            boolean getSocialAccountsRequestTimeoutStatus();

            Long getSocialAccountsRequestTimeout();

            boolean getBindEmailRequestTimeoutStatus();

            void merge(VkidBindEmailPromo other);

            Long getBindEmailRequestTimeout();

            Boolean isEnabled();
        }

        /**
         * Payment-centre settings: boxed flags, Integer limits and two Strings, including
         * refreshWebviewAfterScanner, which is text rather than a flag.
         */
        interface PaymentCenterSettings {
            Boolean isEnabledInAccountMenu();

            boolean getUrlStatus();

            String getRefreshWebviewAfterScanner();

            boolean getEnabledInAccountMenuStatus();

            boolean getUnpaidBillsCounterEnabledStatus();

            void merge(PaymentCenterSettings other);

            Integer getFinesLimit();

            String getUrl();

            boolean getFinesLimitStatus();

            Integer getBillsLimit();

            boolean getBillsLimitStatus();

            boolean getQrScannerEnabledStatus();

            Boolean isUnpaidBillsCounterEnabled();

            boolean getRefreshWebviewAfterScannerStatus();

            Boolean isQrScannerEnabled();
        }

        /**
         * Resource overrides: string entries and drawable entries. isOverridden is primitive while
         * d is boxed, and the drawable list's flag is getDrawableStatus.
         */
        interface Resources {
            List<Strings> getStrings();

            boolean getOverriddenStatus();

            boolean isOverridden();

            void merge(Resources other);

            Boolean d();

            boolean getDrawableStatus();

            List<Drawable> getDrawables();

            interface Strings {
                List<String> a();

                Map<String, String> getTexts();

                String getHeight();

                String getOrientation();

                String getWidth();
            }

            /**
             * Drawable entry: a size String and key/value pairs, all Strings.
             */
            interface Drawable {
                List<DrawableValue> getDrawableValues();

                String getSize();

                interface DrawableValue {
                    String getKey();

                    String getValue();
                }
            }
        }

        /**
         * Promo group: common rules and plates. Each rule is read by passing a Visitor to accept,
         * rather than by checking types with instanceof.
         */
        interface Promo {
            List<CommonRulesBase> getCommonRules();

            boolean getCommonRulesStatus();

            void merge(Promo other);

            boolean getLeelooPlatesStatus();

            List<PromoPlate> getPromoPlates();

            interface CommonRulesHelper extends CommonRulesBase {
                Integer c();

                Integer e();

                Integer getIndex();
            }

            interface CommonRulesCondition extends CommonRulesBase {
                List<CommonRulesConditions> getConditions();

                interface CommonRulesConditions {
                    String a();

                    String b();

                    String getValue();
                }
            }

            interface CommonRulesExpression extends CommonRulesBase {
                String getValue();
            }

            interface CommonRulesDaySequence extends CommonRulesBase {
                Integer a();

                Integer g();

                List<Integer> j();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {
                String a();

                String f();
            }

            interface CommonRulesCounter extends CommonRulesBase {
                String b();

                String d();

                Integer getMax();

                Integer getMin();
            }

            /**
             * Root of the common-rule hierarchy. accept returns whatever the visitor returns, so
             * one Visitor<T> implementation can compute any result type over a rule list.
             */
            interface CommonRulesBase {
                <T> T accept(Visitor<T> visitor);

                /**
                 * Declares six visit methods, one per common-rule subtype. Adding a subtype means
                 * adding a method here, after which every Visitor implementation fails to compile
                 * until it handles the new case.
                 */
                interface Visitor<T> {
                    T visitExpression(CommonRulesExpression commonRulesExpression);

                    T visitCondition(CommonRulesCondition commonRulesCondition);

                    T visitCounter(CommonRulesCounter commonRulesCounter);

                    T visitHelper(CommonRulesHelper commonRulesHelper);

                    T visitCalendarRange(CommonRulesCalendarRange commonRulesCalendarRange);

                    T visitDaySequence(CommonRulesDaySequence commonRulesDaySequence);
                }
            }

            /**
             * Plate description with header, text, image, type, statistics, three kinds of button
             * and its own rule list typed by RulesBase.
             */
            interface PromoPlate {
                String b();

                String c();

                String d();

                String e();

                String f();

                PrimaryPlateButton getPrimaryPlateButton();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                List<Statistics> getStatistics();

                String getText();

                String getType();

                String h();

                SecondaryPlateButton getSecondaryPlateButton();

                /**
                 * Rules here use RulesBase, a hierarchy separate from CommonRulesBase. A
                 * CommonRulesBase.Visitor cannot be passed to these rules, so logic for both needs
                 * two visitor implementations.
                 */
                List<RulesBase> getRules();

                interface RulesHelper extends RulesBase {
                    Integer c();

                    Integer e();

                    Integer getIndex();
                }

                interface RulesCondition extends RulesBase {
                    List<RulesConditions> getConditions();

                    interface RulesConditions {
                        String a();

                        String b();

                        String getValue();
                    }
                }

                interface RulesExpression extends RulesBase {
                    String getValue();
                }

                interface RulesDaySequence extends RulesBase {
                    Integer a();

                    Integer g();

                    List<Integer> i();
                }

                interface RulesCalendarRange extends RulesBase {
                    String a();

                    String f();
                }

                interface RulesCounter extends RulesBase {
                    String b();

                    String d();

                    Integer getMax();

                    Integer getMin();
                }

                /**
                 * Root of the plate-rule hierarchy, mirroring CommonRulesBase with its own
                 * six-method Visitor.
                 */
                interface RulesBase {
                    <T> T accept(Visitor<T> visitor);

                    interface Visitor<T> {
                        T visitExpression(RulesExpression rulesExpression);

                        T visitCalendarRange(RulesCalendarRange rulesCalendarRange);

                        T visitCounter(RulesCounter rulesCounter);

                        T visitCondition(RulesCondition rulesCondition);

                        T visitDaySequence(RulesDaySequence rulesDaySequence);

                        T visitHelper(RulesHelper rulesHelper);
                    }
                }

                interface Statistics {
                    String getType();

                    String getUrl();
                }

                /**
                 * The close button carries only a payload, which holds an action String, a link
                 * and an intent.
                 */
                interface CloseButton {
                    ClosePayload getPayload();

                    interface ClosePayload {
                        ClosePlateButtonLink getLink();

                        ClosePlateButtonIntent getIntent();

                        String getAction();

                        interface ClosePlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface ClosePlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                /**
                 * The secondary button adds a colour and title to a payload with the same shape as
                 * the close and primary payloads, but the three payload types are distinct and not
                 * interchangeable.
                 */
                interface SecondaryPlateButton {
                    SecondaryPayload getPayload();

                    String getColor();

                    String getTitle();

                    interface SecondaryPayload {
                        SecondaryPlateButtonIntent getIntent();

                        SecondaryPlateButtonLink getLink();

                        String getAction();

                        interface SecondaryPlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface SecondaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                interface PrimaryPlateButton {
                    PrimaryPayload getPayload();

                    String getColor();

                    String getTitle();

                    interface PrimaryPayload {
                        PrimaryPlateButtonIntent getIntent();

                        PrimaryPlateButtonLink getLink();

                        String getAction();

                        interface PrimaryPlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface PrimaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }
            }
        }

        /**
         * A boxed flag and a child-EULA URL String, each with a Status getter.
         */
        interface RegFlow {
            boolean getUseTabsStatus();

            boolean getChildEulaUrlStatus();

            void merge(RegFlow other);

            String getChildEulaUrl();

            Boolean isUseTabs();
        }

        /**
         * Auth settings with three nested groups, AccountManager, Smartlock and TwoStepAuth, that
         * have merges of their own. The two suppress settings are Strings, not flags.
         */
        interface AuthFlow {
            TwoStepAuth getTwoStepAuth();

            Boolean isEmailServicesLocaleIndependentEnabled();

            void merge(AuthFlow other);

            boolean getTwoStepAuthStatus();

            Boolean isCodeAuthEnabled();

            boolean getEmailServicesLocaleIndependentEnabledStatus();

            boolean getCodeAuthEnabledStatus();

            boolean getCodeAuthUrlStatus();

            String getCodeAuthUrl();

            AccountManager getAccountManager();

            boolean getOauthEnabledStatus();

            boolean getRefreshTokenUpdateAllowedStatus();

            boolean getNewLoginsSuppressOauthStatus();

            Boolean isOauthEnabled();

            String getNewLoginsSuppressOauth();

            boolean getExistingLoginsSuppressOauthStatus();

            String getExistingLoginsSuppressOauth();

            boolean getMultiAccountEnabledStatus();

            boolean getSmartlockStatus();

            Boolean isRefreshTokenUpdateAllowed();

            boolean getAccountManagerStatus();

            Boolean isMultiAccountEnabled();

            Smartlock getSmartlock();

            /**
             * Account-manager settings: a boxed flag and domain and account-type lists, each with
             * a Status getter.
             */
            interface AccountManager {
                boolean getEnableStatus();

                Boolean isEnable();

                boolean getDomainsStatus();

                List<String> getDomains();

                void merge(AccountManager other);

                List<String> getAccountTypes();

                boolean getAccountTypesStatus();
            }

            interface Smartlock {
                boolean getEnableStatus();

                Boolean isEnable();

                void merge(Smartlock other);
            }

            /**
             * Two-step auth settings: five boxed flags and two Strings, with Status getters.
             */
            interface TwoStepAuth {
                boolean getSkipDomainChooserStatus();

                boolean getEnabledStatus();

                boolean getEnterBtnPositionStatus();

                Boolean isSkipDomainChooser();

                boolean getImmediateCodeAuthEnabledStatus();

                Boolean isImmediateCodeAuthEnabled();

                boolean getCodeAuthEnabledStatus();

                boolean getImmediateCodeAuthUrlStatus();

                Boolean isCodeAuthEnabled();

                Boolean isEnabled();

                void merge(TwoStepAuth other);

                String getEnterBtnPosition();

                String getImmediateCodeAuthUrl();

                Boolean isUseProviderInfo();

                boolean getUseProviderInfoStatus();
            }
        }

        /**
         * A boxed flag and an Integer day delay, each with a Status getter.
         */
        interface PushPromoConfig {
            boolean getPlateEnabledStatus();

            Boolean isPlateEnabled();

            boolean getDaysDelayIfNotEnabledPushStatus();

            void merge(PushPromoConfig other);

            Integer getDaysDelayIfNotEnabledPush();
        }

        /**
         * isShowOnePerDay is primitive while isPlateEnabled is boxed. The plate types come back as
         * List<Integer>, for which Config declares no Status getter.
         */
        interface CategoryFeedbackConfig {
            boolean getPlateEnabledStatus();

            Boolean isPlateEnabled();

            boolean getShowOnePerDayStatus();

            boolean isShowOnePerDay();

            List<Integer> getEnabledPlateTypes();

            void merge(CategoryFeedbackConfig other);

            Boolean g();
        }

        /**
         * Trusted-mail settings with two nested groups, BimiConfig and OfficialConfig, that have
         * merges and Status getters of their own.
         */
        interface TrustedMailConfig {
            boolean getEnabledStatus();

            boolean getBimiStatus();

            BimiConfig getBimiConfig();

            boolean getOfficialStatus();

            void merge(TrustedMailConfig other);

            OfficialConfig getOfficialConfig();

            Boolean isEnabled();

            interface OfficialConfig {
                boolean getEnabledOnListStatus();

                Boolean isEnabledOnList();

                boolean getEnabledOnReadMailStatus();

                Boolean isEnabledOnReadMail();

                Boolean isHighlightOfficial();

                Boolean isHighlightOfficialNewsletter();

                void merge(OfficialConfig other);

                boolean getHighlightOfficialStatus();

                boolean getHighlightOfficialNewsletterStatus();

                boolean getEnabledOfficialMetathreadStatus();

                Boolean isEnabledOfficialMetathread();

                Boolean isShowSignInMetathread();

                boolean getShowSignInMetathreadStatus();
            }

            interface BimiConfig {
                boolean getEnabledOnListStatus();

                Boolean isEnabledOnList();

                boolean getEnabledOnReadMailStatus();

                Boolean isEnabledOnReadMail();

                boolean getHighlightBimiImportantMsgStatus();

                void merge(BimiConfig other);

                Boolean isHighlightBimiImportantMsg();
            }
        }

        /**
         * Two boxed flags and a String text variant, each with a Status getter.
         */
        interface PhishingConfig {
            boolean getPlateEnabledStatus();

            Boolean isPlateEnabled();

            String getPlateTextVariant();

            void merge(PhishingConfig other);

            Boolean isHighlightEmailEnabled();

            boolean getPlateTextVariantStatus();

            boolean getHighlightEmailEnabledStatus();
        }

        /**
         * Two boxed flags and a help URL String, each with a Status getter.
         */
        interface EsiaConfig {
            boolean getEnabledLoginStatus();

            Boolean isEnabledLogin();

            String getHelp2faErrorUrl();

            boolean getEnabledRegistrationStatus();

            void merge(EsiaConfig other);

            Boolean isEnabledRegistration();

            boolean getHelp2faErrorUrlStatus();
        }

        /**
         * Social-login settings: boxed flags, a host and scopes as Strings, and a domain list,
         * each with a Status getter.
         */
        interface SocialLogin {
            boolean getVkconnectHostStatus();

            boolean getVkconnectSignupEnabledStatus();

            Boolean isVkconnectSignupEnabled();

            boolean getVkconnectLoginEnabledStatus();

            String getVkconnectHost();

            boolean getSuperAppKitEnabledStatus();

            Boolean isVkconnectLoginEnabled();

            boolean getVkconnectScopesStatus();

            Boolean isSuperAppKitEnabled();

            Boolean isOnetapEnabled();

            void merge(SocialLogin other);

            Boolean isForceVkRegEnabled();

            String getVkconnectScopes();

            Boolean isVkRegWithOnlyEmail();

            boolean getOnetapEnabledStatus();

            boolean getForceVkRegEnabledStatus();

            boolean getVkRegWithOnlyEmailStatus();

            Boolean isVkRegWithFullData();

            List<String> getVkBindLoginSuggestedDomains();

            boolean getVkRegWithFullDataStatus();

            boolean getVkBindLoginSuggestedDomainsStatus();
        }

        /**
         * Three boxed flags and a help String, each with a Status getter.
         */
        interface QrAuth {
            boolean getWebAuthEnabledStatus();

            boolean getShowConfirmWarningStatus();

            void merge(QrAuth other);

            Boolean isWebAuthEnabled();

            String getHelpNoAccount();

            boolean getShowDomainWarningStatus();

            Boolean isShowConfirmWarning();

            Boolean isShowDomainWarning();

            boolean getHelpNoAccountStatus();
        }

        /**
         * Two Integer sizes and a list of bundle keys, each with a Status getter.
         */
        interface TechStats {
            boolean getActivityBundleConsiderableSizeStatus();

            Integer getActivityBundleConsiderableSize();

            Integer getFragmentBundleConsiderableSize();

            List<String> getForbiddenBundleKeys();

            boolean getFragmentBundleConsiderableSizeStatus();

            void merge(TechStats other);

            boolean getForbiddenBundleKeysStatus();
        }

        /**
         * Reply settings mixing widths: getSendDelay is Long while getRetryDelay and the retry
         * limit are Integer, so compare them in long arithmetic.
         */
        interface NotificationSmartReplies {
            boolean getEnabledStatus();

            String getActionOnSelect();

            Integer getRetriesAmountLimit();

            boolean getMarkReadEnabledStatus();

            boolean getActionOnSelectStatus();

            Boolean isMarkReadEnabled();

            boolean getRetriesAmountLimitStatus();

            Long getSendDelay();

            boolean getRetryDelayStatus();

            Boolean isEnabled();

            void merge(NotificationSmartReplies other);

            Integer getRetryDelay();

            boolean getSendDelayStatus();
        }

        /**
         * Payment plate settings where getEnabled is a list, with separate allowed and excluded
         * merchant lists. Nothing in the types keeps a merchant out of both lists.
         */
        interface MailsListPaymentPlates {
            boolean getPreviewImageEnabledStatus();

            Integer getMapZoom();

            Boolean isPreviewImageEnabled();

            Boolean isMapEnabled();

            boolean getMapEnabledStatus();

            boolean getMapZoomStatus();

            List<String> getEnabled();

            String getMapUrl();

            boolean getMapUrlStatus();

            Boolean isCloseButtonEnabled();

            boolean getCloseButtonEnabledStatus();

            List<String> getAllowedMerchants();

            boolean getEnabledStatus();

            boolean getAllowedMerchantsStatus();

            void merge(MailsListPaymentPlates other);

            List<String> getExcludedMerchants();

            boolean getExcludedMerchantsStatus();
        }

        /**
         * Like MailsListPaymentPlates but a distinct type, with photos held as a String.
         */
        interface RedesignPaymentPlates {
            boolean getMapEnabledStatus();

            Integer getMapZoom();

            boolean getMapZoomStatus();

            Boolean isMapEnabled();

            boolean getMapUrlStatus();

            boolean getPhotosStatus();

            String getMapUrl();

            String getPhotos();

            boolean getEnabledStatus();

            List<String> getEnabled();

            void merge(RedesignPaymentPlates other);
        }

        /**
         * Restore-flow settings with time points as List<Integer>, Integer delay and show limit,
         * and boxed flags.
         */
        interface RestoreAuthFlowConfig {
            boolean getEnabledStatus();

            Integer getMinimumDelay();

            boolean getMinimumDelayStatus();

            Boolean isForceServiceChooser();

            boolean getForceServiceChooserStatus();

            List<Integer> getTimePoints();

            Integer getMaxShowLimit();

            boolean getMaxShowLimitStatus();

            void merge(RestoreAuthFlowConfig other);

            Boolean isEnabled();

            boolean getTimePointsStatus();
        }

        interface OrderStatus {
            boolean getEnabledStatus();

            void merge(OrderStatus other);

            Boolean isEnabled();
        }

        /**
         * Two boxed flags and a String default state, each with a Status getter.
         */
        interface DarkTheme {
            Boolean isDarkThemeEnabled();

            boolean getDarkThemeEnabledStatus();

            void merge(DarkTheme other);

            boolean getAutoEnabledStatus();

            String getDefaultState();

            Boolean isAutoEnabled();

            boolean getDefaultStateStatus();
        }

        /**
         * A boxed flag and two URL Strings, each with a Status getter.
         */
        interface ClickerConfig {
            boolean getEnabledStatus();

            boolean getLinkUrlStatus();

            void merge(ClickerConfig other);

            String getLinkUrl();

            boolean getApiUrlStatus();

            String getApiUrl();

            Boolean isEnabled();
        }

        /**
         * Last group: a boxed flag and three Strings (two config ids and a host URL), each with a
         * Status getter, plus a merge.
         */
        interface Prebid {
            boolean getEnabledStatus();

            void merge(Prebid other);

            boolean getBannerConfigIdStatus();

            String getBannerConfigId();

            boolean getInterstitialConfigIdStatus();

            String getInterstitialConfigId();

            String getHostUrl();

            boolean getHostUrlStatus();

            Boolean isEnabled();
        }
    }
}
