/*
 * Holds the dual-mode services and mail features a portal section depends on, plus an optional app
 * id to activate.
 */
package ru.pelraro.ui.portal.promo

import android.content.Context
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService

data class PortalPromoData(val dependentServices: List<DualModeService> = emptyList(),
                           val dependentMailFeatures: List<MailFeature<Context>> = emptyList(),
                           val activateAppId: String? = null)
