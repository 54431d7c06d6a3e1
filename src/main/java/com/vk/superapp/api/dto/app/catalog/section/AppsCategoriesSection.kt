/*
 * Holds the categories AppsCatalogSection.parse reads from the payload's items, each given the
 * section's track code; a category lacking "section_id" or "title" throws, so the whole section
 * parses to null.
 */
package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/**
 * The catalog's categories. Its payload type is "apps_categories".
 */
@Parcelize
data class AppsCategoriesSection(
    override val id: Int,
    override val trackCode: String,
    override val sectionId: String?,
    override val header: SectionHeader?,
    override val footer: SectionFooter?,
    val categories: List<AppsCategory>
) : AppsCatalogSection() {

    override val type: String
        get() = TYPE

    companion object {
        /**
         * Compared with the payload "type" in AppsCatalogSection.parse.
         */
        const val TYPE = "apps_categories"
    }
}
