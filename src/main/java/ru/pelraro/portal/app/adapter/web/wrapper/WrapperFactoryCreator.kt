/*
 * Builds a WrapperFactory whose wrappers share the logger and analytics that Portal holds for the
 * given app id.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import kotlin.jvm.JvmStatic
import ru.pelraro.portal.app.adapter.di.Portal

object WrapperFactoryCreator {

    @JvmStatic
    fun createFactory(appUniqueId: String): WrapperFactory {
        val logger = Portal.getLogger(appUniqueId)
        val analytics = Portal.getAnalytics(appUniqueId)
        return WrapperFactoryImpl(
                logger = logger,
                analytics = analytics
        )
    }
}
