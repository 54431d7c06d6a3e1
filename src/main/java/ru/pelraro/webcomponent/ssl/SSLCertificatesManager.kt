package ru.pelraro.webcomponent.ssl

import android.app.Activity
import android.content.Context

/**
 * Offers the user to install the root certificates the app ships (raw resources) into the
 * system store, and tells whether they are still missing. An install runs as an activity for
 * result; the activity hands the results back here.
 */
interface SSLCertificatesManager {

    /** Whether none of the shipped certificates is installed. */
    fun isCertificatesAbsent(context: Context): Boolean

    /** Whether any of the shipped certificates is not installed yet. */
    fun hasCertificatesToInstall(context: Context): Boolean

    fun getInstalledCertificates(context: Context): List<Certificate>

    fun showInstallCertificatesDialog(activity: Activity)

    /** The answer to the install alert: an agreement starts the install. */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int)

    /** The result of one certificate's install; the next one follows. */
    fun handleInstallResult(activity: Activity, requestCode: Int, resultCode: Int)

    /** A certificate the app ships as the raw resource [resId]. */
    data class Certificate(private val resId: Int, val displayName: String) {
        fun resId(): Int = resId
    }
}
