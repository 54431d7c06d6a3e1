/*
 * Holds the grid AppsCatalogSection.parse reads: rowsCount from "rows_count", which is 0 when
 * absent, and one CustomItem per object in the payload's "items", which is empty when the array is
 * missing.
 */
package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/**
 * A paginated grid of items, [rowsCount] rows high. Its payload type is "apps_paginated".
 */
@Parcelize
data class AppsPaginatedSection(
    override val id: Int,
    override val trackCode: String,
    override val sectionId: String?,
    override val header: SectionHeader?,
    override val footer: SectionFooter?,
    val rowsCount: Int,
    val items: List<CustomItem>
) : AppsCatalogSection() {

    override val type: String
        get() = TYPE

    companion object {
        /**
         * AppsCatalogSection.parse picks this section when the payload "type" equals this value.
         */
        const val TYPE = "apps_paginated"
    }
}
