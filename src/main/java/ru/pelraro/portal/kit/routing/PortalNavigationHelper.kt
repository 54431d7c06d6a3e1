package ru.pelraro.portal.kit.routing

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal

object PortalNavigationHelper {

    @JvmStatic
    fun scrollToFeedCard(cardPosition: Int, isSmoothScroll: Boolean) {
        val uri = Uri.parse("portal://Pulse")
            .buildUpon()
            .appendQueryParameter("action", "scroll")
            .appendQueryParameter("destination", "feed_card_with_position")
            .appendQueryParameter("target_position", "$cardPosition")
            .appendQueryParameter("is_smooth_scroll", "$isSmoothScroll")
            .build()

        Portal.router.route(uri)
    }
}
