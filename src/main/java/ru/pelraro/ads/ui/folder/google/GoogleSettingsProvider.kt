package ru.pelraro.ads.ui.folder.google

/**
 * Supplies the custom targeting parameters (key, value) that each Google ad request carries.
 */
interface GoogleSettingsProvider {

    fun getAdParams(): List<Pair<String, String>>
}
