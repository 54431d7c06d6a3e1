/*
 * Turns web-app haptic requests into device vibrations and answers each request on the bridge with
 * either success or a client error. Impact and notification requests carry a JSON string whose
 * "style" or "type" value is mapped to a VibrationPattern, while selection changes use one fixed
 * pattern. All three paths end in vibrateWithPattern, which needs the bridge's context and reports
 * what VibrationUtils.vibrate returns.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.utils.VibrationUtils
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Delegate that handles device vibration and haptic feedback (impact, notification, selection).
 */
class JsVibrationDelegate(
    private val bridge: JsVkBrowserBridge
) {

    private val vibrationUtils = VibrationUtils()

    fun impactOccurred(data: String) {
        vibrateFromParam(JsApiMethodType.TAPTIC_IMPACT_OCCURRED, data, "style", ::vibrationPatternByHapticStyle)
    }

    fun notificationOccurred(data: String) {
        vibrateFromParam(JsApiMethodType.TAPTIC_NOTIFICATION_OCCURRED, data, "type", ::vibrationPatternByNotificationType)
    }

    fun selectionChanged(data: String) {
        vibrateWithPattern(JsApiMethodType.TAPTIC_SELECTION_CHANGED, VibrationUtils.VibrationPattern.Selection)
    }

    private fun vibrateFromParam(
        type: JsApiMethodType,
        data: String,
        key: String,
        getPattern: (String) -> VibrationUtils.VibrationPattern?
    ) {
        // getString throws on malformed JSON or a missing key, and both cases become null here and
        // are answered with INVALID_PARAMS; {"style":"soft"} gets past this step but fails the
        // pattern lookup below.
        val value = try {
            JSONObject(data).getString(key)
        } catch (_: JSONException) {
            null
        }
        if (value == null) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        val pattern = getPattern(value) ?: run {
            bridge.sendEventFailed(type, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        vibrateWithPattern(type, pattern)
    }

    private fun vibrateWithPattern(type: JsApiMethodType, pattern: VibrationUtils.VibrationPattern) {
        // Without a context nothing can vibrate, so the call fails with UNKNOWN_ERROR rather than
        // UNSUPPORTED_PLATFORM.
        val context = bridge.context ?: run {
            bridge.sendEventFailed(type, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }
        // A false return from vibrate is reported as the platform not supporting vibration.
        if (vibrationUtils.vibrate(context, pattern)) {
            bridge.sendEventSuccess(type, BaseWebBridge.createSuccessData())
        } else {
            bridge.sendEventFailed(type, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Light" yields null and the request fails with
     * INVALID_PARAMS.
     */
    private fun vibrationPatternByHapticStyle(style: String) = when (style) {
        "light" -> VibrationUtils.VibrationPattern.Light
        "medium" -> VibrationUtils.VibrationPattern.Medium
        "heavy" -> VibrationUtils.VibrationPattern.Heavy
        else -> null
    }

    private fun vibrationPatternByNotificationType(type: String) = when (type) {
        "success" -> VibrationUtils.VibrationPattern.Success
        "error" -> VibrationUtils.VibrationPattern.Error
        "warning" -> VibrationUtils.VibrationPattern.Warning
        else -> null
    }
}
