package ru.pelraro.miniapp

/**
 * The events of the mini apps screens: a mini app shown, and the VK sign-in asked for by the mini
 * apps catalog, completed or cancelled.
 */
interface MiniappAnalytics {

    fun miniappShown()

    fun miniAppsCatalogUserAuthorizeInVkConnect()

    fun miniAppsCatalogCancelledAuth()
}
