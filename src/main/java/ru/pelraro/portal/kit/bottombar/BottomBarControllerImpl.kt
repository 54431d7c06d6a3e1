/*
 * Relays collapse, expand and animation-frame events from the attached bottom bar to the listener
 * list stored for the app id that PortalKit reports as current when each event arrives. If there
 * is no entry for that id, the event is dropped.
 */
package ru.pelraro.portal.kit.bottombar

import ru.pelraro.portal.app.adapter.bottombar.BottomBarController
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar

class BottomBarControllerImpl : BottomBarController, BottomBar.CollapsingListener {

    private var bottomBar: BottomBar? = null

    private val listenersByAppId = hashMapOf<String, List<BottomBar.CollapsingListener>>()

    fun attachBar(bar: BottomBar) {
        bottomBar = bar
        bottomBar?.addCollapsingListener(this)
    }

    fun detachBar() {
        // The bar must be unregistered before the field is nulled; otherwise the safe call would
        // skip removal and the old bar would keep calling this object.
        bottomBar?.removeCollapsingListener(this)
        bottomBar = null
    }

    override fun onExpanded() {
        listenersByAppId[PortalKit.currentAppId]?.forEach(BottomBar.CollapsingListener::onExpanded)
    }

    override fun onCollapsed() {
        listenersByAppId[PortalKit.currentAppId]?.forEach(BottomBar.CollapsingListener::onCollapsed)
    }

    override fun onAnimationFrame(animatedFrame: Float, animationType: AnimationType) {
        listenersByAppId[PortalKit.currentAppId]?.forEach {
            it.onAnimationFrame(animatedFrame, animationType)
        }
    }
}
