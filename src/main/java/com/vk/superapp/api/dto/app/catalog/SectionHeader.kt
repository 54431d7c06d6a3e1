package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The header of a catalog section: its title, an optional subtitle and an optional button.
 */
@Parcelize
data class SectionHeader(
    val title: SectionTitle,
    val subtitle: SectionTitle?,
    val button: Button?
) : Parcelable {

    /** The header's button: its text and what a tap does. */
    @Parcelize
    data class Button(
        val title: String,
        val action: WebAction?
    ) : Parcelable

    companion object {
        /** "title" is required; a button without "title" throws (JSONException). */
        fun parse(json: JSONObject): SectionHeader = SectionHeader(
            title = SectionTitle.parse(json.getJSONObject("title")),
            subtitle = json.optJSONObject("subtitle")?.let { SectionTitle.parse(it) },
            button = json.optJSONObject("button")?.let { button ->
                Button(button.getString("title"), WebAction.parse(button.optJSONObject("action")))
            }
        )
    }
}
