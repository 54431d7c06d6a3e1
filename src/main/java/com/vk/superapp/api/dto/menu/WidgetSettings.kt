package com.vk.superapp.api.dto.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Whether the user shows the widget ([isEnabled]) and whether the user may hide it
 * ([isUnremovable] forbids that).
 */
@Parcelize
data class WidgetSettings(
    val isEnabled: Boolean,
    val isUnremovable: Boolean
) : Parcelable {

    companion object {
        fun parse(json: JSONObject): WidgetSettings = WidgetSettings(
            isEnabled = json.optBoolean("is_enabled", false),
            isUnremovable = json.optBoolean("is_unremovable", false)
        )
    }
}
