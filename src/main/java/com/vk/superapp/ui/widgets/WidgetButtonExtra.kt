package com.vk.superapp.ui.widgets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The extra button under a widget: it opens the mini app [appId] at [webviewUrl]. */
@Parcelize
data class WidgetButtonExtra(
    val appId: Int,
    val title: String,
    val webviewUrl: String?
) : Parcelable {

    companion object {
        /** "title" is required; a missing "app_id" is 0 and a missing "webview_url" null. */
        fun parse(json: JSONObject): WidgetButtonExtra = WidgetButtonExtra(
            appId = json.optInt("app_id"),
            title = json.getString("title"),
            webviewUrl = json.optString("webview_url").ifEmpty { null }
        )
    }
}
