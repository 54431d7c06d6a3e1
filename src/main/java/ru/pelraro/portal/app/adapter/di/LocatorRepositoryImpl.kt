/*
 * Keeps one Locator per app id, created on the first request and reused afterwards. One shared
 * repository is exposed through getInstance.
 */
package ru.pelraro.portal.app.adapter.di

public class LocatorRepositoryImpl : LocatorRepository {

    private val locators: MutableMap<String, Locator> = mutableMapOf()

    /**
     * The first getLocator("PortalApp") stores a new Locator, and every later call with that id
     * returns the same one.
     */
    public override fun getLocator(appId: String): Locator = locators[appId] ?: createLocator(appId)

    private fun createLocator(appId: String): Locator {
        return Locator().also {
            locators[appId] = it
        }
    }

    public companion object {

        private val sharedInstance: LocatorRepository by lazy {
            HOLDER.repository
        }

        public fun getInstance(): LocatorRepository = sharedInstance
    }

    private object HOLDER {
        val repository = LocatorRepositoryImpl()
    }
}
