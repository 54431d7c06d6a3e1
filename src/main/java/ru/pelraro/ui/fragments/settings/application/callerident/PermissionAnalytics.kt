/*
 * Turns Android permission request outcomes into calls on a CallerIdentificationAnalytics
 * instance, for the phone-state and call-log permissions. Each report method walks the given
 * permission names and looks each one up in a shared, lazily built table. It then invokes the
 * matching outcome callback with the supplied analytics object. Names not in the table produce no
 * call.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_PHONE_STATE
import ru.pelraro.calleridentification.CallerIdentificationAnalytics

internal object PermissionAnalytics {

    /**
     * Built on the first report call. Each entry holds unbound member references, so invoking one
     * with an analytics instance calls that method on it.
     */
    private val permissionAnalyticsCallbacks by lazy {
        mapOf(
            READ_PHONE_STATE to PermissionAnalyticsCallback(
                onShowDialog = CallerIdentificationAnalytics::onPhoneStatePermissionSystemDialogShown,
                onGranted = CallerIdentificationAnalytics::onGrantedPermissionPhoneState,
                onDenied = CallerIdentificationAnalytics::onDeniedPermissionPhoneState,
                onNeverAskAgain = CallerIdentificationAnalytics::onNeverAskAgainPermissionPhoneState
            ),
            READ_CALL_LOG to PermissionAnalyticsCallback(
                onShowDialog = CallerIdentificationAnalytics::onCallLogPermissionSystemDialogShown,
                onGranted = CallerIdentificationAnalytics::onGrantedPermissionCallLog,
                onDenied = CallerIdentificationAnalytics::onDeniedPermissionCallLog,
                onNeverAskAgain = CallerIdentificationAnalytics::onNeverAskAgainPermissionCallLog
            )
        )
    }

    fun reportShowDialog(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach {
            // Names missing from the table give null and are skipped. A name listed twice is
            // reported twice, and list order sets call order.
            permissionAnalyticsCallbacks[it]?.showDialogCallback?.invoke(analytics)
        }
    }

    fun reportGranted(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach {
            permissionAnalyticsCallbacks[it]?.grantedCallback?.invoke(analytics)
        }
    }

    fun reportDenied(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach {
            permissionAnalyticsCallbacks[it]?.deniedCallback?.invoke(analytics)
        }
    }

    fun reportNeverAskAgain(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach {
            permissionAnalyticsCallbacks[it]?.neverAskAgainCallback?.invoke(analytics)
        }
    }

    /**
     * Groups the four outcome callbacks for one permission. The fields only expose the constructor
     * arguments.
     */
    private class PermissionAnalyticsCallback(
        onShowDialog: (analytics: CallerIdentificationAnalytics) -> Unit,
        onGranted: (analytics: CallerIdentificationAnalytics) -> Unit,
        onDenied: (analytics: CallerIdentificationAnalytics) -> Unit,
        onNeverAskAgain: (analytics: CallerIdentificationAnalytics) -> Unit
    ) {
        val showDialogCallback = onShowDialog

        val grantedCallback = onGranted

        val deniedCallback = onDenied

        val neverAskAgainCallback = onNeverAskAgain
    }
}
