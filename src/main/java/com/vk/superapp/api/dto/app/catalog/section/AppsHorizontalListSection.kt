package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/**
 * A horizontal list of apps (the search screen's "recent" section among them). Its payload type is "apps_horizontal_list".
 */
@Parcelize
data class AppsHorizontalListSection(
    override val id: Int,
    override val trackCode: String,
    override val sectionId: String?,
    override val header: SectionHeader?,
    override val footer: SectionFooter?,
    val apps: List<SectionAppItem>
) : AppsCatalogSection() {

    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "apps_horizontal_list"
    }
}
