package com.vk.superapp.browser.internal.commands

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * Reads a QR code ([isQRRequest]) or any code for the app [appId]: asks for the camera first,
 * then opens the app's reader; the code read goes back to the page.
 */
internal class VkUiOpenQRCommand(
    private val fragment: Fragment,
    private val isQRRequest: Boolean,
    val appId: Long
) : VkUiBaseCommand() {

    /** The request code the reader answers under. */
    val qrRequestCode: Int get() = if (isQRRequest) REQUEST_QR else REQUEST_CODE_READER

    private val method: JsApiMethodType
        get() = if (isQRRequest) JsApiMethodType.OPEN_QR else JsApiMethodType.OPEN_CODE_READER

    override fun execute(data: String?) {
        superappUiRouter.openPermissionDialog(
            SuperappUiRouterBridge.Permission.CAMERA_QR,
            object : SuperappUiRouterBridge.OnPermissionCallback {
                override fun onPermissionGranted() = GrantCameraAndOpenQrAction(this@VkUiOpenQRCommand).invoke()

                override fun onPermissionDenied(deniedPermissions: List<String>) =
                    RefreshPermissionsAction(this@VkUiOpenQRCommand).invoke(deniedPermissions)
            }
        )
    }

    /**
     * Checks the camera again after a refusal: granted meanwhile (from the settings), the reader
     * opens; still refused, the page hears USER_DENIED.
     */
    fun refreshPermissions() {
        val context = fragment.context
        val granted = context != null &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            GrantCameraAndOpenQrAction(this).invoke()
        } else {
            bridge?.sendEventFailed(method, VkAppsErrors.Client.USER_DENIED)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != qrRequestCode) return
        val code = data?.getStringExtra(EXTRA_RESULT)
        if (resultCode == Activity.RESULT_OK && code != null) {
            val key = if (isQRRequest) "qr_data" else "code_data"
            bridge?.sendEventSuccess(method, JSONObject().put(key, code))
        } else {
            bridge?.sendEventFailed(method, VkAppsErrors.Client.USER_DENIED)
        }
    }

    companion object {
        /** The extra the reader puts the code it read in. */
        const val EXTRA_RESULT = "qr_result"
        private const val REQUEST_QR = 131
        private const val REQUEST_CODE_READER = 132
    }
}
