/*
 * Opens the payments scanner and shows Play's download confirmation for its module. openScanner
 * asks the provider's accessor for the scanner intent and starts it for a result.
 * startConfirmationDialog hands the session state to the SplitInstallManager, together with the
 * held activity and a fixed request code.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ScannerNavigatorImpl")
class ScannerNavigatorImpl(
    private val activity: FragmentActivity,
    private val splitInstallManager: SplitInstallManager,
    private val scannerProvider: DynamicFeatureScannerProvider
) : ScannerNavigator {

    override fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?) {
        // The intent comes from the module's own code, reached through the accessor.
        val intent = scannerProvider.getAccessor().createScannerIntent(activity, helpUrl)
        // Uses the activity that was passed in, not the held one, so the result returns to the
        // screen that asked.
        activity.startActivityForResult(intent, requestCode)
    }

    override fun startConfirmationDialog(state: SplitInstallSessionState) {
        try {
            // The held FragmentActivity receives the confirmation's result under this request
            // code.
            splitInstallManager.startConfirmationDialogForResult(
                state,
                activity,
                RequestCode.DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION.id()
            )
        } catch (e: IntentSender.SendIntentException) {
            // A failed send is only logged, and no event is raised.
            log.e("Unable to ask for the scanner module's download", e)
        }
    }

    companion object {
        private val log = Log.getLog(ScannerNavigatorImpl::class.java)
    }
}
