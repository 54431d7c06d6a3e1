package com.vk.superapp.apps.redesignv2

/**
 * What a catalog screen's delegate asks of the fragment that holds it: to move to another catalog
 * screen (a section, the search, all categories).
 */
interface VKAppsCatalogFragmentImpl {

    /** Opens the catalog section [sectionId]; [title] is shown over it. */
    fun openSection(sectionId: String, title: String?)

    fun openSearch()

    fun openAllCategories()
}
