package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * A router component addressed by its name as the link's authority, e.g. portal://Browser?url=...
 */
abstract class BaseRouterComponent : RouterComponent {

    abstract fun getComponentName(): String

    protected abstract fun openUri(uri: Uri)

    override fun canHandle(uri: Uri): Boolean = getComponentName().equals(uri.authority, ignoreCase = true)

    override fun open(uri: Uri) {
        openUri(uri)
    }
}
