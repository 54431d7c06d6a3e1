package com.vk.superapp.api.dto.app.catalog.section

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import org.json.JSONArray
import org.json.JSONObject

/**
 * A section of the mini apps catalog: its [id], its kind ([type], the payload's type), the
 * [trackCode] its clicks are reported with, the catalog section it opens ([sectionId]), and an
 * optional header and footer. Each subclass holds the section's own content.
 */
sealed class AppsCatalogSection : Parcelable {

    abstract val id: Int
    abstract val type: String
    abstract val trackCode: String
    abstract val sectionId: String?
    abstract val header: SectionHeader?
    abstract val footer: SectionFooter?

    companion object {
        /**
         * Reads one section: "id", "trackcode", "header", "footer" and the content under "payload"
         * by its "type". An unknown type, a missing required key or an unknown footer type gives
         * null, so one bad section does not fail the page. Apps are taken from [apps] by id;
         * items naming an app that is not there are dropped.
         */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): AppsCatalogSection? = runCatching {
            val id = json.getInt("id")
            val trackCode = json.optString("trackcode")
            val header = json.optJSONObject("header")?.let { SectionHeader.parse(it) }
            val footer = json.optJSONObject("footer")?.let { SectionFooter.parse(it) }
            val payload = json.getJSONObject("payload")
            val sectionId = payload.optString("section_id").ifEmpty { null }
            val items = payload.optJSONArray("items") ?: JSONArray()
            val objects = (0 until items.length()).mapNotNull { items.optJSONObject(it) }
            when (payload.optString("type")) {
                AppsPaginatedSection.TYPE -> AppsPaginatedSection(
                    id, trackCode, sectionId, header, footer,
                    rowsCount = payload.optInt("rows_count"),
                    items = objects.map { CustomItem.parse(it) }
                )
                AppsCategoriesSection.TYPE -> AppsCategoriesSection(
                    id, trackCode, sectionId, header, footer,
                    categories = objects.map { AppsCategory.parse(it, trackCode) }
                )
                AppCardSection.TYPE -> AppCardSection(
                    id, trackCode, sectionId, header, footer,
                    appCard = AppCard.parse(payload.getJSONObject("app_card"))
                )
                AppCardsSection.TYPE -> AppCardsSection(
                    id, trackCode, sectionId, header, footer,
                    appCards = objects.map { AppCard.parse(it) }
                )
                AppsHorizontalCellListSection.TYPE -> AppsHorizontalCellListSection(
                    id, trackCode, sectionId, header, footer,
                    apps = objects.mapNotNull { SectionAppItem.parse(it, apps) }
                )
                AppsHorizontalListSection.TYPE -> AppsHorizontalListSection(
                    id, trackCode, sectionId, header, footer,
                    apps = objects.mapNotNull { SectionAppItem.parse(it, apps) }
                )
                else -> null
            }
        }.getOrNull()
    }
}
