/*
 * Builds Marusia product action events through three constructors, each wrapping a Marusia stat
 * item in TypeAction.create and passing it with the screen to the base builder.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsMarusiaStat
import com.vk.stat.scheme.SchemeStat

class MarusiaActionEventBuilder : ProductActionEventBuilder {
    /**
     * Assembles a TypeConversationItem from its parts; link and suggestsItem default to null, and
     * suggestsItem is passed on as suggestItem.
     */
    constructor(
        screen: SchemeStat.EventScreen,
        type: MobileOfficialAppsMarusiaStat.TypeConversationItem.Type,
        link: String? = null,
        suggestsItem: MobileOfficialAppsMarusiaStat.TypeSuggestsItem? = null
    ) : super(
        screen = screen,
        action = SchemeStat.TypeAction.create(
            action = MobileOfficialAppsMarusiaStat.TypeConversationItem(
                type = type,
                link = link,
                suggestItem = suggestsItem
            )
        )
    )

    constructor(
        screen: SchemeStat.EventScreen,
        action: MobileOfficialAppsMarusiaStat.TypeConversationItem
    ) : super(
        screen = screen,
        action = SchemeStat.TypeAction.create(action = action)
    )

    /**
     * Takes a reading item instead of a conversation item and is otherwise identical to the
     * constructor above.
     */
    constructor(
        screen: SchemeStat.EventScreen,
        action: MobileOfficialAppsMarusiaStat.TypeReadingItem
    ) : super(
        screen = screen,
        action = SchemeStat.TypeAction.create(action = action)
    )
}
