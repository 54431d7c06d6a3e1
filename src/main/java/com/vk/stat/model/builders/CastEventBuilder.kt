/*
 * Builds a product action event for a cast item, always reported with the NOWHERE screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.SchemeStat

class CastEventBuilder(castEventItem: SchemeStat.TypeCastEventItem) :
    ProductActionEventBuilder(
        screen = SchemeStat.EventScreen.NOWHERE,
        action = SchemeStat.TypeAction.create(action = castEventItem)
    )
