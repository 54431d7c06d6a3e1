package ru.pelraro.util.feature

import android.content.Context
import ru.pelraro.logic.content.MailFeature

/**
 * Tells whether a feature is enabled for the account that is current when asked.
 */
interface MailFeatureProvider {

    fun isEnabled(feature: MailFeature<Context>): Boolean
}
