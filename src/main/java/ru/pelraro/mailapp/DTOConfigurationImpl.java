package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The configuration as the server sent it: each getter reads its key from the parsed JSON
 * (see {@link DTOConfigurationJsonParser}), a status getter tells whether the key was sent, and
 * merge lays another configuration's sent keys over this one. A key that was not sent reads as
 * false, zero, an empty string or an empty collection.
 */
public class DTOConfigurationImpl extends DTOConfigurationNode implements DTOConfiguration {

    public DTOConfigurationImpl() {
        super(new JSONObject());
    }

    public DTOConfigurationImpl(JSONObject values) {
        super(values);
    }

    public void merge(DTOConfiguration other) {
        mergeValues((DTOConfigurationNode) other);
    }

    @Override
    public Map<String, String> getSegments() {
        return stringMap("segments");
    }

    @Override
    public boolean getSegmentStatus() {
        return has("segment");
    }

    @Override
    public String getSegment() {
        return string("segment");
    }

    @Override
    public boolean getSegmentsStatus() {
        return has("segments");
    }

    @Override
    public boolean getConfigVersionStatus() {
        return has("config_v");
    }

    @Override
    public boolean getCondSStatus() {
        return has("cond_s");
    }

    @Override
    public String getConfigVersion() {
        return string("config_v");
    }

    @Override
    public Config getConfig() {
        return child("config", ConfigImpl::new);
    }

    @Override
    public boolean getConfigStatus() {
        return has("config");
    }

    @Override
    public String getCondS() {
        return string("cond_s");
    }

    static final class ConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config {

        ConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isRequestDurationAnalyticsEnabled() {
            return bool("request_duration_analytics_enabled");
        }

        @Override
        public Boolean isCrashlyticsEnabled() {
            return bool("crashlytics_enabled");
        }

        @Override
        public boolean getPrebidStatus() {
            return has("prebid");
        }

        @Override
        public Integer getMonetaPlateMaxLines() {
            return integer("moneta_plate_max_lines");
        }

        @Override
        public NewActionsDrawer getNewActionsDrawer() {
            return child("new_actions", NewActionsDrawerImpl::new);
        }

        @Override
        public MailsListView getMailsListView() {
            return child("mails_list_view", MailsListViewImpl::new);
        }

        @Override
        public boolean getOkHttpPingIntervalStatus() {
            return has("ok_http_ping_interval");
        }

        @Override
        public boolean getRequestDurationAnalyticsEnabledStatus() {
            return has("request_duration_analytics_enabled");
        }

        @Override
        public String getGibddPlateSkin() {
            return string("gibdd_plate_skin");
        }

        @Override
        public String getGibddPlateCheckFinesUrl() {
            return string("gibdd_plate_check_fines_url");
        }

        @Override
        public String getJsonName() {
            return string("jsonname");
        }

        @Override
        public boolean getCrashlyticsEnabledStatus() {
            return has("crashlytics_enabled");
        }

        @Override
        public boolean getBatchPrefetchEnabledStatus() {
            return has("batch_prefetch_enabled");
        }

        @Override
        public boolean getEnableSystemUseragentUpdateStatus() {
            return has("enable_system_useragent_update");
        }

        @Override
        public boolean getMovePushProcessingEnabledStatus() {
            return has("move_push_processing_enabled");
        }

        @Override
        public boolean getClickerStatus() {
            return has("clicker");
        }

        @Override
        public boolean getDarkThemeStatus() {
            return has("dark_theme");
        }

        @Override
        public boolean getOrderStatusStatus() {
            return has("order_status");
        }

        @Override
        public Boolean isBatchPrefetchEnabled() {
            return bool("batch_prefetch_enabled");
        }

        @Override
        public PaymentCenterSettings getPaymentCenterSettings() {
            return child("payment_center", PaymentCenterSettingsImpl::new);
        }

        @Override
        public boolean getMessageStyleNotificationStatus() {
            return has("message_style_notification");
        }

        @Override
        public Boolean isEnableSystemUseragentUpdate() {
            return bool("enable_system_useragent_update");
        }

        @Override
        public Boolean isMovePushProcessingEnabled() {
            return bool("move_push_processing_enabled");
        }

        @Override
        public boolean getRestoreAuthFlowStatus() {
            return has("restore_auth_flow");
        }

        @Override
        public boolean getRouterNotificationEnabledStatus() {
            return has("router_notification_enabled");
        }

        @Override
        public NotificationFilterPromo getNotificationFilterPromo() {
            return child("notification_filter_promo", NotificationFilterPromoImpl::new);
        }

        @Override
        public VkBindInSettings getVkBindInSettings() {
            return child("vk_bind_in_settings", VkBindInSettingsImpl::new);
        }

        @Override
        public String getRestoreAccessUrl() {
            return string("restore_access_url");
        }

        @Override
        public Integer getConnectionSamplingPeriodSeconds() {
            return integer("connection_sampling_period_seconds");
        }

        @Override
        public boolean getBetaChannelEnabledStatus() {
            return has("beta_channel_enabled");
        }

        @Override
        public boolean getGibddPlateSkinStatus() {
            return has("gibdd_plate_skin");
        }

        @Override
        public boolean getGibddPlateCheckFinesUrlStatus() {
            return has("gibdd_plate_check_fines_url");
        }

        @Override
        public OpenInWebview getOpenInWebview() {
            return child("open_in_webview", OpenInWebviewImpl::new);
        }

        @Override
        public boolean getMonetaPlateMaxLinesStatus() {
            return has("moneta_plate_max_lines");
        }

        @Override
        public boolean getRedesignPaymentPlatesStatus() {
            return has("redesign_payment_plates");
        }

        @Override
        public boolean getMailsListPaymentPlatesStatus() {
            return has("mails_list_payment_plates");
        }

        @Override
        public QuickActionsTutorial getQuickActionsTutorial() {
            return child("quick_actions_tutorial", QuickActionsTutorialImpl::new);
        }

        @Override
        public Boolean isMessageStyleNotification() {
            return bool("message_style_notification");
        }

        @Override
        public boolean getJsonNameStatus() {
            return has("jsonname");
        }

        @Override
        public MultiaccPromo getMultiaccPromo() {
            return child("multiacc_promo", MultiaccPromoImpl::new);
        }

        @Override
        public boolean getTrustedUrlsStatus() {
            return has("trusted_urls");
        }

        @Override
        public boolean getInternalApiUrlsHandlersStatus() {
            return has("internal_api_urls_handlers");
        }

        @Override
        public boolean getNotificationSmartRepliesStatus() {
            return has("notification_smart_replies");
        }

        @Override
        public Boolean isRouterNotificationEnabled() {
            return bool("router_notification_enabled");
        }

        @Override
        public Integer getServerQuotationThreshold() {
            return integer("server_quotation_trashold");
        }

        @Override
        public SenderKarmaSettings getSenderKarmaSettings() {
            return child("sender_karma_settings", SenderKarmaSettingsImpl::new);
        }

        @Override
        public ContactCard getContactCard() {
            return child("contact_card", ContactCardImpl::new);
        }

        @Override
        public boolean getTechStatsStatus() {
            return has("tech_stats");
        }

        @Override
        public UserThemes getUserThemes() {
            return child("user_themes", UserThemesImpl::new);
        }

        @Override
        public boolean getQrAuthStatus() {
            return has("qr_auth");
        }

        @Override
        public Boolean isBetaChannelEnabled() {
            return bool("beta_channel_enabled");
        }

        @Override
        public boolean getSocialLoginStatus() {
            return has("social_login");
        }

        @Override
        public boolean getEsiaConfigStatus() {
            return has("esia_config");
        }

        @Override
        public VkidBindEmailPromo getVkidBindEmailPromo() {
            return child("vkid_bind_email_promo", VkidBindEmailPromoImpl::new);
        }

        @Override
        public List<DynamicStrings> getDynamicStrings() {
            return elements("dynamic_strings", DynamicStringsImpl::new);
        }

        @Override
        public BigBundleSaveConfig getBigBundleSaveConfig() {
            return child("big_bundle_save_config", BigBundleSaveConfigImpl::new);
        }

        @Override
        public boolean getPhishingConfigStatus() {
            return has("phishing_config");
        }

        @Override
        public AdditionalAppSizeTracking getAdditionalAppSizeTracking() {
            return child("additional_app_size_tracking", AdditionalAppSizeTrackingImpl::new);
        }

        @Override
        public boolean getTrustedMailConfigStatus() {
            return has("trusted_mail_config");
        }

        @Override
        public List<PushCategoryMap> getPushCategoryMaps() {
            return elements("push_category_map", PushCategoryMapImpl::new);
        }

        @Override
        public SocialLogin getSocialLogin() {
            return child("social_login", SocialLoginImpl::new);
        }

        @Override
        public boolean getCategoryFeedbackConfigStatus() {
            return has("category_feedback_config");
        }

        @Override
        public List<StickerPack> getStickerPacks() {
            return elements("stickers", StickerPackImpl::new);
        }

        @Override
        public String getCleanmasterUrl() {
            return string("cleanmaster_url");
        }

        @Override
        public Boolean isUseCommonMailList() {
            return bool("use_common_mail_list");
        }

        @Override
        public PermissionViewDesign getPermissionViewDesign() {
            return child("permission_view_design", PermissionViewDesignImpl::new);
        }

        @Override
        public Boolean isUseReferenceTable() {
            return bool("use_reference_table");
        }

        @Override
        public boolean getPushPromoConfigStatus() {
            return has("push_promo_config");
        }

        @Override
        public Boolean isUsingJsCalculatedHeight() {
            return bool("is_using_js_calculated_height");
        }

        @Override
        public boolean getAuthFlowStatus() {
            return has("auth_flow");
        }

        @Override
        public Boolean isUseNewEulaStrings() {
            return bool("use_new_eula_strings");
        }

        @Override
        public Boolean isAllowRegistrationsWithoutPhone() {
            return bool("allow_registrations_without_phone");
        }

        @Override
        public String getCovidUrl() {
            return string("covid_url");
        }

        @Override
        public Boolean isAuthenticationSocialVkRegistrationByDefault() {
            return bool("authentication_social_vk_registration_by_default");
        }

        @Override
        public Integer getDrawerScrollAngle() {
            return integer("drawer_scroll_angle");
        }

        @Override
        public boolean getRegFlowStatus() {
            return has("reg_flow");
        }

        @Override
        public boolean getPromoStatus() {
            return has("promo");
        }

        @Override
        public boolean getResourcesStatus() {
            return has("resources");
        }

        @Override
        public boolean getUseCommonMailListStatus() {
            return has("use_common_mail_list");
        }

        @Override
        public boolean getUseReferenceTableStatus() {
            return has("use_reference_table");
        }

        @Override
        public boolean getUsingJsCalculatedHeightStatus() {
            return has("is_using_js_calculated_height");
        }

        @Override
        public CalendarPlatesConfig getCalendarPlatesConfig() {
            return child("calendar_plates_config", CalendarPlatesConfigImpl::new);
        }

        @Override
        public String getThemePickerUrl() {
            return string("theme_picker_url");
        }

        @Override
        public Boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped() {
            return bool("authentication_social_vk_registration_by_default_can_be_skipped");
        }

        @Override
        public Long getOkHttpPingInterval() {
            return longValue("ok_http_ping_interval");
        }

        @Override
        public boolean getRestoreAccessUrlStatus() {
            return has("restore_access_url");
        }

        @Override
        public boolean getCleanmasterUrlStatus() {
            return has("cleanmaster_url");
        }

        @Override
        public List<MassOperationsMetaThread> getMassOperationsMetaThreads() {
            return elements("mass_operations_meta_thread", MassOperationsMetaThreadImpl::new);
        }

        @Override
        public boolean getCovidUrlStatus() {
            return has("covid_url");
        }

        @Override
        public boolean getThemePickerUrlStatus() {
            return has("theme_picker_url");
        }

        @Override
        public Portal getPortal() {
            return child("portal", PortalImpl::new);
        }

        @Override
        public String getOnlineBonusUrl() {
            return string("online_bonus_url");
        }

        @Override
        public boolean getOnlineBonusUrlStatus() {
            return has("online_bonus_url");
        }

        @Override
        public boolean getPaymentCenterSettingsStatus() {
            return has("payment_center");
        }

        @Override
        public boolean getEulaUrlStatus() {
            return has("eula_url");
        }

        @Override
        public boolean getUseNewEulaStringsStatus() {
            return has("use_new_eula_strings");
        }

        @Override
        public AuthFlow getAuthFlow() {
            return child("auth_flow", AuthFlowImpl::new);
        }

        @Override
        public MailsListPrefetcherDelay getMailsListPrefetcherDelay() {
            return child("mails_list_prefetcher_delay", MailsListPrefetcherDelayImpl::new);
        }

        @Override
        public boolean getAllowRegistrationsWithoutPhoneStatus() {
            return has("allow_registrations_without_phone");
        }

        @Override
        public Boolean isInternetruRegistrationEnabled() {
            return bool("internetru_registration_enabled");
        }

        @Override
        public List<String> getLoginSuggestedDomains() {
            return strings("login_suggested_domains");
        }

        @Override
        public String getProvidersInfo() {
            return has("providers_info") ? string("providers_info") : "[]";
        }

        @Override
        public RustoreSdk getRustoreSdk() {
            return child("rustore_sdk", RustoreSdkImpl::new);
        }

        @Override
        public Prebid getPrebid() {
            return child("prebid", PrebidImpl::new);
        }

        @Override
        public boolean getAuthenticationSocialVkRegistrationByDefaultStatus() {
            return has("authentication_social_vk_registration_by_default");
        }

        @Override
        public boolean getAuthenticationSocialVkRegistrationByDefaultCanBeSkippedStatus() {
            return has("authentication_social_vk_registration_by_default_can_be_skipped");
        }

        @Override
        public boolean getInternetruRegistrationEnabledStatus() {
            return has("internetru_registration_enabled");
        }

        @Override
        public Miniapps getMiniapps() {
            return child("miniapps", MiniappsImpl::new);
        }

        @Override
        public String getEulaUrl() {
            return string("eula_url");
        }

        @Override
        public boolean getInternetruSecurityEnabledStatus() {
            return has("internetru_security_enabled");
        }

        @Override
        public Integer getOutDatePeriod() {
            return integer("out_date_period");
        }

        @Override
        public List<String> getPayFromLetterPlates() {
            return strings("pay_from_letter_plates");
        }

        @Override
        public boolean getLightModeStatus() {
            return has("light_mode");
        }

        @Override
        public String getSecuritySettingsUrl() {
            return string("security_settings_url");
        }

        @Override
        public boolean getUnsubscribeEnabledStatus() {
            return has("unsubscribe_enabled");
        }

        @Override
        public String getSecuritySettingsDomains() {
            return string("security_settings_domains");
        }

        @Override
        public boolean getSecuritySettingsUrlStatus() {
            return has("security_settings_url");
        }

        @Override
        public boolean getSecuritySettingsDomainsStatus() {
            return has("security_settings_domains");
        }

        @Override
        public Boolean isInternetruSecurityEnabled() {
            return bool("internetru_security_enabled");
        }

        @Override
        public Boolean isLightMode() {
            return bool("light_mode");
        }

        @Override
        public GooglePay getGooglePay() {
            return child("google_pay", GooglePayImpl::new);
        }

        @Override
        public AppSyncConfig getAppSyncConfig() {
            return child("app_sync", AppSyncConfigImpl::new);
        }

        @Override
        public boolean getShowRemoveDialogInMailViewStatus() {
            return has("show_remove_dialog_in_mail_view");
        }

        @Override
        public Boolean isUnsubscribeEnabled() {
            return bool("unsubscribe_enabled");
        }

        @Override
        public boolean getSanitizeHtmlEnabledStatus() {
            return has("sanitize_html_enabled");
        }

        @Override
        public List<String> getPayFromLetterPlatesInThread() {
            return strings("pay_from_letter_plates_in_thread");
        }

        @Override
        public boolean getCheckFacebookInstalledStatus() {
            return has("check_facebook_installed");
        }

        @Override
        public Boolean isShowRemoveDialogInMailView() {
            return bool("show_remove_dialog_in_mail_view");
        }

        @Override
        public Integer getGlideCacheSizeKb() {
            return integer("glide_cache_size_kb");
        }

        @Override
        public ImportantLetterReminder getImportantLetterReminder() {
            return child("important_letter_reminder", ImportantLetterReminderImpl::new);
        }

        @Override
        public Boolean isSanitizeHtmlEnabled() {
            return bool("sanitize_html_enabled");
        }

        @Override
        public boolean getEnableReportLastExitReasonIdStatus() {
            return has("enable_report_last_exit_reason_id");
        }

        @Override
        public Highlights getHighlights() {
            return child("highlights", HighlightsImpl::new);
        }

        @Override
        public boolean getEnableForceAuthByVkidStatus() {
            return has("enable_force_auth_by_vkid");
        }

        @Override
        public boolean getVkidBindEmailPromoStatus() {
            return has("vkid_bind_email_promo");
        }

        @Override
        public Integer getDefaultPoorBandwidth() {
            return integer("default_poor_bandwidth");
        }

        @Override
        public Integer getDefaultModerateBandwidth() {
            return integer("default_moderate_bandwidth");
        }

        @Override
        public Boolean isCheckFacebookInstalled() {
            return bool("check_facebook_installed");
        }

        @Override
        public boolean getVkBindInSettingsStatus() {
            return has("vk_bind_in_settings");
        }

        @Override
        public List<String> getSearchTransactionCategories() {
            return strings("search_transaction_categories");
        }

        @Override
        public Integer getDefaultGoodBandwidth() {
            return integer("default_good_bandwidth");
        }

        @Override
        public boolean getNpcPromoStatus() {
            return has("npc_promo");
        }

        @Override
        public boolean getMultiaccPromoStatus() {
            return has("multiacc_promo");
        }

        @Override
        public boolean getDataAttributesExtractionEnabledStatus() {
            return has("data_attributes_extraction_enabled");
        }

        @Override
        public MailsListAttachesPreview getMailsListAttachesPreview() {
            return child("mails_list_attaches_preview", MailsListAttachesPreviewImpl::new);
        }

        @Override
        public Boolean isEnableReportLastExitReasonId() {
            return bool("enable_report_last_exit_reason_id");
        }

        @Override
        public EsiaConfig getEsiaConfig() {
            return child("esia_config", EsiaConfigImpl::new);
        }

        @Override
        public boolean getAddContactFooterEnabledStatus() {
            return has("add_contact_footer_enabled");
        }

        @Override
        public boolean getReadPushButtonShowStatus() {
            return has("read_push_button_show");
        }

        @Override
        public boolean getPushActionIconAllowedStatus() {
            return has("push_action_icon_allowed");
        }

        @Override
        public boolean getLibverifyEnabledStatus() {
            return has("libverify_enabled");
        }

        @Override
        public Boolean isEnableForceAuthByVkid() {
            return bool("enable_force_auth_by_vkid");
        }

        @Override
        public SignOutSection getSignOutSection() {
            return child("sign_out_section", SignOutSectionImpl::new);
        }

        @Override
        public boolean getAccountManagerFallbackEnabledStatus() {
            return has("account_manager_fallback_enabled");
        }

        @Override
        public boolean getRecaptchaEnabledStatus() {
            return has("recaptcha_enabled");
        }

        @Override
        public List<String> getSearchCategories() {
            return strings("search_categories");
        }

        @Override
        public boolean getMsgBodyAdBlockEnabledStatus() {
            return has("msg_body_ad_block_enabled");
        }

        @Override
        public boolean getConnectionSamplingPeriodSecondsStatus() {
            return has("connection_sampling_period_seconds");
        }

        @Override
        public boolean getUseNotOnlyTransactionCategoriesForSearchStatus() {
            return has("use_not_only_transaction_categories_for_search");
        }

        @Override
        public List<TaxiV2> getTaxiV2List() {
            return elements("taxi_v2", TaxiV2Impl::new);
        }

        @Override
        public Boolean isDataAttributesExtractionEnabled() {
            return bool("data_attributes_extraction_enabled");
        }

        @Override
        public boolean getSearchByLabelsEnabledStatus() {
            return has("search_by_labels_enabled");
        }

        @Override
        public boolean getLogsInCrashReportEnabledStatus() {
            return has("logs_in_crash_report_enabled");
        }

        @Override
        public AmpConfig getAmpConfig() {
            return child("amp_settings", AmpConfigImpl::new);
        }

        @Override
        public Boolean isAddContactFooterEnabled() {
            return bool("add_contact_footer_enabled");
        }

        @Override
        public List<String> getLabelsForSearch() {
            return strings("labels_for_search");
        }

        @Override
        public boolean getUserDataRefreshEnabledStatus() {
            return has("user_data_refresh_enabled");
        }

        @Override
        public boolean getSubmitFormEnabledStatus() {
            return has("submit_form_enabled");
        }

        @Override
        public boolean getSafetyVerificationEnabledStatus() {
            return has("safety_verification_enabled");
        }

        @Override
        public NotificationSmartReplies getNotificationSmartReplies() {
            return child("notification_smart_replies", NotificationSmartRepliesImpl::new);
        }

        @Override
        public RegFlow getRegFlow() {
            return child("reg_flow", RegFlowImpl::new);
        }

        @Override
        public boolean getChangeCategoryConfigStatus() {
            return has("change_category");
        }

        @Override
        public Boolean isReadPushButtonShow() {
            return bool("read_push_button_show");
        }

        @Override
        public List<String> getEnabledSounds() {
            return strings("enabled_sounds");
        }

        @Override
        public boolean getScheduleSendConfigStatus() {
            return has("schedule");
        }

        @Override
        public boolean getAppSyncConfigStatus() {
            return has("app_sync");
        }

        @Override
        public boolean getShrinkConfigStatus() {
            return has("shrink_config");
        }

        @Override
        public boolean getRealSelectAllEnabledStatus() {
            return has("real_select_all_enabled");
        }

        @Override
        public boolean getRealSelectAllEnabledInTrashStatus() {
            return has("real_select_all_enabled_in_trash");
        }

        @Override
        public ClickerConfig getClickerConfig() {
            return child("clicker", ClickerConfigImpl::new);
        }

        @Override
        public boolean getMinSupportedSbrowserVersionStatus() {
            return has("min_supported_sbrowser_version");
        }

        @Override
        public boolean getUnifiedAttachDownloadEnabledStatus() {
            return has("unified_attach_download_enabled");
        }

        @Override
        public List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos() {
            return elements("fullscreen_menu_item_promos", FullscreenMenuItemPromosImpl::new);
        }

        @Override
        public boolean getPersonalDataProcessingDenialVisibleStatus() {
            return has("personal_data_processing_denial_visible");
        }

        @Override
        public Boolean isPushActionIconAllowed() {
            return bool("push_action_icon_allowed");
        }

        @Override
        public boolean getCloudUploadEnabledStatus() {
            return has("cloud_upload_enabled");
        }

        @Override
        public boolean getDkimWarningStatus() {
            return has("dkim_warning");
        }

        @Override
        public QuickActionSwipeRight getQuickActionSwipeRight() {
            return child("quick_action_swipe_right", QuickActionSwipeRightImpl::new);
        }

        @Override
        public boolean getContactsOrmStatus() {
            return has("contacts_orm");
        }

        @Override
        public boolean getDefaultDkimMoreUrlStatus() {
            return has("default_dkim_more_url");
        }

        @Override
        public Boolean isLibverifyEnabled() {
            return bool("libverify_enabled");
        }

        @Override
        public Boolean isAccountManagerFallbackEnabled() {
            return bool("account_manager_fallback_enabled");
        }

