package ru.pelraro.portal.kit.navigation.portal

/**
 * The screen that holds the portal's navigation.
 */
interface PortalNavHost {

    val navController: PortalNavController
}
