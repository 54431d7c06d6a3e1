package ru.pelraro.webcomponent.chrometabs

/**
 * Chooses the open mode of a CustomTab that has none set.
 */
interface OpenModeProvider {

    fun getOpenMode(): OpenMode
}
