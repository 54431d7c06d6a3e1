package com.vk.superapp.ui.widgets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What every widget payload carries besides its own data: the track code for statistics, the
 * weight that orders widgets, the stat logger groups, the extra header icon and the header's right
 * icon.
 */
@Parcelize
data class WidgetBasePayload(
    val trackCode: String,
    val weight: Double,
    val statLoggerGroups: List<String>?,
    val additionalHeaderIcon: AdditionalHeaderIconBlock?,
    val headerRightImageType: HeaderRightImageType,
    /** When the widget's data was updated, as the server words it; null when it says nothing. */
    val updateLabel: String? = null
) : Parcelable {

    companion object {
        /**
         * Reads the common keys of a widget payload. A missing weight is 0; a missing
         * "stat_logger_groups" array gives null.
         */
        fun parse(payload: JSONObject): WidgetBasePayload = WidgetBasePayload(
            trackCode = payload.optString("track_code"),
            weight = payload.optDouble("weight", 0.0),
            statLoggerGroups = payload.optJSONArray("stat_logger_groups")?.let { array ->
                (0 until array.length()).map { array.optString(it) }
            },
            additionalHeaderIcon = AdditionalHeaderIconBlock.parse(payload),
            headerRightImageType = HeaderRightImageType.parse(payload.optString("header_right_type")),
            updateLabel = payload.optString("update_label").takeIf { it.isNotEmpty() }
        )
    }
}
