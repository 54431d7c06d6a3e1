/*
 * Declares the four shared services that the base component exposes, each wrapped in an
 * AppProvider rather than handed out directly; BaseModule supplies them.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.util.log.Logger

interface BaseComponent : Component {

    val navigator: AppProvider<Navigator>
    val logger: AppProvider<Logger>
    val imageLoaderRepo: AppProvider<ImageLoaderRepository>
    val analytics: AppProvider<MailAnalytics>
}
