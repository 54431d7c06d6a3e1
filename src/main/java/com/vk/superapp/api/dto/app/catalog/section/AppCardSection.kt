/*
 * Holds a catalog section showing a single card, which AppsCatalogSection.parse builds from the
 * payload's required "app_card" object; without that object the whole section parses to null.
 */
package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/**
 * One app card. Its payload type is "app_card".
 */
@Parcelize
data class AppCardSection(
    override val id: Int,
    override val trackCode: String,
    override val sectionId: String?,
    override val header: SectionHeader?,
    override val footer: SectionFooter?,
    val appCard: AppCard
) : AppsCatalogSection() {

    override val type: String
        get() = TYPE

    companion object {
        /**
         * AppsCatalogSection.parse matches the payload "type" against this value.
         */
        const val TYPE = "app_card"
    }
}
