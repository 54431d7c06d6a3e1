package ru.pelraro.portal.app.adapter.routing

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal

/**
 * Opens a web page inside the portal's web view on behalf of an app, through the portal router
 * (portal://WebView?url=...&appId=...).
 */
object WebRoutingNavigator {

    @JvmStatic
    fun navigate(url: String, appId: String) {
        val uri = Uri.Builder()
            .scheme("portal")
            .authority("WebView")
            .appendQueryParameter("url", url)
            .appendQueryParameter("appId", appId)
            .build()
        Portal.router.route(uri)
    }
}
