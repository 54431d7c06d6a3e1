/*
 * Reports whether Google Play services can be used, by running a handler through
 * PackageManagerUtil with a not-available result given as the default. The handler ignores the
 * PackageManager it receives and asks GoogleApiAvailability for a status code. A small result
 * object keeps that code and reads it later to answer availability and recoverability, and to post
 * a recovery notification.
 */
package ru.pelraro.util.push.gcm

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.utils.safeutils.Handler
import ru.pelraro.utils.safeutils.PackageManagerUtil

internal class GCMAvailabilityChecker(private val context: Context) : AvailabilityChecker {
    private val packageManager: PackageManagerUtil.RequestInitiator = PackageManagerUtil.from(context)

    override fun checkForAvailability(): AvailabilityCheckResult {
        return packageManager.withHandler(AvailabilityCheckHandler(context))
                .withDefault(AvailabilityCheckResultNotAvailable())
                .result
    }

    private class AvailabilityCheckHandler(private val context: Context) : Handler<PackageManager, AvailabilityCheckResult> {

        /**
         * The parameter is unused; the check needs only the context captured at construction.
         */
        override fun call(parameter: PackageManager?): AvailabilityCheckResult {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
            return PlayServicesAvailabilityCheckResult(resultCode)
        }
    }

    private class PlayServicesAvailabilityCheckResult(private val resultCode: Int) : AvailabilityCheckResult {

        /**
         * Only ConnectionResult.SUCCESS counts as available; every other code, including
         * user-resolvable ones, does not.
         */
        override val isAvailable: Boolean
            get() = resultCode == ConnectionResult.SUCCESS

        /**
         * Re-evaluated on each read from the stored code, so the result object holds only the
         * integer.
         */
        override val isUserRecoverable: Boolean
            get() {
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                return googleApiAvailability.isUserResolvableError(resultCode)
            }

        /**
         * The context passed here may differ from the one used for the check.
         */
        override fun showUserRecoveryNotification(context: Context) {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            googleApiAvailability.showErrorNotification(context, resultCode)
        }
    }

}
