package com.vk.superapp.utils

import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * Finds the address a mini app opens at: the server's embedded address of the app, with no page
 * hash and in no community's context.
 */
object AppsHelper {

    private const val NO_HASH = ""
    private const val NO_OWNER = 0L

    /** The app [appId] with its embedded address. */
    fun getViewUrlByAppId(appId: Int): Observable<ResolvingResult> =
        superappApi.app.sendAppsGet(appId.toLong())
            .flatMap { app ->
                superappApi.app.sendGetEmbeddedUrl(app.id, NO_HASH, NO_OWNER)
                    .map { ResolvingResult(app, it) }
            }

    /** The address to load [app] at. */
    fun getViewUrlObservable(app: WebApiApplication): Observable<String> =
        superappApi.app.sendGetEmbeddedUrl(app.id, NO_HASH, NO_OWNER)
            .map { it.viewUrl }
}