        @Override
        public EmailToMyselfSuggestions getEmailToMyselfSuggestions() {
            return child("email_to_myself_suggestions", EmailToMyselfSuggestionsImpl::new);
        }

        @Override
        public boolean getSmartReplyEnabledStatus() {
            return has("smart_reply_enabled");
        }

        @Override
        public boolean getFastReplyStatus() {
            return has("fast_reply");
        }

        @Override
        public boolean getBackendQuoteEnabledStatus() {
            return has("backend_quote_enabled");
        }

        @Override
        public Calls getCalls() {
            return child("calls", CallsImpl::new);
        }

        @Override
        public TimeSpent getTimeSpent() {
            return child("time_spent", TimeSpentImpl::new);
        }

        @Override
        public boolean getServerQuotationThresholdStatus() {
            return has("server_quotation_trashold");
        }

        @Override
        public PhishingConfig getPhishingConfig() {
            return child("phishing_config", PhishingConfigImpl::new);
        }

        @Override
        public Boolean isRecaptchaEnabled() {
            return bool("recaptcha_enabled");
        }

        @Override
        public boolean getDrawerScrollAngleStatus() {
            return has("drawer_scroll_angle");
        }

        @Override
        public Boolean isMsgBodyAdBlockEnabled() {
            return bool("msg_body_ad_block_enabled");
        }

        @Override
        public boolean getFirebasePerformanceEnabledStatus() {
            return has("firebase_performance_enabled");
        }

        @Override
        public boolean getAuthTypePreferenceEnabledStatus() {
            return has("auth_type_preference_enabled");
        }

        @Override
        public AccountsPopup getAccountsPopup() {
            return child("accounts_popup", AccountsPopupImpl::new);
        }

        @Override
        public boolean getSanitizeCookieRedirectEnabledStatus() {
            return has("sanitize_cookie_redirect_enabled");
        }

        @Override
        public Promo getPromo() {
            return child("promo", PromoImpl::new);
        }

        @Override
        public Boolean isUseNotOnlyTransactionCategoriesForSearch() {
            return bool("use_not_only_transaction_categories_for_search");
        }

        @Override
        public boolean getCalendarTodoStatus() {
            return has("calendar_todo");
        }

        @Override
        public boolean getCalendarPlatesConfigStatus() {
            return has("calendar_plates_config");
        }

        @Override
        public boolean getContactsRequestAgreementUsageStatus() {
            return has("contacs_request_agreement_usage");
        }

        @Override
        public boolean getLicenseAgreementStatus() {
            return has("license_agreement");
        }

        @Override
        public boolean getOutDatePeriodStatus() {
            return has("out_date_period");
        }

        @Override
        public boolean getGlideCacheSizeKbStatus() {
            return has("glide_cache_size_kb");
        }

        @Override
        public boolean getSendingOutdatePeriodSecondsStatus() {
            return has("sending_outdate_period_s");
        }

        @Override
        public boolean getDefaultPoorBandwidthStatus() {
            return has("default_poor_bandwidth");
        }

        @Override
        public List<String> getEnabledAssertions() {
            return strings("enabled_assertions");
        }

        @Override
        public List<AppWallSectionInfo> getAppWallSections() {
            return elements("app_wall_sections", AppWallSectionInfoImpl::new);
        }

        @Override
        public boolean getDefaultModerateBandwidthStatus() {
            return has("default_moderate_bandwidth");
        }

        @Override
        public Boolean isSearchByLabelsEnabled() {
            return bool("search_by_labels_enabled");
        }

        @Override
        public ContactsExport getContactsExport() {
            return child("contacts_export", ContactsExportImpl::new);
        }

        @Override
        public boolean getDefaultGoodBandwidthStatus() {
            return has("default_good_bandwidth");
        }

        @Override
        public boolean getLocalPushPollingPeriodStatus() {
            return has("local_push_polling_period");
        }

        @Override
        public BarActions getBarActions() {
            return child("bar_actions", BarActionsImpl::new);
        }

        @Override
        public boolean getAllowedAdsManagementStatus() {
            return has("allowed_ads_management");
        }

        @Override
        public String getMinSupportedSbrowserVersion() {
            return string("min_supported_sbrowser_version");
        }

        @Override
        public Boolean isLogsInCrashReportEnabled() {
            return bool("logs_in_crash_report_enabled");
        }

        @Override
        public Marusia getMarusia() {
            return child("marusia", MarusiaImpl::new);
        }

        @Override
        public boolean getAdsEnabledStatus() {
            return has("ads_enabled");
        }

        @Override
        public Boolean isUserDataRefreshEnabled() {
            return bool("user_data_refresh_enabled");
        }

        @Override
        public boolean getAmpConfigStatus() {
            return has("amp_settings");
        }

        @Override
        public List<PromoFeatureConfig> getPromoFeatureConfigs() {
            return elements("promo_features", PromoFeatureConfigImpl::new);
        }

        @Override
        public boolean getWebviewMixedSourcesEnabledStatus() {
            return has("webview_mixed_sources_enabled");
        }

        @Override
        public boolean getMoneyTransferEnabledStatus() {
            return has("money_transfer_enabled");
        }

        @Override
        public boolean getRadarsEnabledStatus() {
            return has("radars_enabled");
        }

        @Override
        public Boolean isSubmitFormEnabled() {
            return bool("submit_form_enabled");
        }

        @Override
        public boolean getOAuthButtonConfigStatus() {
            return has("oauth_button");
        }

        @Override
        public boolean getMetaThreadConfigStatus() {
            return has("metathreads");
        }

        @Override
        public Boolean isSafetyVerificationEnabled() {
            return bool("safety_verification_enabled");
        }

        @Override
        public boolean getToMyselfMetaThreadConfigStatus() {
            return has("metathread_to_myself");
        }

        @Override
        public Boolean isRealSelectAllEnabled() {
            return bool("real_select_all_enabled");
        }

        @Override
        public boolean getMassOperationsAnyFolderStatus() {
            return has("mass_operations_any_folder");
        }

        @Override
        public boolean getMassOperationsSearchStatus() {
            return has("mass_operations_search");
        }

        @Override
        public boolean getRemoveAfterSpamEnabledStatus() {
            return has("remove_after_spam_enabled");
        }

        @Override
        public List<PermittedCookies> getPermittedCookies() {
            return elements("permitted_cookies", PermittedCookiesImpl::new);
        }

        @Override
        public ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig() {
            return child("metathread_to_myself", ToMyselfMetaThreadConfigImpl::new);
        }

        @Override
        public Boolean isRealSelectAllEnabledInTrash() {
            return bool("real_select_all_enabled_in_trash");
        }

        @Override
        public boolean getRemoveAfterSpamGrantedByDefaultStatus() {
            return has("remove_after_spam_granted_by_default");
        }

        @Override
        public boolean getRemoveAfterSpamNewslettersOnlyStatus() {
            return has("remove_after_spam_newsletters_only");
        }

        @Override
        public String getDkimWarning() {
            return string("dkim_warning");
        }

        @Override
        public NpcPromo getNpcPromo() {
            return child("npc_promo", NpcPromoImpl::new);
        }

        @Override
        public boolean getEditModeTutorialStatus() {
            return has("edit_mode_tutorial");
        }

        @Override
        public List<DeeplinkSmartReply> getDeeplinkSmartReplies() {
            return elements("deeplink_smart_replies", DeeplinkSmartReplyImpl::new);
        }

        @Override
        public boolean getImapRedirectStatus() {
            return has("imap_redirect");
        }

        @Override
        public LeelooDesign getLeelooDesign() {
            return child("leeloo_design", LeelooDesignImpl::new);
        }

        @Override
        public boolean getShowCalendarThumbnailHtmlStatus() {
            return has("show_calendar_thumbnail_html");
        }

        @Override
        public boolean getRequestPhonePermissionsStatus() {
            return has("request_phone_permissions");
        }

        @Override
        public Boolean isUnifiedAttachDownloadEnabled() {
            return bool("unified_attach_download_enabled");
        }

        @Override
        public boolean getThreadViewActionsModeStatus() {
            return has("thread_view_actions_mode");
        }

        @Override
        public boolean getHighlightsStatus() {
            return has("highlights");
        }

        @Override
        public boolean getBarActionsStatus() {
            return has("bar_actions");
        }

        @Override
        public boolean getQuickActionsTutorialStatus() {
            return has("quick_actions_tutorial");
        }

        @Override
        public Resources getResources() {
            return child("resources", ResourcesImpl::new);
        }

        @Override
        public Boolean isPersonalDataProcessingDenialVisible() {
            return bool("personal_data_processing_denial_visible");
        }

        @Override
        public Boolean isCloudUploadEnabled() {
            return bool("cloud_upload_enabled");
        }

        @Override
        public Boolean isSmartReplyEnabled() {
            return bool("smart_reply_enabled");
        }

        @Override
        public boolean getAppMetricsTrackerEnabledStatus() {
            return has("app_metrics_tracker_enabled");
        }

        @Override
        public boolean getNotificationFilterEnabledStatus() {
            return has("notification_filter_enabled");
        }

        @Override
        public Boolean isBackendQuoteEnabled() {
            return bool("backend_quote_enabled");
        }

        @Override
        public List<String> getNotificationsSettingsBackport() {
            return strings("notifications_settings_backport");
        }

        @Override
        public Boolean isFirebasePerformanceEnabled() {
            return bool("firebase_performance_enabled");
        }

        @Override
        public boolean getPrefetchAttachmentsLimitSizeMbStatus() {
            return has("prefetch_attachments_limit_size_mb");
        }

        @Override
        public QrAuth getQrAuth() {
            return child("qr_auth", QrAuthImpl::new);
        }

        @Override
        public Boolean isAuthTypePreferenceEnabled() {
            return bool("auth_type_preference_enabled");
        }

        @Override
        public Boolean isSanitizeCookieRedirectEnabled() {
            return bool("sanitize_cookie_redirect_enabled");
        }

        @Override
        public boolean getMailCloudSectionEnabledStatus() {
            return has("mail_cloud_section_enabled");
        }

        @Override
        public PopularContactSection getPopularContactSection() {
            return child("popular_contact_section", PopularContactSectionImpl::new);
        }

        @Override
        public boolean getCloudSpaceSyncPeriodInSecondsStatus() {
            return has("cloud_space_sync_period_in_seconds");
        }

        @Override
        public boolean getNotificationFilterPromoStatus() {
            return has("notification_filter_promo");
        }

        @Override
        public boolean getLibverifyPushesPassEnabledStatus() {
            return has("libverify_pushes_pass_enabled");
        }

        @Override
        public List<String> getAdsSubscriptions() {
            return strings("ads_subscriptions");
        }

        @Override
        public MyTracker getMyTracker() {
            return child("my_tracker", MyTrackerImpl::new);
        }

        @Override
        public Boolean isContactsRequestAgreementUsage() {
            return bool("contacs_request_agreement_usage");
        }

        @Override
        public Boolean isAdsEnabled() {
            return bool("ads_enabled");
        }

        @Override
        public Boolean isProceedAfterLoginInputDisabled() {
            return bool("proceed_after_login_input_disabled");
        }

        @Override
        public Boolean isFinishOnDismissEnabled() {
            return bool("finish_on_dismiss_enabled");
        }

        @Override
        public Boolean isWebviewMixedSourcesEnabled() {
            return bool("webview_mixed_sources_enabled");
        }

        @Override
        public Boolean isMoneyTransferEnabled() {
            return bool("money_transfer_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getImportantLetterReminderStatus() {
            return has("important_letter_reminder");
        }

        @Override
        public boolean getBonusOfflineStatus() {
            return has("bonus_offline");
        }

        @Override
        public NewEmailPopup getNewEmailPopup() {
            return child("new_email_popup", NewEmailPopupImpl::new);
        }

        @Override
        public boolean getSenderKarmaSettingsStatus() {
            return has("sender_karma_settings");
        }

        @Override
        public boolean getAppUpdateStatus() {
            return has("app_update");
        }

        @Override
        public boolean getMapPlateEnabledStatus() {
            return has("map_plate_enabled");
        }

        @Override
        public List<AccountSettings> getAccountSettings() {
            return elements("account_settings", AccountSettingsImpl::new);
        }

        @Override
        public PushPromoConfig getPushPromoConfig() {
            return child("push_promo_config", PushPromoConfigImpl::new);
        }

        @Override
        public boolean getUseJsonLdStatus() {
            return has("use_json_ld");
        }

        @Override
        public boolean getWelcomeLoginScreenStatus() {
            return has("welcome_login_screen");
        }

        @Override
        public boolean getLeelooDesignStatus() {
            return has("leeloo_design");
        }

        @Override
        public AppUpdate getAppUpdate() {
            return child("app_update", AppUpdateImpl::new);
        }

        @Override
        public boolean getUserThemesStatus() {
            return has("user_themes");
        }

        @Override
        public ChangeCategoryConfig getChangeCategoryConfig() {
            return child("change_category", ChangeCategoryConfigImpl::new);
        }

        @Override
        public boolean getAppCenterEnabledStatus() {
            return has("app_center_enabled");
        }

        @Override
        public boolean getAppCenterSendNativeCrashStatus() {
            return has("app_center_send_native_crash");
        }

        @Override
        public List<InstalledPackages> getInstalledPackages() {
            return elements("installed_packages", InstalledPackagesImpl::new);
        }

        @Override
        public OrderStatus getOrderStatus() {
            return child("order_status", OrderStatusImpl::new);
        }

        @Override
        public Map<String, String> getTrustedUrls() {
            return stringMap("trusted_urls");
        }

        @Override
        public Boolean isRadarsEnabled() {
            return bool("radars_enabled");
        }

        @Override
        public List<String> getAdDomains() {
            return strings("ad_domains");
        }

        @Override
        public boolean getEmailToMyselfSuggestionsStatus() {
            return has("email_to_myself_suggestions");
        }

        @Override
        public boolean getNewEmailPopupStatus() {
            return has("new_email_popup");
        }

        @Override
        public boolean getNewActionsDrawerStatus() {
            return has("new_actions");
        }

        @Override
        public Boolean isRemoveAfterSpamEnabled() {
            return bool("remove_after_spam_enabled");
        }

        @Override
        public MailsListPaymentPlates getMailsListPaymentPlates() {
            return child("mails_list_payment_plates", MailsListPaymentPlatesImpl::new);
        }

        @Override
        public boolean getAccountsPopupStatus() {
            return has("accounts_popup");
        }

        @Override
        public LicenseAgreement getLicenseAgreement() {
            return child("license_agreement", LicenseAgreementImpl::new);
        }

        @Override
        public List<PushTypes> getPushTypes() {
            return elements("push_types", PushTypesImpl::new);
        }

        @Override
        public Boolean isRemoveAfterSpamGrantedByDefault() {
            return bool("remove_after_spam_granted_by_default");
        }

        @Override
        public Boolean isRemoveAfterSpamNewslettersOnly() {
            return bool("remove_after_spam_newsletters_only");
        }

        @Override
        public Boolean isShowCalendarThumbnailHtml() {
            return bool("show_calendar_thumbnail_html");
        }

        @Override
        public Boolean isRequestPhonePermissions() {
            return bool("request_phone_permissions");
        }

        @Override
        public TechStats getTechStats() {
            return child("tech_stats", TechStatsImpl::new);
        }

        @Override
        public boolean getSuggestsFromClipboardStatus() {
            return has("suggests_from_clipboard");
        }

        @Override
        public boolean getMailsListAttachesPreviewStatus() {
            return has("mails_list_attaches_preview");
        }

        @Override
        public Boolean isAppMetricsTrackerEnabled() {
            return bool("app_metrics_tracker_enabled");
        }

        @Override
        public boolean getMailsListPrefetcherDelayStatus() {
            return has("mails_list_prefetcher_delay");
        }

        @Override
        public List<String> getDomainsForVirgilioApi() {
            return strings("domains_for_virgilio_api");
        }

        @Override
        public AdConfig getAdConfig() {
            return child("ad_config", AdConfigImpl::new);
        }

        @Override
        public InAppReview getInAppReview() {
            return child("in_app_review", InAppReviewImpl::new);
        }

        @Override
        public EmptyState getEmptyState() {
            return child("empty_state", EmptyStateImpl::new);
        }

        @Override
        public boolean getContactsExportStatus() {
            return has("contacts_export");
        }

        @Override
        public boolean getMarusiaStatus() {
            return has("marusia");
        }

        @Override
        public boolean getAdConfigStatus() {
            return has("ad_config");
        }

        @Override
        public boolean getCallsStatus() {
            return has("calls");
        }

        @Override
        public boolean getCallerIdentificationStatus() {
            return has("caller_identification");
        }

        @Override
        public boolean getMaxNestingFoldersLevelStatus() {
            return has("max_nesting_folders_level");
        }

        @Override
        public Long getSendingOutdatePeriodSeconds() {
            return longValue("sending_outdate_period_s");
        }

        @Override
        public String getContactsOrm() {
            return string("contacts_orm");
        }

        @Override
        public boolean getContactCardStatus() {
            return has("contact_card");
        }

        @Override
        public List<String> getDomainsForLiberoApi() {
            return strings("domains_for_libero_api");
        }

        @Override
        public Boolean isNotificationFilterEnabled() {
            return bool("notification_filter_enabled");
        }

        @Override
        public OAuthButtonConfig getOAuthButtonConfig() {
            return child("oauth_button", OAuthButtonConfigImpl::new);
        }

        @Override
        public boolean getGooglePayStatus() {
            return has("google_pay");
        }

        @Override
        public Boolean isMailCloudSectionEnabled() {
            return bool("mail_cloud_section_enabled");
        }

        @Override
        public boolean getArchiveActionEnabledStatus() {
            return has("archive_action_enabled");
        }

        @Override
        public boolean getQuickActionSwipeRightStatus() {
            return has("quick_action_swipe_right");
        }

        @Override
        public Integer getLocalPushPollingPeriod() {
            return integer("local_push_polling_period");
        }

        @Override
        public RestoreAuthFlowConfig getRestoreAuthFlowConfig() {
            return child("restore_auth_flow", RestoreAuthFlowConfigImpl::new);
        }

        @Override
        public boolean getMiniappsStatus() {
            return has("miniapps");
        }

        @Override
        public CallerIdentification getCallerIdentification() {
            return child("caller_identification", CallerIdentificationImpl::new);
        }

        @Override
        public boolean getUseSupervisorJobInWorkersStatus() {
            return has("use_supervisor_job_in_workers");
        }

        @Override
        public boolean getAnalyticOfSendingOpenAndAckEnabledStatus() {
            return has("analytic_of_sending_open_and_ack_enabled");
        }

        @Override
        public boolean getAnalyticOpenUrlSaveInLocalDataBaseEnabledStatus() {
            return has("analytic_open_url_save_in_local_data_base_enabled");
        }

        @Override
        public Boolean isLibverifyPushesPassEnabled() {
            return bool("libverify_pushes_pass_enabled");
        }

        @Override
        public Boolean isMapPlateEnabled() {
            return bool("map_plate_enabled");
        }

        @Override
        public Boolean isUseJsonLd() {
            return bool("use_json_ld");
        }

        @Override
        public KasperskyConfig getKasperskyConfig() {
            return child("kaspersky_config", KasperskyConfigImpl::new);
        }

        @Override
        public Boolean isAppCenterEnabled() {
            return bool("app_center_enabled");
        }

        @Override
        public boolean getSelectFromOtherAppButtonInFilePickerEnabledStatus() {
            return has("select_from_other_app_button_in_file_picker_enabled");
        }

        @Override
        public boolean getPortalStatus() {
            return has("portal");
        }

        @Override
        public DarkTheme getDarkTheme() {
            return child("dark_theme", DarkThemeImpl::new);
        }

        @Override
        public Integer getPrefetchAttachmentsLimitSizeMb() {
            return integer("prefetch_attachments_limit_size_mb");
        }

        @Override
        public boolean getTimeSpentStatus() {
            return has("time_spent");
        }

        @Override
        public boolean getSignOutSectionStatus() {
            return has("sign_out_section");
        }

        @Override
        public boolean getAdditionalAppSizeTrackingStatus() {
            return has("additional_app_size_tracking");
        }

        @Override
        public boolean getLastSeenStatus() {
            return has("last_seen");
        }

        @Override
        public EditModeTutorial getEditModeTutorial() {
            return child("edit_mode_tutorial", EditModeTutorialImpl::new);
        }

        @Override
        public boolean getHmsMessageServicesEnabledStatus() {
            return has("hms_message_services_enabled");
        }

        @Override
        public boolean getWebviewConfigStatus() {
            return has("webview_config");
        }

        @Override
        public boolean getCallsPromoInContactsEnabledStatus() {
            return has("calls_promo_in_contacts_enabled");
        }

        @Override
        public SuggestsFromClipboard getSuggestsFromClipboard() {
            return child("suggests_from_clipboard", SuggestsFromClipboardImpl::new);
        }

        @Override
        public boolean getPulseStatus() {
            return has("pulse");
        }

        @Override
        public Boolean isAppCenterSendNativeCrash() {
            return bool("app_center_send_native_crash");
        }

        @Override
        public boolean getSearchStatus() {
            return has("search");
        }

        @Override
        public Integer getCloudSpaceSyncPeriodInSeconds() {
            return integer("cloud_space_sync_period_in_seconds");
        }

        @Override
        public Integer getMaxNestingFoldersLevel() {
            return integer("max_nesting_folders_level");
        }

        @Override
        public String getDefaultDkimMoreUrl() {
            return string("default_dkim_more_url");
        }

        @Override
        public Boolean isArchiveActionEnabled() {
            return bool("archive_action_enabled");
        }

        @Override
        public Boolean isUseSupervisorJobInWorkers() {
            return bool("use_supervisor_job_in_workers");
        }

        @Override
        public BonusOffline getBonusOffline() {
            return child("bonus_offline", BonusOfflineImpl::new);
        }

        @Override
        public boolean getInAppReviewStatus() {
            return has("in_app_review");
        }

        @Override
        public Pulse getPulse() {
            return child("pulse", PulseImpl::new);
        }

        @Override
        public boolean getCloudStatus() {
            return has("cloud");
        }

        @Override
        public boolean getAdBannerReloadEnabledStatus() {
            return has("ad_banner_reload_enabled");
        }

        @Override
        public boolean getVkStatus() {
            return has("vk");
        }

        @Override
        public Boolean isAnalyticOfSendingOpenAndAckEnabled() {
            return bool("analytic_of_sending_open_and_ack_enabled");
        }

        @Override
        public String getAllowedAdsManagement() {
            return string("allowed_ads_management");
        }

        @Override
        public MassOperationsAnyFolder getMassOperationsAnyFolder() {
            return child("mass_operations_any_folder", MassOperationsAnyFolderImpl::new);
        }

        @Override
        public List<LinksReplacementRule> getLinksReplacementRules() {
            return elements("links_replacement_rules", LinksReplacementRuleImpl::new);
        }

        @Override
        public boolean getPopularContactSectionStatus() {
            return has("popular_contact_section");
        }

        @Override
        public boolean getDarkThemeWebviewHotfixEnabledStatus() {
            return has("dark_theme_webview_hotfix_enabled");
        }

        @Override
        public boolean getDeeplinkSmartReplyEnabledStatus() {
            return has("deeplink_smart_reply_enabled");
        }

        @Override
        public boolean getNewNetworkRequestEnabledStatus() {
            return has("new_network_request_enabled");
        }

        @Override
        public boolean getEnableMailListDividersStatus() {
            return has("enable_mail_list_dividers");
        }

        @Override
        public List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
            return elements("appending_query_params_to_links", AppendingQueryParamsRuleImpl::new);
        }

        @Override
        public Map<String, String> getInternalApiUrlsHandlers() {
            return stringMap("internal_api_urls_handlers");
        }

