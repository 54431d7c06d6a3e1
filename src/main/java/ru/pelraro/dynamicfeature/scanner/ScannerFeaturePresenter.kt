package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter

/**
 * Opens the payments scanner, first installing its module when it is missing.
 */
interface ScannerFeaturePresenter : DynamicFeaturePresenter<ScannerFeatureAccessor> {

    /** Opens the scanner for a result with [requestCode]; [helpUrl] is the help page it links to. */
    fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?)
}
