package com.vk.superapp.apps.redesignv2.adapter.catalog

import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.UserStackFooter
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory

/**
 * One row of the apps catalog, its search and its section details. [viewType] picks the holder:
 * 1 regular header, 2 recent header, 3 paginated section, 4 category, 5 app card,
 * 6 horizontal app cards, 7 horizontal cell list, 8 horizontal list, 9 single app,
 * 10 paginated header, 11 tag, 12 tag group, 13 empty tags stub, 14 user stack footer,
 * 15 category stub.
 */
sealed class CatalogItem(val viewType: Int) {

    var blockType: BlockType = BlockType.REGULAR

    var hasFooter: Boolean = false

    /**
     * Takes the row's place in its block from [other], for a row rebuilt from it.
     */
    fun copyBaseProperties(other: CatalogItem): CatalogItem {
        blockType = other.blockType
        hasFooter = other.hasFooter
        return this
    }

    sealed class Header(
        val id: Int,
        val sectionTrackCode: String,
        val sectionIdRaw: String?,
        val header: SectionHeader,
        viewType: Int,
    ) : CatalogItem(viewType) {

        class Regular(id: Int, sectionTrackCode: String, sectionIdRaw: String?, header: SectionHeader) :
            Header(id, sectionTrackCode, sectionIdRaw, header, 1)

        class Recent(id: Int, sectionTrackCode: String, sectionIdRaw: String?, header: SectionHeader) :
            Header(id, sectionTrackCode, sectionIdRaw, header, 2)

        class Paginated(id: Int, sectionTrackCode: String, sectionIdRaw: String?, header: SectionHeader) :
            Header(id, sectionTrackCode, sectionIdRaw, header, 10)
    }

    sealed class Section(val trackCode: String, viewType: Int) : CatalogItem(viewType) {

        class Paginated(
            val id: Int,
            val rowsCount: Int,
            val items: List<CustomItem>,
            trackCode: String,
        ) : Section(trackCode, 3)

        class Category(val category: AppsCategory, val index: Int, trackCode: String) : Section(trackCode, 4) {

            /**
             * Closes a run of category rows when rounded section backgrounds are off.
             */
            object Stub : CatalogItem(15)
        }

        class Card(val card: AppCard, trackCode: String) : Section(trackCode, 5)

        class SingleApp(val app: SectionAppItem, trackCode: String) : Section(trackCode, 9)

        class Tag(val tag: SearchTag) : Section("", 11)

        class TagGroup(val tags: Set<SearchTag>) : Section("", 12)

        sealed class ListItem(val id: Int, trackCode: String, viewType: Int) : Section(trackCode, viewType) {

            class HorizontalAppCards(id: Int, val appCards: List<AppCard>, trackCode: String) :
                ListItem(id, trackCode, 6)

            class HorizontalCellList(id: Int, val apps: List<SectionAppItem>, trackCode: String) :
                ListItem(id, trackCode, 7)

            class HorizontalList(id: Int, val apps: List<SectionAppItem>, trackCode: String) :
                ListItem(id, trackCode, 8)
        }
    }

    sealed class Footer(viewType: Int) : CatalogItem(viewType) {

        class UserStack(val footer: UserStackFooter, val cardAbove: AppCard?) : Footer(14)
    }

    /**
     * Shown when the picked tags find no apps.
     */
    data object TagsEmptyStub : CatalogItem(13)
}
