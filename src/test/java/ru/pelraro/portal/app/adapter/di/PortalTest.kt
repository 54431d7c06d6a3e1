/*
 * Checks the Portal lookups. Portal.featureProvider answers from the FeatureManager registered in
 * the PortalApp locator, returning the registered object for its interface and null for an
 * unregistered type. getAnalytics returns the Analytics registered in the locator of the given app
 * id.
 */
package ru.pelraro.portal.app.adapter.di

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics

class PortalTest {

    private interface CalendarLikeFeature

    @Test
    fun featuresAndServicesAreFoundThroughThePortalPerApp() {
        val featureManager = FeatureManager()
        Portal.getLocator("PortalApp").register(FeatureManager::class.java, featureManager)
        val feature = object : CalendarLikeFeature {}
        featureManager.register(CalendarLikeFeature::class.java, feature)

        assertSame(feature, Portal.featureProvider.getFeature(CalendarLikeFeature::class.java))
        assertNull(Portal.featureProvider.getFeature(Runnable::class.java))

        val mailAnalytics = EmptyAnalytics("mail")
        Portal.getLocator("MailApp").register(Analytics::class.java, mailAnalytics)
        assertSame(mailAnalytics, Portal.getAnalytics("MailApp"))
    }
}
