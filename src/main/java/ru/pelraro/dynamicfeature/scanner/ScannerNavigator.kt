package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeatureNavigator

/**
 * Opens the payments scanner of the scanner module.
 */
interface ScannerNavigator : DynamicFeatureNavigator {

    /** Opens the scanner for a result with [requestCode]; [helpUrl] is the help page it links to. */
    fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?)
}
