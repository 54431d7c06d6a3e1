/*
 * Turns app occurrences into analytics events and passes each one to the injected AnalyticTracker.
 * These cover ad loading and display, mail search screens, sign-in and account binding, push
 * delivery, background workers, settings and promo plates. Every public method builds one Event
 * with a literal name and an Analytics.Type, attaches named params, and forwards it either through
 * the private track helper or straight to analyticTracker.track; both routes end in the same
 * tracker call. Many ad events and all translation events also call includeRadar and copy values
 * into dynamicParam, keying the account by the ACCOUNT constant. Search events read the current
 * query id from SearchQidAnalyticsHolder at call time. The class keeps no state beyond the tracker
 * reference.
 */
package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics.AdAnalyticInfo
import ru.pelraro.search.ExternalSearchQidHolder

/**
 * The tracker passed here receives every event. It is public, and several methods call
 * analyticTracker.track directly instead of the private track helper. Both paths behave the same,
 * because track does nothing but forward its argument.
 */
class MailAnalyticsKt(val analyticTracker: AnalyticTracker) {

    /**
     * Builds, but does not send, the Ad_Banner ACTION event from banner fields that are already
     * unpacked. The public overload of the same name supplies these values from an AdAnalyticInfo
     * and tracks the result. Here adIndex is attached as an Int, whereas the bind, shown and
     * start-tracking events attach the position as a String, so the same banner index reaches the
     * tracker in two different types.
     */
    private fun adBannerAction(
        action: String, uuid: String, nightMode: Boolean, adSource: String, adIndex: Int, adType: String,
        placementId: String, time: String, account: String
    ) =
        Event("Ad_Banner", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam(ACCOUNT, account)
            .param("placementId", placementId)
            .param("uuid", uuid)
            .param("time", time)
            .param("Action", action)
            .param("nightmode", nightMode)
            .param("adSource", adSource)
            .param("adIndex", adIndex)
            .param("type", adType)

    /**
     * Sends one quick-action click event for a single query id. onQuickActionClick calls it once
     * per available id, so one user click can produce two events that carry the same action but
     * different qid values.
     */
    private fun sendQuickActionClickEvent(action: String, qid: String) = analyticTracker.track(
        Event("MSR_quick_action_click", Analytics.Type.ACTION)
            .param("qid", qid)
            .param("action", action)
    )

    /**
     * VIEW counterpart of sendQuickActionClickEvent that carries only the query id.
     * onQuickActionShow passes it as a function reference, once for each non-null id it finds.
     */
    private fun sendQuickActionShowEvent(qid: String) = analyticTracker.track(
        Event("MSR_quick_action_show", Analytics.Type.VIEW)
            .param("qid", qid)
    )

    /**
     * Single forwarding point used by most public methods. It returns whatever the tracker
     * returns, and the Unit-typed expression bodies such as onBindEmailOpened compile only because
     * that result is Unit.
     */
    private fun track(event: Event) = analyticTracker.track(event)

    /**
     * Unpacks AdAnalyticInfo into the private builder by parameter position: info.source becomes
     * adSource, info.position becomes adIndex and info.type becomes the type param. Swapping two
     * String arguments here would still compile but would send the values under the wrong keys.
     * The builder's result is then decorated in one apply step and tracked in a second.
     */
    fun adBannerAction(action: String, info: AdAnalyticInfo, account: String) {
        adBannerAction(
            action,
            info.uuid,
            info.nightMode,
            info.source,
            info.position,
            info.type,
            info.placementId,
            info.time,
            account
        )
            .apply {
                // A folder value below zero is left out entirely. For example, folder -1 adds no
                // folder key, while folder 0 adds the string "0". The bind, shown and
                // start-tracking events have no such check and always send the folder, including
                // negative values.
                if (info.folder >= 0) {
                    dynamicParam("folder", "${info.folder}")
                }
            }
            .apply { track(this) }
    }

    /**
     * Records that a banner was bound. It uses the same field set as the shown and start-tracking
     * events, and only the event name differs. The position is sent as its decimal text, so
     * position 3 becomes "3", and the folder goes into the dynamic params without any range check.
     */
    fun adBannerBindEvent(info: AdAnalyticInfo, account: String) {
        track(
            Event("Ad_Banner_Bind", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", info.placementId)
                .dynamicParam("folder", "${info.folder}")
                .dynamicParam(ACCOUNT, account)
                .param("placementId", info.placementId)
                .param("uuid", info.uuid)
                .param("time", info.time)
                .param("type", info.type)
                .param("nightmode", info.nightMode)
                .param("adSource", info.source)
                .param("adIndex", "${info.position}")
        )
    }

    /**
     * Error reported when a banner has no ad source at a given mediation step. The mediation
     * position is sent as an Int, while the optional banner position, when present, is sent as a
     * String. No account, placement or includeRadar call is involved.
     */
    fun adBannerNoAdSourceError(mediationPositionInBanner: Int, type: String, bannerPosition: Int? = null) {
        Event("AdRb_Receive_noadsource", Analytics.Type.ERROR)
            .param("mediation", mediationPositionInBanner)
            .param("type", type)
            .apply {
                // With the default null, the position key is absent rather than sent empty.
                // Passing 0 sends "0", so a zero position is still distinguishable from a missing
                // one.
                if (bannerPosition != null)
                    param("position", "$bannerPosition")
            }
            .apply { track(this) }
    }

    /**
     * Same payload as adBannerBindEvent but under the Ad_Banner_Shown name. The three banner
     * lifecycle methods each list their params separately, so adding a field to one does not add
     * it to the others.
     */
    fun adBannerShownEvent(info: AdAnalyticInfo, account: String) {
        track(
            Event("Ad_Banner_Shown", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", info.placementId)
                .dynamicParam("folder", "${info.folder}")
                .dynamicParam(ACCOUNT, account)
                .param("placementId", info.placementId)
                .param("uuid", info.uuid)
                .param("time", info.time)
                .param("type", info.type)
                .param("nightmode", info.nightMode)
                .param("adSource", info.source)
                .param("adIndex", info.position.toString())
        )
    }

    /**
     * Third member of the bind/shown/start-tracking trio, with identical fields.
     * info.position.toString() here and the string template used in the bind event produce the
     * same text for an Int.
     */
    fun adBannerStartTrackingEvent(info: AdAnalyticInfo, account: String) {
        track(
            Event("Ad_Banner_Start_Tracking", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", info.placementId)
                .dynamicParam("folder", "${info.folder}")
                .dynamicParam(ACCOUNT, account)
                .param("placementId", info.placementId)
                .param("uuid", info.uuid)
                .param("time", info.time)
                .param("type", info.type)
                .param("nightmode", info.nightMode)
                .param("adSource", info.source)
                .param("adIndex", info.position.toString())
        )
    }

    /**
     * Sends a STATE snapshot of the ad configuration. The settings hash and close timeout go only
     * into dynamic params, while the first index, interval, minimum letters, display case and
     * closed banners go into plain params. closeTimeout is attached as a Long without conversion.
     */
    fun adCaseState(
        adDisplayCase: String,
        bannerSettingsHash: String,
        closedBanners: String,
        closeTimeout: Long,
        adFirstIndex: Int,
        adInterval: Int,
        adMinLettersForInjection: Int,
        account: String
    ) {
        // The caller's adDisplayCase is sent under the key adsDisplayCase, with an extra letter s.
        track(
            Event("Ad_Case", Analytics.Type.STATE)
                .includeRadar()
                .dynamicParam("bannerSettingsHash", bannerSettingsHash)
                .dynamicParam("closeTimeout", closeTimeout)
                .dynamicParam(ACCOUNT, account)
                .param("adMinLettersForInjection", adMinLettersForInjection)
                .param("adFirstIndex", adFirstIndex)
                .param("adInterval", adInterval)
                .param("adsDisplayCase", adDisplayCase)
                .param("closedBanners", closedBanners)
        )
    }

    /**
     * Generic ad error that can be raised with or without banner context. When bannersInfo is
     * null, only the message, the radar flag and the account are sent.
     */
    fun adError(message: String, bannersInfo: AdAnalyticInfo?, account: String) {
        track(
            Event("Ad_Banner_Common", Analytics.Type.ERROR)
                .includeRadar()
                .dynamicParam(ACCOUNT, account)
                .param("message", message)
                .apply {
                    // Banner fields are added only when the info is present. Unlike the shown
                    // event, this set omits time. The folder is not filtered for negative values
                    // here, unlike in the public adBannerAction.
                    if (bannersInfo != null) {
                        dynamicParam("placementId", bannersInfo.placementId)
                            .dynamicParam("folder", "${bannersInfo.folder}")
                            .param("placementId", bannersInfo.placementId)
                            .param("uuid", bannersInfo.uuid)
                            .param("type", bannersInfo.type)
                            .param("nightmode", bannersInfo.nightMode)
                            .param("adSource", bannersInfo.source)
                            .param("adIndex", bannersInfo.position.toString())
                    }
                }
        )
    }

    /**
     * Reports a failed receive from one provider step. The position is stringified while the
     * mediation step stays an Int, the same split used by the request and ok counterparts. The
     * error text goes under error_msg, whereas the Goo and MT error events use error_reason.
     */
    fun adFbReceiveError(adError: String, position: Int, currentMediationPosition: Int, time: String,
                                placementId: String, account: String) {
        track(
            Event("Ad_Fb_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("error_msg", adError)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * Success counterpart of adFbReceiveError, with the same keys except error_msg. Time is
     * attached only as a dynamic param and never as a plain param.
     */
    fun adFbReceiveOk(position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String) {
        track(
            Event("Ad_Fb_Receive_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * Request event for this provider. It carries no time value and shares the placementId,
     * position and mediation keys with the ok and error events.
     */
    fun adFbRequestEvent(position: Int, currentMediationPosition: Int, placementId: String, account: String) {
        track(
            Event("Ad_Fb_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * The error code is a String sent unchanged under error_reason, and the time goes only into
     * the dynamic params. Passing a null code is not possible here, unlike adMTRequestError, which
     * accepts null.
     */
    fun adGooReceiveError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String,
                                 account: String) {
        track(
            Event("Ad_Goo_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("error_reason", errorCode)
                .param("mediation", mediation)
        )

    }

    /**
     * Request event for this provider, parallel to adFbRequestEvent with the same keys and the
     * same String/Int split between position and mediation.
     */
    fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )

    }

    /**
     * Success event for the provider request. As in the other outcome events, time appears only as
     * a dynamic param.
     */
    fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )

    }

    // source -- провайдер рекламы
    fun adInterstitialClickAction(adSource: String, adLocation: String) {
        // Interstitial events carry no account or placement and make no includeRadar call. They
        // are keyed only by the ad source and the location string supplied by the caller.
        track(
            Event("Ad_Interstitial_Click", Analytics.Type.ACTION)
                .param("adSource", adSource)
                .param("adLocation", adLocation)
        )
    }

    fun adInterstitialError(adSource: String, adLocation: String, errorReason: String) {
        // Same two keys as the click, plus the caller's error reason. The event is sent with the
        // EVENT type, not ERROR.
        track(
            Event("Ad_Interstitial_Error", Analytics.Type.EVENT)
                .param("adSource", adSource)
                .param("errorReason", errorReason)
                .param("adLocation", adLocation)
        )
    }

    fun adInterstitialView(adSource: String, adLocation: String){
        // VIEW event with the same two keys as the click and error events, so all three can be
        // grouped by source and location.
        track(
            Event("Ad_Interstitial", Analytics.Type.VIEW)
                .param("adSource", adSource)
                .param("adLocation", adLocation)
        )
    }

    /**
     * Failure of the ad JSON fetch. A null message or segment is replaced by the literal text
     * "NULL", so a missing value differs from an empty one; for example, message null and segment
     * "a" send message "NULL" and segment "a". It shares the AdJsonReceive name with the two
     * success methods and is told apart from them by its ERROR type.
     */
    fun adJsonReceivedError(status: String, message: String?, segment: String?) {
        track(
            Event("AdJsonReceive", Analytics.Type.ERROR)
                .param("status", status)
                .param("message", message ?: "NULL")
                .param("segment", segment ?: "NULL")
        )
    }

    /**
     * Success path when the JSON contains banners. The status is fixed to "success", and the
     * banner type is recorded only as a dynamic param.
     */
    fun adJsonReceivedWithBanners(segment: String, bannersType: String, account: String) {
        track(
            Event("AdJsonReceive", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam("banners", bannersType)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "success")
        )
    }

    /**
     * Success path when the JSON holds no banners. Both this method and adJsonReceivedWithBanners
     * use the EVENT type and the same name, so the status value "nobanners" is what separates
     * them.
     */
    fun adJsonReceivedWithNoBanners(segment: String, account: String) {
        track(
            Event("AdJsonReceive", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "nobanners")
        )
    }

    /**
     * Request event for the MT provider, using the same position/mediation typing as the other
     * providers.
     */
    fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String) {
        track(
            Event("Ad_MT_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )
    }

    /**
     * A null errorCode is sent as "unknown", so error_reason is always present. adSource is
     * included here, unlike in the Fb and Goo error events.
     */
    fun adMTRequestError(errorCode: String?, position: Int, mediation: Int, adSource: String, time: String,
                                placementId: String, account: String) {
        track(
            Event("Ad_MT_Request_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("error_reason", errorCode ?: "unknown")
                .param("mediation", mediation)
                .param("adSource", adSource)
        )
    }

    /**
     * fromCache is passed through as a Boolean param next to adSource. This is the only provider
     * outcome event that carries it.
     */
    fun adMTRequestOk(position: Int, mediation: Int, adSource: String, time: String, placementId: String,
                             account: String, fromCache: Boolean) {
        track(
            Event("Ad_MT_Request_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
                .param("adSource", adSource)
                .param("fromCache", fromCache)
        )
    }

    /**
     * Records that an ad spinner was hidden, whether it was on screen and its index. Both values
     * keep their Boolean and Int types, and no ad source or placement is attached.
     */
    fun adSpinerHidedEvent(onScreen: Boolean, index: Int) {
        track(
            Event("AdSpinerHided", Analytics.Type.EVENT)
                .param("onScreen", onScreen)
                .param("index", index)
        )
    }

    /**
     * Adds the caller's map as params in a single call, after the fixed placementId and
     * Ad_Provider keys. If the map also contains one of those keys, which value is kept is decided
     * by param, not by this method.
     */
    fun adViewInfo(rbId: String, provider: String, placementId: String, fieldsExisting: Map<String, String>, account: String) {
        track(
            Event("Ad_Info", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("RB_ID", rbId)
                .dynamicParam("PlacementID", placementId)
                .dynamicParam(ACCOUNT, account)
                .param("placementId", placementId)
                .param("Ad_Provider", provider)
                .param(fieldsExisting)
        )
    }

    /**
     * Shares the ads_readmsg name with adsReadMsgView and differs from it by type. The view
     * variant also carries type "banner".
     */
    fun adsReadMsgAction() {
        track(Event("ads_readmsg", Analytics.Type.ACTION))
    }

    fun adsReadMsgView() {
        track(Event("ads_readmsg", Analytics.Type.VIEW).param("type", "banner"))
    }

    /**
     * ERROR event carrying the push ids as one string, already joined by the caller.
     */
    fun assertionPushRemoteException(pushIds: String) {
        track(Event("Assertion_Push_Remote_Exception", Analytics.Type.ERROR).param("push_ids", pushIds))
    }

    /**
     * isExistingAccountLogin goes under the key Retry, and moreThanOne goes under HasActiveAcc.
     * The email is the only value passed through sensitiveParam; all the others use param.
     */
    fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String,
                              from: String, domain: String, authType: String, bindType: String, authEmail: String) {
        track(
            Event("Auth_Done", Analytics.Type.ACTION)
                .param("Retry", isExistingAccountLogin)
                .param("RestoreType", restoreType)
                .param("IsRestore", isRestore)
                .param("HasActiveAcc", moreThanOne)
                .param("From", from)
                .param("domain", domain)
                .param("AuthType", authType)
                .param("BindType", bindType)
                .sensitiveParam("auth_email", authEmail)
        )
    }

    /**
     * badAdBindError and badAdError share the Bad_Ad ERROR event and differ only in the key,
     * Bind_Error versus Error. badAdView reuses the same name with the VIEW type.
     */
    fun badAdBindError(errorDescription: String) {
        track(Event("Bad_Ad", Analytics.Type.ERROR).param("Bind_Error", errorDescription))
    }

    fun badAdError(error: String) {
        track(Event("Bad_Ad", Analytics.Type.ERROR).param("Error", error))
    }

    /**
     * A null missingRes is sent as an empty string, so Missing_Resource is always present. The
     * caller's field map is added after the fixed keys.
     */
    fun badAdView(rbId: String, provider: String, missingRes: String?, placementId: String, fieldsExisting: Map<String, String>, account: String) {
        track(Event("Bad_Ad", Analytics.Type.VIEW)
            .includeRadar()
            .dynamicParam("RB_ID", rbId)
            .dynamicParam("PlacementID", placementId)
            .dynamicParam(ACCOUNT, account)
            .param("placementId", placementId)
            .param("Ad_Provider", provider)
            .param("Missing_Resource", missingRes ?: "")
            .param(fieldsExisting))
    }

    fun changePasswordCancel() {
        track(Event("ChangePasswordCancel", Analytics.Type.EVENT))
    }

    fun changePasswordSuccess() {
        track(Event("ChangePasswordSuccess", Analytics.Type.EVENT))
    }

    /**
     * The expression-bodied methods here return the tracker's result, but they send the same kind
     * of single event as the block-bodied methods.
     */
    fun clickDisableChildModePlate(reason: String) = track(Event("ClickDisableChildModePlate", Analytics.Type.ACTION)
        .param("reason", reason))

    fun clickEsiaButton(screen: String) = track(Event("ClickEsiaButton", Analytics.Type.ACTION)
        .param("screen", screen))

    fun inAppReview(status: String) = track(Event("in_app_review", Analytics.Type.VIEW)
        .param("status", status))

    /**
     * Hands the logger straight to the tracker; this class keeps no reference to it.
     */
    fun initEventLogger(eventLogger: EventLogger) {
        analyticTracker.initEventLogger(eventLogger)
    }

    /**
     * Result of initialising mobile ads, with the state and description strings sent exactly as
     * the caller passes them.
     */
    fun mobileAdsInitializationResult(state: String, description: String) = track(Event("GoogleMobileAdsInitialization", Analytics.Type.EVENT)
        .param("initializationState", state)
        .param("description", description))

    fun moveToFolderCancelled() = track(Event("MoveToFolderCancelled", Analytics.Type.ACTION))

    /**
     * Adds every entry of bundleMap as params, then the two fixed keys. Inside apply, the values
     * returned by param are discarded, and the Event itself is what apply passes to track.
     */
    fun newMailBundleAnalyze(bundleMap: Map<String, String>, isOnSaveInstance: Boolean, bodySize: String) =
        track(
            Event("Mail_Bundle_Size_Analyze", Analytics.Type.EVENT)
                .apply {
                    // The map is added first, so isOnSaveInstance and bodySize are attached after
                    // any map entries that share their names.
                    param(bundleMap)
                    param("isOnSaveInstance", isOnSaveInstance)
                    param("bodySize", bodySize)
                }
        )

    /**
     * AppLovin events send no account and no dynamic params. Each carries the placement id and
     * type, and the network string identifies which network the caller reported for the click.
     */
    fun onAdAppLovinClicked(type: String, placementId: String, network: String) =
        track(
            Event("Ad_AppLovin_Clicked", Analytics.Type.ACTION)
                .param("placementId", placementId)
                .param("type", type)
                .param("network", network)
        )

    /**
     * Load failure is sent under Ad_AppLovin_Load with the ERROR type. The provider's numeric
     * error code is attached as an Int.
     */
    fun onAdAppLovinLoadFailed(type: String, placementId: String, errorCode: Int) =
        track(
            Event("Ad_AppLovin_Load", Analytics.Type.ERROR)
                .param("placementId", placementId)
                .param("type", type)
                .param("errorCode", errorCode)
        )


    /**
     * loadTime arrives already formatted as a String, and isCanceled is passed through as a
     * Boolean. Together with network, these are the fields that the start-of-load event lacks.
     */
    fun onAdAppLovinLoaded(type: String, placementId: String, network: String, loadTime: String, isCanceled: Boolean) =
        track(
            Event("Ad_AppLovin_Loaded", Analytics.Type.EVENT)
                .param("placementId", placementId)
                .param("type", type)
                .param("network", network)
                .param("loadTime", loadTime)
                .param("isCanceled", isCanceled)
        )

    /**
     * Revenue event with the same three keys as the click. No amount is part of the payload.
     */
    fun onAdAppLovinRevenue(type: String, placementId: String, network: String) = track(
        Event("Ad_AppLovin_Revenue", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("type", type)
            .param("network", network)
    )

    /**
     * Start-of-load event carrying only placement and type. The loaded and failed events add the
     * network and load time, or the error code.
     */
    fun onAdAppLovinStartLoad(type: String, placementId: String) =
        track(
            Event("Ad_AppLovin_Start_Load", Analytics.Type.EVENT)
                .param("placementId", placementId)
                .param("type", type)
        )

    /**
     * AdJsonRequest carries no params; the outcome is reported by one of the three AdJsonReceive
     * methods.
     */
    fun onAdJsonRequest() {
        track(Event("AdJsonRequest", Analytics.Type.EVENT))
    }

    fun onAdRequestOnMailList(requestReason: String) {
        // Calls the tracker directly and sends the caller's reason string under the key reason.
        analyticTracker.track(Event("MailList_AdsRequest", Analytics.Type.EVENT).param("reason", requestReason))
    }

    fun onAfterVkRegOpened() {
        track(Event("AfterVkRegOpened", Analytics.Type.EVENT))
    }

    fun onAlarmPendingIntentCreation() {
        // ERROR event with no params.
        track(Event("Alarm_action_security_ex", Analytics.Type.ERROR))
    }

    fun onAntivirusSettingClicked() =
        analyticTracker.track(Event("SettingsAntivirusClick", Analytics.Type.ACTION))

    fun onAppearanceClicked() {
        track(Event("appearance_clicked", Analytics.Type.ACTION))
    }

    fun onBindCurrentAccountRequest(status: String) {
        // Uses the Vk_Superapp_Silent_Request name, while onVkAuthRequest uses
        // Vk_Superapp_Request. Both take the status under the key Status.
        track(Event("Vk_Superapp_Silent_Request", Analytics.Type.EVENT).param("Status", status))
    }

    /**
     * The bind-email methods all attach bindType under the key BindType. The action variant also
     * adds the caller's Action string.
     */
    fun onBindEmailAction(action: String, bindType: String) = track(Event("On_Bind_Email", Analytics.Type.ACTION)
        .param("Action", action)
        .param("BindType", bindType))

    fun onBindEmailOpened(bindType: String): Unit =
        track(Event("Bind_Email_View", Analytics.Type.EVENT).param("BindType", bindType))

    fun onBindInitRequest(status: String) = track(Event("Bind_Init_Request", Analytics.Type.EVENT).param("Status", status))

    /**
     * ERROR event for server carousel cards. The mediation position is stringified under position,
     * and the provider name goes under adSource.
     */
    fun onCarouselNotSupported(mediationPositionInBanner: Int, type: String, name: String, quantity: String) = track(
        Event(
            "rb_server_carousel_cards",
            Analytics.Type.ERROR
        )
            .param("position", "$mediationPositionInBanner")
            .param("type", type)
            .param("adSource", name)
            .param("quantity", quantity)
    )

    fun onCategoryFeedbackPlateClicked(clickValue: String, category: String,
                                       categoryAntispam: String, reallyHasCategory: Boolean) {
        // The category and categoryAntispam strings are sent side by side, together with
        // reallyHasCategory as a Boolean. The shown event below carries the same three values
        // without the click value.
        analyticTracker.track(
            Event("CategoryFeedbackPlateClicked", Analytics.Type.ACTION)
                .param("clickValue", clickValue)
                .param("category", category)
                .param("categoryAntispam", categoryAntispam)
                .param("reallyHasCategory", reallyHasCategory)
        )
    }

    fun onCategoryFeedbackPlateRequestError(code: String) {
        // Request failure with the caller's code as a String. Success is a separate event with no
        // params.
        analyticTracker.track(
            Event("CategoryFeedbackRequestError", Analytics.Type.ERROR)
                .param("code", code)
        )
    }

    fun onCategoryFeedbackPlateRequestSuccess() =
        analyticTracker.track(Event("CategoryFeedbackRequestSuccess", Analytics.Type.EVENT))

    fun onCategoryFeedbackPlateShown(category: String, categoryAntispam: String, reallyHasCategory: Boolean) {
        analyticTracker.track(
            Event("CategoryFeedbackPlateShown", Analytics.Type.VIEW)
                .param("category", category)
                .param("categoryAntispam", categoryAntispam)
                .param("reallyHasCategory", reallyHasCategory)
        )
    }

    /**
     * The caller's action string goes under the capitalised key Action.
     */
    fun onChoiceAction(action: String) = track(Event("On_Choice", Analytics.Type.ACTION)
        .param("Action", action))

    /**
     * Most MSR search events read SearchQidAnalyticsHolder.currentQid when called. If there is no
     * current query, they still send the event, with the qid set to the empty string. The
     * select-action methods behave differently and send nothing in that case.
     */
    fun onClickBack(from: String) = analyticTracker.track(Event("MSR_click_back", Analytics.Type.ACTION)
        .param("from", from)
        .param("qid", SearchQidAnalyticsHolder.currentQid ?: ""))

    /**
     * from and to are sent as given, together with the query id current at call time.
     */
    fun onClickFilter(from: String, to: String) = analyticTracker.track(
        Event("MSR_click_filter", Analytics.Type.ACTION)
            .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
            .param("from", from)
            .param("to", to)
    )

    /**
     * The cross_button flag is sent as an Int rather than a Boolean, alongside the target filter
     * and the current query id.
     */
    fun onClickFilterMore(to: String, crossButton: Boolean) = analyticTracker.track(
        Event("MSR_click_filter_more", Analytics.Type.ACTION)
            .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
            .param("to", to)
            .param("cross_button", if (crossButton) 0 else 1)
    )

    fun onClickHistoryItem(from: String, p: Int, source: String, q: String) {
        // The key that carries the query id depends on where the item came from. The value
        // "search_history" uses history_id, and any other value uses suggest_id. onShowHistoryItem
        // uses the same rule, so clicks and shows for one list use matching keys.
        val s = when (from) {
            "search_history" -> "history_id"
            else -> "suggest_id"
        }

        // p is reported one higher than passed, so p = 0 appears as 1 and p = 4 as 5.
        analyticTracker.track(
            Event("MSR_click_history_item", Analytics.Type.ACTION)
                .param("from", from)
                .param(s, SearchQidAnalyticsHolder.currentQid ?: "")
                .param("p", p + 1)
                .param("source", source)
                .param("q", q)
        )
    }

    fun onClickMail(position: Int, page: Int) {
        // position is increased by one while page is sent unchanged, so position 0 on page 2 is
        // reported as position 1, page 2. vertical is fixed to "mail".
        analyticTracker.track(
            Event("MSR_click_mail", Analytics.Type.ACTION)
                .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("position", position + 1)
                .param("vertical", "mail")
                .param("page", page)
        )
    }

    fun onClickPushPromo(eventType: String): Unit =
        track(Event("Click_OnPush_promo", Analytics.Type.ACTION).param("event_click", eventType))

    fun onClickQuickAnswerItem(type: String, p: Int) {
        // Always uses suggest_id for the query id, whatever the origin. p is shifted by one, as in
        // the history events.
        analyticTracker.track(
            Event("MSR_click_quick_answer_item", Analytics.Type.ACTION)
                .param("suggest_id", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("type", type)
                .param("p", p + 1)
        )
    }

    fun onClickSearchInput(from: String) {
        // Carries no query id, only the screen the input was opened from.
        analyticTracker.track(Event("MSR_click_search_input", Analytics.Type.ACTION)
            .param("from", from))
    }

    fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        // File attach events send the extension as given and the size as a Long under size_file.
        // The open, download and show variants differ only in event name.
        track(Event("cloud_screen_open_file_download", Analytics.Type.EVENT)
            .param("extension", extension)
            .param("size_file", fileSize))
    }

    fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        track(Event("cloud_screen_open_file_open", Analytics.Type.EVENT)
            .param("extension", extension)
            .param("size_file", fileSize))
    }

    fun onCloudClicked() {
        track(Event("cloud_clicked", Analytics.Type.ACTION))
    }

    fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        // The quota size and free space are sent as Longs, and the button name comes from the
        // caller.
        track(Event("event_union_quota_menu_click", Analytics.Type.ACTION)
            .param("size_quota", size)
            .param("free_quota", free)
            .param("name_button", buttonName))
    }

    fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        // name_button is fixed to "add_quota" here, whereas the click event takes it from the
        // caller. has_permission is sent as a Boolean.
        track(Event("event_union_quota_menu_show", Analytics.Type.VIEW)
            .param("size_quota", size)
            .param("free_quota", free)
            .param("name_button", "add_quota")
            .param("has_permission", hasPermission))
    }

    fun onConsentDialogClosed(screen: String) =
        track(Event("ConsentDialogClosed", Analytics.Type.EVENT).param("FromScreen", screen))

    fun onConsentDialogNetworkError(error: String?, errorType: String) =
        track(Event("ConsentDialogNetwork", Analytics.Type.ERROR).param("error", error ?: "no_description").param("errorType", errorType))

    fun onConsentDialogNotShown(screen: String) =
        track(Event("ConsentDialogNotShown", Analytics.Type.EVENT).param("FromScreen", screen))

    fun onConsentDialogShown(screen: String) =
        track(Event("ConsentDialog", Analytics.Type.VIEW).param("FromScreen", screen))

    fun onConsentDialogShownError(error: String?) =
        track(Event("ConsentDialog", Analytics.Type.ERROR).param("error", error ?: "no_description"))

    fun onConsentDialogTryShow(screen: String) =
        track(Event("ConsentDialogTryShow", Analytics.Type.ACTION).param("FromScreen", screen))

    fun onConsentInitError() {
        // ERROR event with no params.
        track(Event("ConsentInit", Analytics.Type.ERROR))
    }

    fun onDeletedMessages() {
        track(Event("VKPNSHasDeletedMessages", Analytics.Type.EVENT))
    }

    fun onEsiaAuthCanceled() {
        track(Event("Esia_Auth_Cancel", Analytics.Type.EVENT))
    }

    fun onEsiaAuthFailed(error: String) {
        // The error string goes under the capitalised key Error. The cancel and success variants
        // carry no params.
        track(Event("Esia_Auth_Failed", Analytics.Type.EVENT).param("Error", error))
    }

    fun onEsiaAuthSuccess() {
        track(Event("Esia_Auth_Success", Analytics.Type.EVENT))
    }

    fun onFailVkBindInSettings() {
        // VK binding in settings is split across several names with no params: failure, limit
        // failure and timeout failure use ERROR, while success uses RESULT.
        track(Event("VkBindInSettingsFail", Analytics.Type.ERROR))
    }

    fun onInformationClicked() {
        track(Event("information_clicked", Analytics.Type.ACTION))
    }

    fun onInstallCertificateAction(action: String) = track(Event("InstallCertificate", Analytics.Type.ACTION)
        .param("action", action))

    fun onInstallCertificateClickInSettings(): Unit =
        track(Event("InstallCertSettingsClick", Analytics.Type.ACTION))

    fun onInstallCertificateDialogShown(): Unit =
        track(Event("InstallCertificateDialog", Analytics.Type.VIEW))

    fun onKasperskyLogoClick(from: String) {
        // The caller's from value is sent under the key source.
        track(Event("KasperskyLogoClick", Analytics.Type.ACTION).param("source", from))
    }

    fun onKasperskyPromoDismissed(promoType: String) =
        analyticTracker.track(Event("KasperskyPromoDismiss", Analytics.Type.ACTION).param("promoType", promoType))

    fun onKasperskyPromoEnableClicked(promoType: String) =
        analyticTracker.track(Event("KasperskyPromoEnableClick", Analytics.Type.ACTION).param("promoType", promoType))

    fun onKasperskyPromoShown(promoType: String) =
        analyticTracker.track(Event("KasperskyPromo", Analytics.Type.VIEW).param("promoType", promoType))

    fun onLawInfoShown() {
        track(Event("Ad_List_LawInfo_Shown", Analytics.Type.EVENT))
    }

    fun onLimitFailVkBindInSettings() {
        track(Event("VkBindInSettingsLimitFail", Analytics.Type.ERROR))
    }

    fun onLoginAndSecurityClicked() {
        track(Event("login_and_security_clicked", Analytics.Type.ACTION))
    }

    fun onMailAuthRequest(status: String) {
        // Sends the status under Status, using the Oauth2_Vk_Request name.
        track(Event("Oauth2_Vk_Request", Analytics.Type.EVENT).param("Status", status))
    }

    fun onMailboxSettingsClicked() {
        track(Event("mailbox_settings_clicked", Analytics.Type.ACTION))
    }

    fun onMarusiaPromoConfirmClicked() {
        analyticTracker.track(Event("MarusiaPromoPopupConfirm", Analytics.Type.ACTION))
    }

    fun onMarusiaPromoDismissed() {
        analyticTracker.track(Event("MarusiaPromoPopupClose", Analytics.Type.ACTION))
    }

    fun onMarusiaPromoShown() {
        analyticTracker.track(Event("MarusiaPromoPopup", Analytics.Type.VIEW))
    }

    fun onMetaThreadCollapsed(folderId: Long) {
        // folderId is a Long sent under the key category.
        track(Event("MetaThread_collapse", Analytics.Type.ACTION).param("category", folderId))
    }

    fun onMetaThreadsPromoCloseIconClicked() {
        track(Event("MetaThreads_Promo_Close_Clicked", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoSettingsOpened() {
        track(Event("MetaThreads_Promo_Settings_Opened", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoShown() {
        track(Event("MetaThreads_Promo_Shown", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoSwipedOut() {
        track(Event("MetaThreads_Promo_Swiped_Out", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoThanksClicked() {
        track(Event("MetaThreads_Promo_Thanks_Clicked", Analytics.Type.EVENT))
    }

    fun onMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String) {
        // MT video events carry placementId, the stringified banner position and adSource, with no
        // account or includeRadar call. The loaded event adds fromCache and loadTime.
        track(Event("Ad_Mt_Video_Clicked", Analytics.Type.ACTION)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource))
    }

    fun onMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String) {
        track(Event("Ad_Mt_Video_Completed", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource))
    }

    fun onMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, fromCache: Boolean, loadTime: String) {
        track(Event("Ad_Mt_Video_Loaded", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource)
            .param("fromCache", fromCache)
            .param("loadTime", loadTime))
    }

    fun onMtVideoPause(bannerPosition: Int, adSource: String, placementId: String) {
        track(Event("Ad_Mt_Video_Pause", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource))
    }

    fun onMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String) {
        track(Event("Ad_Mt_Video_Play", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource))
    }

    fun onMtVideoShown(bannerPosition: Int, adSource: String, placementId: String) {
        track(Event("Ad_Mt_Video_Shown", Analytics.Type.EVENT)
            .param("placementId", placementId)
            .param("position", "$bannerPosition")
            .param("adSource", adSource))
    }

    fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) =
        analyticTracker.track(if (isEmailPromo) {
            Event("MultiAccExtraPromoBackgroundClicked", Analytics.Type.ACTION)
        } else {
            Event("MultiAccPromoBackgroundClicked", Analytics.Type.ACTION)
        })

    fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) =
        analyticTracker.track(if (isEmailPromo) {
            Event("MultiAccExtraPromoCircleClicked", Analytics.Type.ACTION)
        } else {
            Event("MultiAccPromoCircleClicked", Analytics.Type.ACTION)
        })

    fun onMultiAccPromoDismissed(isEmailPromo: Boolean) =
        analyticTracker.track(if (isEmailPromo) {
            Event("MultiAccExtraPromoDismissed", Analytics.Type.ACTION)
        } else {
            Event("MultiAccPromoDismissed", Analytics.Type.ACTION)
        })

    fun onMultiAccPromoShown(isEmailPromo: Boolean) =
        analyticTracker.track(if (isEmailPromo) {
            Event("MultiAccExtraPromoShown", Analytics.Type.EVENT)
        } else {
            Event("MultiAccPromoShown", Analytics.Type.EVENT)
        })

    fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) =
        analyticTracker.track(if (isEmailPromo) {
            Event("MultiAccExtraPromoTryClicked", Analytics.Type.ACTION)
        } else {
            Event("MultiAccPromoTryClicked", Analytics.Type.ACTION)
        })

    fun onMyTargetBannerClick(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        // Click and shown events for the list banner share the same fields: placement, type,
        // stringified position, Int mediation step and adSource. Both also send the placement and
        // account as dynamic params.
        track(Event("Ad_List_MT_Click", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam(ACCOUNT, account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", "$position")
            .param("mediation", mediation)
            .param("adSource", adSource))
    }

    fun onMyTargetBannerShown(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        track(Event("Ad_List_MT_Shown", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam(ACCOUNT, account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", "$position")
            .param("mediation", mediation)
            .param("adSource", adSource))
    }

    fun onNewVKPNSPushToken() {
        track(Event("NewVKPNSPushToken", Analytics.Type.EVENT))
    }

    fun onNpcPromoSheetClickChangePass() {
        track(Event("NpcPromoSheetChangePass", Analytics.Type.ACTION))
    }

    fun onNpcPromoSheetShown() {
        track(Event("NpcPromoSheet", Analytics.Type.VIEW))
    }

    fun onOfficialMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        // Each mail action carries whether it came from the read-mail screen and the message id as
        // a plain param.
        track(Event("OfficialMailClickDelete", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMaiClickSpam(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        track(Event("OfficialMailClickArchive", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        // isUnread is sent next to the screen flag, so the caller decides which state it reports.
        track(Event("OfficialMailClickMarkAsRead", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isUnread", isUnread)
            .param("messageId", messageId))
    }

    fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        // folderId is attached as a Long.
        track(Event("OfficialMailMovedTo", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId)
            .param("folderId", folderId))
    }

    fun onOfficialMailOpen(isOfficial: Boolean, messageId: String) {
        // The caller's isOfficial flag is sent under isOfficialMail.
        track(Event("OfficialMailOpened", Analytics.Type.ACTION)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }

    fun onOfficialMailShown(isOfficial: Boolean, messageId: String) {
        track(Event("OfficialMailShown", Analytics.Type.EVENT)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }
    fun onParentModeratePlateAllowClicked() {
        analyticTracker.track(Event("ParentModeratePlateAllowClicked", Analytics.Type.ACTION))
    }

    fun onParentModeratePlateBlockClicked() {
        analyticTracker.track(Event("ParentModeratePlateBlockClicked", Analytics.Type.ACTION))
    }

    fun onParentModeratePlateShown() {
        analyticTracker.track(Event("ParentModeratePlateShown", Analytics.Type.VIEW))
    }

    fun onPendingIntentCrash(counter: Int) {
        // The caller's counter is sent as an Int under the ERROR event SetUpPendingIntentCreator.
        track(Event("SetUpPendingIntentCreator", Analytics.Type.ERROR).param("counter", counter))
    }

    fun onPersonalDataClicked() {
        track(Event("personal_data_clicked", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickAbout() {
        track(Event("PhishingPlateClickAbout", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickDelete() {
        track(Event("PhishingPlateClickDelete", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickNotSpam() {
        track(Event("PhishingPlateClickNotSpam", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickSpam() {
        track(Event("PhishingPlateClickSpam", Analytics.Type.ACTION))
    }

    fun onPhishingPlateShown() {
        track(Event("PhishingPlate", Analytics.Type.VIEW))
    }

    fun onPopupFeatureIsComingDismissed() {
        analyticTracker.track(Event("FeatureIsComingPopupDismiss", Analytics.Type.ACTION))
    }

    fun onPopupFeatureIsComingShown() {
        analyticTracker.track(Event("FeatureIsComingPopup", Analytics.Type.VIEW))
    }

    fun onPushMessageReceived(transport: String, pushEventId: String, pushId: String, ruStoreVersionCode: String) {
        // Records each received push with its transport, event id, push id and store version
        // string. The Stable variant below uses the same keys under a different name.
        track(
            Event("PushMessageReceived", Analytics.Type.EVENT)
                .param("transport", transport)
                .param("event_id", pushEventId)
                .param("push_id", pushId)
                .param("rustore_version", ruStoreVersionCode)
        )
    }

    fun onPushMessageReceivedWithStableTransports(
        transport: String,
        pushEventId: String,
        pushId: String,
        ruStoreVersionCode: String
    ) {
        track(
            Event("PushMessageReceived_Stable", Analytics.Type.EVENT)
                .param("transport", transport)
                .param("event_id", pushEventId)
                .param("push_id", pushId)
                .param("rustore_version", ruStoreVersionCode)
        )
    }

    fun onQuickActionClick(action: String) {
        // Sends at most two events: one for the internal search qid and one for the external qid,
        // each skipped when null. If both are null, nothing is sent.
        SearchQidAnalyticsHolder.currentQid?.let { qid -> sendQuickActionClickEvent(action, qid) }
        // retrieve() is called on every invocation, independently of whether the internal id was
        // present.
        ExternalSearchQidHolder.retrieve()?.let { externalQid -> sendQuickActionClickEvent(action, externalQid) }
    }

    fun onQuickActionShow() {
        // Same two-source rule as onQuickActionClick, applied to the show event.
        SearchQidAnalyticsHolder.currentQid?.let(::sendQuickActionShowEvent)
        ExternalSearchQidHolder.retrieve()?.let(::sendQuickActionShowEvent)
    }

    fun onRetrySendPong(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, status: String, tryCount: Int) {
        // Nullable strings pass through string templates, so a null is sent as the text "null";
        // for example, campaignId null is sent as campaign_id "null". timeStamp and tryCount keep
        // their numeric types.
        track(Event("on_retry_send_pong", Analytics.Type.EVENT)
            .param("push_token_hash", "$pushTokenHash")
            .param("campaign_id", "$campaignId")
            .param("account", "$account")
            .param("timestamp", timeStamp)
            .param("status", status)
            .param("try_count", tryCount)
        )
    }

    fun onSecondTransportFCMPushReceived(latencyMs: Long, pushId: String) {
        // The latency is a Long in milliseconds, sent under latency_ms together with the push id.
        // The HMS variant below has the same shape.
        track(Event("SecondTransportFCMPushReceived", Analytics.Type.EVENT)
            .param("latency_ms", latencyMs)
            .param("push_id", pushId)
        )
    }

    fun onSecondTransportHMSPushReceived(latencyMs: Long, pushId: String) {
        track(Event("SecondTransportHMSPushReceived", Analytics.Type.EVENT)
            .param("latency_ms", latencyMs)
            .param("push_id", pushId)
        )
    }
    
    fun onSelectActionAll(count: Int) {
        // Sends only when a current qid exists; otherwise the call does nothing. This differs from
        // onClickMail, which sends an empty qid.
        SearchQidAnalyticsHolder.currentQid?.let { qid ->
            analyticTracker.track(
                Event("MSR_select_action_all", Analytics.Type.ACTION)
                    .param("qid", qid)
                    .param("count", count)
            )
        }
    }


    fun onSelectActionCancel(count: Int) {
        // Same qid guard as onSelectActionAll; count is sent as an Int.
        SearchQidAnalyticsHolder.currentQid?.let { qid ->
            analyticTracker.track(
                Event("MSR_select_action_cancel", Analytics.Type.ACTION)
                    .param("qid", qid)
                    .param("count", count)
            )
        }
    }

    fun onSelectActionClick(count: Int, action: String) {
        // Same qid guard, with the chosen action added.
        SearchQidAnalyticsHolder.currentQid?.let { qid ->
            analyticTracker.track(
                Event("MSR_select_action_click", Analytics.Type.ACTION)
                    .param("qid", qid)
                    .param("count", count)
                    .param("action", action)
            )
        }
    }

    fun onSetUpNetworkAnalyticsIntentCreation() {
        // ERROR event with no params.
        track(Event("Set_Up_Network_analytics_security_ex", Analytics.Type.ERROR))
    }

    fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        track(Event("cloud_screen_open_file_show", Analytics.Type.EVENT)
            .param("extension", extension)
            .param("size_file", fileSize))
    }

    fun onShowFilter(active: String) {
        // The query id falls back to the empty string, and active is sent as given.
        analyticTracker.track(Event("MSR_show_filter", Analytics.Type.VIEW)
            .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
            .param("active", active))
    }

    fun onShowHistory(count: Int) {
        // The query id goes under history_id, and from is fixed to "search_history". That is the
        // same key onShowHistoryItem picks for that from value.
        analyticTracker.track(Event("MSR_show_history", Analytics.Type.VIEW)
            .param("history_id", SearchQidAnalyticsHolder.currentQid ?: "")
            .param("count", count)
            .param("from", "search_history"))
    }

    fun onShowHistoryItem(from: String, source: String, p: Int, q: String) {
        // The key is chosen the same way as in onClickHistoryItem.
        val s = when (from) {
            "search_history" -> "history_id"
            else -> "suggest_id"
        }

        // p is shifted by one, so the first item, passed as 0, appears as 1.
        analyticTracker.track(
            Event("MSR_show_history_item", Analytics.Type.VIEW)
                .param(s, SearchQidAnalyticsHolder.currentQid ?: "")
                .param("from", from)
                .param("source", source)
                .param("p", p + 1)
                .param("q", q)
        )
    }

    fun onShowMail(position: Int, page: Int) {
        // Mirrors onClickMail: position is shifted by one, and page and the "mail" vertical are
        // unchanged.
        analyticTracker.track(
            Event("MSR_show_mail", Analytics.Type.VIEW)
                .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("position", position + 1)
                .param("vertical", "mail")
                .param("page", page)
        )
    }

    fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        // The caller's from goes under From, and the one-tap flag goes under OneTap as a Boolean.
        track(Event("ShowOneTapSignin", Analytics.Type.EVENT)
            .param("From", from)
            .param("OneTap", oneTapEnabled))
    }

    fun onShowPushPromo() =
        track(Event("Show_OnPush_promo", Analytics.Type.VIEW))

    fun onShowQuickAnswerItem(p: Int, type: String) {
        // Same suggest_id key and shift of p as onClickQuickAnswerItem.
        analyticTracker.track(
            Event("MSR_show_quick_answer_item", Analytics.Type.VIEW)
                .param("suggest_id", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("p", p + 1)
                .param("type", type)
        )
    }

    fun onShowResult(countOnPage: Int, page: Int) {
        // countOnPage is sent under count, and page is not shifted.
        analyticTracker.track(
            Event("MSR_show_result", Analytics.Type.VIEW)
                .param("qid", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("vertical", "mail")
                .param("page", page)
                .param("count", countOnPage)
        )
    }

    fun onShowSearchInput(from: String) = analyticTracker.track(
        Event("MSR_show_search_input", Analytics.Type.VIEW)
            .param("from", from)
    )

    fun onShowSnackbar(text: String, from: String) =
        analyticTracker.track(
            Event("MSR_show_snackbar", Analytics.Type.VIEW)
            .param("text", text)
            .param("from", from)
        )

    fun onShowSuggest(from: String, count: Int, q: String) {
        // The query id goes under suggest_id, next to the suggestion count and the query text.
        analyticTracker.track(
            Event("MSR_show_suggest", Analytics.Type.VIEW)
                .param("from", from)
                .param("suggest_id", SearchQidAnalyticsHolder.currentQid ?: "")
                .param("count", count)
                .param("q", q)
        )
    }

    fun onShowVkBindInSettings(isPersonalButton: Boolean) {
        // isPersonalButton is a Boolean here. The VKID promo methods below send personalized as a
        // String.
        track(Event("VkBindInSettingsShown", Analytics.Type.EVENT)
            .param("personalized", isPersonalButton))
    }

    fun onStartCollectingPushTransportsAnalytics(ruStoreVersionCode: String) {
        // The start and stop methods both send the store version string; the stop event also sends
        // the caller's reason.
        track(
            Event("PushTransportsAnalyticsStarted", Analytics.Type.EVENT)
                .param("rustore_version", ruStoreVersionCode)
        )
    }

    fun onStartEmailAuthBySocial(bindType: String) = track(
        Event("Start_Email_Auth_By_Social", Analytics.Type.EVENT)
        .param("BindType", bindType)
    )

    fun onStartMailSearch(queryId: String, text: String, vertical: String,
                          querySource: String, category: String, isNewSearch: Boolean) {
        // Takes the query id from the caller instead of from SearchQidAnalyticsHolder. querySource
        // is sent under submit_type, and isNewSearch under new_search.
        track(
            Event("SRCH_ShowQuery", Analytics.Type.EVENT)
                .param("qid", queryId)
                .param("text", text)
                .param("vertical", vertical)
                .param("submit_type", querySource)
                .param("category", category)
                .param("new_search", isNewSearch)
        )
    }

    fun onStartVkBindInSettings() {
        track(Event("VkBindInSettingsStarted", Analytics.Type.EVENT))
    }

    fun onStopCollectingPushTransportsAnalytics(ruStoreVersionCode: String, reason: String) {
        track(
            Event("PushTransportsAnalyticsStopped", Analytics.Type.EVENT)
                .param("reason", reason)
                .param("rustore_version", ruStoreVersionCode)
        )
    }

    fun onSuccessVkBindInSettings() {
        // Uses the RESULT type, unlike the other VK binding events in settings.
        track(Event("VkBindInSettingsSuccess", Analytics.Type.RESULT))
    }

    fun onTimeOutFailVkBindInSettings() {
        track(Event("VkBindInSettingsTimeOutFail", Analytics.Type.ERROR))
    }

    fun onTranslationCloseDialogShown(letterId: String, account: String) = track(
        Event("Translate_close", Analytics.Type.VIEW)
            .includeRadar()
            .param("letter_id", letterId)
            .dynamicParam("letter_id", letterId)
            .dynamicParam(ACCOUNT, account)
    )

    fun onTrustedMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        // The trusted mail actions carry the screen flag and message id, like the official mail
        // actions above.
        track(Event("TrustedMailClickDelete", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        // Sends TrustedMailClickMarkArchive, with the screen flag and message id.
        track(Event("TrustedMailClickMarkArchive", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onTrustedMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        track(Event("TrustedMailClickMarkAsRead", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isUnread", isUnread)
            .param("messageId", messageId))
    }

    fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        track(Event("TrustedMailMovedTo", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId)
            .param("folderId", folderId))
    }

    fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        // isImportant is sent under isImportantMessage.
        track(Event("TrustedMailOpened", Analytics.Type.ACTION)
            .param("isImportantMessage", isImportant)
            .param("messageId", messageId))
    }

    fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        track(Event("TrustedMailShown", Analytics.Type.EVENT)
            .param("isImportantMessage", isImportant)
            .param("messageId", messageId))
    }

    fun onUserChangeSubscription() {
        track(Event("user_changed_subscription", Analytics.Type.ACTION))
    }

    fun onUserDataRefreshed() {
        track(Event("UserDataRefreshed", Analytics.Type.EVENT))
    }

    fun onUserSetPinCode() {
        track(Event("user_set_pin_code", Analytics.Type.ACTION))
    }

    fun onVKIDBindPromoBindEmailTimeout() {
        track(Event("VkBindPromoBindEmailTimeout", Analytics.Type.EVENT))
    }

    fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        // The caller's String goes under personalized.
        track(Event("VkBindingPromoBindClick", Analytics.Type.ACTION)
            .param("personalized", isPersonalButton))
    }

    fun onVKIDBindPromoClosed() {
        track(Event("VkBindPromoClosed", Analytics.Type.ACTION))
    }

    fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        // The error and success bind methods share the VkBindingPromoBinded name and differ only
        // in type, ERROR versus EVENT.
        track(Event("VkBindingPromoBinded", Analytics.Type.ERROR)
            .param("personalized", isPersonalButton))
    }

    fun onVKIDBindPromoGetSocAccsTimeout() {
        track(Event("VkBindPromoGetSocAccsTimeout", Analytics.Type.EVENT))
    }

    fun onVKIDBindPromoShown() {
        track(Event("VkBindingPromo", Analytics.Type.VIEW))
    }

    fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        track(Event("VkBindingPromoBinded", Analytics.Type.EVENT)
            .param("personalized", isPersonalButton))
    }

    fun onVkAuthRequest(status: String) {
        track(Event("Vk_Superapp_Request", Analytics.Type.EVENT).param("Status", status))
    }

    fun onVkClicked() {
        track(Event("vk_clicked", Analytics.Type.ACTION))
    }

    fun onVkStatEventNotificationFailed(eventName: String) {
        // Failure and success share the VkStatEventNotification name and are told apart by type.
        // Both carry the caller's event name under vk_stat_event_name.
        analyticTracker.track(Event("VkStatEventNotification", Analytics.Type.ERROR)
            .param("vk_stat_event_name", eventName))
    }

    fun onVkStatEventNotificationSuccess(eventName: String) {
        analyticTracker.track(Event("VkStatEventNotification", Analytics.Type.EVENT)
            .param("vk_stat_event_name", eventName))
    }

    fun onVkcLoginFromDefaultReg() {
        track(Event("VKIDLoginFromDefaultReg", Analytics.Type.ACTION))
    }

    fun onVkpnsNotCriticalErrorDetected(ruStoreVersionCode: String) {
        // Non-critical error reported with the EVENT type and the store version string.
        track(Event("VkpnsNotCriticalError", Analytics.Type.EVENT).param("rustore_version", ruStoreVersionCode))
    }

    fun onWidgetCreatePendingIntentSecurityException(where: String) {
        // The caller's where string identifies the place where the exception was caught.
        track(Event("Portal_Widget_Pending_Intent_Security_Ex", Analytics.Type.ERROR)
            .param("where", where))
    }

    fun pinFinishedSinceAlreadyEntered() {
        analyticTracker.track(Event("Pin_Entered_In_Another_Task", Analytics.Type.EVENT))
    }

    fun portalRequestAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeBucket: String,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    ) {
        // Timing and sizes arrive as bucket strings, and the HTTP status code stays an Int. The
        // detailed variant replaces the time bucket with a millisecond Int.
        track(
            Event("PortalNetworkRequest", Analytics.Type.EVENT)
                .param("appId", portalAppId)
                .param("host", host)
                .param("path", path)
                .param("requestContentType", requestContentType)
                .param("responseContentType", responseContentType)
                .param("evaluationTimeBucket", evaluationTimeBucket)
                .param("requestSizeBucket", requestSizeBucket)
                .param("responseSizeBucket", responseSizeBucket)
                .param("httpStatusCode", httpStatusCode)
        )
    }

    fun portalRequestDetailedAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeInMillis: Int,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    ) {
        // Same keys as portalRequestAnalytic, except that evaluationTimeInMillis replaces
        // evaluationTimeBucket.
        track(
            Event("PortalNetworkDetailedRequest", Analytics.Type.EVENT)
                .param("appId", portalAppId)
                .param("host", host)
                .param("path", path)
                .param("requestContentType", requestContentType)
                .param("responseContentType", responseContentType)
                .param("evaluationTimeInMillis", evaluationTimeInMillis)
                .param("requestSizeBucket", requestSizeBucket)
                .param("responseSizeBucket", responseSizeBucket)
                .param("httpStatusCode", httpStatusCode)
        )
    }

    fun pulseFeedOnEmptyStateCheckbox(state: String) {
        // The state string is sent under is_checked without conversion.
        track(Event("PulseOnEmptyStateSettingChecked", Analytics.Type.ACTION).param("is_checked", state))
    }

    fun reportShrinkRescheduled() {
        track(Event("ShrinkRescheduled", Analytics.Type.EVENT))
    }

    fun sampleAnalytic(messageId: String, acc: String, place: String) {
        // The message id and account are sent only as dynamic params; only place is a plain param.
        track(Event("MobilesPaymentView_expanded", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("messageId", messageId)
            .dynamicParam(ACCOUNT, acc)
            .param("place", place))
    }

    fun saveStateToFile(type: String, size: String) {
        analyticTracker.track(Event("SaveStateToFile", Analytics.Type.EVENT)
            .param("type", type)
            .param("size", size))
    }

    fun sendAdAnalyticsOnReadEmailScreen(
        eventName: String,
        banner: String,
        parameters: String,
        location: String,
        adIndex: String,
        account: String
    ) = track(
        Event(eventName, Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("adJSONname", parameters)
            .dynamicParam(ACCOUNT, account)
            .param("adSource", banner)
            .param("location", location)
            .param("adIndex", adIndex)
    )

    fun sendAuthDoneAnalytics(domain: String, source: String, isExists: Boolean, total: Int,
                              accountType: String, bindType: String, authEmail: String) = track(
        Event("Total_Auth_Done", Analytics.Type.ACTION)
            .param("Domain", domain)
            .param("Source", source)
            .param("Account_Exists", isExists)
            .param("Account_Number", total)
            .param("Account_Type", accountType)
            .param("BindType", bindType)
            .sensitiveParam("auth_email", authEmail)
    )

    fun sendCantShowBanner(position: Int) =
        track(Event("Ad_Spinner", Analytics.Type.ERROR).param("position", "$position"))

    fun sendGoToActionButtonInMailsListClicked(messageId: String) {
        // The message id is sent under message_id.
        analyticTracker.track(Event("click_go_to_action_on_route", Analytics.Type.ACTION)
            .param("message_id", messageId))
    }

    fun sendGoToActionButtonInMailsListShown(messageId: String) {
        // The message id is sent under letterId.
        analyticTracker.track(Event("show_go_to_action_on_route", Analytics.Type.VIEW).param("letterId", messageId))
    }

    fun sendHelpersFileSize(size: String) {
        track(Event("HelpersFileSize", Analytics.Type.EVENT).param("size", size))
    }

    fun sendMailTranslateButtonClicked(letterId: String, account: String, isOriginal: Boolean) = track(
        (if (isOriginal) {
            Event("Click_translator_original", Analytics.Type.ACTION)
        } else {
            Event("TranslationAlert_ClickedTranslate", Analytics.Type.ACTION)
        })
            .includeRadar()
            .param("letter_id", letterId)
            .dynamicParam("letter_id", letterId)
            .dynamicParam(ACCOUNT, account)
    )

    fun sendMailTranslateMenuOptionClicked() =
        track(Event("Mail_Translate_Menu_Option_Clicked", Analytics.Type.ACTION))

    fun sendMailTranslateSectionStatus(status: String, letterId: String, account: String) = track(
        Event("TranslateMail", Analytics.Type.VIEW)
            .includeRadar()
            .param("letter_id", letterId)
            .param("status", status)
            .dynamicParam("letter_id", letterId)
            .dynamicParam(ACCOUNT, account)
    )

    fun sendMailTranslateSuccess(fromLang: String, toLang: String) {
        // Uses the generic Message name with Action fixed to "Translate" and the two language
        // codes.
        track(Event("Message", Analytics.Type.ACTION)
            .param("Action", "Translate")
            .param("fromLanguage", fromLang)
            .param("toLanguage", toLang))
    }

    fun sendMailTranslateTranslationError(code: String) {
        track(Event("Mail_Translate_Translation_Failed", Analytics.Type.ERROR).param("code", code))
    }

    fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean,
                                         attach: Boolean, date: String, folder: Boolean,
                                         folderId: String?, category: String) = track(
        Event("Search", Analytics.Type.RESULT)
            .param("result", result)
            .param("tab", tab)
            .param("unread", unread)
            .param("attach", attach)
            .param("date", date)
            .param("folder", folder)
            .param("folder_id", folderId ?: "null")
            .param("category", category)
    )

    fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    ) = track(
        Event("permissions", Analytics.Type.STATE)
            .param("read_photo_permission_granted", readPhotoPermissionGranted)
            .param("read_video_permission_granted", readVideoPermissionGranted)
            .param("file_system_permission_granted", fileSystemPermissionGranted)
            .param("camera_permission_granted", cameraPermissionGranted)
            .param("microphone_permission_granted", microphonePermissionGranted)
    )

    fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) = track(
        Event("PortalBackgroundNetworkSession", Analytics.Type.EVENT)
            .param("appId", portalAppId)
            .param("rxDataSizeBucket", rxDataSizeBucket)
            .param("txDataSizeBucket", txDataSizeBucket)
    )

    fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) = track(
        Event("PortalForegroundNetworkSession", Analytics.Type.EVENT)
            .param("appId", portalAppId)
            .param("rxDataSizeBucket", rxDataSizeBucket)
            .param("txDataSizeBucket", txDataSizeBucket)
    )

    fun sendProtectionType(protectionType: String) =
        track(Event("protection_type", Analytics.Type.STATE).param("type", protectionType))

    fun sendPushPermissionDenied(fromButton: String) =
        track(Event("PushPermissionDenied", Analytics.Type.ACTION).param("fromButton", fromButton))

    fun sendPushPermissionGranted() = track(Event("PushPermissionGranted", Analytics.Type.ACTION))

    fun sendPushPermissionViewSkip() = track(Event("PushPermissionViewSkip", Analytics.Type.ACTION))

    fun sendShowPushPermission() = track(Event("PushPermission", Analytics.Type.VIEW))

    fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) {
        // missedStartsShrink is sent as an Int, and the worker state as a String.
        analyticTracker.track(Event("ShrinkMissedStarts", Analytics.Type.EVENT)
            .param("missedStartsShrink", missedStartsShrink)
            .param("workerState", workerState))
    }

    fun sendStartedMissedWorker() {
        analyticTracker.track(Event("StartedMissedWorker", Analytics.Type.EVENT))
    }

    fun sendSubscriptAnalytic(login: String, userHaveDefaultSubscript: Boolean) = track(
        Event("subscript", Analytics.Type.STATE)
            .param("login", login)
            .param("default_subscript", userHaveDefaultSubscript)
    )

    fun sendTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) = track(
        Event("Translate_close", Analytics.Type.ACTION)
            .includeRadar()
            .param("closing_window", closingWindowItem)
            .param("letter_id", letterId)
            .dynamicParam("letter_id", letterId)
            .dynamicParam(ACCOUNT, account)
    )

    fun sendTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) = track(
        Event("Letter_Translator", Analytics.Type.VIEW)
            .includeRadar()
            .param("automated_show", automatedShow)
            .param("letter_id", letterId)
            .dynamicParam("letter_id", letterId)
            .dynamicParam(ACCOUNT, account)
    )

    fun sendingOpenUrlWorkPlanned(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, saveUrlInDB: Boolean) {
        // Same null-to-"null" interpolation as onRetrySendPong for the token hash, campaign and
        // account.
        track(Event("open_url_work_planned", Analytics.Type.EVENT)
            .param("push_token_hash", "$pushTokenHash")
            .param("campaign_id", "$campaignId")
            .param("account", "$account")
            .param("timestamp", timeStamp)
            .param("save_url_in_db", saveUrlInDB)
        )
    }

    fun sendingOpenUrlWorkStarted(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, savedUrlInDB: Boolean) {
        // savedUrlInDB goes under the same save_url_in_db key as in the planned event.
        track(Event("open_url_work_started", Analytics.Type.EVENT)
            .param("push_token_hash", "$pushTokenHash")
            .param("campaign_id", "$campaignId")
            .param("account", "$account")
            .param("timestamp", timeStamp)
            .param("save_url_in_db", savedUrlInDB)
        )
    }

    fun setChildboxPasswordCancel() {
        track(Event("SetChildboxPasswordCancel", Analytics.Type.EVENT))
    }

    fun setChildboxPasswordSuccess() {
        track(Event("SetChildboxPasswordSuccess", Analytics.Type.EVENT))
    }

    fun setUpConfigurationRepositoryTime(time: String) {
        // The configuration and helpers setup times arrive as preformatted strings under time.
        track(Event("SetUpConfigurationRepositoryTime", Analytics.Type.EVENT).param("time", time))
    }

    fun setUpHelpersRepositoryTime(time: String) {
        track(Event("SetUpHelpersRepositoryTime", Analytics.Type.EVENT).param("time", time))
    }

    fun settingsAdsAction(newValue: String) {
        track(Event("Settings_Ads", Analytics.Type.ACTION)
            .param("State", newValue))
    }

    fun settingsFAQAction() {
        track(Event("SettingsFAQ", Analytics.Type.ACTION))
    }

    fun showDefinitelySpamCancelAction(dialogTag: String) =
        track(Event("ShowDefinitelySpam_Cancel", Analytics.Type.ACTION).param("dialogTag", dialogTag))

    fun showDefinitelySpamClickOutsideAction(dialogTag: String) =
        track(Event("ShowDefinitelySpam_ClickOutside", Analytics.Type.ACTION).param("dialogTag", dialogTag))

    fun showDefinitelySpamOkAction(dialogTag: String) =
        track(Event("ShowDefinitelySpam_Ok", Analytics.Type.ACTION).param("dialogTag", dialogTag))

    fun showDefinitelySpamShowEvent(dialogTag: String) =
        track(Event("ShowDefinitelySpam_Show", Analytics.Type.EVENT).param("dialogTag", dialogTag))

    fun showDisableChildModePlate(reason: String) = track(Event("ShowDisableChildModePlate", Analytics.Type.EVENT)
        .param("reason", reason))

    fun showEsiaButton(screen: String) = track(Event("ShowEsiaButton", Analytics.Type.EVENT)
        .param("screen", screen))

    fun viewIsNull(view: String) {
        // The caller's view string goes under view in an ERROR event.
        track(Event("viewIsNull", Analytics.Type.ERROR).param("view", view))
    }

    fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) {
        // A null error is sent as an empty string. The started and success events carry the same
        // workerName and useSupervisorJob keys without an error.
        analyticTracker.track(Event("WorkerError", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("error", error ?: "")
            .param("useSupervisorJob", useSupervisorJob))
    }

    fun workerStarted(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerStarted", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    fun workerSuccess(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerSuccess", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    companion object {
        /**
         * Key under which every dynamic account value in this class is sent.
         */
        const val ACCOUNT = "account"
    }
}