        @Override
        public Boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled() {
            return bool("analytic_open_url_save_in_local_data_base_enabled");
        }

        @Override
        public boolean getMailsListViewStatus() {
            return has("mails_list_view");
        }

        @Override
        public boolean getEmptyStateStatus() {
            return has("empty_state");
        }

        @Override
        public boolean getPermissionViewDesignStatus() {
            return has("permission_view_design");
        }

        @Override
        public Boolean isSelectFromOtherAppButtonInFilePickerEnabled() {
            return bool("select_from_other_app_button_in_file_picker_enabled");
        }

        @Override
        public boolean getSslCertificatesInstallationEnabledStatus() {
            return has("ssl_certificates_installation_enabled");
        }

        @Override
        public boolean getParentalControlStatus() {
            return has("parental_control");
        }

        @Override
        public boolean getEnableTranslateLetterStatus() {
            return has("enable_translate_letter");
        }

        @Override
        public MassOperationsSearch getMassOperationsSearch() {
            return child("mass_operations_search", MassOperationsSearchImpl::new);
        }

        @Override
        public Boolean isHmsMessageServicesEnabled() {
            return bool("hms_message_services_enabled");
        }

        @Override
        public List<String> getSendHttpRequestEventsFilter() {
            return strings("send_http_request_filters");
        }

        @Override
        public List<MailAppDeepLink> getMailAppDeepLinks() {
            return elements("mail_app_deep_links", MailAppDeepLinkImpl::new);
        }

        @Override
        public Cloud getCloud() {
            return child("cloud", CloudImpl::new);
        }

        @Override
        public Vk getVk() {
            return child("vk", VkImpl::new);
        }

        @Override
        public boolean getEnableAutodetectTranslateLetterStatus() {
            return has("enable_autodetect_translate_letter");
        }

        @Override
        public boolean getBigBundleSaveConfigStatus() {
            return has("big_bundle_save_config");
        }

        @Override
        public boolean getShowDefinitelySpamStatus() {
            return has("show_definitely_spam");
        }

        @Override
        public boolean getOpenInWebviewStatus() {
            return has("open_in_webview");
        }

        @Override
        public boolean getMyTrackerStatus() {
            return has("my_tracker");
        }

        @Override
        public Boolean isCallsPromoInContactsEnabled() {
            return bool("calls_promo_in_contacts_enabled");
        }

        @Override
        public boolean getCopyrightYearStatus() {
            return has("copyright_year");
        }

        @Override
        public Boolean isAdBannerReloadEnabled() {
            return bool("ad_banner_reload_enabled");
        }

        @Override
        public boolean getShowCloudQuotaStatus() {
            return has("show_cloud_quota");
        }

        @Override
        public Search getSearch() {
            return child("search", SearchImpl::new);
        }

        @Override
        public boolean getShowCloudQuotaPurchaseStatus() {
            return has("show_cloud_quota_purchase");
        }

        @Override
        public boolean getColoredTagsOnStatus() {
            return has("colored_tags_on");
        }

        @Override
        public boolean getGoToActionButtonInMailsListEnabledStatus() {
            return has("go_to_action_button_in_mails_list_enabled");
        }

        @Override
        public ScheduleSendConfig getScheduleSendConfig() {
            return child("schedule", ScheduleSendConfigImpl::new);
        }

        @Override
        public Boolean isDarkThemeWebviewHotfixEnabled() {
            return bool("dark_theme_webview_hotfix_enabled");
        }

        @Override
        public Boolean isDeeplinkSmartReplyEnabled() {
            return bool("deeplink_smart_reply_enabled");
        }

        @Override
        public boolean getKasperskyConfigStatus() {
            return has("kaspersky_config");
        }

        @Override
        public boolean getRustoreSdkStatus() {
            return has("rustore_sdk");
        }

        @Override
        public boolean isNewNetworkRequestEnabled() {
            return bool("new_network_request_enabled");
        }

        @Override
        public boolean isEnableMailListDividers() {
            return bool("enable_mail_list_dividers");
        }

        @Override
        public RedesignPaymentPlates getRedesignPaymentPlates() {
            return child("redesign_payment_plates", RedesignPaymentPlatesImpl::new);
        }

        @Override
        public boolean isSslCertificatesInstallationEnabled() {
            return bool("ssl_certificates_installation_enabled");
        }

        @Override
        public boolean isEnableTranslateLetter() {
            return bool("enable_translate_letter");
        }

        @Override
        public ParentalControl getParentalControl() {
            return child("parental_control", ParentalControlImpl::new);
        }

        @Override
        public WelcomeLoginScreen getWelcomeLoginScreen() {
            return child("welcome_login_screen", WelcomeLoginScreenImpl::new);
        }

        @Override
        public ShrinkConfig getShrinkConfig() {
            return child("shrink_config", ShrinkConfigImpl::new);
        }

        @Override
        public boolean isEnableAutodetectTranslateLetter() {
            return bool("enable_autodetect_translate_letter");
        }

        @Override
        public boolean isShowDefinitelySpam() {
            return bool("show_definitely_spam");
        }

        @Override
        public boolean isShowCloudQuota() {
            return bool("show_cloud_quota");
        }

        @Override
        public boolean isShowCloudQuotaPurchase() {
            return bool("show_cloud_quota_purchase");
        }

        @Override
        public boolean isColoredTagsOn() {
            return bool("colored_tags_on");
        }

        @Override
        public boolean isGoToActionButtonInMailsListEnabled() {
            return bool("go_to_action_button_in_mails_list_enabled");
        }

        @Override
        public boolean getAccountSettingsStatus() {
            return has("account_settings");
        }

        @Override
        public CategoryFeedbackConfig getCategoryFeedbackConfig() {
            return child("category_feedback_config", CategoryFeedbackConfigImpl::new);
        }

        @Override
        public Boolean v0() {
            return bool("v0");
        }

        @Override
        public boolean getLoginSuggestedDomainsStatus() {
            return has("login_suggested_domains");
        }

        @Override
        public boolean getPayFromLetterPlatesStatus() {
            return has("pay_from_letter_plates");
        }

        @Override
        public boolean getPayFromLetterPlatesInThreadStatus() {
            return has("pay_from_letter_plates_in_thread");
        }

        @Override
        public WebviewConfig getWebviewConfig() {
            return child("webview_config", WebviewConfigImpl::new);
        }

        @Override
        public List<DistributorAnchores> getDistributorAnchores() {
            return elements("distributor_anchores", DistributorAnchoresImpl::new);
        }

        @Override
        public boolean getPushCategoryMapStatus() {
            return has("push_category_map");
        }

        @Override
        public boolean getPushTypesStatus() {
            return has("push_types");
        }

        @Override
        public String getImapRedirect() {
            return string("imap_redirect");
        }

        @Override
        public TrustedMailConfig getTrustedMailConfig() {
            return child("trusted_mail_config", TrustedMailConfigImpl::new);
        }

        @Override
        public boolean getDynamicStringsStatus() {
            return has("dynamic_strings");
        }

        @Override
        public boolean getStickersStatus() {
            return has("stickers");
        }

        @Override
        public Boolean w3() {
            return bool("w3");
        }

        @Override
        public boolean getLinksReplacementRulesStatus() {
            return has("links_replacement_rules");
        }

        @Override
        public List<String> getShowCloudQuotaRegion() {
            return strings("show_cloud_quota_region");
        }

        @Override
        public boolean getAppendingQueryParamsToLinksStatus() {
            return has("appending_query_params_to_links");
        }

        @Override
        public boolean getMailAppDeepLinksStatus() {
            return has("mail_app_deep_links");
        }

        @Override
        public Integer getCopyrightYear() {
            return integer("copyright_year");
        }

        @Override
        public Boolean x0() {
            return bool("x0");
        }

        @Override
        public boolean getSearchTransactionCategoriesStatus() {
            return has("search_transaction_categories");
        }

        @Override
        public String getThreadViewActionsMode() {
            return string("thread_view_actions_mode");
        }

        @Override
        public boolean getSearchCategoriesStatus() {
            return has("search_categories");
        }

        @Override
        public Boolean x4() {
            return bool("x4");
        }

        @Override
        public Boolean x5() {
            return bool("x5");
        }

        @Override
        public boolean getLabelsForSearchStatus() {
            return has("labels_for_search");
        }

        @Override
        public List<AccountManagerAnalytics> getAccountManagerAnalytics() {
            return elements("account_manager_analytics", AccountManagerAnalyticsImpl::new);
        }

        @Override
        public FastReply getFastReply() {
            return child("fast_reply", FastReplyImpl::new);
        }

        @Override
        public Boolean y0() {
            return bool("y0");
        }

        @Override
        public boolean getEnabledSoundsStatus() {
            return has("enabled_sounds");
        }

        @Override
        public boolean getEnabledAssertionsStatus() {
            return has("enabled_assertions");
        }

        @Override
        public boolean getNotificationsSettingsBackportStatus() {
            return has("notifications_settings_backport");
        }

        @Override
        public boolean getAppWallSectionsStatus() {
            return has("app_wall_sections");
        }

        @Override
        public MetaThreadConfig getMetaThreadConfig() {
            return child("metathreads", MetaThreadConfigImpl::new);
        }

        @Override
        public CalendarTodo getCalendarTodo() {
            return child("calendar_todo", CalendarTodoImpl::new);
        }

        @Override
        public boolean getAdsSubscriptionsStatus() {
            return has("ads_subscriptions");
        }

        @Override
        public Boolean z() {
            return bool("z");
        }

        @Override
        public Boolean z0() {
            return bool("z0");
        }

        @Override
        public boolean getAdDomainsStatus() {
            return has("ad_domains");
        }

        @Override
        public LastSeen getLastSeen() {
            return child("last_seen", LastSeenImpl::new);
        }

        @Override
        public Boolean z3() {
            return bool("z3");
        }

        @Override
        public boolean getDomainsForVirgilioApiStatus() {
            return has("domains_for_virgilio_api");
        }

        @Override
        public Boolean z5() {
            return bool("z5");
        }

        @Override
        public boolean getDomainsForLiberoApiStatus() {
            return has("domains_for_libero_api");
        }

        @Override
        public boolean getDistributorAnchoresStatus() {
            return has("distributor_anchores");
        }
    }

    static final class AccountManagerAnalyticsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AccountManagerAnalytics {

        AccountManagerAnalyticsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getName() {
            return string("name");
        }

        @Override
        public String getType() {
            return string("type");
        }
    }

    static final class PermittedCookiesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PermittedCookies {

        PermittedCookiesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getCookieName() {
            return string("a");
        }

        @Override
        public String getDomain() {
            return string("domain");
        }
    }

    static final class DeeplinkSmartReplyImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DeeplinkSmartReply {

        DeeplinkSmartReplyImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Conditions getConditions() {
            return child("conditions", ConditionsImpl::new);
        }

        @Override
        public String getText() {
            return string("b");
        }

        @Override
        public String getDeeplink() {
            return string("c");
        }

        @Override
        public String getName() {
            return string("name");
        }

        @Override
        public String getType() {
            return string("type");
        }
    }

    static final class ConditionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DeeplinkSmartReply.Conditions {

        ConditionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getFromRegex() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }
    }

    static final class TaxiV2Impl extends DTOConfigurationNode implements DTOConfiguration.Config.TaxiV2 {

        TaxiV2Impl(JSONObject values) {
            super(values);
        }

        @Override
        public String getPackageName() {
            return string("a");
        }

        @Override
        public List<String> getLocales() {
            return strings("b");
        }

        @Override
        public String getDeepLink() {
            return string("c");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public List<String> e() {
            return strings("e");
        }

        @Override
        public List<String> f() {
            return strings("f");
        }
    }

    static final class InstalledPackagesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.InstalledPackages {

        InstalledPackagesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getName() {
            return string("name");
        }

        @Override
        public String getPackageName() {
            return string("package_name");
        }
    }

    static final class PromoFeatureConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PromoFeatureConfig {

        PromoFeatureConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<PromoFeatureConditions> getConditions() {
            return elements("conditions", PromoFeatureConditionsImpl::new);
        }

        @Override
        public Boolean isArrowEnabled() {
            return bool("b");
        }

        @Override
        public String getPromotedViewId() {
            return string("c");
        }

        @Override
        public String getPromoTextDynamicStringKey() {
            return string("d");
        }

        @Override
        public String getIconUrl() {
            return string("icon_url");
        }

        @Override
        public String getLocation() {
            return string("location");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class PromoFeatureConditionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions {

        PromoFeatureConditionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    static final class FullscreenMenuItemPromosImpl extends DTOConfigurationNode implements DTOConfiguration.Config.FullscreenMenuItemPromos {

        FullscreenMenuItemPromosImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }

        @Override
        public Integer d() {
            return integer("d");
        }

        @Override
        public String e() {
            return string("e");
        }

        @Override
        public Integer f() {
            return integer("f");
        }
    }

    static final class MassOperationsMetaThreadImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsMetaThread {

        MassOperationsMetaThreadImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Actions getActions() {
            return child("actions", ActionsImpl::new);
        }

        @Override
        public List<Long> getFolderIds() {
            return longs("b");
        }
    }

    static final class ActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsMetaThread.Actions {

        ActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public NoUnreadMail getNoUnreadMail() {
            return child("no_unread_mail", NoUnreadMailImpl::new);
        }

        @Override
        public HasUnreadMail getHasUnreadMail() {
            return child("has_unread_mail", HasUnreadMailImpl::new);
        }
    }

    static final class NoUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail {

        NoUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("a");
        }

        @Override
        public List<String> getOverflow() {
            return strings("b");
        }
    }

    static final class HasUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail {

        HasUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("a");
        }

        @Override
        public List<String> getOverflow() {
            return strings("b");
        }
    }

    static final class DistributorAnchoresImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DistributorAnchores {

        DistributorAnchoresImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<DistributorVariables> getDistributorVariables() {
            return elements("distributor_variables", DistributorVariablesImpl::new);
        }

        @Override
        public BuildInfo getBuildInfo() {
            return child("build_info", BuildInfoImpl::new);
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class DistributorVariablesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DistributorAnchores.DistributorVariables {

        DistributorVariablesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getName() {
            return string("name");
        }

        @Override
        public String getPattern() {
            return string("pattern");
        }
    }

    static final class BuildInfoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DistributorAnchores.BuildInfo {

        BuildInfoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public String e() {
            return string("e");
        }

        @Override
        public String f() {
            return string("f");
        }

        @Override
        public String g() {
            return string("g");
        }

        @Override
        public String getDevice() {
            return string("device");
        }

        @Override
        public String getModel() {
            return string("model");
        }

        @Override
        public String h() {
            return string("h");
        }

        @Override
        public String i() {
            return string("i");
        }
    }

    static final class AppWallSectionInfoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AppWallSectionInfo {

        AppWallSectionInfoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getSlot() {
            return integer("a");
        }

        @Override
        public String getResId() {
            return string("b");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class MailAppDeepLinkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MailAppDeepLink {

        MailAppDeepLinkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getScheme() {
            return string("scheme");
        }

        @Override
        public String getPath() {
            return string("path");
        }

        @Override
        public Map<String, String> getParams() {
            return stringMap("params");
        }

        @Override
        public String getHostName() {
            return string("host_name");
        }

        @Override
        public String getPattern() {
            return string("pattern");
        }
    }

    static final class AppendingQueryParamsRuleImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AppendingQueryParamsRule {

        AppendingQueryParamsRuleImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getUrlValidationPattern() {
            return string("url_validation_pattern");
        }

        @Override
        public String getTargetUrlLocation() {
            return string("target_url_location");
        }

        @Override
        public List<String> getRequiredAttributes() {
            return strings("required_attributes");
        }

        @Override
        public Map<String, String> getQueryParams() {
            return stringMap("query_params");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class LinksReplacementRuleImpl extends DTOConfigurationNode implements DTOConfiguration.Config.LinksReplacementRule {

        LinksReplacementRuleImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<LinksReplacementRuleConditions> getConditions() {
            return elements("conditions", LinksReplacementRuleConditionsImpl::new);
        }

        @Override
        public Map<String, String> b() {
            return stringMap("b");
        }

        @Override
        public String getName() {
            return string("name");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class LinksReplacementRuleConditionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions {

        LinksReplacementRuleConditionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getVariable() {
            return string("a");
        }

        @Override
        public String getClause() {
            return string("b");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    public static final class StickerPackImpl extends DTOConfigurationNode implements DTOConfiguration.Config.StickerPack {

        StickerPackImpl(JSONObject values) {
            super(values);
        }

        /** A pack made in code (the predefined stickers). */
        public StickerPackImpl() {
            super(new JSONObject());
        }

        public void setIconUrl(String iconUrl) {
            set("a", iconUrl);
        }

        public void setStickerEntries(List<StickerEntry> entries) {
            JSONArray array = new JSONArray();
            for (StickerEntry entry : entries) {
                array.put(((DTOConfigurationNode) entry).getValues());
            }
            set("sticker_entries", array);
        }

        public void setName(String name) {
            set("name", name);
        }

        @Override
        public String getIconUrl() {
            return string("a");
        }

        @Override
        public List<StickerEntry> getStickerEntries() {
            return elements("sticker_entries", StickerEntryImpl::new);
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    public static final class StickerEntryImpl extends DTOConfigurationNode implements DTOConfiguration.Config.StickerPack.StickerEntry {

        StickerEntryImpl(JSONObject values) {
            super(values);
        }

        /** An entry made in code (the predefined stickers). */
        public StickerEntryImpl() {
            super(new JSONObject());
        }

        public void setImageUrl(String imageUrl) {
            set("image_url", imageUrl);
        }

        @Override
        public String getImageUrl() {
            return string("image_url");
        }
    }

    static final class DynamicStringsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DynamicStrings {

        DynamicStringsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Map<String, String> getTexts() {
            return stringMap("a");
        }

        @Override
        public List<String> b() {
            return strings("b");
        }

        @Override
        public String getHeight() {
            return string("height");
        }

        @Override
        public String getOrientation() {
            return string("orientation");
        }

        @Override
        public String getWidth() {
            return string("width");
        }
    }

    static final class PushTypesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PushTypes {

        PushTypesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<String> a() {
            return strings("a");
        }

        @Override
        public List<String> b() {
            return strings("b");
        }

        @Override
        public List<String> c() {
            return strings("c");
        }

        @Override
        public String getType() {
            return string("type");
        }
    }

    static final class PushCategoryMapImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PushCategoryMap {

        PushCategoryMapImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public List<Integer> b() {
            return integers("b");
        }
    }

    static final class AccountSettingsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AccountSettings {

        AccountSettingsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getPattern() {
            return string("e");
        }

        @Override
        public String getId() {
            return string("id");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class RustoreSdkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.RustoreSdk {

        RustoreSdkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getInitPushSdkStatus() {
            return has("init_push_sdk");
        }

        @Override
        public Boolean isInitPushSdk() {
            return bool("init_push_sdk");
        }

        @Override
        public boolean getPushProjectIdStatus() {
            return has("push_project_id");
        }

        @Override
        public String getPushProjectId() {
            return string("push_project_id");
        }

        @Override
        public Boolean isPushAnalyticsEnabled() {
            return bool("push_analytics_enabled");
        }

        @Override
        public boolean getPushAnalyticsEnabledStatus() {
            return has("push_analytics_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.RustoreSdk other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getShowPushEnabledStatus() {
            return has("show_push_enabled");
        }

        @Override
        public Boolean isShowPushEnabled() {
            return bool("show_push_enabled");
        }
    }

    static final class KasperskyConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.KasperskyConfig {

        KasperskyConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPromoTypeStatus() {
            return has("promo_type");
        }

        @Override
        public void merge(DTOConfiguration.Config.KasperskyConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isAntivirusItemEnabled() {
            return bool("antivirus_item_enabled");
        }

        @Override
        public Boolean isShowInfoEnabled() {
            return bool("show_info_enabled");
        }

        @Override
        public boolean getAntivirusItemEnabledStatus() {
            return has("antivirus_item_enabled");
        }

        @Override
        public String getPromoType() {
            return string("promo_type");
        }

        @Override
        public boolean getShowInfoEnabledStatus() {
            return has("show_info_enabled");
        }

        @Override
        public boolean getInfoBtnLinkStatus() {
            return has("info_btn_link");
        }

        @Override
        public String getInfoBtnLink() {
            return string("info_btn_link");
        }
    }

    static final class MyTrackerImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MyTracker {

        MyTrackerImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isFlushOnBackgroundEnabled() {
            return bool("flush_on_background_enabled");
        }

        @Override
        public boolean getFlushOnBackgroundEnabledStatus() {
            return has("flush_on_background_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.MyTracker other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isFlushOnAccountSwitchEnabled() {
            return bool("flush_on_account_switch_enabled");
        }

        @Override
        public Boolean isSetCustomUserIdsCallRemoved() {
            return bool("set_custom_user_ids_call_removed");
        }

        @Override
        public boolean getFlushOnAccountSwitchEnabledStatus() {
            return has("flush_on_account_switch_enabled");
        }

        @Override
        public boolean getSetCustomUserIdsCallRemovedStatus() {
            return has("set_custom_user_ids_call_removed");
        }
    }

    static final class OpenInWebviewImpl extends DTOConfigurationNode implements DTOConfiguration.Config.OpenInWebview {

        OpenInWebviewImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getCheckCertStatus() {
            return has("check_cert");
        }

        @Override
        public boolean isCheckCert() {
            return bool("check_cert");
        }

        @Override
        public void merge(DTOConfiguration.Config.OpenInWebview other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean e() {
            return bool("e");
        }

        @Override
        public List<String> getUrls() {
            return strings("urls");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class BigBundleSaveConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.BigBundleSaveConfig {

        BigBundleSaveConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.BigBundleSaveConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getBundleSizeThreshold() {
            return integer("bundle_size_threshold");
        }

        @Override
        public boolean getBundleSizeThresholdStatus() {
            return has("bundle_size_threshold");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class ParentalControlImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ParentalControl {

        ParentalControlImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getChildAuthEnabledStatus() {
            return has("child_auth_enabled");
        }

        @Override
        public Boolean isChildAuthEnabled() {
            return bool("child_auth_enabled");
        }

        @Override
        public Long getParentAccountSyncInterval() {
            return longValue("parent_account_sync_interval");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Boolean isChildTrashEnabled() {
            return bool("child_trash_enabled");
        }

        @Override
        public boolean getChildTrashEnabledStatus() {
            return has("child_trash_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.ParentalControl other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isParentModeratePlateEnabled() {
            return bool("parent_moderate_plate_enabled");
        }

        @Override
        public boolean getParentModeratePlateEnabledStatus() {
            return has("parent_moderate_plate_enabled");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getParentAccountSyncIntervalStatus() {
            return has("parent_account_sync_interval");
        }
    }

    static final class PermissionViewDesignImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PermissionViewDesign {

        PermissionViewDesignImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getWithCloseButtonStatus() {
            return has("with_close_button");
        }

        @Override
        public Boolean isWithCloseButton() {
            return bool("with_close_button");
        }

        @Override
        public Boolean isWithSkipButton() {
            return bool("with_skip_button");
        }

        @Override
        public void merge(DTOConfiguration.Config.PermissionViewDesign other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getWithSkipButtonStatus() {
            return has("with_skip_button");
        }
    }

    static final class EmptyStateImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EmptyState {

        EmptyStateImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getUseAnimatedEmptyStatesStatus() {
            return has("use_animated_empty_states");
        }

        @Override
        public boolean getPulseFeedEnabledStatus() {
            return has("pulse_feed_enabled");
        }

        @Override
        public Boolean isUseAnimatedEmptyStates() {
            return bool("use_animated_empty_states");
        }

        @Override
        public void merge(DTOConfiguration.Config.EmptyState other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isPulseFeedEnabled() {
            return bool("pulse_feed_enabled");
        }

        @Override
        public Boolean isPulseFeedCheckboxInSettingsVisible() {
            return bool("pulse_feed_checkbox_in_settings_visible");
        }

        @Override
        public boolean getPulseFeedCheckboxInSettingsVisibleStatus() {
            return has("pulse_feed_checkbox_in_settings_visible");
        }
    }

    static final class MailsListViewImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MailsListView {

        MailsListViewImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getForceHideSnippetSettings() {
            return string("force_hide_snippet_settings");
        }

        @Override
        public String getForceHideAvatarSettings() {
            return string("force_hide_avatar_settings");
        }

        @Override
        public boolean getForceHideSnippetSettingsStatus() {
            return has("force_hide_snippet_settings");
        }

        @Override
        public boolean getForceHideAvatarSettingsStatus() {
            return has("force_hide_avatar_settings");
        }

        @Override
        public void merge(DTOConfiguration.Config.MailsListView other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class PopularContactSectionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PopularContactSection {

        PopularContactSectionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getContactsAmountStatus() {
            return has("contacts_amount");
        }

        @Override
        public void merge(DTOConfiguration.Config.PopularContactSection other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getContactsAmount() {
            return integer("contacts_amount");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class VkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Vk {

        VkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isShowWidget() {
            return bool("show_widget");
        }

        @Override
        public boolean getShowWidgetStatus() {
            return has("show_widget");
        }

        @Override
        public boolean getShowWidgetUnreadCounterStatus() {
            return has("show_widget_unread_counter");
        }

        @Override
        public boolean getVkStatEventsEnabledStatus() {
            return has("vk_stat_events_enabled");
        }

        @Override
        public Boolean isShowWidgetUnreadCounter() {
            return bool("show_widget_unread_counter");
        }

        @Override
        public Boolean isVkStatEventsEnabled() {
            return bool("vk_stat_events_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Vk other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class CloudImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Cloud {

        CloudImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isSaveFolderChooserEnabled() {
            return bool("save_folder_chooser_enabled");
        }

        @Override
        public boolean getSaveFolderChooserEnabledStatus() {
            return has("save_folder_chooser_enabled");
        }

        @Override
        public boolean getEnableStoriesStatus() {
            return has("enable_stories");
        }

        @Override
        public Boolean isEnableStories() {
            return bool("enable_stories");
        }

        @Override
        public Boolean isEnableOpeningPdfInCloud() {
            return bool("enable_opening_pdf_in_cloud");
        }

        @Override
        public void merge(DTOConfiguration.Config.Cloud other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getEnableOpeningPdfInCloudStatus() {
            return has("enable_opening_pdf_in_cloud");
        }
    }

    static final class InAppReviewImpl extends DTOConfigurationNode implements DTOConfiguration.Config.InAppReview {

        InAppReviewImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.InAppReview other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getDaysFlowSuccessStatus() {
            return has("days_flow_success");
        }

        @Override
        public Long getDaysFlowSuccess() {
            return longValue("days_flow_success");
        }

        @Override
        public Integer getAppStartsBeforeShowRate() {
            return integer("app_starts_before_show_rate");
        }

        @Override
        public boolean getDaysRequestFailedStatus() {
            return has("days_request_failed");
        }

        @Override
        public boolean getDaysRequestSuccessFlowFailedStatus() {
            return has("days_request_success_flow_failed");
        }

        @Override
        public Long getDaysRequestFailed() {
            return longValue("days_request_failed");
        }

        @Override
        public Long getDaysRequestSuccessFlowFailed() {
            return longValue("days_request_success_flow_failed");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getAppStartsBeforeShowRateStatus() {
            return has("app_starts_before_show_rate");
        }
    }

    static final class SearchImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Search {

        SearchImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isRequestAnalyticsEnabled() {
            return bool("request_analytics_enabled");
        }

        @Override
        public Boolean isSitesSearchEnabled() {
            return bool("sites_search_enabled");
        }

        @Override
        public Boolean isMailOfflineSearchEnabled() {
            return bool("mail_offline_search_enabled");
        }

        @Override
        public Boolean isForceOldMailSearch() {
            return bool("force_old_mail_search");
        }

        @Override
        public Boolean isUseNewSearchIcon() {
            return bool("use_new_search_icon");
        }

        @Override
        public Boolean isNewMailsSearchEnabled() {
            return bool("new_mails_search_enabled");
        }

        @Override
        public boolean getRequestAnalyticsEnabledStatus() {
            return has("request_analytics_enabled");
        }

        @Override
        public Boolean isOrderByParamEnabled() {
            return bool("order_by_param_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Search other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getSingleSearchTabs() {
            return strings("single_search_tabs");
        }

        @Override
        public boolean getSitesSearchEnabledStatus() {
            return has("sites_search_enabled");
        }

        @Override
        public boolean getMailOfflineSearchEnabledStatus() {
            return has("mail_offline_search_enabled");
        }

        @Override
        public boolean getForceOldMailSearchStatus() {
            return has("force_old_mail_search");
        }

        @Override
        public boolean getUseNewSearchIconStatus() {
            return has("use_new_search_icon");
        }

        @Override
        public boolean getNewMailsSearchEnabledStatus() {
            return has("new_mails_search_enabled");
        }

        @Override
        public boolean getOrderByParamEnabledStatus() {
            return has("order_by_param_enabled");
        }

        @Override
        public boolean getSingleSearchTabsStatus() {
            return has("single_search_tabs");
        }
    }

    static final class PulseImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Pulse {

        PulseImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getUaSuffixStatus() {
            return has("ua_suffix");
        }

        @Override
        public boolean getNewsLimitStatus() {
            return has("newsLimit");
        }

        @Override
        public void merge(DTOConfiguration.Config.Pulse other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isAlphaEnabled() {
            return bool("alpha_enabled");
        }

        @Override
        public Integer getNewsLimit() {
            return integer("newsLimit");
        }

        @Override
        public Boolean isAdsEnabled() {
            return bool("ads_enabled");
        }

        @Override
        public boolean getAlphaEnabledStatus() {
            return has("alpha_enabled");
        }

        @Override
        public String getUaSuffix() {
            return string("ua_suffix");
        }

        @Override
        public boolean getFeedTtlStatus() {
            return has("feedTtl");
        }

        @Override
        public Boolean isOlympiadInformerEnabled() {
            return bool("olympiad_informer_enabled");
        }

        @Override
        public Boolean isSubscriptionSettingsEnabled() {
            return bool("subscription_settings_enabled");
        }

        @Override
        public boolean getAdsEnabledStatus() {
            return has("ads_enabled");
        }

        @Override
        public boolean getPlateProviderItemsCountStatus() {
            return has("plate_provider_items_count");
        }

        @Override
        public boolean getOlympiadInformerEnabledStatus() {
            return has("olympiad_informer_enabled");
        }

        @Override
        public String getOlympiadInformerUrl() {
            return string("olympiad_informer_url");
        }

        @Override
        public List<UrlParam> getUrlParams() {
            return elements("urlParams", UrlParamImpl::new);
        }

        @Override
        public boolean getOlympiadInformerUrlStatus() {
            return has("olympiad_informer_url");
        }

        @Override
        public Integer getPlateProviderItemsCount() {
            return integer("plate_provider_items_count");
        }

        @Override
        public boolean getSubscriptionSettingsEnabledStatus() {
            return has("subscription_settings_enabled");
        }

        @Override
        public Long getFeedTtl() {
            return longValue("feedTtl");
        }

        @Override
        public boolean getUrlParamsStatus() {
            return has("urlParams");
        }
    }

    static final class UrlParamImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Pulse.UrlParam {

        UrlParamImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getKey() {
            return string("key");
        }

        @Override
        public String getType() {
            return string("type");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    static final class WebviewConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.WebviewConfig {

        WebviewConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isTrustedUrlsLoadingViewEnabled() {
            return bool("trusted_urls_loading_view_enabled");
        }

        @Override
        public boolean getWebviewEventStatus() {
            return has("webview_event");
        }

        @Override
        public Boolean isThirdPartyCookiesEnabled() {
            return bool("third_party_cookies_enabled");
        }

        @Override
        public Map<String, List<String>> getInnerDomains() {
            return stringListMap("inner_domains");
        }

        @Override
        public Boolean isWebviewDomStorageEnabled() {
            return bool("webview_dom_storage_enabled");
        }

        @Override
        public boolean getTrustedUrlsLoadingViewEnabledStatus() {
            return has("trusted_urls_loading_view_enabled");
        }

        @Override
        public Boolean isDisableServiceWorker() {
            return bool("disable_service_worker");
        }

        @Override
        public boolean getThirdPartyCookiesEnabledStatus() {
            return has("third_party_cookies_enabled");
        }

        @Override
        public boolean getWebviewDomStorageEnabledStatus() {
            return has("webview_dom_storage_enabled");
        }

        @Override
        public boolean getDisableServiceWorkerStatus() {
            return has("disable_service_worker");
        }

        @Override
        public Darkosha getDarkosha() {
            return child("darkosha", DarkoshaImpl::new);
        }

        @Override
        public boolean getInnerDomainsStatus() {
            return has("inner_domains");
        }

        @Override
        public boolean getDarkoshaStatus() {
            return has("darkosha");
        }

        @Override
        public void merge(DTOConfiguration.Config.WebviewConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getDarkThemeEnabledStatus() {
            return has("dark_theme_enabled");
        }

        @Override
        public boolean isDarkThemeEnabled() {
            return bool("dark_theme_enabled");
        }

        @Override
        public List<String> getUrlSchemesForWebview() {
            return strings("url_schemes_for_webview");
        }

        @Override
        public Boolean r() {
            return bool("r");
        }

        @Override
        public WebviewEvent getWebviewEvent() {
            return child("webview_event", WebviewEventImpl::new);
        }
    }

    static final class DarkoshaImpl extends DTOConfigurationNode implements DTOConfiguration.Config.WebviewConfig.Darkosha {

        DarkoshaImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isDarkModeSneaky() {
            return bool("dark_mode_sneaky");
        }

        @Override
        public boolean getDarkModeAsyncStatus() {
            return has("dark_mode_async");
        }

        @Override
        public void merge(DTOConfiguration.Config.WebviewConfig.Darkosha other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getDarkModeSneakyStatus() {
            return has("dark_mode_sneaky");
        }

        @Override
        public String getDarkModeAsync() {
            return string("dark_mode_async");
        }

        @Override
        public boolean getDarkModeMediaQueryStatus() {
            return has("dark_mode_media_query");
        }

        @Override
        public Boolean isDarkModeMediaQuery() {
            return bool("dark_mode_media_query");
        }
    }

    static final class WebviewEventImpl extends DTOConfigurationNode implements DTOConfiguration.Config.WebviewConfig.WebviewEvent {

        WebviewEventImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<String> getAmpFallbackLogTags() {
            return strings("amp_fallback_log_tags");
        }

        @Override
        public void merge(DTOConfiguration.Config.WebviewConfig.WebviewEvent other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getAnalyticsRegex() {
            return string("analytics_regex");
        }

        @Override
        public Boolean isLoggingEnabled() {
            return bool("logging_enabled");
        }

        @Override
        public boolean getLoggingEnabledStatus() {
            return has("logging_enabled");
        }

        @Override
        public boolean getAnalyticsRegexStatus() {
            return has("analytics_regex");
        }

        @Override
        public boolean getAmpFallbackLogTagsStatus() {
            return has("amp_fallback_log_tags");
        }
    }

    static final class LastSeenImpl extends DTOConfigurationNode implements DTOConfiguration.Config.LastSeen {

        LastSeenImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.LastSeen other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getInAddressBookEnabledStatus() {
            return has("in_address_book_enabled");
        }

        @Override
        public boolean getInContactInfoEnabledStatus() {
            return has("in_contact_info_enabled");
        }

        @Override
        public Boolean isInAddressBookEnabled() {
            return bool("in_address_book_enabled");
        }

        @Override
        public Long getLastSeenUpdateTtl() {
            return longValue("last_seen_update_ttl");
        }

        @Override
        public boolean getLastSeenUpdateTtlStatus() {
            return has("last_seen_update_ttl");
        }

        @Override
        public Boolean isInContactInfoEnabled() {
            return bool("in_contact_info_enabled");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class AdditionalAppSizeTrackingImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AdditionalAppSizeTracking {

        AdditionalAppSizeTrackingImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getDataStatus() {
            return has("data");
        }

        @Override
        public List<String> getCaches() {
            return strings("caches");
        }

        @Override
        public void merge(DTOConfiguration.Config.AdditionalAppSizeTracking other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getData() {
            return strings("data");
        }

        @Override
        public boolean getDataSet() {
            return bool("data_set");
        }
    }

    static final class SignOutSectionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.SignOutSection {

        SignOutSectionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getAddAccountButtonEnabledStatus() {
            return has("add_account_button_enabled");
        }

        @Override
        public boolean getNumberOfExitOrAddAccountPopUpImpressionsStatus() {
            return has("number_of_exit_or_add_account_pop_up_impressions");
        }

        @Override
        public Boolean isAddAccountButtonEnabled() {
            return bool("add_account_button_enabled");
        }

        @Override
        public Integer getNumberOfExitOrAddAccountPopUpImpressions() {
            return integer("number_of_exit_or_add_account_pop_up_impressions");
        }

        @Override
        public void merge(DTOConfiguration.Config.SignOutSection other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class TimeSpentImpl extends DTOConfigurationNode implements DTOConfiguration.Config.TimeSpent {

        TimeSpentImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Long getTimerPeriod() {
            return longValue("timer_period");
        }

        @Override
        public Long getSkipSessionPeriod() {
            return longValue("skip_session_period");
        }

        @Override
        public boolean getTimerPeriodStatus() {
            return has("timer_period");
        }

        @Override
        public Long getLaunchTimeout() {
            return longValue("launch_timeout");
        }

        @Override
        public void merge(DTOConfiguration.Config.TimeSpent other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getSkipSessionPeriodStatus() {
            return has("skip_session_period");
        }

        @Override
        public boolean getLaunchTimeoutStatus() {
            return has("launch_timeout");
        }
    }

    static final class PortalImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Portal {

        PortalImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getSwitcherMode() {
            return string("switcher_mode");
        }

        @Override
        public boolean getPortalModeEnabledStatus() {
            return has("portal_mode_enabled");
        }

        @Override
        public boolean getEnabledForNewStatus() {
            return has("enabled_for_new");
        }

        @Override
        public boolean getMaxFragmentsCountStatus() {
            return has("max_fragments_count");
        }

        @Override
        public Boolean isPortalModeEnabled() {
            return bool("portal_mode_enabled");
        }

        @Override
        public Boolean isEnabledForNew() {
            return bool("enabled_for_new");
        }

        @Override
        public Notifications getNotifications() {
            return child("notifications", NotificationsImpl::new);
        }

        @Override
        public boolean getWithPromoDialogStatus() {
            return has("with_promo_dialog");
        }

        @Override
        public Integer getMaxFragmentsCount() {
            return integer("max_fragments_count");
        }

        @Override
        public Boolean isWithPromoDialog() {
            return bool("with_promo_dialog");
        }

        @Override
        public boolean getLeaveButtonEnabledStatus() {
            return has("leave_button_enabled");
        }

        @Override
        public Map<String, String> getAppForcedPositions() {
            return stringMap("app_forced_positions");
        }

        @Override
        public boolean getEnterButtonEnabledStatus() {
            return has("enter_button_enabled");
        }

        @Override
        public Long getPrefetchAppsTimeout() {
            return longValue("prefetch_apps_timeout");
        }

        @Override
        public Boolean isLeaveButtonEnabled() {
            return bool("leave_button_enabled");
        }

        @Override
        public boolean getSwitcherModeStatus() {
            return has("switcher_mode");
        }

        @Override
        public List<String> getEnabledAppIds() {
            return strings("enabled_app_ids");
        }

        @Override
        public Boolean isEnterButtonEnabled() {
            return bool("enter_button_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Portal other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getPrefetchAppIds() {
            return strings("prefetch_app_ids");
        }

        @Override
        public String getSecretPhrase() {
            return string("secret_phrase");
        }

        @Override
        public boolean getAppsChooserInSettingsEnabledStatus() {
            return has("apps_chooser_in_settings_enabled");
        }

        @Override
        public boolean getSecretPhraseStatus() {
            return has("secret_phrase");
        }

        @Override
        public Boolean isAppsChooserInSettingsEnabled() {
            return bool("apps_chooser_in_settings_enabled");
        }

        @Override
        public boolean getHomePageAppIdStatus() {
            return has("home_page_app_id");
        }

        @Override
        public boolean getPrefetchAppsTimeoutStatus() {
            return has("prefetch_apps_timeout");
        }

        @Override
        public boolean getUseLayerTypeRefreshStatus() {
            return has("use_layer_type_refresh");
        }

        @Override
        public List<String> getCloudDomains() {
            return strings("cloud_domains");
        }

        @Override
        public boolean getCloudDomainsFilteringEnabledStatus() {
            return has("cloud_domains_filtering_enabled");
        }

        @Override
        public boolean getShowDisabledServiceInMenuStatus() {
            return has("show_disabled_service_in_menu");
        }

        @Override
        public String getHomePageAppId() {
            return string("home_page_app_id");
        }

        @Override
        public Boolean isUseLayerTypeRefresh() {
            return bool("use_layer_type_refresh");
        }

        @Override
        public List<String> getAppIdsForChildren() {
            return strings("app_ids_for_children");
        }

        @Override
        public Boolean isCloudDomainsFilteringEnabled() {
            return bool("cloud_domains_filtering_enabled");
        }

        @Override
        public boolean getNotificationsStatus() {
            return has("notifications");
        }

        @Override
        public boolean getAppForcedPositionsStatus() {
            return has("app_forced_positions");
        }

        @Override
        public boolean isShowDisabledServiceInMenu() {
            return bool("show_disabled_service_in_menu");
        }

        @Override
        public boolean getEnabledAppIdsStatus() {
            return has("enabled_app_ids");
        }

        @Override
        public Boolean x() {
            return bool("x");
        }

        @Override
        public boolean getPrefetchAppIdsStatus() {
            return has("prefetch_app_ids");
        }

        @Override
        public boolean getCloudDomainsStatus() {
            return has("cloud_domains");
        }

        @Override
        public Integer getFeedCardId() {
            return integer("feed_card_id");
        }
    }

    static final class NotificationsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Portal.Notifications {

        NotificationsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<PortalAppsTagSettings> getPortalAppsTagSettings() {
            return elements("tags_settings", PortalAppsTagSettingsImpl::new);
        }

        @Override
        public boolean getExperimentStatus() {
            return has("experiment");
        }

        @Override
        public boolean getSummaryTextEnabledStatus() {
            return has("summary_text_enabled");
        }

        @Override
        public boolean getUniqueAppIconsEnabledStatus() {
            return has("unique_app_icons_enabled");
        }

        @Override
        public Boolean isSummaryTextEnabled() {
            return bool("summary_text_enabled");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public String getEnabled() {
            return string("enabled");
        }

        @Override
        public List<String> getCustomFilter() {
            return strings("custom_filter");
        }

        @Override
        public boolean isUniqueAppIconsEnabled() {
            return bool("unique_app_icons_enabled");
        }

        @Override
        public boolean getCustomFilterStatus() {
            return has("custom_filter");
        }

        @Override
        public boolean getParamsFromDlToSendInAnalyticStatus() {
            return has("params_from_dl_to_send_in_analytic");
        }

        @Override
        public Experiment getExperiment() {
            return child("experiment", ExperimentImpl::new);
        }

        @Override
        public Boolean m() {
            return bool("m");
        }

        @Override
        public void merge(DTOConfiguration.Config.Portal.Notifications other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getParamsFromDlToSendInAnalytic() {
            return strings("params_from_dl_to_send_in_analytic");
        }
    }

    static final class PortalAppsTagSettingsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings {

        PortalAppsTagSettingsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<PortalAppTags> getPortalAppTags() {
            return elements("portal_app_tags", PortalAppTagsImpl::new);
        }

        @Override
        public String getAppId() {
            return string("app_id");
        }
    }

    static final class PortalAppTagsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags {

        PortalAppTagsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public Integer b() {
            return integer("b");
        }
    }

    static final class ExperimentImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Portal.Notifications.Experiment {

        ExperimentImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getAppIdStatus() {
            return has("app_id");
        }

        @Override
        public String getExperimentId() {
            return string("experiment_id");
        }

        @Override
        public boolean getExperimentIdStatus() {
            return has("experiment_id");
        }

        @Override
        public String getExperimentChannelName() {
            return string("experiment_channel_name");
        }

        @Override
        public boolean getExperimentChannelNameStatus() {
            return has("experiment_channel_name");
        }

        @Override
        public String getImportance() {
            return string("importance");
        }

        @Override
        public Boolean isSoundEnabled() {
            return bool("sound_enabled");
        }

        @Override
        public String getAppId() {
            return string("app_id");
        }

        @Override
        public Boolean isVibrationEnabled() {
            return bool("vibration_enabled");
        }

        @Override
        public boolean getImportanceStatus() {
            return has("importance");
        }

        @Override
        public boolean getSoundEnabledStatus() {
            return has("sound_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Portal.Notifications.Experiment other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getVibrationEnabledStatus() {
            return has("vibration_enabled");
        }
    }

    static final class MiniappsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Miniapps {

        MiniappsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public void merge(DTOConfiguration.Config.Miniapps other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getUsageStatus() {
            return has("usage");
        }

        @Override
        public String getMiniappsCatalogInMoreTabUsage() {
            return string("miniapps_catalog_in_more_tab_usage");
        }

        @Override
        public String getAppUrl() {
            return string("app_url");
        }

        @Override
        public boolean getMiniappsCatalogInMoreTabUsageStatus() {
            return has("miniapps_catalog_in_more_tab_usage");
        }

        @Override
        public boolean getAppUrlStatus() {
            return has("app_url");
        }

        @Override
        public boolean getUrlTypeStatus() {
            return has("url_type");
        }

        @Override
        public String getUsage() {
            return string("usage");
        }

        @Override
        public String getUrlType() {
            return string("url_type");
        }
    }

    static final class QuickActionSwipeRightImpl extends DTOConfigurationNode implements DTOConfiguration.Config.QuickActionSwipeRight {

        QuickActionSwipeRightImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Boolean isVibrate() {
            return bool("vibrate");
        }

        @Override
        public void merge(DTOConfiguration.Config.QuickActionSwipeRight other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getVibrateStatus() {
            return has("vibrate");
        }

        @Override
        public String getDefaultAction() {
            return string("default_action");
        }

        @Override
        public Boolean isEnabledForCustomArchiveFolders() {
            return bool("enabled_for_custom_archive_folders");
        }

        @Override
        public boolean getDefaultActionStatus() {
            return has("default_action");
        }

        @Override
        public boolean getEnabledForCustomArchiveFoldersStatus() {
            return has("enabled_for_custom_archive_folders");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class GooglePayImpl extends DTOConfigurationNode implements DTOConfiguration.Config.GooglePay {

        GooglePayImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMerchantId() {
            return string("merchant_id");
        }

        @Override
        public PaymentPlates getPaymentPlates() {
            return child("payment_plates", PaymentPlatesImpl::new);
        }

        @Override
        public boolean getMerchantIdStatus() {
            return has("merchant_id");
        }

        @Override
        public void merge(DTOConfiguration.Config.GooglePay other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getPaymentPlatesStatus() {
            return has("payment_plates");
        }
    }

    static final class PaymentPlatesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.GooglePay.PaymentPlates {

        PaymentPlatesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getForceGooglePayButtonOnPlateStatus() {
            return has("force_google_pay_button_on_plate");
        }

        @Override
        public boolean getAllowCreditCardFallbackStatus() {
            return has("allow_credit_card_fallback");
        }

        @Override
        public List<String> getEnabled() {
            return strings("enabled");
        }

        @Override
        public boolean getGatewayMerchantIdStatus() {
            return has("gateway_merchant_id");
        }

        @Override
        public boolean getFilterMerchantsStatus() {
            return has("filter_merchants");
        }

        @Override
        public String getGatewayMerchantId() {
            return string("gateway_merchant_id");
        }

        @Override
        public Boolean isForceGooglePayButtonOnPlate() {
            return bool("force_google_pay_button_on_plate");
        }

        @Override
        public List<String> getCustomFilter() {
            return strings("custom_filter");
        }

        @Override
        public List<String> getMerchantsWithVisaSupport() {
            return strings("merchants_with_visa_support");
        }

        @Override
        public boolean isAllowCreditCardFallback() {
            return bool("allow_credit_card_fallback");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getCustomFilterStatus() {
            return has("custom_filter");
        }

        @Override
        public boolean getMerchantsWithVisaSupportStatus() {
            return has("merchants_with_visa_support");
        }

        @Override
        public boolean getMerchantsRequiredSubjectStatus() {
            return has("merchants_required_subject");
        }

        @Override
        public List<Fee> getFee() {
            return elements("fee", FeeImpl::new);
        }

        @Override
        public Boolean p() {
            return bool("p");
        }

        @Override
        public List<String> getMerchantsRequiredSubject() {
            return strings("merchants_required_subject");
        }

        @Override
        public String getFilterMerchants() {
            return string("filter_merchants");
        }

        @Override
        public void merge(DTOConfiguration.Config.GooglePay.PaymentPlates other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class FeeImpl extends DTOConfigurationNode implements DTOConfiguration.Config.GooglePay.PaymentPlates.Fee {

        FeeImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }
    }

    static final class ContactCardImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ContactCard {

        ContactCardImpl(JSONObject values) {
            super(values);
        }

        @Override
        public ContactCardActions getContactCardActions() {
            return child("contact_card_actions", ContactCardActionsImpl::new);
        }

        @Override
        public void merge(DTOConfiguration.Config.ContactCard other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getContactCardActionsStatus() {
            return has("contact_card_actions");
        }
    }

    static final class ContactCardActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ContactCard.ContactCardActions {

        ContactCardActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("main");
        }

        @Override
        public boolean getMainStatus() {
            return has("main");
        }

        @Override
        public boolean getSecondaryStatus() {
            return has("secondary");
        }

        @Override
        public List<String> getMore() {
            return strings("more");
        }

        @Override
        public boolean getMoreStatus() {
            return has("more");
        }

        @Override
        public boolean getAdditionalStatus() {
            return has("additional");
        }

        @Override
        public List<String> getAdditional() {
            return strings("additional");
        }

        @Override
        public String getSecondary() {
            return string("secondary");
        }

        @Override
        public void merge(DTOConfiguration.Config.ContactCard.ContactCardActions other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class CallerIdentificationImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CallerIdentification {

        CallerIdentificationImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getUpdatePeriod() {
            return integer("update_period");
        }

        @Override
        public void merge(DTOConfiguration.Config.CallerIdentification other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getNotificationEnabledStatus() {
            return has("notification_enabled");
        }

        @Override
        public Boolean isNotificationEnabled() {
            return bool("notification_enabled");
        }

        @Override
        public boolean getUpdatePeriodStatus() {
            return has("update_period");
        }
    }

    static final class CallsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Calls {

        CallsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getLinkEnabledStatus() {
            return has("link_enabled");
        }

        @Override
        public String getVideoPriority() {
            return string("video_priority");
        }

        @Override
        public boolean getPopupEnabledStatus() {
            return has("popup_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Calls other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAccountMenuEnabledStatus() {
            return has("account_menu_enabled");
        }

        @Override
        public boolean getViewfinderEnabledStatus() {
            return has("viewfinder_enabled");
        }

        @Override
        public Boolean isLinkEnabled() {
            return bool("link_enabled");
        }

        @Override
        public Boolean isPopupEnabled() {
            return bool("popup_enabled");
        }

        @Override
        public Boolean isAccountMenuEnabled() {
            return bool("account_menu_enabled");
        }

        @Override
        public Boolean isViewfinderEnabled() {
            return bool("viewfinder_enabled");
        }

        @Override
        public boolean getVideoPriorityStatus() {
            return has("video_priority");
        }

        @Override
        public boolean getJoinEnabledStatus() {
            return has("join_enabled");
        }

        @Override
        public boolean getChatEnabledStatus() {
            return has("chat_enabled");
        }

        @Override
        public boolean getQualitySurveyEnabledStatus() {
            return has("quality_survey_enabled");
        }

        @Override
        public List<String> getP2pOutgoingDomains() {
            return strings("p2p_outgoing_domains");
        }

        @Override
        public Boolean isJoinEnabled() {
            return bool("join_enabled");
        }

        @Override
        public Boolean isChatEnabled() {
            return bool("chat_enabled");
        }

        @Override
        public Boolean isQualitySurveyEnabled() {
            return bool("quality_survey_enabled");
        }

        @Override
        public boolean getP2pEnabledStatus() {
            return has("p2p_enabled");
        }

        @Override
        public Boolean isP2pEnabled() {
            return bool("p2p_enabled");
        }

        @Override
        public boolean getP2pOutgoingEnabledStatus() {
            return has("p2p_outgoing_enabled");
        }

        @Override
        public Integer getP2pRingingTimeout() {
            return integer("p2p_ringing_timeout");
        }

        @Override
        public Boolean isP2pOutgoingEnabled() {
            return bool("p2p_outgoing_enabled");
        }

        @Override
        public boolean getP2pRingingTimeoutStatus() {
            return has("p2p_ringing_timeout");
        }

        @Override
        public boolean getP2pOutgoingDomainsStatus() {
            return has("p2p_outgoing_domains");
        }
    }

    static final class AdConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AdConfig {

        AdConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getMtCachedBannerTtl() {
            return integer("mt_cached_banner_ttl");
        }

        @Override
        public boolean getConsentManagerStatus() {
            return has("consent_manager");
        }

        @Override
        public boolean getDesignStatus() {
            return has("design");
        }

        @Override
        public boolean getTrackingConfigStatus() {
            return has("tracking_config");
        }

        @Override
        public Boolean isMtHandleDataEnabled() {
            return bool("mt_handle_data_enabled");
        }

        @Override
        public boolean getMtCacheClearStrategyStatus() {
            return has("mt_cache_clear_strategy");
        }

        @Override
        public Design getDesign() {
            return child("design", DesignImpl::new);
        }

        @Override
        public boolean getMtCachedBannerTtlStatus() {
            return has("mt_cached_banner_ttl");
        }

        @Override
        public boolean getMtHandleDataEnabledStatus() {
            return has("mt_handle_data_enabled");
        }

        @Override
        public String getMtCacheClearStrategy() {
            return string("mt_cache_clear_strategy");
        }

        @Override
        public ConsentManager getConsentManager() {
            return child("consent_manager", ConsentManagerImpl::new);
        }

        @Override
        public TrackingConfig getTrackingConfig() {
            return child("tracking_config", TrackingConfigImpl::new);
        }

        @Override
        public Boolean isMobileAdsInitializationEnabled() {
            return bool("mobile_ads_initialization_enabled");
        }

        @Override
        public Integer getPreloadCacheDuration() {
            return integer("preload_cache_duration");
        }

        @Override
        public Boolean isEnabledInFilteredFolder() {
            return bool("enabled_in_filtered_folder");
        }

        @Override
        public boolean getPreloadCacheDurationStatus() {
            return has("preload_cache_duration");
        }

        @Override
        public Boolean isNewModule() {
            return bool("new_module");
        }

        @Override
        public boolean getTtlOverrideStatus() {
            return has("ttl_override");
        }

        @Override
        public boolean getMobileAdsInitializationEnabledStatus() {
            return has("mobile_ads_initialization_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.AdConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getEnabledInFilteredFolderStatus() {
            return has("enabled_in_filtered_folder");
        }

        @Override
        public boolean getSchemeStatus() {
            return has("scheme");
        }

        @Override
        public boolean getNewModuleStatus() {
            return has("new_module");
        }

        @Override
        public boolean getNewModuleLoadingStatus() {
            return has("new_module_loading");
        }

        @Override
        public boolean getNewModuleStatsStatus() {
            return has("new_module_stats");
        }

        @Override
        public Boolean isNewModuleLoading() {
            return bool("new_module_loading");
        }

        @Override
        public boolean getApplovinInitOnStartStatus() {
            return has("applovin_init_on_start");
        }

        @Override
        public Boolean isNewModuleStats() {
            return bool("new_module_stats");
        }

        @Override
        public boolean getMtLoadWithVideoStatus() {
            return has("mt_load_with_video");
        }

        @Override
        public Boolean isApplovinInitOnStart() {
            return bool("applovin_init_on_start");
        }

        @Override
        public Boolean isMtLoadWithVideo() {
            return bool("mt_load_with_video");
        }

        @Override
        public Boolean isMtPreloadWithVideo() {
            return bool("mt_preload_with_video");
        }

        @Override
        public boolean getMtPreloadWithVideoStatus() {
            return has("mt_preload_with_video");
        }

        @Override
        public Integer getTtlOverride() {
            return integer("ttl_override");
        }

        @Override
        public String getScheme() {
            return string("scheme");
        }
    }

    static final class TrackingConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AdConfig.TrackingConfig {

        TrackingConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getBannerMinHeightPercent() {
            return integer("banner_min_height_percent");
        }

        @Override
        public Integer getBannerShownMilliseconds() {
            return integer("banner_shown_milliseconds");
        }

        @Override
        public boolean getBannerMinHeightPercentStatus() {
            return has("banner_min_height_percent");
        }

        @Override
        public boolean getBannerShownMillisecondsStatus() {
            return has("banner_shown_milliseconds");
        }

        @Override
        public void merge(DTOConfiguration.Config.AdConfig.TrackingConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class DesignImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AdConfig.Design {

        DesignImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getNewAdStyleStatus() {
            return has("new_ad_style");
        }

        @Override
        public Boolean isNewAdStyle() {
            return bool("new_ad_style");
        }

        @Override
        public boolean getShowCloseStatus() {
            return has("show_close");
        }

        @Override
        public Boolean isShowClose() {
            return bool("show_close");
        }

        @Override
        public Boolean isSquareIcon() {
            return bool("square_icon");
        }

        @Override
        public Boolean isColoredBackground() {
            return bool("colored_background");
        }

        @Override
        public boolean getSquareIconStatus() {
            return has("square_icon");
        }

        @Override
        public boolean getColoredBackgroundStatus() {
            return has("colored_background");
        }

        @Override
        public boolean getAdsIconBackgroundEnabledStatus() {
            return has("ads_icon_background_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.AdConfig.Design other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isAdsIconBackgroundEnabled() {
            return bool("ads_icon_background_enabled");
        }

        @Override
        public boolean getButtonForMtMultiformatEnabledStatus() {
            return has("button_for_mt_multiformat_enabled");
        }

        @Override
        public Boolean isButtonForMtMultiformatEnabled() {
            return bool("button_for_mt_multiformat_enabled");
        }

        @Override
        public Integer getShowDisclaimerDuration() {
            return integer("show_disclaimer_duration");
        }

        @Override
        public boolean getShowDisclaimerDurationStatus() {
            return has("show_disclaimer_duration");
        }

        @Override
        public boolean getLabelVisibleStatus() {
            return has("label_visible");
        }

        @Override
        public Boolean isLabelVisible() {
            return bool("label_visible");
        }
    }

    static final class ConsentManagerImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AdConfig.ConsentManager {

        ConsentManagerImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isForceLoadAd() {
            return bool("force_load_ad");
        }

        @Override
        public boolean getSdkIdStatus() {
            return has("sdk_id");
        }

        @Override
        public boolean getServerDomainStatus() {
            return has("server_domain");
        }

        @Override
        public boolean getShowStrategyStatus() {
            return has("show_strategy");
        }

        @Override
        public String getServerDomain() {
            return string("server_domain");
        }

        @Override
        public boolean getForceLoadAdStatus() {
            return has("force_load_ad");
        }

        @Override
        public List<String> getConsentsStrings() {
            return strings("consents_strings");
        }

        @Override
        public Boolean isForceCmpServerUpdate() {
            return bool("force_cmp_server_update");
        }

        @Override
        public void merge(DTOConfiguration.Config.AdConfig.ConsentManager other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getShowStrategy() {
            return string("show_strategy");
        }

        @Override
        public boolean getForceCmpServerUpdateStatus() {
            return has("force_cmp_server_update");
        }

        @Override
        public boolean getConsentsStringsStatus() {
            return has("consents_strings");
        }

        @Override
        public Integer getSdkId() {
            return integer("sdk_id");
        }
    }

    static final class MarusiaImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Marusia {

        MarusiaImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isMarusiaEnabled() {
            return bool("marusia_enabled");
        }

        @Override
        public boolean getMarusiaEnabledStatus() {
            return has("marusia_enabled");
        }

        @Override
        public boolean getAnonSessionEnabledStatus() {
            return has("anon_session_enabled");
        }

        @Override
        public boolean getMailRuSkillEnabledStatus() {
            return has("mail_ru_skill_enabled");
        }

        @Override
        public Boolean isAnonSessionEnabled() {
            return bool("anon_session_enabled");
        }

        @Override
        public boolean getWelcomeLogoEnabledStatus() {
            return has("welcome_logo_enabled");
        }

        @Override
        public boolean getMarusiaReadMailStatus() {
            return has("marusia_read_mail");
        }

        @Override
        public boolean getMarusiaSkillFlowModeEnabledStatus() {
            return has("marusia_skill_flow_mode_enabled");
        }

        @Override
        public boolean getDeeplinksEnabledStatus() {
            return has("deeplinks_enabled");
        }

        @Override
        public boolean getSnowPromoEnabledStatus() {
            return has("snow_promo_enabled");
        }

        @Override
        public Boolean isMailRuSkillEnabled() {
            return bool("mail_ru_skill_enabled");
        }

        @Override
        public boolean getMarusiaShowPromoPopupStatus() {
            return has("marusia_show_promo_popup");
        }

        @Override
        public String getMarusiaReadMail() {
            return string("marusia_read_mail");
        }

        @Override
        public boolean getMarusiaTabLogoAnimationEnabledStatus() {
            return has("marusia_tab_logo_animation_enabled");
        }

        @Override
        public Boolean isWelcomeLogoEnabled() {
            return bool("welcome_logo_enabled");
        }

        @Override
        public Boolean isMarusiaSkillFlowModeEnabled() {
            return bool("marusia_skill_flow_mode_enabled");
        }

        @Override
        public Boolean isDeeplinksEnabled() {
            return bool("deeplinks_enabled");
        }

        @Override
        public Boolean isSnowPromoEnabled() {
            return bool("snow_promo_enabled");
        }

        @Override
        public Boolean isMarusiaShowPromoPopup() {
            return bool("marusia_show_promo_popup");
        }

        @Override
        public void merge(DTOConfiguration.Config.Marusia other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isMarusiaTabLogoAnimationEnabled() {
            return bool("marusia_tab_logo_animation_enabled");
        }
    }

    static final class ContactsExportImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ContactsExport {

        ContactsExportImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Boolean isForceExport() {
            return bool("force_export");
        }

        @Override
        public Boolean isHasMenuItem() {
            return bool("has_menu_item");
        }

        @Override
        public boolean getUploadPeriodInHoursStatus() {
            return has("upload_period_in_hours");
        }

        @Override
        public boolean getForceExportStatus() {
            return has("force_export");
        }

        @Override
        public void merge(DTOConfiguration.Config.ContactsExport other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getHasMenuItemStatus() {
            return has("has_menu_item");
        }

        @Override
        public Integer getUploadPeriodInHours() {
            return integer("upload_period_in_hours");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class MailsListPrefetcherDelayImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MailsListPrefetcherDelay {

        MailsListPrefetcherDelayImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getDefaultDelay() {
            return integer("default_delay");
        }

        @Override
        public boolean getDefaultDelayStatus() {
            return has("default_delay");
        }

        @Override
        public Map<String, String> getCustomFolders() {
            return stringMap("custom_folders");
        }

        @Override
        public void merge(DTOConfiguration.Config.MailsListPrefetcherDelay other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getCustomFoldersStatus() {
            return has("custom_folders");
        }
    }

    static final class MailsListAttachesPreviewImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MailsListAttachesPreview {

        MailsListAttachesPreviewImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<Long> getAttachPreviewsCustomFolders() {
            return longs("folders");
        }

        @Override
        public String getEnabledInFolder() {
            return string("enabled_in_folder");
        }

        @Override
        public boolean getEnabledInFolderStatus() {
            return has("enabled_in_folder");
        }

        @Override
        public void merge(DTOConfiguration.Config.MailsListAttachesPreview other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getFoldersStatus() {
            return has("folders");
        }
    }

    static final class SuggestsFromClipboardImpl extends DTOConfigurationNode implements DTOConfiguration.Config.SuggestsFromClipboard {

        SuggestsFromClipboardImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getNewMailSuggestsStatus() {
            return has("new_mail_suggests");
        }

        @Override
        public void merge(DTOConfiguration.Config.SuggestsFromClipboard other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public NewMailSuggests getNewMailSuggests() {
            return child("new_mail_suggests", NewMailSuggestsImpl::new);
        }
    }

    static final class NewMailSuggestsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests {

        NewMailSuggestsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledForEmailStatus() {
            return has("enabled_for_email");
        }

        @Override
        public Integer getEmailSuggestTtlInSeconds() {
            return integer("email_suggest_ttl_in_seconds");
        }

        @Override
        public boolean getEnabledForTextStatus() {
            return has("enabled_for_text");
        }

        @Override
        public Integer getTextSuggestTtlInSeconds() {
            return integer("text_suggest_ttl_in_seconds");
        }

        @Override
        public Boolean isEnabledForEmail() {
            return bool("enabled_for_email");
        }

        @Override
        public Boolean isEnabledForText() {
            return bool("enabled_for_text");
        }

        @Override
        public void merge(DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getEmailSuggestTtlInSecondsStatus() {
            return has("email_suggest_ttl_in_seconds");
        }

        @Override
        public boolean getTextSuggestTtlInSecondsStatus() {
            return has("text_suggest_ttl_in_seconds");
        }

        @Override
        public List<String> getKeyboardsWhiteList() {
            return strings("keyboards_white_list");
        }

        @Override
        public Integer getClipboardExpiryTime() {
            return integer("clipboard_expiry_time");
        }

        @Override
        public boolean getClipboardExpiryTimeStatus() {
            return has("clipboard_expiry_time");
        }

        @Override
        public boolean getKeyboardsWhiteListStatus() {
            return has("keyboards_white_list");
        }
    }

    static final class AccountsPopupImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AccountsPopup {

        AccountsPopupImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.AccountsPopup other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAccountsCountStatus() {
            return has("accounts_count");
        }

        @Override
        public Integer getAccountsCount() {
            return integer("accounts_count");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class NewActionsDrawerImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NewActionsDrawer {

        NewActionsDrawerImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getContactsCountStatus() {
            return has("contacts_count");
        }

        @Override
        public boolean getCreateNewTaskEnabledStatus() {
            return has("create_new_task_enabled");
        }

        @Override
        public Boolean isCreateNewTaskEnabled() {
            return bool("create_new_task_enabled");
        }

        @Override
        public boolean getCreateNewEventEnabledStatus() {
            return has("create_new_event_enabled");
        }

        @Override
        public Boolean isCreateNewEventEnabled() {
            return bool("create_new_event_enabled");
        }

        @Override
        public Integer getContactsCount() {
            return integer("contacts_count");
        }

        @Override
        public boolean getEmailToMyselfStyleStatus() {
            return has("email_to_myself_style");
        }

        @Override
        public EmailToMyselfStyle getEmailToMyselfStyle() {
            return child("email_to_myself_style", EmailToMyselfStyleImpl::new);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.NewActionsDrawer other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAppsNameToActionsStatus() {
            return has("apps_name_to_actions");
        }

        @Override
        public List<AppsNameToActions> getAppsNameToActions() {
            return elements("apps_name_to_actions", AppsNameToActionsImpl::new);
        }
    }

    static final class AppsNameToActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions {

        AppsNameToActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<String> getActions() {
            return strings("actions");
        }

        @Override
        public Integer getHighlightedPosition() {
            return integer("highlighted_position");
        }

        @Override
        public String getAppName() {
            return string("app_name");
        }
    }

    static final class EmailToMyselfStyleImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle {

        EmailToMyselfStyleImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getIconStyle() {
            return string("icon_style");
        }

        @Override
        public String getTitleDynamicStringKey() {
            return string("title_dynamic_string_key");
        }

        @Override
        public void merge(DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getIconStyleStatus() {
            return has("icon_style");
        }

        @Override
        public boolean getTitleDynamicStringKeyStatus() {
            return has("title_dynamic_string_key");
        }

        @Override
        public boolean getTitleTypefaceStatus() {
            return has("title_typeface");
        }

        @Override
        public boolean getTitleFontFamilyStatus() {
            return has("title_font_family");
        }

        @Override
        public String getTitleTypeface() {
            return string("title_typeface");
        }

        @Override
        public String getTitleFontFamily() {
            return string("title_font_family");
        }

        @Override
        public boolean getTitleTextColorStatus() {
            return has("title_text_color");
        }

        @Override
        public String getTitleTextColor() {
            return string("title_text_color");
        }
    }

    static final class NewEmailPopupImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NewEmailPopup {

        NewEmailPopupImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getEmailToMyselfEnabledStatus() {
            return has("email_to_myself_enabled");
        }

        @Override
        public boolean getCreateNewTaskEnabledStatus() {
            return has("create_new_task_enabled");
        }

        @Override
        public Boolean isEmailToMyselfEnabled() {
            return bool("email_to_myself_enabled");
        }

        @Override
        public boolean getCreateNewEventEnabledStatus() {
            return has("create_new_event_enabled");
        }

        @Override
        public Boolean isCreateNewTaskEnabled() {
            return bool("create_new_task_enabled");
        }

        @Override
        public Integer getContactsCount() {
            return integer("contacts_count");
        }

        @Override
        public Boolean isCreateNewEventEnabled() {
            return bool("create_new_event_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.NewEmailPopup other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getContactsCountStatus() {
            return has("contacts_count");
        }
    }

    static final class EmailToMyselfSuggestionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EmailToMyselfSuggestions {

        EmailToMyselfSuggestionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getDropDownListEnabledStatus() {
            return has("drop_down_list_enabled");
        }

        @Override
        public boolean getAddressBookEnabledStatus() {
            return has("address_book_enabled");
        }

        @Override
        public Boolean isDropDownListEnabled() {
            return bool("drop_down_list_enabled");
        }

        @Override
        public Boolean isAddressBookEnabled() {
            return bool("address_book_enabled");
        }

        @Override
        public Boolean isForceShowingEmailInDropDown() {
            return bool("force_showing_email_in_drop_down");
        }

        @Override
        public Boolean isShowingEmailInAddressBook() {
            return bool("showing_email_in_address_book");
        }

        @Override
        public boolean getForceShowingEmailInDropDownStatus() {
            return has("force_showing_email_in_drop_down");
        }

        @Override
        public void merge(DTOConfiguration.Config.EmailToMyselfSuggestions other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getShowingEmailInAddressBookStatus() {
            return has("showing_email_in_address_book");
        }
    }

    static final class UserThemesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes {

        UserThemesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.UserThemes other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<ThemesData> getThemesData() {
            return elements("themes_data", ThemesDataImpl::new);
        }

        @Override
        public boolean getThemesDataStatus() {
            return has("themes_data");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class ThemesDataImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes.ThemesData {

        ThemesDataImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Dark getDark() {
            return child("dark", DarkImpl::new);
        }

        @Override
        public Light getLight() {
            return child("light", LightImpl::new);
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class DarkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes.ThemesData.Dark {

        DarkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<ImagesDark> getImagesDark() {
            return elements("images_dark", ImagesDarkImpl::new);
        }
    }

    static final class ImagesDarkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark {

        ImagesDarkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class LightImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes.ThemesData.Light {

        LightImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<ImagesLight> getImagesLight() {
            return elements("images_light", ImagesLightImpl::new);
        }
    }

    static final class ImagesLightImpl extends DTOConfigurationNode implements DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight {

        ImagesLightImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class LeelooDesignImpl extends DTOConfigurationNode implements DTOConfiguration.Config.LeelooDesign {

        LeelooDesignImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isAccountsChooserCycleEnabled() {
            return bool("accounts_chooser_cycle_enabled");
        }

        @Override
        public boolean getAccountsChooserCycleEnabledStatus() {
            return has("accounts_chooser_cycle_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.LeelooDesign other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class WelcomeLoginScreenImpl extends DTOConfigurationNode implements DTOConfiguration.Config.WelcomeLoginScreen {

        WelcomeLoginScreenImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getEnabledWithCheckWasLoginStatus() {
            return has("enabled_with_check_was_login");
        }

        @Override
        public boolean getIconTypeStatus() {
            return has("icon_type");
        }

        @Override
        public void merge(DTOConfiguration.Config.WelcomeLoginScreen other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getIconType() {
            return string("icon_type");
        }

        @Override
        public Boolean isEnabledWithCheckWasLogin() {
            return bool("enabled_with_check_was_login");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class AppUpdateImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AppUpdate {

        AppUpdateImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getRulesStatus() {
            return has("rules");
        }

        @Override
        public List<UpdateRule> getUpdateRules() {
            return elements("rules", UpdateRuleImpl::new);
        }

        @Override
        public void merge(DTOConfiguration.Config.AppUpdate other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class UpdateRuleImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AppUpdate.UpdateRule {

        UpdateRuleImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getMaxShowCount() {
            return integer("a");
        }

        @Override
        public String getFlowType() {
            return string("b");
        }

        @Override
        public Integer getShowIntervalDays() {
            return integer("c");
        }

        @Override
        public String getType() {
            return string("d");
        }

        @Override
        public Integer getMax() {
            return integer("max");
        }

        @Override
        public Integer getMin() {
            return integer("min");
        }

        @Override
        public String getName() {
            return string("name");
        }
    }

    static final class SenderKarmaSettingsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.SenderKarmaSettings {

        SenderKarmaSettingsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPeriodStatus() {
            return has("period");
        }

        @Override
        public Integer getPeriod() {
            return integer("period");
        }

        @Override
        public boolean getRecognizableDeleteActionsAmountStatus() {
            return has("recognizable_delete_actions_amount");
        }

        @Override
        public Integer getRecognizableDeleteActionsAmount() {
            return integer("recognizable_delete_actions_amount");
        }

        @Override
        public void merge(DTOConfiguration.Config.SenderKarmaSettings other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class BonusOfflineImpl extends DTOConfigurationNode implements DTOConfiguration.Config.BonusOffline {

        BonusOfflineImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Boolean isPromoInToolbarEnabled() {
            return bool("promo_in_toolbar_enabled");
        }

        @Override
        public Boolean isPromoButtonNewEnabled() {
            return bool("promo_button_new_enabled");
        }

        @Override
        public Boolean isPromoStarInSidebarEnabled() {
            return bool("promo_star_in_sidebar_enabled");
        }

        @Override
        public boolean getPromoInToolbarEnabledStatus() {
            return has("promo_in_toolbar_enabled");
        }

        @Override
        public boolean getPromoButtonNewEnabledStatus() {
            return has("promo_button_new_enabled");
        }

        @Override
        public String getTermsOfAgreementUrl() {
            return string("terms_of_agreement_url");
        }

        @Override
        public String getFeedbackUrl() {
            return string("feedback_url");
        }

        @Override
        public boolean getPromoStarInSidebarEnabledStatus() {
            return has("promo_star_in_sidebar_enabled");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getSyncPeriodInDaysStatus() {
            return has("sync_period_in_days");
        }

        @Override
        public boolean getTermsOfAgreementUrlStatus() {
            return has("terms_of_agreement_url");
        }

        @Override
        public Integer getSyncPeriodInDays() {
            return integer("sync_period_in_days");
        }

        @Override
        public boolean getFeedbackUrlStatus() {
            return has("feedback_url");
        }

        @Override
        public void merge(DTOConfiguration.Config.BonusOffline other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class ImportantLetterReminderImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ImportantLetterReminder {

        ImportantLetterReminderImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getMorningStatus() {
            return has("morning");
        }

        @Override
        public boolean getAfternoonStatus() {
            return has("afternoon");
        }

        @Override
        public boolean getEveningStatus() {
            return has("evening");
        }

        @Override
        public void merge(DTOConfiguration.Config.ImportantLetterReminder other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getMorning() {
            return integer("morning");
        }

        @Override
        public Integer getAfternoon() {
            return integer("afternoon");
        }

        @Override
        public Integer getEvening() {
            return integer("evening");
        }

        @Override
        public Integer getDiffInMinutes() {
            return integer("diff_in_minutes");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getDiffInMinutesStatus() {
            return has("diff_in_minutes");
        }

        @Override
        public Integer getMinTimeInMinutes() {
            return integer("min_time_in_minutes");
        }

        @Override
        public boolean getMinTimeInMinutesStatus() {
            return has("min_time_in_minutes");
        }

        @Override
        public boolean getDefaultCustomOffsetStatus() {
            return has("default_custom_offset");
        }

        @Override
        public Integer getDefaultCustomOffset() {
            return integer("default_custom_offset");
        }
    }

    static final class NotificationFilterPromoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NotificationFilterPromo {

        NotificationFilterPromoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getMaxImpressions() {
            return integer("max_impressions");
        }

        @Override
        public Integer getPeriodInDays() {
            return integer("period_in_days");
        }

        @Override
        public boolean getMaxImpressionsStatus() {
            return has("max_impressions");
        }

        @Override
        public void merge(DTOConfiguration.Config.NotificationFilterPromo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getPeriodInDaysStatus() {
            return has("period_in_days");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class QuickActionsTutorialImpl extends DTOConfigurationNode implements DTOConfiguration.Config.QuickActionsTutorial {

        QuickActionsTutorialImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getStartCounter() {
            return integer("start_counter");
        }

        @Override
        public boolean getStartCounterStatus() {
            return has("start_counter");
        }

        @Override
        public void merge(DTOConfiguration.Config.QuickActionsTutorial other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getTutorialDesignName() {
            return string("tutorial_design_name");
        }

        @Override
        public boolean getTutorialDesignNameStatus() {
            return has("tutorial_design_name");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class BarActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.BarActions {

        BarActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public MessagesInThread getMessagesInThread() {
            return child("messages_in_thread", MessagesInThreadImpl::new);
        }

        @Override
        public boolean getMessagesInThreadStatus() {
            return has("messages_in_thread");
        }

        @Override
        public void merge(DTOConfiguration.Config.BarActions other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class MessagesInThreadImpl extends DTOConfigurationNode implements DTOConfiguration.Config.BarActions.MessagesInThread {

        MessagesInThreadImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public List<String> getAlwaysShown() {
            return strings("alwaysShown");
        }

        @Override
        public List<String> getIfRoom() {
            return strings("ifRoom");
        }

        @Override
        public void merge(DTOConfiguration.Config.BarActions.MessagesInThread other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean isVisible() {
            return bool("visible");
        }

        @Override
        public List<String> getAlwaysHidden() {
            return strings("alwaysHidden");
        }

        @Override
        public boolean isNewVisible() {
            return bool("new_visible");
        }
    }

    static final class HighlightsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Highlights {

        HighlightsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getFeatureNameStatus() {
            return has("feature_name");
        }

        @Override
        public boolean getHighlightSettingsButtonStatus() {
            return has("highlight_settings_button");
        }

        @Override
        public Boolean isHighlightSettingsButton() {
            return bool("highlight_settings_button");
        }

        @Override
        public boolean getHighlightToolbarCounterStatus() {
            return has("highlight_toolbar_counter");
        }

        @Override
        public String getFeatureName() {
            return string("feature_name");
        }

        @Override
        public String getHighlightSettingsItem() {
            return string("highlight_settings_item");
        }

        @Override
        public void merge(DTOConfiguration.Config.Highlights other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getHighlightSettingsItemStatus() {
            return has("highlight_settings_item");
        }

        @Override
        public Boolean isHighlightToolbarCounter() {
            return bool("highlight_toolbar_counter");
        }

        @Override
        public Boolean isGoStraightToHighlightedItem() {
            return bool("go_straight_to_highlighted_item");
        }

        @Override
        public boolean getGoStraightToHighlightedItemStatus() {
            return has("go_straight_to_highlighted_item");
        }
    }

    static final class EditModeTutorialImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EditModeTutorial {

        EditModeTutorialImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public String getEditModeTutorialType() {
            return string("edit_mode_tutorial_type");
        }

        @Override
        public Integer getMinLaunchesBeforeFirstShowing() {
            return integer("min_launches_before_first_showing");
        }

        @Override
        public void merge(DTOConfiguration.Config.EditModeTutorial other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getMinLaunchesBeforeFirstShowingStatus() {
            return has("min_launches_before_first_showing");
        }

        @Override
        public boolean getMinLaunchesBeforeSecondShowingStatus() {
            return has("min_launches_before_second_showing");
        }

        @Override
        public boolean getMinLaunchesWithoutUserInteractionBeforeFirstShowingStatus() {
            return has("min_launches_without_user_interaction_before_first_showing");
        }

        @Override
        public boolean getMinLaunchesWithoutUserInteractionBeforeSecondShowingStatus() {
            return has("min_launches_without_user_interaction_before_second_showing");
        }

        @Override
        public boolean getEditModeTutorialTypeStatus() {
            return has("edit_mode_tutorial_type");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getEditModeTutorialSlideStatus() {
            return has("edit_mode_tutorial_slide");
        }

        @Override
        public Integer getMinLaunchesBeforeSecondShowing() {
            return integer("min_launches_before_second_showing");
        }

        @Override
        public EditModeTutorialSlide getEditModeTutorialSlide() {
            return child("edit_mode_tutorial_slide", EditModeTutorialSlideImpl::new);
        }

        @Override
        public EditModeTutorialList getEditModeTutorialList() {
            return child("edit_mode_tutorial_list", EditModeTutorialListImpl::new);
        }

        @Override
        public Integer getMinLaunchesWithoutUserInteractionBeforeFirstShowing() {
            return integer("min_launches_without_user_interaction_before_first_showing");
        }

        @Override
        public boolean getEditModeTutorialListStatus() {
            return has("edit_mode_tutorial_list");
        }

        @Override
        public Integer getMinLaunchesWithoutUserInteractionBeforeSecondShowing() {
            return integer("min_launches_without_user_interaction_before_second_showing");
        }
    }

    static final class EditModeTutorialListImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList {

        EditModeTutorialListImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getAnimationType() {
            return string("animation_type");
        }

        @Override
        public boolean getAnimationTypeStatus() {
            return has("animation_type");
        }

        @Override
        public void merge(DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class EditModeTutorialSlideImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide {

        EditModeTutorialSlideImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isAddPulsarOnSlide() {
            return bool("add_pulsar_on_edit_mode_tutorial_slide");
        }

        @Override
        public Boolean isAddCloseOnSlide() {
            return bool("add_close_on_edit_mode_tutorial_slide");
        }

        @Override
        public Boolean isCloseOnClickEverywhere() {
            return bool("close_on_click_everywhere_in_edit_mode_tutorial_slide");
        }

        @Override
        public boolean getAddPulsarOnSlideStatus() {
            return has("add_pulsar_on_edit_mode_tutorial_slide");
        }

        @Override
        public void merge(DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAddCloseOnSlideStatus() {
            return has("add_close_on_edit_mode_tutorial_slide");
        }

        @Override
        public boolean getCloseOnClickEverywhereStatus() {
            return has("close_on_click_everywhere_in_edit_mode_tutorial_slide");
        }
    }

    static final class MassOperationsSearchImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsSearch {

        MassOperationsSearchImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsSearch other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public SearchActions getSearchActions() {
            return child("actions", SearchActionsImpl::new);
        }

        @Override
        public boolean getActionsStatus() {
            return has("actions");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class SearchActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsSearch.SearchActions {

        SearchActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsSearch.SearchActions other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public SearchHasUnreadMail getSearchHasUnreadMail() {
            return child("has_unread_mail", SearchHasUnreadMailImpl::new);
        }

        @Override
        public boolean getHasUnreadMailStatus() {
            return has("has_unread_mail");
        }

        @Override
        public boolean getNoUnreadMailStatus() {
            return has("no_unread_mail");
        }

        @Override
        public SearchNoUnreadMail getSearchNoUnreadMail() {
            return child("no_unread_mail", SearchNoUnreadMailImpl::new);
        }
    }

    static final class SearchNoUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail {

        SearchNoUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("main");
        }

        @Override
        public boolean getMainStatus() {
            return has("main");
        }

        @Override
        public List<String> getOverflow() {
            return strings("overflow");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getOverflowStatus() {
            return has("overflow");
        }
    }

    static final class SearchHasUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail {

        SearchHasUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("main");
        }

        @Override
        public boolean getMainStatus() {
            return has("main");
        }

        @Override
        public boolean getOverflowStatus() {
            return has("overflow");
        }

        @Override
        public List<String> getOverflow() {
            return strings("overflow");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class MassOperationsAnyFolderImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsAnyFolder {

        MassOperationsAnyFolderImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsAnyFolder other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getActionsStatus() {
            return has("actions");
        }

        @Override
        public AnyFolderActions getAnyFolderActions() {
            return child("actions", AnyFolderActionsImpl::new);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class AnyFolderActionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions {

        AnyFolderActionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public AnyFolderNoUnreadMail getAnyFolderNoUnreadMail() {
            return child("no_unread_mail", AnyFolderNoUnreadMailImpl::new);
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getHasUnreadMailStatus() {
            return has("has_unread_mail");
        }

        @Override
        public AnyFolderHasUnreadMail getAnyFolderHasUnreadMail() {
            return child("has_unread_mail", AnyFolderHasUnreadMailImpl::new);
        }

        @Override
        public boolean getNoUnreadMailStatus() {
            return has("no_unread_mail");
        }
    }

    static final class AnyFolderNoUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail {

        AnyFolderNoUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("main");
        }

        @Override
        public boolean getMainStatus() {
            return has("main");
        }

        @Override
        public List<String> getOverflow() {
            return strings("overflow");
        }

        @Override
        public boolean getOverflowStatus() {
            return has("overflow");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class AnyFolderHasUnreadMailImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail {

        AnyFolderHasUnreadMailImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getMain() {
            return string("main");
        }

        @Override
        public boolean getMainStatus() {
            return has("main");
        }

        @Override
        public void merge(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getOverflowStatus() {
            return has("overflow");
        }

        @Override
        public List<String> getOverflow() {
            return strings("overflow");
        }
    }

    static final class ToMyselfMetaThreadConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ToMyselfMetaThreadConfig {

        ToMyselfMetaThreadConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledInSettingsStatus() {
            return has("enabled_in_settings");
        }

        @Override
        public void merge(DTOConfiguration.Config.ToMyselfMetaThreadConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabledInSettings() {
            return bool("enabled_in_settings");
        }

        @Override
        public Integer getSubjectLimitInSymbols() {
            return integer("subject_limit_in_symbols");
        }

        @Override
        public boolean getSubjectLimitInSymbolsStatus() {
            return has("subject_limit_in_symbols");
        }

        @Override
        public boolean getSubjectsMaxLinesStatus() {
            return has("subjects_max_lines");
        }

        @Override
        public Integer getSubjectsMaxLines() {
            return integer("subjects_max_lines");
        }
    }

    static final class MetaThreadConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MetaThreadConfig {

        MetaThreadConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isShowSubject() {
            return bool("show_subject");
        }

        @Override
        public Boolean isShowNewCounter() {
            return bool("show_new_counter");
        }

        @Override
        public boolean getShowSubjectStatus() {
            return has("show_subject");
        }

        @Override
        public boolean getStatusStatus() {
            return has("status");
        }

        @Override
        public MetaThreadsPromoConfig getMetaThreadsPromoConfig() {
            return child("metathreads_promo", MetaThreadsPromoConfigImpl::new);
        }

        @Override
        public boolean getShowNewCounterStatus() {
            return has("show_new_counter");
        }

        @Override
        public boolean getBoldDomainsEnabledStatus() {
            return has("bold_domains_enabled");
        }

        @Override
        public List<Long> getFolders() {
            return longs("folders");
        }

        @Override
        public Status getStatus() {
            return child("status", StatusImpl::new);
        }

        @Override
        public boolean getUndoEnabledStatus() {
            return has("undo_enabled");
        }

        @Override
        public boolean getNewSettingsEnabledStatus() {
            return has("new_settings_enabled");
        }

        @Override
        public Boolean isBoldDomainsEnabled() {
            return bool("bold_domains_enabled");
        }

        @Override
        public boolean getMetaThreadsPromoStatus() {
            return has("metathreads_promo");
        }

        @Override
        public Boolean isUndoEnabled() {
            return bool("undo_enabled");
        }

        @Override
        public boolean isNewSettingsEnabled() {
            return bool("new_settings_enabled");
        }

        @Override
        public Boolean n() {
            return bool("n");
        }

        @Override
        public void merge(DTOConfiguration.Config.MetaThreadConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class MetaThreadsPromoConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig {

        MetaThreadsPromoConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getStartCounter() {
            return integer("start_counter");
        }

        @Override
        public boolean getStartCounterStatus() {
            return has("start_counter");
        }

        @Override
        public void merge(DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getVersionStatus() {
            return has("version");
        }

        @Override
        public Integer getVersion() {
            return integer("version");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class StatusImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MetaThreadConfig.Status {

        StatusImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getForceEnabled() {
            return string("force_enabled");
        }

        @Override
        public boolean getForceEnabledStatus() {
            return has("force_enabled");
        }

        @Override
        public boolean getForceDisabledStatus() {
            return has("force_disabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.MetaThreadConfig.Status other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getUseUiFlagStatus() {
            return has("use_ui_flag");
        }

        @Override
        public String getForceDisabled() {
            return string("force_disabled");
        }

        @Override
        public String getUseUiFlag() {
            return string("use_ui_flag");
        }

        @Override
        public String getDefaultPolicy() {
            return string("default_policy");
        }

        @Override
        public boolean getDefaultPolicyStatus() {
            return has("default_policy");
        }
    }

    static final class OAuthButtonConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.OAuthButtonConfig {

        OAuthButtonConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isShowEmail() {
            return bool("show_email");
        }

        @Override
        public boolean getShowEmailStatus() {
            return has("show_email");
        }

        @Override
        public Boolean isShowUserInfoMultipleAccounts() {
            return bool("show_user_info_multiple_accounts");
        }

        @Override
        public boolean getShowUserInfoMultipleAccountsStatus() {
            return has("show_user_info_multiple_accounts");
        }

        @Override
        public void merge(DTOConfiguration.Config.OAuthButtonConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class AmpConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AmpConfig {

        AmpConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getTimeout() {
            return integer("timeout");
        }

        @Override
        public String getIframeSrc() {
            return string("iframe_src");
        }

        @Override
        public String getCdnHost() {
            return string("cdn_host");
        }

        @Override
        public Boolean isDebug() {
            return bool("debug");
        }

        @Override
        public boolean getIframeSrcStatus() {
            return has("iframe_src");
        }

        @Override
        public boolean getCdnHostStatus() {
            return has("cdn_host");
        }

        @Override
        public String getProxyHost() {
            return string("proxy_host");
        }

        @Override
        public boolean getProxyHostStatus() {
            return has("proxy_host");
        }

        @Override
        public boolean getDebugStatus() {
            return has("debug");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getTimeoutStatus() {
            return has("timeout");
        }

        @Override
        public boolean getViewerLogTagStatus() {
            return has("viewer_log_tag");
        }

        @Override
        public void merge(DTOConfiguration.Config.AmpConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getViewerLogTag() {
            return string("viewer_log_tag");
        }
    }

    static final class LicenseAgreementImpl extends DTOConfigurationNode implements DTOConfiguration.Config.LicenseAgreement {

        LicenseAgreementImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isAcceptCheckboxInitialDialog() {
            return bool("accept_checkbox_initial_dialog");
        }

        @Override
        public boolean getAgreementDateStatus() {
            return has("agreement_date");
        }

        @Override
        public boolean getPrivacyPolicyUrlStatus() {
            return has("privacy_policy_url");
        }

        @Override
        public boolean getTermsOfUseUrlStatus() {
            return has("terms_of_use_url");
        }

        @Override
        public Boolean isAcceptCheckboxAgreementUpdatedDialog() {
            return bool("accept_checkbox_agreement_updated_dialog");
        }

        @Override
        public String getAgreementDate() {
            return string("agreement_date");
        }

        @Override
        public boolean getChangesHighLevelSummaryUrlStatus() {
            return has("changes_high_level_summary_url");
        }

        @Override
        public boolean getNewslettersCheckboxInitialDialogStatus() {
            return has("newsletters_checkbox_initial_dialog");
        }

        @Override
        public String getPrivacyPolicyUrl() {
            return string("privacy_policy_url");
        }

        @Override
        public boolean getNewslettersCheckboxAgreementUpdatedDialogStatus() {
            return has("newsletters_checkbox_agreement_updated_dialog");
        }

        @Override
        public String getTermsOfUseUrl() {
            return string("terms_of_use_url");
        }

        @Override
        public boolean getAcceptCheckboxInitialDialogStatus() {
            return has("accept_checkbox_initial_dialog");
        }

        @Override
        public boolean getAcceptCheckboxAgreementUpdatedDialogStatus() {
            return has("accept_checkbox_agreement_updated_dialog");
        }

        @Override
        public String getChangesHighLevelSummaryUrl() {
            return string("changes_high_level_summary_url");
        }

        @Override
        public String getNewslettersCheckboxInitialDialog() {
            return string("newsletters_checkbox_initial_dialog");
        }

        @Override
        public String getNewslettersCheckboxAgreementUpdatedDialog() {
            return string("newsletters_checkbox_agreement_updated_dialog");
        }

        @Override
        public boolean getShowRelocationMessageStatus() {
            return has("show_relocation_message");
        }

        @Override
        public Boolean isShowRelocationMessage() {
            return bool("show_relocation_message");
        }

        @Override
        public void merge(DTOConfiguration.Config.LicenseAgreement other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class CalendarPlatesConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CalendarPlatesConfig {

        CalendarPlatesConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public void merge(DTOConfiguration.Config.CalendarPlatesConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getIcsInMailViewStatus() {
            return has("ics_in_mail_view");
        }

        @Override
        public IcsInMailView getIcsInMailView() {
            return child("ics_in_mail_view", IcsInMailViewImpl::new);
        }
    }

    static final class IcsInMailViewImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView {

        IcsInMailViewImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class CalendarTodoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CalendarTodo {

        CalendarTodoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getPortalCalendarUrl() {
            return string("portal_calendar_url");
        }

        @Override
        public boolean getCalendarEnabledStatus() {
            return has("calendar_enabled");
        }

        @Override
        public CalendarOfflineMode getCalendarOfflineMode() {
            return child("calendar_offline_mode", CalendarOfflineModeImpl::new);
        }

        @Override
        public boolean getPortalCalendarUrlStatus() {
            return has("portal_calendar_url");
        }

        @Override
        public Boolean isCalendarEnabled() {
            return bool("calendar_enabled");
        }

        @Override
        public Boolean isTasksEnabled() {
            return bool("tasks_enabled");
        }

        @Override
        public boolean getCalendarNewEventUrlStatus() {
            return has("calendar_new_event_url");
        }

        @Override
        public boolean getTasksEnabledStatus() {
            return has("tasks_enabled");
        }

        @Override
        public boolean getPortalTasksUrlStatus() {
            return has("portal_tasks_url");
        }

        @Override
        public String getCalendarNewEventUrl() {
            return string("calendar_new_event_url");
        }

        @Override
        public Boolean isOpenMessageDeeplinkEnabled() {
            return bool("open_message_deeplink_enabled");
        }

        @Override
        public List<String> getCriticalUrls() {
            return strings("critical_urls");
        }

        @Override
        public boolean getCalendarOfflineModeStatus() {
            return has("calendar_offline_mode");
        }

        @Override
        public boolean getOpenMessageDeeplinkEnabledStatus() {
            return has("open_message_deeplink_enabled");
        }

        @Override
        public boolean getOpenAttachDeeplinkEnabledStatus() {
            return has("open_attach_deeplink_enabled");
        }

        @Override
        public Boolean isOpenAttachDeeplinkEnabled() {
            return bool("open_attach_deeplink_enabled");
        }

        @Override
        public String getPortalTasksUrl() {
            return string("portal_tasks_url");
        }

        @Override
        public boolean getCreateEventFromMessageEnabledStatus() {
            return has("create_event_from_message_enabled");
        }

        @Override
        public List<String> getPortalCriticalUrls() {
            return strings("portal_critical_urls");
        }

        @Override
        public boolean getCreateEventFromThirdPartyAppsEnabledStatus() {
            return has("create_event_from_third_party_apps_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.CalendarTodo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getGraphQlApiUrl() {
            return string("graph_ql_api_url");
        }

        @Override
        public List<String> getPortalEnabledViews() {
            return strings("portal_enabled_views");
        }

        @Override
        public Boolean isCreateEventFromMessageEnabled() {
            return bool("create_event_from_message_enabled");
        }

        @Override
        public List<String> getPortalAuthFailedUrls() {
            return strings("portal_auth_failed_urls");
        }

        @Override
        public boolean getGraphQlApiUrlStatus() {
            return has("graph_ql_api_url");
        }

        @Override
        public List<String> getCalendarUrls() {
            return strings("calendar_urls");
        }

        @Override
        public Boolean isCreateEventFromThirdPartyAppsEnabled() {
            return bool("create_event_from_third_party_apps_enabled");
        }

        @Override
        public boolean getAuthTypeStatus() {
            return has("auth_type");
        }

        @Override
        public String getAuthType() {
            return string("auth_type");
        }

        @Override
        public boolean getCriticalUrlsStatus() {
            return has("critical_urls");
        }

        @Override
        public boolean getPortalCriticalUrlsStatus() {
            return has("portal_critical_urls");
        }

        @Override
        public boolean getPortalEnabledViewsStatus() {
            return has("portal_enabled_views");
        }

        @Override
        public boolean getPortalAuthFailedUrlsStatus() {
            return has("portal_auth_failed_urls");
        }

        @Override
        public boolean getCalendarUrlsStatus() {
            return has("calendar_urls");
        }
    }

    static final class CalendarOfflineModeImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode {

        CalendarOfflineModeImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getInterceptRequestUrlsStatus() {
            return has("intercept_request_urls");
        }

        @Override
        public List<String> getInterceptRequestUrls() {
            return strings("intercept_request_urls");
        }

        @Override
        public boolean getOfflineCriticalUrlsStatus() {
            return has("offline_critical_urls");
        }

        @Override
        public List<String> getOfflineCriticalUrls() {
            return strings("offline_critical_urls");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class FastReplyImpl extends DTOConfigurationNode implements DTOConfiguration.Config.FastReply {

        FastReplyImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledInMailStatus() {
            return has("enabled_in_mail");
        }

        @Override
        public String getBubbleAction() {
            return string("bubble_action");
        }

        @Override
        public boolean getEnabledInThreadStatus() {
            return has("enabled_in_thread");
        }

        @Override
        public boolean getBubbleActionStatus() {
            return has("bubble_action");
        }

        @Override
        public Boolean isEnabledInMail() {
            return bool("enabled_in_mail");
        }

        @Override
        public void merge(DTOConfiguration.Config.FastReply other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getMaxEditLines() {
            return integer("max_edit_lines");
        }

        @Override
        public boolean getCleanBtnEnabledStatus() {
            return has("clean_btn_enabled");
        }

        @Override
        public boolean getMaxEditLinesStatus() {
            return has("max_edit_lines");
        }

        @Override
        public Boolean isEnabledInThread() {
            return bool("enabled_in_thread");
        }

        @Override
        public Boolean isCleanBtnEnabled() {
            return bool("clean_btn_enabled");
        }
    }

    static final class ShrinkConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ShrinkConfig {

        ShrinkConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getMaxMissedStarts() {
            return integer("max_missed_starts");
        }

        @Override
        public Integer getTimePeriod() {
            return integer("time_period");
        }

        @Override
        public Integer getTimeFlex() {
            return integer("time_flex");
        }

        @Override
        public Integer getStartHour() {
            return integer("start_hour");
        }

        @Override
        public boolean getMaxMissedStartsStatus() {
            return has("max_missed_starts");
        }

        @Override
        public boolean getTimePeriodStatus() {
            return has("time_period");
        }

        @Override
        public boolean getTimeFlexStatus() {
            return has("time_flex");
        }

        @Override
        public boolean getStartHourStatus() {
            return has("start_hour");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public Integer getEndHour() {
            return integer("end_hour");
        }

        @Override
        public boolean getEndHourStatus() {
            return has("end_hour");
        }

        @Override
        public void merge(DTOConfiguration.Config.ShrinkConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getShrinkAttachmentsLimitSizeMb() {
            return integer("shrink_attachments_limit_size_mb");
        }

        @Override
        public boolean getShrinkAttachmentsLimitSizeMbStatus() {
            return has("shrink_attachments_limit_size_mb");
        }

        @Override
        public boolean getShrinkSoftModePeriodInDaysStatus() {
            return has("shrink_soft_mode_period_in_days");
        }

        @Override
        public Integer getShrinkSoftModePeriodInDays() {
            return integer("shrink_soft_mode_period_in_days");
        }
    }

    static final class AppSyncConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AppSyncConfig {

        AppSyncConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer getMetaThreadOption() {
            return integer("meta_thread_option");
        }

        @Override
        public boolean getMetaThreadOptionStatus() {
            return has("meta_thread_option");
        }

        @Override
        public boolean getMailCheckStatus() {
            return has("mail_check");
        }

        @Override
        public Integer getMailCheck() {
            return integer("mail_check");
        }

        @Override
        public Integer getHelpers() {
            return integer("helpers");
        }

        @Override
        public Integer getSecurity() {
            return integer("security");
        }

        @Override
        public boolean getHelpersStatus() {
            return has("helpers");
        }

        @Override
        public boolean getSecurityStatus() {
            return has("security");
        }

        @Override
        public Integer getBoundAccsList() {
            return integer("bound_accs_list");
        }

        @Override
        public Integer getAliases() {
            return integer("aliases");
        }

        @Override
        public Integer getUnpaidBillsCounter() {
            return integer("unpaid_bills_counter");
        }

        @Override
        public boolean getBoundAccsListStatus() {
            return has("bound_accs_list");
        }

        @Override
        public boolean getFiltersStatus() {
            return has("filters");
        }

        @Override
        public boolean getAliasesStatus() {
            return has("aliases");
        }

        @Override
        public void merge(DTOConfiguration.Config.AppSyncConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getUnpaidBillsCounterStatus() {
            return has("unpaid_bills_counter");
        }

        @Override
        public Integer getFilters() {
            return integer("filters");
        }
    }

    static final class ScheduleSendConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ScheduleSendConfig {

        ScheduleSendConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getDefaultTab() {
            return string("default_tab");
        }

        @Override
        public Integer getDelay() {
            return integer("delay");
        }

        @Override
        public Boolean isScheduleSend() {
            return bool("schedule_send");
        }

        @Override
        public void merge(DTOConfiguration.Config.ScheduleSendConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getScheduleSendStatus() {
            return has("schedule_send");
        }

        @Override
        public boolean getDefaultTabStatus() {
            return has("default_tab");
        }

        @Override
        public boolean getDelayStatus() {
            return has("delay");
        }
    }

    static final class ChangeCategoryConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ChangeCategoryConfig {

        ChangeCategoryConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<String> getAllowChangeExistingCategoryIn() {
            return strings("allow_change_existing_category_in");
        }

        @Override
        public Boolean isAllowFilterCreation() {
            return bool("allow_filter_creation");
        }

        @Override
        public List<String> getAllowAssignCategoryIn() {
            return strings("allow_assign_category_in");
        }

        @Override
        public void merge(DTOConfiguration.Config.ChangeCategoryConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAllowFilterCreationStatus() {
            return has("allow_filter_creation");
        }

        @Override
        public boolean getAllowChangeExistingCategoryInStatus() {
            return has("allow_change_existing_category_in");
        }

        @Override
        public List<String> getTransactionCategoriesOrder() {
            return strings("transaction_categories_order");
        }

        @Override
        public boolean getAllowAssignCategoryInStatus() {
            return has("allow_assign_category_in");
        }

        @Override
        public boolean getTransactionCategoriesOrderStatus() {
            return has("transaction_categories_order");
        }
    }

    static final class MultiaccPromoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MultiaccPromo {

        MultiaccPromoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getPeriod() {
            return integer("period");
        }

        @Override
        public boolean getEmailPromoEnabledStatus() {
            return has("email_promo_enabled");
        }

        @Override
        public Integer getAppRunsBeforeStart() {
            return integer("app_runs_before_start");
        }

        @Override
        public boolean getPeriodStatus() {
            return has("period");
        }

        @Override
        public Boolean isEmailPromoEnabled() {
            return bool("email_promo_enabled");
        }

        @Override
        public boolean getAppRunsBeforeStartStatus() {
            return has("app_runs_before_start");
        }

        @Override
        public void merge(DTOConfiguration.Config.MultiaccPromo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isForceShow() {
            return bool("force_show");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getForceShowStatus() {
            return has("force_show");
        }
    }

    static final class NpcPromoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NpcPromo {

        NpcPromoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getPeriod() {
            return integer("period");
        }

        @Override
        public boolean getPeriodStatus() {
            return has("period");
        }

        @Override
        public List<Integer> getAllowedNpcTypes() {
            return integers("allowed_npc_types");
        }

        @Override
        public void merge(DTOConfiguration.Config.NpcPromo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAllowedNpcTypesStatus() {
            return has("allowed_npc_types");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class VkBindInSettingsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.VkBindInSettings {

        VkBindInSettingsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getBindEmailRequestTimeoutStatus() {
            return has("bind_email_request_timeout");
        }

        @Override
        public Long getBindEmailRequestTimeout() {
            return longValue("bind_email_request_timeout");
        }

        @Override
        public void merge(DTOConfiguration.Config.VkBindInSettings other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class VkidBindEmailPromoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.VkidBindEmailPromo {

        VkidBindEmailPromoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getSocialAccountsRequestTimeoutStatus() {
            return has("get_social_accounts_request_timeout");
        }

        @Override
        public Long getSocialAccountsRequestTimeout() {
            return longValue("get_social_accounts_request_timeout");
        }

        @Override
        public boolean getBindEmailRequestTimeoutStatus() {
            return has("bind_email_request_timeout");
        }

        @Override
        public void merge(DTOConfiguration.Config.VkidBindEmailPromo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Long getBindEmailRequestTimeout() {
            return longValue("bind_email_request_timeout");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class PaymentCenterSettingsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PaymentCenterSettings {

        PaymentCenterSettingsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isEnabledInAccountMenu() {
            return bool("enabled_in_account_menu");
        }

        @Override
        public boolean getUrlStatus() {
            return has("url");
        }

        @Override
        public String getRefreshWebviewAfterScanner() {
            return string("refresh_webview_after_scanner");
        }

        @Override
        public boolean getEnabledInAccountMenuStatus() {
            return has("enabled_in_account_menu");
        }

        @Override
        public boolean getUnpaidBillsCounterEnabledStatus() {
            return has("unpaid_bills_counter_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.PaymentCenterSettings other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getFinesLimit() {
            return integer("fines_limit");
        }

        @Override
        public String getUrl() {
            return string("url");
        }

        @Override
        public boolean getFinesLimitStatus() {
            return has("fines_limit");
        }

        @Override
        public Integer getBillsLimit() {
            return integer("bills_limit");
        }

        @Override
        public boolean getBillsLimitStatus() {
            return has("bills_limit");
        }

        @Override
        public boolean getQrScannerEnabledStatus() {
            return has("qr_scanner_enabled");
        }

        @Override
        public Boolean isUnpaidBillsCounterEnabled() {
            return bool("unpaid_bills_counter_enabled");
        }

        @Override
        public boolean getRefreshWebviewAfterScannerStatus() {
            return has("refresh_webview_after_scanner");
        }

        @Override
        public Boolean isQrScannerEnabled() {
            return bool("qr_scanner_enabled");
        }
    }

    static final class ResourcesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Resources {

        ResourcesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<Strings> getStrings() {
            return elements("strings", StringsImpl::new);
        }

        @Override
        public boolean getOverriddenStatus() {
            return has("overridden");
        }

        @Override
        public boolean isOverridden() {
            return bool("overridden");
        }

        @Override
        public void merge(DTOConfiguration.Config.Resources other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean d() {
            return bool("d");
        }

        @Override
        public boolean getDrawableStatus() {
            return has("drawable");
        }

        @Override
        public List<Drawable> getDrawables() {
            return elements("drawable", DrawableImpl::new);
        }
    }

    static final class StringsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Resources.Strings {

        StringsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<String> a() {
            return strings("a");
        }

        @Override
        public Map<String, String> getTexts() {
            return stringMap("b");
        }

        @Override
        public String getHeight() {
            return string("height");
        }

        @Override
        public String getOrientation() {
            return string("orientation");
        }

        @Override
        public String getWidth() {
            return string("width");
        }
    }

    static final class DrawableImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Resources.Drawable {

        DrawableImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<DrawableValue> getDrawableValues() {
            return elements("drawable_values", DrawableValueImpl::new);
        }

        @Override
        public String getSize() {
            return string("size");
        }
    }

    static final class DrawableValueImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Resources.Drawable.DrawableValue {

        DrawableValueImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getKey() {
            return string("key");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    static final class PromoImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo {

        PromoImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<CommonRulesBase> getCommonRules() {
            return elements("common_rules", DTOConfigurationImpl::createCommonRulesBase);
        }

        @Override
        public boolean getCommonRulesStatus() {
            return has("common_rules");
        }

        @Override
        public void merge(DTOConfiguration.Config.Promo other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getLeelooPlatesStatus() {
            return has("leeloo_plates");
        }

        @Override
        public List<PromoPlate> getPromoPlates() {
            return elements("leeloo_plates", PromoPlateImpl::new);
        }
    }

    static final class CommonRulesHelperImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesHelper {

        CommonRulesHelperImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer c() {
            return integer("c");
        }

        @Override
        public Integer e() {
            return integer("e");
        }

        @Override
        public Integer getIndex() {
            return integer("index");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitHelper(this);
        }
    }

    static final class CommonRulesConditionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesCondition {

        CommonRulesConditionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<CommonRulesConditions> getConditions() {
            return elements("conditions", CommonRulesConditionsImpl::new);
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitCondition(this);
        }
    }

    static final class CommonRulesConditionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions {

        CommonRulesConditionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    static final class CommonRulesExpressionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesExpression {

        CommonRulesExpressionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getValue() {
            return string("value");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitExpression(this);
        }
    }

    static final class CommonRulesDaySequenceImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesDaySequence {

        CommonRulesDaySequenceImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer a() {
            return integer("a");
        }

        @Override
        public Integer g() {
            return integer("g");
        }

        @Override
        public List<Integer> j() {
            return integers("j");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitDaySequence(this);
        }
    }

    static final class CommonRulesCalendarRangeImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesCalendarRange {

        CommonRulesCalendarRangeImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String f() {
            return string("f");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitCalendarRange(this);
        }
    }

    static final class CommonRulesCounterImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.CommonRulesCounter {

        CommonRulesCounterImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public Integer getMax() {
            return integer("max");
        }

        @Override
        public Integer getMin() {
            return integer("min");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
            return visitor.visitCounter(this);
        }
    }

    /**
     * Makes the rule that the element's "type" names; null for a type this version does not know.
     */
    static DTOConfiguration.Config.Promo.CommonRulesBase createCommonRulesBase(JSONObject values) {
        switch (values.optString("type")) {
            case "helper":
                return new CommonRulesHelperImpl(values);
            case "condition":
                return new CommonRulesConditionImpl(values);
            case "expression":
                return new CommonRulesExpressionImpl(values);
            case "day_sequence":
                return new CommonRulesDaySequenceImpl(values);
            case "calendar_range":
                return new CommonRulesCalendarRangeImpl(values);
            case "counter":
                return new CommonRulesCounterImpl(values);
            default:
                return null;
        }
    }

    static final class PromoPlateImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate {

        PromoPlateImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String c() {
            return string("c");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public String e() {
            return string("e");
        }

        @Override
        public String f() {
            return string("f");
        }

        @Override
        public PrimaryPlateButton getPrimaryPlateButton() {
            return child("primary_plate_button", PrimaryPlateButtonImpl::new);
        }

        @Override
        public CloseButton getCloseButton() {
            return child("close_button", CloseButtonImpl::new);
        }

        @Override
        public String getHeader() {
            return string("header");
        }

        @Override
        public String getId() {
            return string("id");
        }

        @Override
        public String getImage() {
            return string("image");
        }

        @Override
        public List<Statistics> getStatistics() {
            return elements("statistics", StatisticsImpl::new);
        }

        @Override
        public String getText() {
            return string("text");
        }

        @Override
        public String getType() {
            return string("type");
        }

        @Override
        public String h() {
            return string("h");
        }

        @Override
        public SecondaryPlateButton getSecondaryPlateButton() {
            return child("secondary_plate_button", SecondaryPlateButtonImpl::new);
        }

        @Override
        public List<RulesBase> getRules() {
            return elements("rules", DTOConfigurationImpl::createRulesBase);
        }
    }

    static final class RulesHelperImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesHelper {

        RulesHelperImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer c() {
            return integer("c");
        }

        @Override
        public Integer e() {
            return integer("e");
        }

        @Override
        public Integer getIndex() {
            return integer("index");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitHelper(this);
        }
    }

    static final class RulesConditionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesCondition {

        RulesConditionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public List<RulesConditions> getConditions() {
            return elements("conditions", RulesConditionsImpl::new);
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitCondition(this);
        }
    }

    static final class RulesConditionsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions {

        RulesConditionsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String getValue() {
            return string("value");
        }
    }

    static final class RulesExpressionImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesExpression {

        RulesExpressionImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getValue() {
            return string("value");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitExpression(this);
        }
    }

    static final class RulesDaySequenceImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence {

        RulesDaySequenceImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Integer a() {
            return integer("a");
        }

        @Override
        public Integer g() {
            return integer("g");
        }

        @Override
        public List<Integer> i() {
            return integers("i");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitDaySequence(this);
        }
    }

    static final class RulesCalendarRangeImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange {

        RulesCalendarRangeImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String f() {
            return string("f");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitCalendarRange(this);
        }
    }

    static final class RulesCounterImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.RulesCounter {

        RulesCounterImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public String d() {
            return string("d");
        }

        @Override
        public Integer getMax() {
            return integer("max");
        }

        @Override
        public Integer getMin() {
            return integer("min");
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<T> visitor) {
            return visitor.visitCounter(this);
        }
    }

    /**
     * Makes the rule that the element's "type" names; null for a type this version does not know.
     */
    static DTOConfiguration.Config.Promo.PromoPlate.RulesBase createRulesBase(JSONObject values) {
        switch (values.optString("type")) {
            case "helper":
                return new RulesHelperImpl(values);
            case "condition":
                return new RulesConditionImpl(values);
            case "expression":
                return new RulesExpressionImpl(values);
            case "day_sequence":
                return new RulesDaySequenceImpl(values);
            case "calendar_range":
                return new RulesCalendarRangeImpl(values);
            case "counter":
                return new RulesCounterImpl(values);
            default:
                return null;
        }
    }

    static final class StatisticsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.Statistics {

        StatisticsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String getType() {
            return string("type");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class CloseButtonImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.CloseButton {

        CloseButtonImpl(JSONObject values) {
            super(values);
        }

        @Override
        public ClosePayload getPayload() {
            return child("payload", ClosePayloadImpl::new);
        }
    }

    static final class ClosePayloadImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload {

        ClosePayloadImpl(JSONObject values) {
            super(values);
        }

        @Override
        public ClosePlateButtonLink getLink() {
            return child("link", ClosePlateButtonLinkImpl::new);
        }

        @Override
        public ClosePlateButtonIntent getIntent() {
            return child("intent", ClosePlateButtonIntentImpl::new);
        }

        @Override
        public String getAction() {
            return string("action");
        }
    }

    static final class ClosePlateButtonIntentImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent {

        ClosePlateButtonIntentImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public List<Map<String, String>> c() {
            return stringMaps("c");
        }

        @Override
        public String getAction() {
            return string("action");
        }

        @Override
        public String getMimeType() {
            return string("mime_type");
        }

        @Override
        public String getPackageName() {
            return string("package_name");
        }

        @Override
        public String getUri() {
            return string("uri");
        }
    }

    static final class ClosePlateButtonLinkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink {

        ClosePlateButtonLinkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean a() {
            return bool("a");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class SecondaryPlateButtonImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton {

        SecondaryPlateButtonImpl(JSONObject values) {
            super(values);
        }

        @Override
        public SecondaryPayload getPayload() {
            return child("payload", SecondaryPayloadImpl::new);
        }

        @Override
        public String getColor() {
            return string("color");
        }

        @Override
        public String getTitle() {
            return string("title");
        }
    }

    static final class SecondaryPayloadImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload {

        SecondaryPayloadImpl(JSONObject values) {
            super(values);
        }

        @Override
        public SecondaryPlateButtonIntent getIntent() {
            return child("intent", SecondaryPlateButtonIntentImpl::new);
        }

        @Override
        public SecondaryPlateButtonLink getLink() {
            return child("link", SecondaryPlateButtonLinkImpl::new);
        }

        @Override
        public String getAction() {
            return string("action");
        }
    }

    static final class SecondaryPlateButtonIntentImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent {

        SecondaryPlateButtonIntentImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public List<Map<String, String>> c() {
            return stringMaps("c");
        }

        @Override
        public String getAction() {
            return string("action");
        }

        @Override
        public String getMimeType() {
            return string("mime_type");
        }

        @Override
        public String getPackageName() {
            return string("package_name");
        }

        @Override
        public String getUri() {
            return string("uri");
        }
    }

    static final class SecondaryPlateButtonLinkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink {

        SecondaryPlateButtonLinkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean a() {
            return bool("a");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class PrimaryPlateButtonImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton {

        PrimaryPlateButtonImpl(JSONObject values) {
            super(values);
        }

        @Override
        public PrimaryPayload getPayload() {
            return child("payload", PrimaryPayloadImpl::new);
        }

        @Override
        public String getColor() {
            return string("color");
        }

        @Override
        public String getTitle() {
            return string("title");
        }
    }

    static final class PrimaryPayloadImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload {

        PrimaryPayloadImpl(JSONObject values) {
            super(values);
        }

        @Override
        public PrimaryPlateButtonIntent getIntent() {
            return child("intent", PrimaryPlateButtonIntentImpl::new);
        }

        @Override
        public PrimaryPlateButtonLink getLink() {
            return child("link", PrimaryPlateButtonLinkImpl::new);
        }

        @Override
        public String getAction() {
            return string("action");
        }
    }

    static final class PrimaryPlateButtonIntentImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent {

        PrimaryPlateButtonIntentImpl(JSONObject values) {
            super(values);
        }

        @Override
        public String a() {
            return string("a");
        }

        @Override
        public String b() {
            return string("b");
        }

        @Override
        public List<Map<String, String>> c() {
            return stringMaps("c");
        }

        @Override
        public String getAction() {
            return string("action");
        }

        @Override
        public String getMimeType() {
            return string("mime_type");
        }

        @Override
        public String getPackageName() {
            return string("package_name");
        }

        @Override
        public String getUri() {
            return string("uri");
        }
    }

    static final class PrimaryPlateButtonLinkImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink {

        PrimaryPlateButtonLinkImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean a() {
            return bool("a");
        }

        @Override
        public String getUrl() {
            return string("url");
        }
    }

    static final class RegFlowImpl extends DTOConfigurationNode implements DTOConfiguration.Config.RegFlow {

        RegFlowImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getUseTabsStatus() {
            return has("use_tabs");
        }

        @Override
        public boolean getChildEulaUrlStatus() {
            return has("child_eula_url");
        }

        @Override
        public void merge(DTOConfiguration.Config.RegFlow other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getChildEulaUrl() {
            return string("child_eula_url");
        }

        @Override
        public Boolean isUseTabs() {
            return bool("use_tabs");
        }
    }

    static final class AuthFlowImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AuthFlow {

        AuthFlowImpl(JSONObject values) {
            super(values);
        }

        @Override
        public TwoStepAuth getTwoStepAuth() {
            return child("two_step_auth", TwoStepAuthImpl::new);
        }

        @Override
        public Boolean isEmailServicesLocaleIndependentEnabled() {
            return bool("email_services_locale_independent_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.AuthFlow other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getTwoStepAuthStatus() {
            return has("two_step_auth");
        }

        @Override
        public Boolean isCodeAuthEnabled() {
            return bool("code_auth_enabled");
        }

        @Override
        public boolean getEmailServicesLocaleIndependentEnabledStatus() {
            return has("email_services_locale_independent_enabled");
        }

        @Override
        public boolean getCodeAuthEnabledStatus() {
            return has("code_auth_enabled");
        }

        @Override
        public boolean getCodeAuthUrlStatus() {
            return has("code_auth_url");
        }

        @Override
        public String getCodeAuthUrl() {
            return string("code_auth_url");
        }

        @Override
        public AccountManager getAccountManager() {
            return child("account_manager", AccountManagerImpl::new);
        }

        @Override
        public boolean getOauthEnabledStatus() {
            return has("oauth_enabled");
        }

        @Override
        public boolean getRefreshTokenUpdateAllowedStatus() {
            return has("refresh_token_update_allowed");
        }

        @Override
        public boolean getNewLoginsSuppressOauthStatus() {
            return has("new_logins_suppress_oauth");
        }

        @Override
        public Boolean isOauthEnabled() {
            return bool("oauth_enabled");
        }

        @Override
        public String getNewLoginsSuppressOauth() {
            return string("new_logins_suppress_oauth");
        }

        @Override
        public boolean getExistingLoginsSuppressOauthStatus() {
            return has("existing_logins_suppress_oauth");
        }

        @Override
        public String getExistingLoginsSuppressOauth() {
            return string("existing_logins_suppress_oauth");
        }

        @Override
        public boolean getMultiAccountEnabledStatus() {
            return has("multi_account_enabled");
        }

        @Override
        public boolean getSmartlockStatus() {
            return has("smartlock");
        }

        @Override
        public Boolean isRefreshTokenUpdateAllowed() {
            return bool("refresh_token_update_allowed");
        }

        @Override
        public boolean getAccountManagerStatus() {
            return has("account_manager");
        }

        @Override
        public Boolean isMultiAccountEnabled() {
            return bool("multi_account_enabled");
        }

        @Override
        public Smartlock getSmartlock() {
            return child("smartlock", SmartlockImpl::new);
        }
    }

    static final class AccountManagerImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AuthFlow.AccountManager {

        AccountManagerImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnableStatus() {
            return has("enable");
        }

        @Override
        public Boolean isEnable() {
            return bool("enable");
        }

        @Override
        public boolean getDomainsStatus() {
            return has("domains");
        }

        @Override
        public List<String> getDomains() {
            return strings("domains");
        }

        @Override
        public void merge(DTOConfiguration.Config.AuthFlow.AccountManager other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getAccountTypes() {
            return strings("account_types");
        }

        @Override
        public boolean getAccountTypesStatus() {
            return has("account_types");
        }
    }

    static final class SmartlockImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AuthFlow.Smartlock {

        SmartlockImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnableStatus() {
            return has("enable");
        }

        @Override
        public Boolean isEnable() {
            return bool("enable");
        }

        @Override
        public void merge(DTOConfiguration.Config.AuthFlow.Smartlock other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class TwoStepAuthImpl extends DTOConfigurationNode implements DTOConfiguration.Config.AuthFlow.TwoStepAuth {

        TwoStepAuthImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getSkipDomainChooserStatus() {
            return has("skip_domain_chooser");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getEnterBtnPositionStatus() {
            return has("enter_btn_position");
        }

        @Override
        public Boolean isSkipDomainChooser() {
            return bool("skip_domain_chooser");
        }

        @Override
        public boolean getImmediateCodeAuthEnabledStatus() {
            return has("immediate_code_auth_enabled");
        }

        @Override
        public Boolean isImmediateCodeAuthEnabled() {
            return bool("immediate_code_auth_enabled");
        }

        @Override
        public boolean getCodeAuthEnabledStatus() {
            return has("code_auth_enabled");
        }

        @Override
        public boolean getImmediateCodeAuthUrlStatus() {
            return has("immediate_code_auth_url");
        }

        @Override
        public Boolean isCodeAuthEnabled() {
            return bool("code_auth_enabled");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.AuthFlow.TwoStepAuth other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getEnterBtnPosition() {
            return string("enter_btn_position");
        }

        @Override
        public String getImmediateCodeAuthUrl() {
            return string("immediate_code_auth_url");
        }

        @Override
        public Boolean isUseProviderInfo() {
            return bool("use_provider_info");
        }

        @Override
        public boolean getUseProviderInfoStatus() {
            return has("use_provider_info");
        }
    }

    static final class PushPromoConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PushPromoConfig {

        PushPromoConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPlateEnabledStatus() {
            return has("plate_enabled");
        }

        @Override
        public Boolean isPlateEnabled() {
            return bool("plate_enabled");
        }

        @Override
        public boolean getDaysDelayIfNotEnabledPushStatus() {
            return has("days_delay_if_not_enabled_push");
        }

        @Override
        public void merge(DTOConfiguration.Config.PushPromoConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getDaysDelayIfNotEnabledPush() {
            return integer("days_delay_if_not_enabled_push");
        }
    }

    static final class CategoryFeedbackConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.CategoryFeedbackConfig {

        CategoryFeedbackConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPlateEnabledStatus() {
            return has("plate_enabled");
        }

        @Override
        public Boolean isPlateEnabled() {
            return bool("plate_enabled");
        }

        @Override
        public boolean getShowOnePerDayStatus() {
            return has("is_show_one_per_day");
        }

        @Override
        public boolean isShowOnePerDay() {
            return bool("is_show_one_per_day");
        }

        @Override
        public List<Integer> getEnabledPlateTypes() {
            return integers("enabled_plate_types");
        }

        @Override
        public void merge(DTOConfiguration.Config.CategoryFeedbackConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean g() {
            return bool("g");
        }
    }

    static final class TrustedMailConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.TrustedMailConfig {

        TrustedMailConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getBimiStatus() {
            return has("bimi");
        }

        @Override
        public BimiConfig getBimiConfig() {
            return child("bimi", BimiConfigImpl::new);
        }

        @Override
        public boolean getOfficialStatus() {
            return has("official");
        }

        @Override
        public void merge(DTOConfiguration.Config.TrustedMailConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public OfficialConfig getOfficialConfig() {
            return child("official", OfficialConfigImpl::new);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class OfficialConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.TrustedMailConfig.OfficialConfig {

        OfficialConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledOnListStatus() {
            return has("enabled_on_list");
        }

        @Override
        public Boolean isEnabledOnList() {
            return bool("enabled_on_list");
        }

        @Override
        public boolean getEnabledOnReadMailStatus() {
            return has("enabled_on_read_mail");
        }

        @Override
        public Boolean isEnabledOnReadMail() {
            return bool("enabled_on_read_mail");
        }

        @Override
        public Boolean isHighlightOfficial() {
            return bool("highlight_official");
        }

        @Override
        public Boolean isHighlightOfficialNewsletter() {
            return bool("highlight_official_newsletter");
        }

        @Override
        public void merge(DTOConfiguration.Config.TrustedMailConfig.OfficialConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getHighlightOfficialStatus() {
            return has("highlight_official");
        }

        @Override
        public boolean getHighlightOfficialNewsletterStatus() {
            return has("highlight_official_newsletter");
        }

        @Override
        public boolean getEnabledOfficialMetathreadStatus() {
            return has("enabled_official_metathread");
        }

        @Override
        public Boolean isEnabledOfficialMetathread() {
            return bool("enabled_official_metathread");
        }

        @Override
        public Boolean isShowSignInMetathread() {
            return bool("show_sign_in_metathread");
        }

        @Override
        public boolean getShowSignInMetathreadStatus() {
            return has("show_sign_in_metathread");
        }
    }

    static final class BimiConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.TrustedMailConfig.BimiConfig {

        BimiConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledOnListStatus() {
            return has("enabled_on_list");
        }

        @Override
        public Boolean isEnabledOnList() {
            return bool("enabled_on_list");
        }

        @Override
        public boolean getEnabledOnReadMailStatus() {
            return has("enabled_on_read_mail");
        }

        @Override
        public Boolean isEnabledOnReadMail() {
            return bool("enabled_on_read_mail");
        }

        @Override
        public boolean getHighlightBimiImportantMsgStatus() {
            return has("highlight_bimi_important_msg");
        }

        @Override
        public void merge(DTOConfiguration.Config.TrustedMailConfig.BimiConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isHighlightBimiImportantMsg() {
            return bool("highlight_bimi_important_msg");
        }
    }

    static final class PhishingConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.PhishingConfig {

        PhishingConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPlateEnabledStatus() {
            return has("plate_enabled");
        }

        @Override
        public Boolean isPlateEnabled() {
            return bool("plate_enabled");
        }

        @Override
        public String getPlateTextVariant() {
            return string("plate_text_variant");
        }

        @Override
        public void merge(DTOConfiguration.Config.PhishingConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isHighlightEmailEnabled() {
            return bool("highlight_email_enabled");
        }

        @Override
        public boolean getPlateTextVariantStatus() {
            return has("plate_text_variant");
        }

        @Override
        public boolean getHighlightEmailEnabledStatus() {
            return has("highlight_email_enabled");
        }
    }

    static final class EsiaConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.EsiaConfig {

        EsiaConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledLoginStatus() {
            return has("enabled_login");
        }

        @Override
        public Boolean isEnabledLogin() {
            return bool("enabled_login");
        }

        @Override
        public String getHelp2faErrorUrl() {
            return string("help_2fa_error_url");
        }

        @Override
        public boolean getEnabledRegistrationStatus() {
            return has("enabled_registration");
        }

        @Override
        public void merge(DTOConfiguration.Config.EsiaConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabledRegistration() {
            return bool("enabled_registration");
        }

        @Override
        public boolean getHelp2faErrorUrlStatus() {
            return has("help_2fa_error_url");
        }
    }

    static final class SocialLoginImpl extends DTOConfigurationNode implements DTOConfiguration.Config.SocialLogin {

        SocialLoginImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getVkconnectHostStatus() {
            return has("vkconnect_host");
        }

        @Override
        public boolean getVkconnectSignupEnabledStatus() {
            return has("vkconnect_signup_enabled");
        }

        @Override
        public Boolean isVkconnectSignupEnabled() {
            return bool("vkconnect_signup_enabled");
        }

        @Override
        public boolean getVkconnectLoginEnabledStatus() {
            return has("vkconnect_login_enabled");
        }

        @Override
        public String getVkconnectHost() {
            return string("vkconnect_host");
        }

        @Override
        public boolean getSuperAppKitEnabledStatus() {
            return has("super_app_kit_enabled");
        }

        @Override
        public Boolean isVkconnectLoginEnabled() {
            return bool("vkconnect_login_enabled");
        }

        @Override
        public boolean getVkconnectScopesStatus() {
            return has("vkconnect_scopes");
        }

        @Override
        public Boolean isSuperAppKitEnabled() {
            return bool("super_app_kit_enabled");
        }

        @Override
        public Boolean isOnetapEnabled() {
            return bool("onetap_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.SocialLogin other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isForceVkRegEnabled() {
            return bool("force_vk_reg_enabled");
        }

        @Override
        public String getVkconnectScopes() {
            return string("vkconnect_scopes");
        }

        @Override
        public Boolean isVkRegWithOnlyEmail() {
            return bool("vk_reg_with_only_email");
        }

        @Override
        public boolean getOnetapEnabledStatus() {
            return has("onetap_enabled");
        }

        @Override
        public boolean getForceVkRegEnabledStatus() {
            return has("force_vk_reg_enabled");
        }

        @Override
        public boolean getVkRegWithOnlyEmailStatus() {
            return has("vk_reg_with_only_email");
        }

        @Override
        public Boolean isVkRegWithFullData() {
            return bool("vk_reg_with_full_data");
        }

        @Override
        public List<String> getVkBindLoginSuggestedDomains() {
            return strings("vk_bind_login_suggested_domains");
        }

        @Override
        public boolean getVkRegWithFullDataStatus() {
            return has("vk_reg_with_full_data");
        }

        @Override
        public boolean getVkBindLoginSuggestedDomainsStatus() {
            return has("vk_bind_login_suggested_domains");
        }
    }

    static final class QrAuthImpl extends DTOConfigurationNode implements DTOConfiguration.Config.QrAuth {

        QrAuthImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getWebAuthEnabledStatus() {
            return has("web_auth_enabled");
        }

        @Override
        public boolean getShowConfirmWarningStatus() {
            return has("show_confirm_warning");
        }

        @Override
        public void merge(DTOConfiguration.Config.QrAuth other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isWebAuthEnabled() {
            return bool("web_auth_enabled");
        }

        @Override
        public String getHelpNoAccount() {
            return string("help_no_account");
        }

        @Override
        public boolean getShowDomainWarningStatus() {
            return has("show_domain_warning");
        }

        @Override
        public Boolean isShowConfirmWarning() {
            return bool("show_confirm_warning");
        }

        @Override
        public Boolean isShowDomainWarning() {
            return bool("show_domain_warning");
        }

        @Override
        public boolean getHelpNoAccountStatus() {
            return has("help_no_account");
        }
    }

    static final class TechStatsImpl extends DTOConfigurationNode implements DTOConfiguration.Config.TechStats {

        TechStatsImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getActivityBundleConsiderableSizeStatus() {
            return has("activity_bundle_considerable_size");
        }

        @Override
        public Integer getActivityBundleConsiderableSize() {
            return integer("activity_bundle_considerable_size");
        }

        @Override
        public Integer getFragmentBundleConsiderableSize() {
            return integer("fragment_bundle_considerable_size");
        }

        @Override
        public List<String> getForbiddenBundleKeys() {
            return strings("forbidden_bundle_keys");
        }

        @Override
        public boolean getFragmentBundleConsiderableSizeStatus() {
            return has("fragment_bundle_considerable_size");
        }

        @Override
        public void merge(DTOConfiguration.Config.TechStats other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getForbiddenBundleKeysStatus() {
            return has("forbidden_bundle_keys");
        }
    }

    static final class NotificationSmartRepliesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.NotificationSmartReplies {

        NotificationSmartRepliesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public String getActionOnSelect() {
            return string("action_on_select");
        }

        @Override
        public Integer getRetriesAmountLimit() {
            return integer("retries_amount_limit");
        }

        @Override
        public boolean getMarkReadEnabledStatus() {
            return has("mark_read_enabled");
        }

        @Override
        public boolean getActionOnSelectStatus() {
            return has("action_on_select");
        }

        @Override
        public Boolean isMarkReadEnabled() {
            return bool("mark_read_enabled");
        }

        @Override
        public boolean getRetriesAmountLimitStatus() {
            return has("retries_amount_limit");
        }

        @Override
        public Long getSendDelay() {
            return longValue("send_delay");
        }

        @Override
        public boolean getRetryDelayStatus() {
            return has("retry_delay");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.NotificationSmartReplies other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Integer getRetryDelay() {
            return integer("retry_delay");
        }

        @Override
        public boolean getSendDelayStatus() {
            return has("send_delay");
        }
    }

    static final class MailsListPaymentPlatesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.MailsListPaymentPlates {

        MailsListPaymentPlatesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getPreviewImageEnabledStatus() {
            return has("preview_image_enabled");
        }

        @Override
        public Integer getMapZoom() {
            return integer("map_zoom");
        }

        @Override
        public Boolean isPreviewImageEnabled() {
            return bool("preview_image_enabled");
        }

        @Override
        public Boolean isMapEnabled() {
            return bool("map_enabled");
        }

        @Override
        public boolean getMapEnabledStatus() {
            return has("map_enabled");
        }

        @Override
        public boolean getMapZoomStatus() {
            return has("map_zoom");
        }

        @Override
        public List<String> getEnabled() {
            return strings("enabled");
        }

        @Override
        public String getMapUrl() {
            return string("map_url");
        }

        @Override
        public boolean getMapUrlStatus() {
            return has("map_url");
        }

        @Override
        public Boolean isCloseButtonEnabled() {
            return bool("close_button_enabled");
        }

        @Override
        public boolean getCloseButtonEnabledStatus() {
            return has("close_button_enabled");
        }

        @Override
        public List<String> getAllowedMerchants() {
            return strings("allowed_merchants");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getAllowedMerchantsStatus() {
            return has("allowed_merchants");
        }

        @Override
        public void merge(DTOConfiguration.Config.MailsListPaymentPlates other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public List<String> getExcludedMerchants() {
            return strings("excluded_merchants");
        }

        @Override
        public boolean getExcludedMerchantsStatus() {
            return has("excluded_merchants");
        }
    }

    static final class RedesignPaymentPlatesImpl extends DTOConfigurationNode implements DTOConfiguration.Config.RedesignPaymentPlates {

        RedesignPaymentPlatesImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getMapEnabledStatus() {
            return has("map_enabled");
        }

        @Override
        public Integer getMapZoom() {
            return integer("map_zoom");
        }

        @Override
        public boolean getMapZoomStatus() {
            return has("map_zoom");
        }

        @Override
        public Boolean isMapEnabled() {
            return bool("map_enabled");
        }

        @Override
        public boolean getMapUrlStatus() {
            return has("map_url");
        }

        @Override
        public boolean getPhotosStatus() {
            return has("photos");
        }

        @Override
        public String getMapUrl() {
            return string("map_url");
        }

        @Override
        public String getPhotos() {
            return string("photos");
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public List<String> getEnabled() {
            return strings("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.RedesignPaymentPlates other) {
            mergeValues((DTOConfigurationNode) other);
        }
    }

    static final class RestoreAuthFlowConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.RestoreAuthFlowConfig {

        RestoreAuthFlowConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public Integer getMinimumDelay() {
            return integer("minimum_delay");
        }

        @Override
        public boolean getMinimumDelayStatus() {
            return has("minimum_delay");
        }

        @Override
        public Boolean isForceServiceChooser() {
            return bool("force_service_chooser");
        }

        @Override
        public boolean getForceServiceChooserStatus() {
            return has("force_service_chooser");
        }

        @Override
        public List<Integer> getTimePoints() {
            return integers("time_points");
        }

        @Override
        public Integer getMaxShowLimit() {
            return integer("max_show_limit");
        }

        @Override
        public boolean getMaxShowLimitStatus() {
            return has("max_show_limit");
        }

        @Override
        public void merge(DTOConfiguration.Config.RestoreAuthFlowConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }

        @Override
        public boolean getTimePointsStatus() {
            return has("time_points");
        }
    }

    static final class OrderStatusImpl extends DTOConfigurationNode implements DTOConfiguration.Config.OrderStatus {

        OrderStatusImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.OrderStatus other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class DarkThemeImpl extends DTOConfigurationNode implements DTOConfiguration.Config.DarkTheme {

        DarkThemeImpl(JSONObject values) {
            super(values);
        }

        @Override
        public Boolean isDarkThemeEnabled() {
            return bool("dark_theme_enabled");
        }

        @Override
        public boolean getDarkThemeEnabledStatus() {
            return has("dark_theme_enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.DarkTheme other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getAutoEnabledStatus() {
            return has("auto_enabled");
        }

        @Override
        public String getDefaultState() {
            return string("default_state");
        }

        @Override
        public Boolean isAutoEnabled() {
            return bool("auto_enabled");
        }

        @Override
        public boolean getDefaultStateStatus() {
            return has("default_state");
        }
    }

    static final class ClickerConfigImpl extends DTOConfigurationNode implements DTOConfiguration.Config.ClickerConfig {

        ClickerConfigImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public boolean getLinkUrlStatus() {
            return has("link_url");
        }

        @Override
        public void merge(DTOConfiguration.Config.ClickerConfig other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public String getLinkUrl() {
            return string("link_url");
        }

        @Override
        public boolean getApiUrlStatus() {
            return has("api_url");
        }

        @Override
        public String getApiUrl() {
            return string("api_url");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }

    static final class PrebidImpl extends DTOConfigurationNode implements DTOConfiguration.Config.Prebid {

        PrebidImpl(JSONObject values) {
            super(values);
        }

        @Override
        public boolean getEnabledStatus() {
            return has("enabled");
        }

        @Override
        public void merge(DTOConfiguration.Config.Prebid other) {
            mergeValues((DTOConfigurationNode) other);
        }

        @Override
        public boolean getBannerConfigIdStatus() {
            return has("banner_config_id");
        }

        @Override
        public String getBannerConfigId() {
            return string("banner_config_id");
        }

        @Override
        public boolean getInterstitialConfigIdStatus() {
            return has("interstitial_config_id");
        }

        @Override
        public String getInterstitialConfigId() {
            return string("interstitial_config_id");
        }

        @Override
        public String getHostUrl() {
            return string("host_url");
        }

        @Override
        public boolean getHostUrlStatus() {
            return has("host_url");
        }

        @Override
        public Boolean isEnabled() {
            return bool("enabled");
        }
    }
}
