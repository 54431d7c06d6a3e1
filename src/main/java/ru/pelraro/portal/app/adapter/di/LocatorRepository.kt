package ru.pelraro.portal.app.adapter.di

/**
 * Hands out the locator of each portal app by its id.
 */
public interface LocatorRepository {
    public fun getLocator(appId: String): Locator
}
