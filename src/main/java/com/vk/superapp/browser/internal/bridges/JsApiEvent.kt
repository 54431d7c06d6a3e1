package com.vk.superapp.browser.internal.bridges

/**
 * Events the app sends to a mini app's page on its own, not as the answer to a call, by the name
 * the page listens for ([fullName]).
 */
enum class JsApiEvent(val fullName: String) {
    ACCELEROMETER_CHANGED("VKWebAppAccelerometerChanged"),
    CHANGE_FRAGMENT("VKWebAppChangeFragment"),
    DEVICE_MOTION_CHANGED("VKWebAppDeviceMotionChanged"),
    GYROSCOPE_CHANGED("VKWebAppGyroscopeChanged"),
    UPDATE_INFO("VKWebAppUpdateInfo"),
    VIEW_HIDE("VKWebAppViewHide"),
    VIEW_RESTORE("VKWebAppViewRestore");
}
