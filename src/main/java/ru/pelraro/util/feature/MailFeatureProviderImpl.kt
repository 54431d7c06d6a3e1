/*
 * Answers whether a mail feature is enabled by passing it, together with the stored application
 * context, to the DataManager.
 */
package ru.pelraro.util.feature

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

class MailFeatureProviderImpl(
    private val dataManager: DataManager,
    private val applicationContext: Context
) : MailFeatureProvider {

    override fun isEnabled(feature: MailFeature<Context>): Boolean =
        dataManager.isFeatureEnabled(feature, applicationContext)
}
