/*
 * Section header row for list diffing: identity is the section id alone, while content equality
 * compares the whole section.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

class HeaderItem(val section: AppsSection) : BaseAppItem() {

    override var viewType = 0

    override fun checkTheSame(item: BaseAppItem): Boolean {
        return (item is HeaderItem) && item.section.id == section.id
    }

    override fun checkEquals(item: BaseAppItem): Boolean {
        if (item !is HeaderItem) {
            return false
        }

        return section == item.section
    }
}
