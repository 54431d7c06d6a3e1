package ru.pelraro.webcomponent.handler.filter

/**
 * Keeps every configured scheme; a screen that must leave some schemes to its web view overrides
 * the filter.
 */
class DefaultCustomizableUrlHandlerFilter : CustomizableUrlHandlerFilter {

    override fun filter(schemes: List<String>): List<String> = schemes
}
