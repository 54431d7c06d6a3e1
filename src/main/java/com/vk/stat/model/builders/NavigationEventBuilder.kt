package com.vk.stat.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.SchemeStat

/** A navigation (navgo) event: the screen and item gone to, and whether it is a move inside an app. */
class NavigationEventBuilder : BaseEventBuilder<ProductStatEvent>() {

    /** Where the user went: the screen, the item shown there and what was opened in it. */
    class ScreenInfo(
        val screen: SchemeStat.EventScreen,
        val item: SchemeStat.EventItem? = null,
        val payload: List<SchemeStat.TypeMiniAppItem>? = null
    )

    private var destination: ScreenInfo? = null
    private var appNavigation: Boolean? = null

    fun destination(info: ScreenInfo): NavigationEventBuilder = apply { destination = info }

    fun asAppNavigation(appNavigation: Boolean): NavigationEventBuilder = apply { this.appNavigation = appNavigation }

    override fun build(): ProductStatEvent? {
        val info = nonNullField(destination) ?: return null
        val navgo = SchemeStat.TypeNavgo(
            item = info.item,
            typeMiniAppItem = info.payload?.firstOrNull(),
            isAppNavigation = appNavigation
        )
        return ProductStatEvent(screen = info.screen, event = navgo, storeImmediately = saveState)
    }
}
