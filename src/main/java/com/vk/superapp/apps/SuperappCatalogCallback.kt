package com.vk.superapp.apps

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * Lets the host open a mini app picked in the catalog itself.
 */
interface SuperappCatalogCallback {
    /**
     * @return true when the host has opened [app]; false lets the catalog show it.
     */
    fun onOpenMiniApp(app: WebApiApplication): Boolean
}
