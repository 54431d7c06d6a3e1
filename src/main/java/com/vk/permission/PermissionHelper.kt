package com.vk.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.vk.core.extensions.hasPermission
import java.util.concurrent.atomic.AtomicInteger
import pub.devrel.easypermissions.EasyPermissions

/**
 * Asks the user for runtime permissions and reports the answer: at once when all are granted,
 * else after the system dialog, through the activity's result registry.
 */
object PermissionHelper {

    val cameraReadPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    val qrCameraPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    val storagePermissions: Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val photoVideoIntentPermission: Array<String> = cameraReadPermissions + storagePermissions

    val contactsPermissions: Array<String> = arrayOf(Manifest.permission.READ_CONTACTS)

    private val requestKeys = AtomicInteger()

    /**
     * Calls [onPermissionGranted] when every permission is granted, else [onPermissionDenied] with
     * those still denied. When the system wants a reason shown first, [vkuiTextRes] explains the
     * request; when the user has turned the request off for good, [settingVkuiTextRes] leads to
     * the app's settings. Without an activity that has a result registry, the permissions that are
     * not granted count as denied.
     */
    fun checkAndRequestPermissionsWithCallback(
        activity: Activity?,
        permissions: Array<String>,
        @StringRes vkuiTextRes: Int,
        @StringRes settingVkuiTextRes: Int,
        onPermissionGranted: (() -> Unit)?,
        onPermissionDenied: ((List<String>) -> Unit)? = null
    ) {
        val denied = permissions.filter { activity?.hasPermission(it) != true }
        when {
            denied.isEmpty() -> onPermissionGranted?.invoke()
            activity !is ComponentActivity -> onPermissionDenied?.invoke(denied)
            denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                AlertDialog.Builder(activity)
                    .setMessage(vkuiTextRes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        request(activity, denied, settingVkuiTextRes, onPermissionGranted, onPermissionDenied)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> onPermissionDenied?.invoke(denied) }
                    .setOnCancelListener { onPermissionDenied?.invoke(denied) }
                    .show()
            else -> request(activity, denied, settingVkuiTextRes, onPermissionGranted, onPermissionDenied)
        }
    }

    private fun request(
        activity: ComponentActivity,
        permissions: List<String>,
        @StringRes settingVkuiTextRes: Int,
        onPermissionGranted: (() -> Unit)?,
        onPermissionDenied: ((List<String>) -> Unit)?
    ) {
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "vk_permission_request_" + requestKeys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val stillDenied = permissions.filter { result[it] != true }
            if (stillDenied.isEmpty()) {
                onPermissionGranted?.invoke()
                return@register
            }
            // No reason may be shown any more: the user turned the request off, only settings help.
            if (stillDenied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                AlertDialog.Builder(activity)
                    .setMessage(settingVkuiTextRes)
                    .setPositiveButton(android.R.string.ok) { _, _ -> startAppSettings(activity) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            onPermissionDenied?.invoke(stillDenied)
        }
        launcher.launch(permissions.toTypedArray())
    }

    /** Opens this app's page of the system settings. */
    fun startAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** The request code the app settings screen answers with when the user comes back. */
    private const val APP_SETTINGS_REQUEST_CODE = 7534

    private const val ASKED_PREFERENCES = "vk_permissions_asked"

    /** Asks for [permissions]; the answer comes to the activity's onRequestPermissionsResult. */
    fun requestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, @StringRes rationaleResId: Int) {
        EasyPermissions.requestPermissions(activity, activity.getString(rationaleResId), requestCode, *permissions)
    }

    /** Asks for [permissions]; the answer comes to the fragment's onRequestPermissionsResult. */
    fun requestPermissions(fragment: Fragment, requestCode: Int, permissions: Array<String>, rationale: String) {
        EasyPermissions.requestPermissions(fragment, rationale, requestCode, *permissions)
    }

    fun allPermissionGranted(context: Context, permissions: Array<String>): Boolean =
        EasyPermissions.hasPermissions(context, *permissions)

    fun somePermissionNotGranted(context: Context, permissions: Array<String>): Boolean =
        !allPermissionGranted(context, permissions)

    /**
     * A permission is denied for good when it was asked for before (see [onPermissionsResult]), is
     * still not granted and the system no longer offers to explain it: only the settings can grant
     * it then. One never asked for is not.
     */
    fun somePermissionPermanentlyDenied(activity: Activity, permissions: List<String>): Boolean {
        val asked = activity.getSharedPreferences(ASKED_PREFERENCES, Context.MODE_PRIVATE)
        return permissions.any {
            asked.getBoolean(it, false) && !activity.hasPermission(it) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }

    /** Records that the user has answered a request for [permissions]. */
    fun onPermissionsResult(context: Context, permissions: List<String>) {
        val editor = context.getSharedPreferences(ASKED_PREFERENCES, Context.MODE_PRIVATE).edit()
        permissions.forEach { editor.putBoolean(it, true) }
        editor.apply()
    }

    /** Opens this app's page of the system settings; the fragment is told when the user comes back. */
    fun startAppSettings(fragment: Fragment, context: Context) {
        fragment.startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            APP_SETTINGS_REQUEST_CODE
        )
    }
}
