package ru.pelraro.logic.tls

import android.app.Activity
import android.content.Context
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * For when the app offers no certificates to install: none is missing and nothing is shown.
 */
class EmptySSLCertificatesManager : SSLCertificatesManager {

    override fun isCertificatesAbsent(context: Context): Boolean = false

    override fun hasCertificatesToInstall(context: Context): Boolean = false

    override fun getInstalledCertificates(context: Context): List<SSLCertificatesManager.Certificate> = emptyList()

    override fun showInstallCertificatesDialog(activity: Activity) {
    }

    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
    }

    override fun handleInstallResult(activity: Activity, requestCode: Int, resultCode: Int) {
    }
}
