/*
 * Names each bridge call a page can make. BaseWebBridge keys its running calls and request ids by
 * these constants, so one pending call per constant is tracked; a second call of the same method
 * before the first is answered replaces or drops the stored request id. The answer's event name is
 * built from fullName, so each string has to stay exactly as the page spells it.
 */
package com.vk.superapp.browser.internal.bridges

/**
 * The bridge methods a mini app calls, by the name the page knows each one under ([fullName]);
 * answers go back as events named fullName + "Result" or fullName + "Failed".
 */
enum class JsApiMethodType(val fullName: String) {
    ACCELEROMETER_START("VKWebAppAccelerometerStart"),
    ACCELEROMETER_STOP("VKWebAppAccelerometerStop"),
    AUTH_BY_EXCHANGE_TOKEN("VKWebAppAuthByExchangeToken"),
    /**
     * Answered from the ad callback: when there is no ad slot, this check succeeds with result
     * false, while SHOW_NATIVE_ADS fails.
     */
    CHECK_NATIVE_ADS("VKWebAppCheckNativeAds"),
    CONVERSION_HIT("VKWebAppConversionHit"),
    COPY_TEXT("VKWebAppCopyText"),
    DEVICE_MOTION_START("VKWebAppDeviceMotionStart"),
    DEVICE_MOTION_STOP("VKWebAppDeviceMotionStop"),
    /**
     * startFileDownload answers this call and also puts the request_id into the success data
     * itself.
     */
    DOWNLOAD_FILE("VKWebAppDownloadFile"),
    GET_EMAIL("VKWebAppGetEmail"),
    GET_GEODATA("VKWebAppGetGeodata"),
    GET_PHONE_NUMBER("VKWebAppGetPhoneNumber"),
    GYROSCOPE_START("VKWebAppGyroscopeStart"),
    GYROSCOPE_STOP("VKWebAppGyroscopeStop"),
    IS_NATIVE_PAYMENT_ENABLED("VKWebAppIsNativePaymentEnabled"),
    JOIN_GROUP("VKWebAppJoinGroup"),
    KEEP_SCREEN_ON("VKWebAppKeepScreenOn"),
    LEAVE_GROUP("VKWebAppLeaveGroup"),
    OPEN_CODE_READER("VKWebAppOpenCodeReader"),
    OPEN_CONTACTS("VKWebAppOpenContacts"),
    OPEN_EXTERNAL_LINK("VKWebAppOpenExternalLink"),
    OPEN_QR("VKWebAppOpenQR"),
    RETARGETING_PIXEL("VKWebAppRetargetingPixel"),
    SECURE_TOKEN_GET("VKWebAppSecureTokenGet"),
    SHARE("VKWebAppShare"),
    SHOW_ACTION_MENU("VKWebAppShowActionMenu"),
    SHOW_COMMUNITY_WIDGET_PREVIEW_BOX("VKWebAppShowCommunityWidgetPreviewBox"),
    SHOW_IMAGES("VKWebAppShowImages"),
    SHOW_NATIVE_ADS("VKWebAppShowNativeAds"),
    SHOW_QR("VKWebAppShowQr"),
    STORAGE_GET("VKWebAppStorageGet"),
    STORAGE_GET_KEYS("VKWebAppStorageGetKeys"),
    STORAGE_SET("VKWebAppStorageSet"),
    TAPTIC_IMPACT_OCCURRED("VKWebAppTapticImpactOccurred"),
    TAPTIC_NOTIFICATION_OCCURRED("VKWebAppTapticNotificationOccurred"),
    TAPTIC_SELECTION_CHANGED("VKWebAppTapticSelectionChanged"),
    USERS_SEARCH("VKWebAppUsersSearch"),
    VKPAY_CHECKOUT("VKWebAppVkPayCheckout"),
    VMOJI_UPLOAD_PHOTO("VKWebAppVmojiUploadPhoto"),
    VOICE_ASSISTANT_PERFORM_EVENT("VKWebAppVoiceAssistantPerformEvent");
}
