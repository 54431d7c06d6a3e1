package com.vk.superapp.ui.widgets.menu

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One item of a custom menu (the showcase menu or the dock): what it is ([type], [name], [uid]),
 * how it looks (title, colours, image, badge) and what a tap does ([webAction]).
 */
@Parcelize
data class CustomMenuInfo(
    val type: String,
    val name: String,
    val uid: String,
    val trackCode: String,
    val title: String,
    val badge: BadgeInfo?,
    val titleColor: String?,
    val iconColor: String?,
    val backgroundColor: String?,
    val image: WebImage?,
    val webAction: WebAction?
) : Parcelable {

    companion object {
        /** "uid" is required (JSONException); a missing badge, image or action gives null. */
        fun parse(json: JSONObject): CustomMenuInfo = CustomMenuInfo(
            type = json.optString("type"),
            name = json.optString("name"),
            uid = json.getString("uid"),
            trackCode = json.optString("track_code"),
            title = json.optString("title"),
            badge = json.optJSONObject("badge_info")?.let { BadgeInfo.parse(it) },
            titleColor = json.optString("title_color").ifEmpty { null },
            iconColor = json.optString("icon_color").ifEmpty { null },
            backgroundColor = json.optString("background_color").ifEmpty { null },
            image = json.optJSONArray("images")?.let { WebImage.parse(it) },
            webAction = WebAction.parse(json.optJSONObject("action"))
        )
    }
}
