package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An item of a paginated catalog section: its [uid] (badge clicks are reported by it), its [name]
 * (counter updates find it by name), its badge and what a tap does.
 */
@Parcelize
data class CustomItem(
    val uid: String,
    val name: String,
    val badgeInfo: BadgeInfo?,
    val action: WebAction?
) : Parcelable {

    companion object {
        fun parse(json: JSONObject): CustomItem = CustomItem(
            uid = json.optString("uid"),
            name = json.optString("name"),
            badgeInfo = json.optJSONObject("badge_info")?.let { BadgeInfo.parse(it) },
            action = WebAction.parse(json.optJSONObject("action"))
        )
    }
}
