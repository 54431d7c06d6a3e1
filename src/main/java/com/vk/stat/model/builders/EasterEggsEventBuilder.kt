/*
 * Builds a product action event pairing a screen with a wrapped easter egg item.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.SchemeStat

class EasterEggsEventBuilder(
    screen: SchemeStat.EventScreen,
    info: SchemeStat.TypeEasterEggsItem
) : ProductActionEventBuilder(
    screen = screen,
    action = SchemeStat.TypeAction.create(action = info)
)
