/*
 * Opens the payments scanner directly when its module is installed. Otherwise it records the open
 * request and starts downloading through the interactor. When installation completes, it replays
 * the stored request if the Activity still exists. Each outcome shows a toast, and open clicks and
 * cancellations are logged to analytics.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.interactor.InteractorFactory

class ScannerFeaturePresenterImpl(interactorFactory: InteractorFactory,
                                  view: DynamicFeaturePresenter.View,
                                  provider: DynamicFeatureProvider<out ScannerFeatureAccessor>,
                                  private val analytics: MailAppAnalytics,
                                  private val navigator: ScannerNavigator)
    : BaseDynamicFeaturePresenter<ScannerFeatureAccessor>(view, interactorFactory.getDynamicFeatureInteractor(), provider, navigator),
        ScannerFeaturePresenter {

    /**
     * Holds only the most recent request made while the module was missing.
     */
    private var pendingOpenRequest: OpenRequest? = null

    override fun resetProgressMax() {
        // A max of 0 is passed to the view as the reset value.
        view().setProgressMax(0)
    }

    override fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?) {
        if (provider().isInstalled()) {
            // The analytics label tells an immediate open ("open") from a click that starts a
            // download ("download").
            analytics.onOpenPaymentsScannerClicked("open")
            navigator.openScanner(activity, requestCode, helpUrl)
        } else {
            analytics.onOpenPaymentsScannerClicked("download")
            pendingOpenRequest =
                    OpenRequest(WeakReference(activity), requestCode, helpUrl)
            interactor().startDownloading()
        }
    }

    override fun onFeatureInstalled() {
        view().showMessage(R.string.scanner_feature_installed)
        view().hideProgressDialog()
        // If no request was stored, or its Activity is gone, only the toast and the dialog
        // dismissal happen.
        pendingOpenRequest?.let {
            val activity = it.activityRef.get()
            if (activity != null) {
                navigator.openScanner(activity, it.requestCode, it.helpUrl)
            }
        }
    }

    override fun showGettingReadyMessage() {
        view().setProgressMessage(R.string.scanner_feature_getting_ready_message)
    }

    override fun onInstallationFailed() {
        view().showMessage(R.string.scanner_feature_installing_error)
        view().hideProgressDialog()
    }

    override fun onInstallationCancelled(isByUser: Boolean) {
        // Only a system cancellation hides the dialog in this method; both cases show the same
        // toast.
        if (isByUser) {
            analytics.onPaymentsScannerInstallationCancelled("user")
        } else {
            analytics.onPaymentsScannerInstallationCancelled("system")
            view().hideProgressDialog()
        }
        view().showMessage(R.string.scanner_feature_installing_canceled)
    }

    private class OpenRequest(val activityRef: WeakReference<Activity>, val requestCode: Int,
                              val helpUrl: String?)

    companion object

}
