/*
 * Answers GET_GEODATA in up to three steps. execute checks whether the app already holds its
 * stored GEO permission. If it does not, askUser shows a confirmation sheet and stores that
 * permission on consent. requestDeviceLocation then asks Android for fine and coarse location, and
 * only after the system grants it does sendLastLocation read a fix. Refusals from the sheet, from
 * storing the permission or from Android all go through denied.
 */
package com.vk.superapp.browser.internal.commands

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.Fragment
import com.vk.permission.PermissionHelper
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * Gives the mini app [appName] ([appId]) the device's location: the user allows the app once
 * (kept as its GEO permission), then the device's location permission is asked for; the last
 * known location goes back, or "available": false when there is none.
 */
internal class VkUiGetGeoCommand(
    private val fragment: Fragment,
    appId: Long,
    appName: String
) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        checkPermissionAsync(VkUiPermissionsHandler.Permissions.GEO, { granted ->
            if (granted) requestDeviceLocation() else askUser()
        }, {})
    }

    private fun askUser() {
        // If the bridge does not confirm with true, no sheet is shown and the call stops here.
        if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_GEODATA) != true) return
        superappUiRouter.openConfirmationScreen(
            SuperappUiRouterBridge.ClientPermission.Location,
            object : WebAppBottomSheetData.OnClickListener {
                override fun onPositive() {
                    analytics?.addSettingsBoxEvent("get_geodata", "allow")
                    // Storing the permission is asynchronous. The device permission is asked for
                    // only after it completes, and an error while storing is answered as a
                    // refusal.
                    val added = permissionsHandler?.addPermission(VkUiPermissionsHandler.Permissions.GEO) ?: return
                    disposables?.add(added.subscribe({ requestDeviceLocation() }, { denied() }))
                }

                override fun onNegative() {
                    analytics?.addSettingsBoxEvent("get_geodata", "deny")
                    denied()
                }

                override fun onCancel() = denied()
            }
        )
        // This event is logged after the router has been asked to open the sheet.
        analytics?.addSettingsBoxEvent("get_geodata", "show")
    }

    private fun requestDeviceLocation() {
        PermissionHelper.checkAndRequestPermissionsWithCallback(
            fragment.activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            R.string.vk_permissions_location,
            R.string.vk_permissions_location_settings,
            { sendLastLocation() },
            { denied() }
        )
    }

    /**
     * This runs only from the granted callback of the permission request, which is why the lint
     * check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun sendLastLocation() {
        val manager = fragment.context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Takes the newest fix across the enabled providers and drops providers that have none. If
        // GPS last reported at time 1000 and the network at 2000, the network fix wins.
        val location = manager?.getProviders(true)
            ?.mapNotNull { manager.getLastKnownLocation(it) }
            ?.maxByOrNull { it.time }
        // No manager, no enabled provider or no fix gives "available": false, which is still sent
        // as a success.
        val result = if (location == null) {
            JSONObject().put("available", false)
        } else {
            JSONObject().put("available", true).put("lat", location.latitude).put("long", location.longitude)
        }
        bridge?.sendEventSuccess(JsApiMethodType.GET_GEODATA, result)
    }

    private fun denied() {
        bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.USER_DENIED)
    }
}
