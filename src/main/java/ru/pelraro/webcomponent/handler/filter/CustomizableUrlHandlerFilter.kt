package ru.pelraro.webcomponent.handler.filter

/**
 * Chooses which of the configured URL schemes a web screen hands to the customizable URL handler
 * (the schemes opened outside the web view).
 */
interface CustomizableUrlHandlerFilter {

    fun filter(schemes: List<String>): List<String>
}
