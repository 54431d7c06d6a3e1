package ru.pelraro.ui.moretab

/**
 * Opens the destinations behind the more tab cards.
 */
interface MoreTabNavigator {

    fun openMiniApps()

    /**
     * The support page from the configuration.
     */
    fun openConfiguredUrl()

    /**
     * The payment center page from the configuration.
     */
    fun openAlternateUrl()

    fun openCalls()
}
