package ru.pelraro.portal.app.adapter.asserter

/**
 * The host's reporter of broken expectations, offered to the portal's apps through the portal
 * locator.
 */
interface Asserter
