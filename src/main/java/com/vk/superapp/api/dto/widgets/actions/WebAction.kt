package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcelable
import org.json.JSONObject

/**
 * What a widget element does when tapped. [fallbackAction] runs where this action can't, and
 * [accessibilityLabel] is read out instead of the element's text.
 */
abstract class WebAction : Parcelable {

    abstract val fallbackAction: WebAction?

    abstract val accessibilityLabel: String?

    override fun describeContents(): Int = 0

    companion object {
        /**
         * The action that the "type" of [json] names; null for no json, an unknown type, or an
         * action its parser rejects. [payload] is the widget's JSON, kept for actions that need it.
         */
        fun parse(json: JSONObject?, payload: JSONObject? = null): WebAction? {
            json ?: return null
            return when (json.optString("type")) {
                "open_url" -> WebActionOpenUrl.parse(json)
                "open_section" -> WebActionOpenSection.parse(json)
                "onboarding_redesign_v3" -> WebActionOnboardingRedesignV3.parse(json)
                else -> null
            }
        }

        fun parseFallbackAction(json: JSONObject): WebAction? = parse(json.optJSONObject("fallback_action"))

        /** A missing or empty "accessibility_label" gives null. */
        fun parseAccessibilityLabel(json: JSONObject): String? =
            json.optString("accessibility_label").ifEmpty { null }
    }
}
