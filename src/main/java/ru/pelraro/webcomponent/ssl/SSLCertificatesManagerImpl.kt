/*
 * Offers the shipped root certificates for install through the system's install screen, one
 * certificate at a time, and answers whether they are present by looking each one up in the system
 * CA store. Every query reads the raw resources again, so nothing is cached between calls. The
 * install walk uses the pending queue: startInstall fills it with the certificates not yet
 * installed, installNext starts the screen for the head, and each install result passed to
 * handleInstallResult pops the next one until the queue is empty. Analytics hears of the dialog
 * and of every answer and install result.
 */
package ru.pelraro.webcomponent.ssl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Resources
import android.security.KeyChain
import androidx.appcompat.app.AlertDialog
import com.my.mail.R
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Offers the shipped root certificates for install through the system's install screen, one after
 * another. A certificate counts as installed when the system's CA store holds it. Certificates
 * whose raw resource is missing or unreadable are left out, so the app runs without them.
 */
@LogConfig(logLevel = Level.D, logTag = "SSLCertificatesManagerImpl")
class SSLCertificatesManagerImpl(
    private val certificates: List<SSLCertificatesManager.Certificate>,
    private val installRequestCode: Int,
    private val analytics: SSLAnalytics
) : SSLCertificatesManager {

    /**
     * Certificates still waiting for their install screen, in the order of the configured list; it
     * is shared between startInstall, installNext and the results that come back through
     * handleInstallResult.
     */
    private val pending = ArrayDeque<Pair<SSLCertificatesManager.Certificate, X509Certificate>>()

    /**
     * When no certificate could be loaded, none() of an empty list gives true, while
     * hasCertificatesToInstall gives false.
     */
    override fun isCertificatesAbsent(context: Context): Boolean =
        loadCertificates(context).none { (_, x509) -> isInstalled(x509) }

    override fun hasCertificatesToInstall(context: Context): Boolean =
        loadCertificates(context).any { (_, x509) -> !isInstalled(x509) }

    /**
     * Keeps the configured order, dropping certificates that could not be read or are not in the
     * CA store.
     */
    override fun getInstalledCertificates(context: Context): List<SSLCertificatesManager.Certificate> =
        loadCertificates(context).filter { (_, x509) -> isInstalled(x509) }.map { it.first }

    override fun showInstallCertificatesDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ssl_install_certificates_title)
            .setMessage(R.string.ssl_install_certificates_message)
            .setPositiveButton(R.string.ssl_install_certificates_accept) { _, _ ->
                analytics.onInstallCertificateAction(ACTION_ACCEPT)
                startInstall(activity)
            }
            .setNegativeButton(R.string.ssl_install_certificates_decline) { _, _ ->
                analytics.onInstallCertificateAction(ACTION_DECLINE)
            }
            .show()
        // Reported after show(), so this is reported whether or not the user answers later.
        analytics.onInstallCertificateDialogShown()
    }

    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            analytics.onInstallCertificateAction(ACTION_ACCEPT)
            startInstall(activity)
        } else {
            analytics.onInstallCertificateAction(ACTION_DECLINE)
        }
    }

    /**
     * Results for other request codes are ignored, so the queue only advances on its own install
     * screen; a cancelled install still moves on to the next certificate.
     */
    override fun handleInstallResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (requestCode != installRequestCode) {
            return
        }
        analytics.onInstallCertificateAction(if (resultCode == Activity.RESULT_OK) ACTION_INSTALLED else ACTION_CANCELLED)
        installNext(activity)
    }

    private fun startInstall(activity: Activity) {
        // Clearing first means a second accept restarts the walk instead of queuing the same
        // certificates twice.
        pending.clear()
        pending.addAll(loadCertificates(activity).filterNot { (_, x509) -> isInstalled(x509) })
        installNext(activity)
    }

    private fun installNext(activity: Activity) {
        // An empty queue ends the walk silently.
        val (certificate, x509) = pending.removeFirstOrNull() ?: return
        val intent = KeyChain.createInstallIntent()
            .putExtra(KeyChain.EXTRA_CERTIFICATE, x509.encoded)
            .putExtra(KeyChain.EXTRA_NAME, certificate.displayName)
        try {
            activity.startActivityForResult(intent, installRequestCode)
        } catch (e: ActivityNotFoundException) {
            log.e("No screen installs certificates", e)
            // Dropping the rest means no further install screens are tried after the first one
            // fails to start.
            pending.clear()
        }
    }

    private fun loadCertificates(context: Context): List<Pair<SSLCertificatesManager.Certificate, X509Certificate>> {
        val factory = CertificateFactory.getInstance("X.509")
        // A certificate whose resource is missing or unreadable is logged and dropped; for
        // example, with three configured and one missing, two pairs come back.
        return certificates.mapNotNull { certificate ->
            try {
                context.resources.openRawResource(certificate.resId()).use {
                    certificate to factory.generateCertificate(it) as X509Certificate
                }
            } catch (e: Resources.NotFoundException) {
                log.w("No raw resource for the certificate ${certificate.displayName}")
                null
            } catch (e: IOException) {
                log.e("Unable to read the certificate ${certificate.displayName}", e)
                null
            } catch (e: GeneralSecurityException) {
                log.e("Unable to read the certificate ${certificate.displayName}", e)
                null
            }
        }
    }

    /**
     * A store error counts as not installed, so that certificate is offered for install again.
     */
    private fun isInstalled(certificate: X509Certificate): Boolean =
        try {
            val store = KeyStore.getInstance(ANDROID_CA_STORE)
            store.load(null, null)
            // The lookup matches the certificate itself against the store's entries, not its
            // display name.
            store.getCertificateAlias(certificate) != null
        } catch (e: GeneralSecurityException) {
            log.e("Unable to read the system CA store", e)
            false
        } catch (e: IOException) {
            log.e("Unable to read the system CA store", e)
            false
        }

    companion object {
        private val log = Log.getLog(SSLCertificatesManagerImpl::class.java)

        private const val ANDROID_CA_STORE = "AndroidCAStore"
        private const val ACTION_ACCEPT = "accept"
        private const val ACTION_DECLINE = "decline"
        private const val ACTION_INSTALLED = "installed"
        private const val ACTION_CANCELLED = "cancelled"
    }
}
