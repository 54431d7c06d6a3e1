package ru.pelraro.ui.portal

/**
 * Marks the activity that hosts the mail list inside the portal; the list checks for it to know
 * that it runs in portal mode.
 */
interface PortalHostProvider
