/*
 * Builds a product action event for clip publishing: the publish item is wrapped by
 * TypeAction.create and paired with the given source screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsClipsStat
import com.vk.stat.scheme.SchemeStat

class ClipsPublishEventBuilder(
        screenSource: SchemeStat.EventScreen,
        item: MobileOfficialAppsClipsStat.TypeClipPublishItem
) : ProductActionEventBuilder(
        screen = screenSource,
        action = SchemeStat.TypeAction.create(action = item)
)
