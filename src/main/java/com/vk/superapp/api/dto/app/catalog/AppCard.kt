package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An app card of the catalog. The footer under a card takes the card's [backgroundColor] (a colour
 * name or value the theme resolves) so both read as one block.
 */
@Parcelize
data class AppCard(
    val backgroundColor: String?
) : Parcelable {

    companion object {
        fun parse(json: JSONObject): AppCard = AppCard(
            backgroundColor = json.optString("background_color").ifEmpty { null }
        )
    }
}
