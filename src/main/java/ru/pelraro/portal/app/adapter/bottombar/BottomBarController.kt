package ru.pelraro.portal.app.adapter.bottombar

/**
 * The portal's bottom bar as the portal apps know it: the host's controller of the bar that relays
 * the bar's collapsing to the app shown (BottomBarControllerImpl).
 */
interface BottomBarController
