/*
 * Works as a no-argument callback for the QR command. It announces on the shared event bus that
 * the app was granted camera access, then opens the QR reader.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.utils.VkUiPermissionGranted
import com.vk.superapp.browser.utils.vkUiRxBus

internal class GrantCameraAndOpenQrAction(
    private val command: VkUiOpenQRCommand
) : () -> Unit {

    override fun invoke() {
        // The event is published before the reader opens. It carries the command's app id and only
        // the camera permission name.
        vkUiRxBus.publishEvent(
            VkUiPermissionGranted(
                appId = command.appId,
                permissions = listOf(
                    VkUiPermissionGranted.Permission.CAMERA.permissionName
                )
            )
        )

        superappUiRouter.openQrReader(command.qrRequestCode)
    }
}
