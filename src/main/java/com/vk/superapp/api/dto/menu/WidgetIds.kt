package com.vk.superapp.api.dto.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The ids of a super app widget: [uid] names it among the user's widgets, [widgetId] is its
 * numeric id. [parentUid] and [parentType] tie a nested widget to the one that holds it; the
 * mapper of server items leaves both empty.
 */
@Parcelize
data class WidgetIds(
    val uid: String,
    val widgetId: Int,
    val parentUid: String,
    val parentType: String
) : Parcelable {

    companion object {
        /**
         * A missing or non-numeric "widget_id" becomes 0, like the mapper of server items does.
         */
        fun parse(json: JSONObject): WidgetIds = WidgetIds(
            uid = json.optString("uid"),
            widgetId = json.optString("widget_id").toIntOrNull() ?: 0,
            parentUid = json.optString("parent_uid"),
            parentType = json.optString("parent_type")
        )
    }
}
