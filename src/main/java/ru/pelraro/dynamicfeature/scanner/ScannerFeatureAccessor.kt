package ru.pelraro.dynamicfeature.scanner

import android.content.Context
import android.content.Intent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureAccessor

/** The entry object of the payments scanner module. */
interface ScannerFeatureAccessor : DynamicFeatureAccessor {

    /** The module's scanner screen; [helpUrl] is the help page it links to. */
    fun createScannerIntent(context: Context, helpUrl: String?): Intent
}
