/*
 * Configures the base provider for the payments scanner. It takes the module name from a string
 * resource and names the accessor class by its fully qualified name. It also reports whether the
 * scanner is enabled in the app configuration.
 */
package ru.pelraro.dynamicfeature.scanner

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureBaseProvider
import ru.pelraro.utils.Locator

class DynamicFeatureScannerProvider(applicationContext: Context) :
        DynamicFeatureBaseProvider<ScannerFeatureAccessor>(applicationContext) {
    override fun moduleName(): String = applicationContext.getString(R.string.payments_scanner_module_name)

    override fun accessorClassName(): String = "ru.pelraro.paymentsscanner.ScannerFeatureAccessorImpl"

    /**
     * The repository is located and read on every call; nothing is cached here.
     */
    fun isScannerEnabled(): Boolean {
        val configurationRepository: ConfigurationRepository =
                Locator.from(applicationContext).locate(ConfigurationRepository::class.java)

        val config = configurationRepository.getConfiguration()

        return config.getScannerConfig().isEnabled()
    }
}
