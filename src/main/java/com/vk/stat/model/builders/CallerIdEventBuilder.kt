package com.vk.stat.model.builders

import com.vk.stat.scheme.SchemeStat

/**
 * Кастомный для создания конкретных экземпляров для событий CallerId
 */
class CallerIdEventBuilder(
    screen: SchemeStat.EventScreen,
    callerIdEventItem: SchemeStat.TypeCallerIdEventItem
) : ProductActionEventBuilder(
    screen = screen,
    action = SchemeStat.TypeAction.create(action = callerIdEventItem)
)
