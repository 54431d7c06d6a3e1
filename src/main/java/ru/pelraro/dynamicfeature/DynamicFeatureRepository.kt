package ru.pelraro.dynamicfeature

import android.content.Context
import ru.pelraro.dynamicfeature.scanner.DynamicFeatureScannerProvider
import ru.pelraro.utils.Locator

/**
 * The app's dynamically installed modules (the payments scanner), and which of them are installed.
 */
class DynamicFeatureRepository(context: Context) {

    private val scannerProvider = DynamicFeatureScannerProvider(context.applicationContext)

    fun getScannerProvider(): DynamicFeatureScannerProvider = scannerProvider

    /** Which modules are installed now. */
    fun getFeatures(): Features = Features(scannerProvider.isInstalled())

    class Features(val isPaymentsBarcodeScannerInstalled: Boolean)

    companion object {
        @JvmStatic
        fun from(context: Context): DynamicFeatureRepository =
            Locator.from(context).locate(DynamicFeatureRepository::class.java)
    }
}
