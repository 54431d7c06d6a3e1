package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.menu.BadgeInfo
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A mini app shown in a catalog section: the [app], the page to open it at, its badge, the
 * [title] and [subtitle] the section shows instead of the app's own, and its [uid] (badge clicks
 * are reported by it).
 */
@Parcelize
data class SectionAppItem(
    val app: WebApiApplication,
    val webViewUrl: String,
    val badgeInfo: BadgeInfo?,
    val title: String?,
    val uid: String,
    val subtitle: String?
) : Parcelable {

    companion object {
        /**
         * The app comes from [apps] by "app_id"; an app missing there gives null. Without a
         * "webview_url" the app's own address is used.
         */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): SectionAppItem? {
            val app = apps[json.optLong("app_id")] ?: return null
            return SectionAppItem(
                app = app,
                webViewUrl = json.optString("webview_url").ifEmpty { app.webViewUrl.orEmpty() },
                badgeInfo = json.optJSONObject("badge_info")?.let { BadgeInfo.parse(it) },
                title = json.optString("title").ifEmpty { null },
                uid = json.optString("uid"),
                subtitle = json.optString("subtitle").ifEmpty { null }
            )
        }
    }
}
