/*
 * Holds the cards of a card section, one AppCard per object in the payload's "items" array, which
 * AppsCatalogSection.parse reads; items that are not objects are skipped, and a missing array
 * gives no cards.
 */
package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/**
 * A horizontal list of app cards. Its payload type is "app_cards_horizontal_list".
 */
@Parcelize
data class AppCardsSection(
    override val id: Int,
    override val trackCode: String,
    override val sectionId: String?,
    override val header: SectionHeader?,
    override val footer: SectionFooter?,
    val appCards: List<AppCard>
) : AppsCatalogSection() {

    override val type: String
        get() = TYPE

    companion object {
        /**
         * AppsCatalogSection.parse compares the payload "type" with this value to choose this
         * section.
         */
        const val TYPE = "app_cards_horizontal_list"
    }
}
