package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri
import io.reactivex.rxjava3.core.Observable

/** How the app opens the links the kit meets. */
interface SuperappLinksBridge {

    /** Opens [url] in the app itself; false when the app does not handle it. */
    fun openLink(context: Context, url: String): Boolean

    /** Opens the terms or privacy page at [uri]. */
    fun openTermsUri(context: Context, uri: Uri)

    fun openUri(context: Context, uri: Uri)

    /** Resolves [url] to a mini app and opens it, [ref] telling where the link came from. */
    fun resolveUri(context: Context, url: String, ref: String? = null): Observable<Unit>
}
