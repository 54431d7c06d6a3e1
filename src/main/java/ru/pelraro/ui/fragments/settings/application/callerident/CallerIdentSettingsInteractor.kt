/*
 * Turns a settings checkbox into the on/off switch for caller identification, asking for call-log
 * and phone-state permissions before switching it on. toggle() chooses between disabling, enabling
 * directly, or starting a permission request whose callbacks enable the feature and send
 * permission analytics. Those callbacks share local flags and lists so that the never-ask-again
 * handler can leave out permissions that the denial handler already counted.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest
import android.content.SharedPreferences

import com.my.mail.R
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class CallerIdentSettingsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val callerIdentification: CallerIdentification,
    private val permissionManager: PermissionManager,
    private val analytics: CallerIdentificationAnalytics,
    private val updatePeriod: Int
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    companion object {
        /**
         * Both permissions must be held before toggle enables the feature without a prompt;
         * requestMissingPermissions asks only for the ones still absent.
         */
        private val REQUIRED_PERMISSIONS = listOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * Reached only when readChecked() is true; calls the base toggle before disabling
     * callerIdentification and reporting the change.
     */
    private fun disableCallerIdent() {
        super.toggle()
        callerIdentification.disable()
        analytics.onCallerIdentificationDisabled()
    }

    private fun enableCallerIdent() {
        super.toggle()
        // The period comes from the constructor, so every enable from this instance uses the same
        // value.
        callerIdentification.enable(updatePeriod)
        analytics.onCallerIdentificationEnabled()
    }

    /**
     * Returns the requested permissions that are granted at the moment of the call, so after a
     * denial the analytics can still count the ones the user allowed.
     */
    private fun filterGrantedPermissions(allRequestedPermissions: List<String>): List<String> {
        return allRequestedPermissions.filter { permission ->
            permissionManager.hasPermissions(permission)
        }
    }

    private fun requestMissingPermissions() {
        // If READ_PHONE_STATE is already held, only READ_CALL_LOG is requested, and every later
        // callback works on that shorter list.
        val permissionsToCheck = REQUIRED_PERMISSIONS.filter { permission ->
            !permissionManager.hasPermissions(permission)
        }

        var shownRationale = false
        // Set by onDenied so that onNeverAskAgain does not report the same granted permissions a
        // second time.
        var grantedPermissionAnalyticsProcessed = false
        val shownRationalePermissions = mutableListOf<String>()
        val deniedPermissions = mutableListOf<String>()
        permissionManager.request(permissionsToCheck.toTypedArray()) {
            onShowRationale { request ->
                shownRationale = true
                shownRationalePermissions.addAll(request.permissions)
            }
            this.onGranted {
                trackGrantedAnalytics(permissionsToCheck)
                enableCallerIdent()
            }
            onDenied {
                deniedPermissions.addAll(it)
                PermissionAnalytics.reportShowDialog(it, analytics)
                PermissionAnalytics.reportDenied(it, analytics)
                trackGrantedAnalytics(filterGrantedPermissions(permissionsToCheck))
                grantedPermissionAnalyticsProcessed = true
            }
            onNeverAskAgain { view, _ ->
                val grantedPermissions = filterGrantedPermissions(permissionsToCheck)
                if (!grantedPermissionAnalyticsProcessed) {
                    trackGrantedAnalytics(grantedPermissions)
                }
                // Example: the rationale covered both permissions, READ_CALL_LOG was denied and
                // nothing was granted, so only READ_PHONE_STATE is reported as never-ask-again.
                shownRationalePermissions
                    .minus(deniedPermissions)
                    .minus(grantedPermissions)
                    .let {
                        PermissionAnalytics.reportShowDialog(it, analytics)
                        PermissionAnalytics.reportNeverAskAgain(it, analytics)
                    }
                // Описание показываем, только если rationale-диалог не показывался
                if (!shownRationale) {
                    view.showMessage(R.string.permission_read_phone_state_call_log_caller_id_description)
                }
            }
        }
    }

    /**
     * Each permission passed in produces both a dialog-shown event and a granted event.
     */
    private fun trackGrantedAnalytics(grantedPermissions: List<String>) {
        PermissionAnalytics.reportShowDialog(grantedPermissions, analytics)
        PermissionAnalytics.reportGranted(grantedPermissions, analytics)
    }

    override fun toggle() {
        when {
            // The checked state is tested first, so disabling never depends on permissions, and
            // enabling skips the request when all permissions are already held.
            readChecked() -> disableCallerIdent()
            REQUIRED_PERMISSIONS.all { permissionManager.hasPermissions(it) } -> enableCallerIdent()
            else -> requestMissingPermissions()
        }
    }
}
